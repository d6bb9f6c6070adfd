package com.ralnenor.assistchat.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builders of the app's standard dialogs.
 */
public class DialogHelper {

    /** A message with OK (runs the listener) and cancel. */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
                                                       DialogInterface.OnClickListener onOkClick) {
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("确定", onOkClick).setNegativeButton("取消", null);
    }

    /** A titled list of items; the listener gets the index of the item picked. */
    public static AlertDialog.Builder getSelectDialog(Context context, String title, String[] items,
                                                      String cancel, DialogInterface.OnClickListener onItemClick) {
        return new AlertDialog.Builder(context).setTitle(title).setItems(items, onItemClick)
                .setNegativeButton(cancel, null);
    }

    /** A spinning wait dialog showing the message. */
    public static ProgressDialog getProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
