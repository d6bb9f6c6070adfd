/*
 * Static helpers for app-wide actions. One opens the login screen from any context. The other
 * deletes the contents of the app's internal files folder, its cache folder and its external cache
 * folder, then optionally shows a short toast.
 */
package com.ralnenor.assistchat.utils;

import android.content.Context;
import android.content.Intent;

import com.ralnenor.assistchat.AppContext;
import com.ralnenor.assistchat.account.activity.LoginActivity;

import java.io.File;

/**
 * Screen navigation and app-wide actions.
 */
public class UIHelper {

    public static void showLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Empties the folders AboutActivity measures: the files, cache and external cache folders.
     */
    public static void clearAppCache(boolean showToast) {
        Context ctx = AppContext.context();
        clearDir(ctx.getFilesDir());
        clearDir(ctx.getCacheDir());
        clearDir(MethodsCompat.getExternalCacheDir(ctx));
        if (showToast) {
            AppContext.showToastShort("缓存清除成功");
        }
    }

    /**
     * Deletes everything inside dir depth first, so every subfolder is already empty when its
     * delete runs. Dir itself is kept. A null dir (external storage not mounted) or a plain file
     * makes listFiles give null, and the method returns at once. Failed deletes are ignored.
     */
    private static void clearDir(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            clearDir(f);
            f.delete();
        }
    }
}
