// Stand-in for the RongCloud IM kit (io.rong.imkit), written from the app's callers.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * A local IM session: connect opens it (the token names the user, no network), disconnect ends
 * it; the conversation list is the app's own ConversationListActivity.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static String userId;
    private static UserInfoProvider userInfoProvider;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Opens the session on the main thread: onSuccess(token), or onTokenIncorrect for no token. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    callback.onTokenIncorrect();
                } else {
                    userId = token;
                    callback.onSuccess(token);
                }
            }
        });
    }

    /** Where the session gets the name and portrait of a user id. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public void disconnect() {
        userId = null;
    }

    /** Opens the app's conversation list; the map tells the conversation types it shows. */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        context.startActivity(new Intent().setClassName(context,
                "com.ralnenor.assistchat.ui.activity.ConversationListActivity"));
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
