package com.ralnenor.assistchat;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.ralnenor.assistchat.main.BaseApplication;

/**
 * The application: sets up Fresco (Java decoding only, so it also runs on a JVM) and gives static
 * access to the context and to toasts.
 */
public class AppContext extends BaseApplication {
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment()
                .setNativeCodeDisabled(true).build());
    }

    public static Context context() {
        return instance;
    }

    /**
     * True when the device runs the given API level or a newer one.
     */
    public static boolean isMethodsCompat(int versionCode) {
        return Build.VERSION.SDK_INT >= versionCode;
    }

    public static void showToast(String message, int duration) {
        Toast.makeText(instance, message, duration).show();
    }

    public static void showToastShort(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(int messageId) {
        showToastShort(instance.getString(messageId));
    }
}
