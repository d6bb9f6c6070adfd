package com.ralnenor.assistchat.main;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

/**
 * Base of the application class.
 */
public class BaseApplication extends Application {

    /**
     * Name of the process this code runs in, or null when the system does not list it.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
