package com.ralnenor.assistchat.utils;

import android.content.Context;

import java.io.File;

/**
 * Calls that depend on the platform version.
 */
public class MethodsCompat {

    /** The app's cache folder on external storage, or null when that storage is not mounted. */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
