/*
 * Builds a small dialog in code, not from a layout file: a vertical column holding a title, a
 * content area and a right-aligned row of buttons. Each setter changes the views in place and
 * returns the same instance, so calls can be chained before show. Buttons are TextViews coloured
 * with the primary colour. Clicking one runs only its listener, so the caller must call dismiss
 * when it wants the dialog closed. The dialog has no window title; the TextView at the top stands
 * in for it.
 */
package com.ralnenor.assistchat.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenor.assistchat.R;

/**
 * A dialog with a title, a content view and two text buttons at the bottom right. The buttons run
 * their listeners only; the listeners decide whether to dismiss.
 */
public class MaterialDialog {
    private final Dialog mDialog;
    private final TextView mTitle;
    private final LinearLayout mContent;
    private final LinearLayout mButtons;

    public MaterialDialog(Context context) {
        mDialog = new Dialog(context);
        // Must run before setContentView below, because Android refuses window features once
        // content has been set.
        mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        int pad = context.getResources().getDimensionPixelSize(R.dimen.margin_large);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is halved because each button already adds pad / 2 of its own below
        // its text.
        root.setPadding(pad, pad, pad, pad / 2);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setTextColor(ContextCompat.getColor(context, R.color.text_main));
        mContent = new LinearLayout(context);
        mContent.setPadding(0, pad, 0, pad);
        mButtons = new LinearLayout(context);
        mButtons.setGravity(Gravity.END);
        root.addView(mTitle);
        root.addView(mContent);
        root.addView(mButtons);
        mDialog.setContentView(root);
    }

    public MaterialDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public MaterialDialog setContentView(View view) {
        // Clearing first means a second call replaces the content instead of stacking a second
        // view under the first.
        mContent.removeAllViews();
        mContent.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        return addButton(text, listener);
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        return addButton(text, listener);
    }

    /**
     * Both button setters end here, so buttons line up from left to right in the order they are
     * added. Call setNegativeButton before setPositiveButton to put the positive button at the
     * right end. No button is ever removed, so calling a setter twice shows two buttons.
     */
    private MaterialDialog addButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(mDialog.getContext());
        int pad = mDialog.getContext().getResources().getDimensionPixelSize(R.dimen.margin_large);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setText(text);
        button.setTextColor(ContextCompat.getColor(mDialog.getContext(), R.color.colorPrimary));
        button.setOnClickListener(listener);
        mButtons.addView(button);
        return this;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
