/*
 * Shows the usage guide by loading a bundled HTML file from the app assets into a WebView, which
 * is bound in initWidget before initData loads it.
 */
package com.ralnenor.assistchat.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.base.activity.BaseBackActivity;

/**
 * description: 使用说明
 */

public class HelperActivity extends BaseBackActivity {


    private WebView mWebView;
    private ProgressDialog mDialog;

    public static void show(Context context) {
        context.startActivity(new Intent(context, HelperActivity.class));
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_helper;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mWebView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        super.initData();
        mWebView.loadUrl("file:///android_asset/shuoming.html");

    }

    /**
     * Creates one ProgressDialog on the first call and reuses it afterwards, replacing only its
     * message. Back and outside touches cannot cancel it, so the caller must dismiss it.
     */
    public ProgressDialog getDialog(String msg) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);

        }
        mDialog.setMessage(msg);

        return mDialog;
    }
}
