/*
 * Login screen. It requires both fields to be non-empty, then posts phone and password through
 * ApiHttpRequst.login. A reply that parses as a user list is cached through AccountHelper and the
 * screen closes; any other reply shows a wrong-credentials toast. The phone field is prefilled
 * from the "phone" extra, and the register and forget links start those flows.
 */
package com.ralnenor.assistchat.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.account.User;
import com.ralnenor.assistchat.account.base.AccountBaseActivity;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.app.AppOperator;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录：手机号 + 密码，成功后缓存用户并关闭；可转到注册和找回密码
 */
public class LoginActivity extends AccountBaseActivity implements View.OnClickListener {
    private EditText mPhone, mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mPhone = (EditText) findViewById(R.id.et_phone);
        mPassword = (EditText) findViewById(R.id.et_password);
        // The password screens pass the number they just set a password for.
        mPhone.setText(getIntent().getStringExtra("phone"));
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterStepOneActivity.class));
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, ForgetStepOneActivity.class));
                break;
            case R.id.btn_login:
                // Only the length is checked, so a field of spaces passes and goes to the server.
                if (mPhone.getText().length() == 0) {
                    showToast("请输入手机号");
                } else if (mPassword.getText().length() == 0) {
                    showToast("请输入密码");
                } else {
                    login();
                }
                break;
        }
    }

    private void login() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", mPhone.getText().toString());
        map.put("password", mPassword.getText().toString());
        ApiHttpRequst.login(map, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // A wrong number or password answers {"error":"1"}, which does not parse as a list.
                    List<User> users = AppOperator.createGson().fromJson(s, new TypeToken<List<User>>() {}.getType());
                    // An empty list throws here and ends in the catch below, as a wrong number or
                    // password.
                    User user = users.get(0);
                    // The long id is parsed from p_uid. A p_uid that is not a number throws
                    // NumberFormatException, which the same catch reports as wrong credentials.
                    user.setId(Long.valueOf(user.getP_uid()));
                    // This must follow setId. updateUserCache stores user.getId() as "uid", and a
                    // stored 0 would leave isLogin false.
                    AccountHelper.updateUserCache(user);
                    showToast("登录成功");
                    finish();
                } catch (Exception e) {
                    showToast("手机号或密码错误");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showToastForKeyBord(R.string.tip_network_error);
            }
        });
    }
}
