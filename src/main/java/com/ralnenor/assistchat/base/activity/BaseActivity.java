package com.ralnenor.assistchat.base.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Base screen: initWindow, then initBundle with the intent's extras; when that accepts them, the
 * content view, initWidget and initData follow, otherwise the screen closes.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        Bundle extras = getIntent().getExtras();
        if (initBundle(extras == null ? new Bundle() : extras)) {
            setContentView(getContentView());
            initWidget();
            initData();
        } else {
            finish();
        }
    }

    protected void initWindow() {
    }

    /**
     * Reads the extras (an empty bundle when there are none); false closes the screen.
     */
    protected boolean initBundle(Bundle bundle) {
        return true;
    }

    protected abstract int getContentView();

    /**
     * Id of the view that holds this screen's fragments, 0 when it has none.
     */
    protected abstract int getFragmentContentId();

    protected void initWidget() {
    }

    protected void initData() {
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
