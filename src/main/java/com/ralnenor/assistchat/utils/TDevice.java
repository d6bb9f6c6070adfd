/*
 * Static helpers that reach Android system services. Most of them go through the application
 * context from AppContext, so they work without an activity. hideSoftKeyboard is the exception: it
 * uses the given view's own context and window.
 */
package com.ralnenor.assistchat.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralnenor.assistchat.AppContext;

/**
 * Device helpers: network state, keyboard, clipboard, app version.
 */
public class TDevice {

    /** True when a network connection is up. */
    public static boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which is why the
        // null check comes before isConnected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window, because the keyboard is closed for that window's
        // token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void copyTextToBoard(String text) {
        ClipboardManager cm = (ClipboardManager) AppContext.context().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label. It replaces whatever the clipboard held before.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** The app's versionName from its manifest, or "" when it cannot be read. */
    public static String getVersionName() {
        Context ctx = AppContext.context();
        try {
            // Flag 0 asks for the basic package info, which is enough to read versionName.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
