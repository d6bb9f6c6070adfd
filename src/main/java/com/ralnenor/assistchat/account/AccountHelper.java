package com.ralnenor.assistchat.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.ralnenor.assistchat.AppContext;
import com.ralnenor.assistchat.app.AppOperator;

/**
 * The login state: the cached user and its id, kept in SharedPreferences.
 */
public final class AccountHelper {

    private static SharedPreferences preferences() {
        return AppContext.context().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return getUserId() > 0;
    }

    /**
     * The logged-in user's id, 0 when nobody is logged in.
     */
    public static long getUserId() {
        return preferences().getLong("uid", 0);
    }

    /**
     * The cached user, null when nobody is logged in.
     */
    public static User getUser() {
        String json = preferences().getString("user", null);
        return json == null ? null : AppOperator.createGson().fromJson(json, User.class);
    }

    /**
     * Caches the user and logs it in under user.getId().
     */
    public static void updateUserCache(User user) {
        preferences().edit()
                .putLong("uid", user.getId())
                .putString("user", AppOperator.createGson().toJson(user))
                .apply();
    }

    /**
     * Clears the login state, then runs runnable on the view's thread.
     */
    public static void logout(View view, Runnable runnable) {
        preferences().edit().clear().apply();
        view.post(runnable);
    }
}
