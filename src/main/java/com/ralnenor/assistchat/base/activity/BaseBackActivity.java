package com.ralnenor.assistchat.base.activity;

import android.view.View;

import com.ralnenor.assistchat.R;

/**
 * A screen that goes back: the layout's icon_back view, if it has one, finishes it.
 */
public abstract class BaseBackActivity extends BaseActivity {

    @Override
    protected void initWidget() {
        super.initWidget();
        View back = findViewById(R.id.icon_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
