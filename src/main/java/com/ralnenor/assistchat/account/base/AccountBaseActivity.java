package com.ralnenor.assistchat.account.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.ralnenor.assistchat.utils.TDevice;

/**
 * Base of the register and password screens. They set their own content view in onCreate;
 * initWidget and initData run right after it.
 */
public abstract class AccountBaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initWidget();
        initData();
    }

    protected void initWidget() {
    }

    protected void initData() {
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the soft keyboard, which would cover the toast, then shows the text.
     */
    protected void showToastForKeyBord(int textId) {
        View focus = getCurrentFocus();
        if (focus != null) {
            TDevice.hideSoftKeyboard(focus);
        }
        showToast(getString(textId));
    }
}
