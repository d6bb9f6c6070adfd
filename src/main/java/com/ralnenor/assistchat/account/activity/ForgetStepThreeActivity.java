package com.ralnenor.assistchat.account.activity;

import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.api.ApiHttpRequst;

import java.util.HashMap;

/**
 * Last step of password recovery: the password screen of registering, resetting instead.
 */
public class ForgetStepThreeActivity extends RegisterStepThreeActivity {

    @Override
    protected void submit(HashMap<String, String> map, StringCallback cb) {
        ApiHttpRequst.resetPassword(map, cb);
    }

    @Override
    protected String failText() {
        return "该手机号尚未注册";
    }
}
