/*
 * Shows the logged-in user's home page by reusing OtherUserHomeActivity with the account's own id.
 * It adds MyInformationFragmentDetail into fl_content and publishes itself in instance while open.
 */
package com.ralnenor.assistchat.user.activities;

import android.os.Bundle;

import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.ui.fragment.MyInformationFragmentDetail;

/**
 * 我的主页：当前用户的信息和 MyInformationFragmentDetail（头像、编辑资料、退出）
 */
public class CurrentUserHomeActivity extends OtherUserHomeActivity {
    /**
     * The open screen, null when there is none; ChangeInfoActivity closes it on logout.
     */
    public static CurrentUserHomeActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // On recreation the fragment manager restores the fragment, so it is added only on a fresh
        // start, which avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(getFragmentContentId(), new MyInformationFragmentDetail()).commit();
        }
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.fl_content;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        userId = AccountHelper.getUserId();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer screen may already have replaced instance, so the field is cleared only while it
        // still refers to this one.
        if (instance == this) instance = null;
    }
}
