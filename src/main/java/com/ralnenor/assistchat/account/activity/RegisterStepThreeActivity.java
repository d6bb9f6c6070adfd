/*
 * Final step of setting a password: the user types it twice, and it is submitted with the number
 * that came in the "phone" extra. On error "0" the screen opens LoginActivity with that number and
 * closes itself; any other error value shows failText. Subclasses change only submit and failText,
 * so registering and resetting share the validation and reply handling.
 */
package com.ralnenor.assistchat.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.base.AccountBaseActivity;
import com.ralnenor.assistchat.api.ApiHttpRequst;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last registration step: sets the password of the "phone" extra's number, then leads to the
 * login screen. ForgetStepThreeActivity reuses it to reset a password.
 */
public class RegisterStepThreeActivity extends AccountBaseActivity {
    private EditText mPassword, mPasswordAgain;
    /**
     * The number from the previous step. It is sent with the password and passed on to the login
     * screen.
     */
    private String phoneS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_three);
        phoneS = getIntent().getStringExtra("phone");
        mPassword = (EditText) findViewById(R.id.et_password);
        mPasswordAgain = (EditText) findViewById(R.id.et_password_again);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = mPassword.getText().toString();
                // An empty password is refused first; the two entries are compared only after
                // that.
                if (password.length() == 0) {
                    showToast("请输入密码");
                } else if (!password.equals(mPasswordAgain.getText().toString())) {
                    showToast("两次输入的密码不一致");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone", phoneS);
                    map.put("password", password);
                    // This is the override point: here it registers, and in
                    // ForgetStepThreeActivity it resets, with the same map and callback.
                    submit(map, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            try {
                                // The reply must be a JSON object with "error". Any value other
                                // than "0" goes to failText. A reply that is not JSON or lacks
                                // "error" throws JSONException, which is only printed, so the user
                                // sees no toast.
                                if (new JSONObject(s).getString("error").equals("0")) {
                                    showToast("设置成功，请登录");
                                    // Clears the account steps (and an open login screen) above.
                                    Intent intent = new Intent(RegisterStepThreeActivity.this, LoginActivity.class);
                                    intent.putExtra("phone", phoneS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    showToast(failText());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates the account.
     */
    protected void submit(HashMap<String, String> map, StringCallback cb) {
        ApiHttpRequst.register(map, cb);
    }

    /**
     * Shown when the server answers error "1".
     */
    protected String failText() {
        // Registering fails when the number is already taken; the reset subclass returns its own
        // text.
        return "该手机号已经注册过";
    }
}
