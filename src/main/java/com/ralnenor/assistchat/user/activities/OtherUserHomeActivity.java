/*
 * Displays a user's profile fetched from the server by id. show puts the id into the intent,
 * initBundle reads it into userId, and initWidget finds the five views. onResume requests the user
 * info each time the screen comes back and fills those views from the first User in the returned
 * list. CurrentUserHomeActivity subclasses this class and replaces initBundle to use the account's
 * own id.
 */
package com.ralnenor.assistchat.user.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.User;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.app.AppOperator;
import com.ralnenor.assistchat.base.activity.BaseBackActivity;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户主页：头像、昵称、性别、获赞和分享的语录数
 */
public class OtherUserHomeActivity extends BaseBackActivity {
    public static final String BUNDLE_KEY_ID = "bundle_key_id";
    /**
     * Protected so that a subclass can set it in its own initBundle; a missing extra leaves it at
     * 0, and the request is then made for "0".
     */
    protected long userId;
    private SimpleDraweeView mAvatar;
    private TextView mNickname, mSex, mCharm, mCurrency;

    public static void show(Context context, long userId) {
        Intent intent = new Intent(context, OtherUserHomeActivity.class);
        intent.putExtra(BUNDLE_KEY_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_home;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        userId = bundle.getLong(BUNDLE_KEY_ID, 0);
        return super.initBundle(bundle);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mAvatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        mNickname = (TextView) findViewById(R.id.tv_nickname);
        mSex = (TextView) findViewById(R.id.tv_sex);
        mCharm = (TextView) findViewById(R.id.tv_charm);
        mCurrency = (TextView) findViewById(R.id.tv_currency);
    }

    /**
     * Loaded on every return, so changes made meanwhile (ChangeInfoActivity) show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ApiHttpRequst.getUserInfo(userId + "", new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // The reply is a JSON list of users; any exception while parsing or filling,
                    // including one from a null list, is printed and leaves the views as they
                    // were.
                    List<User> users = AppOperator.createGson().fromJson(s, new TypeToken<List<User>>() {}.getType());
                    // An empty list changes nothing on screen, and only the first user is used
                    // even when more come back.
                    if (users.size() > 0) {
                        User user = users.get(0);
                        mAvatar.setImageURI("http://" + user.getFace());
                        mNickname.setText(user.getNickname());
                        // 1男 2女
                        mSex.setText("性别：" + ("2".equals(user.getSex()) ? "女" : "男"));
                        mCharm.setText("获赞：" + user.getCharm());
                        mCurrency.setText("分享的语录：" + user.getCurrency());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
