/*
 * Collects a quotation with its scene, keyword and two optional lines, and posts them for the
 * logged-in user. Pressing submit first requires a user id above zero, then walks FIELDS and
 * FIELD_IDS together, reading each input's trimmed text into the request map. Success shows a
 * toast and closes the screen; failure shows a toast and keeps the inputs.
 */
package com.ralnenor.assistchat.ui.activity;

import android.content.Context;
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

/**
 * 分享语录：语录、场景、关键词必填，第一句和第二句可不填
 */
public class SubmitQuotationActivity extends BaseBackActivity {
    /**
     * The request fields, in the order of the inputs in FIELD_IDS.
     */
    private static final String[] FIELDS = {"quotation", "scene", "keyword", "first", "next"};
    /**
     * Must match FIELDS in length and order: index i of one array pairs with index i of the other,
     * and the first three positions are the required ones.
     */
    private static final int[] FIELD_IDS = {R.id.et_quotation, R.id.et_scene, R.id.et_keyword,
            R.id.et_first, R.id.et_next};

    public static void show(Context context) {
        context.startActivity(new Intent(context, SubmitQuotationActivity.class));
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_submit_quotation;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountHelper.getUserId() <= 0) {
                    showToast("请先登录");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("uid", AccountHelper.getUserId() + "");
                // Inputs are read in order, so the first blank required field stops the loop. For
                // example, with quotation "a" and scene empty, i is 1, the toast shows, and the
                // partly filled map is dropped unsent.
                for (int i = 0; i < FIELDS.length; i++) {
                    String text = ((EditText) findViewById(FIELD_IDS[i])).getText().toString().trim();
                    // 前三项必填
                    if (i < 3 && text.length() == 0) {
                        showToast("请填写语录、场景和关键词");
                        return;
                    }
                    // Optional fields are put even when blank, as empty strings, so a request that
                    // is sent carries all five keys plus uid.
                    map.put(FIELDS[i], text);
                }
                ApiHttpRequst.submitQuotation(map, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Toast.makeText(SubmitQuotationActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(SubmitQuotationActivity.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
