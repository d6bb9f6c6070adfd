/*
 * Shows the conversation list layout and keeps the "help_id" string extra from the launching
 * Intent, which is null when the extra is absent.
 */
package com.ralnenor.assistchat.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralnenor.assistchat.R;

public class ConversationListActivity extends FragmentActivity {

    private String help_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversationlist);
        help_id = this.getIntent().getStringExtra("help_id");
    }
}
