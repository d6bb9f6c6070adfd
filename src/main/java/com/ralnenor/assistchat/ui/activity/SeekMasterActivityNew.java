/*
 * Lets the user ask a question and then moves on to waiting for an answer. Pressing send rejects a
 * blank question, then posts uid and the trimmed text through ApiHttpRequst.seekHelp. The reply is
 * read as a JSON object, and its help_id string is passed to WaitHelpActivity before this screen
 * closes, so back does not return to the question form. A failed request shows a toast and keeps
 * the form.
 */
package com.ralnenor.assistchat.ui.activity;

import android.content.Intent;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 叮咚大神：提出问题，然后在 WaitHelpActivity 等待大神回答
 */
public class SeekMasterActivityNew extends BaseBackActivity {
    private EditText mComment;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_seek_master_new;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mComment = (EditText) findViewById(R.id.et_comment);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a blank question is rejected here; the uid is sent as whatever
                // AccountHelper returns.
                if (mComment.getText().toString().trim().length() == 0) {
                    showToast("问题不能为空");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("uid", AccountHelper.getUserId() + "");
                map.put("comment", mComment.getText().toString().trim());
                ApiHttpRequst.seekHelp(map, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A reply that is not a JSON object, or that lacks help_id, only prints
                        // the exception: no activity starts, no toast shows, and this screen stays
                        // open.
                        try {
                            // WaitHelpActivity reads "help_id" as a string.
                            Intent intent = new Intent(SeekMasterActivityNew.this, WaitHelpActivity.class);
                            intent.putExtra("help_id", new JSONObject(s).getString("help_id"));
                            // startActivity comes before finish so that the waiting screen takes
                            // this one's place.
                            startActivity(intent);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(SeekMasterActivityNew.this, "求助发送失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
