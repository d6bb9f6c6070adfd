/*
 * Sends the user's feedback text to the server. Pressing submit checks that a user is logged in
 * and that the trimmed text is not empty, then posts uid and content through
 * ApiHttpRequst.feedback. Success thanks the user and closes the screen; failure shows a toast and
 * keeps the screen and its text for another try.
 */
package com.ralnenor.assistchat.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.activity.BaseBackActivity;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseBackActivity {
    private EditText mContent;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of zero or below counts as not logged in; this check comes first, so a
                // logged-out user with an empty text only sees the login toast.
                if (AccountHelper.getUserId() <= 0) {
                    showToast("请先登录");
                } else if (mContent.getText().toString().trim().length() == 0) {
                    showToast("内容不能为空");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("uid", AccountHelper.getUserId() + "");
                    // The same trimmed text that passed the empty check is sent, so surrounding
                    // spaces never reach the server.
                    map.put("content", mContent.getText().toString().trim());
                    ApiHttpRequst.feedback(map, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            Toast.makeText(FeedBackActivity.this, "感谢你的反馈", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            Toast.makeText(FeedBackActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
}
