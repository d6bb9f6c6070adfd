package com.ralnenor.assistchat.feed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.ApiTestBase;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.account.User;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.app.AppOperator;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the feed, post and discussion job tests: seeding through the app's API, finding views. */
abstract class JobsBase extends ApiTestBase {

    /** Runs one ApiHttpRequst call and waits for its reply body (null on error). */
    static String call(Consumer<StringCallback> request) {
        final String[] reply = new String[1];
        final boolean[] done = new boolean[1];
        request.accept(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                reply[0] = s;
            }

            @Override
            public void onAfter(String s, Exception e) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return reply[0];
    }

    static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Registers the number and logs in as the login screen does. */
    static User login(String phone) {
        call(cb -> ApiHttpRequst.register(map("phone", phone, "password", "secret1"), cb));
        String s = call(cb -> ApiHttpRequst.login(map("phone", phone, "password", "secret1"), cb));
        List<User> users = AppOperator.createGson().fromJson(s, new TypeToken<List<User>>() {}.getType());
        User user = users.get(0);
        user.setId(Long.valueOf(user.getP_uid()));
        AccountHelper.updateUserCache(user);
        return user;
    }

    /** Publishes a post without pictures as the logged-in user. */
    static void publish(String text, int label) {
        HashMap<String, Object> m = new HashMap<>();
        m.put("comment", text);
        m.put("createtime", "");
        m.put("label", "" + label);
        m.put("uid", "" + AccountHelper.getUserId());
        call(cb -> ApiHttpRequst.pubActA(null, m, cb));
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) return type.cast(c);
            }
        }
        return null;
    }

    /** The list of a BaseRecyclerView screen or fragment. */
    static RecyclerView list(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        assertNotNull(list);
        return list;
    }

    static List<?> items(RecyclerView list) {
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems();
    }

    /** Lays the list out again at a usable size, as a frame would. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** All texts shown under the view, joined by "|". */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    /** Opens the screen the activity started last, after checking it is of the type. */
    static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
