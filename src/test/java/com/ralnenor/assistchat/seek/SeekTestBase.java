package com.ralnenor.assistchat.seek;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.ralnenor.assistchat.ApiTestBase;
import com.ralnenor.assistchat.MainActivity;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.account.User;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the seek, quotation and bike job tests share: API calls, accounts, screens and list rows. */
abstract class SeekTestBase extends ApiTestBase {

    /** One call of the app's API (fields as key, value pairs), straight to the stand-in. */
    static String api(String path, String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        Request request = new Request.Builder().url("http://api.chatapp.example/API/index.php/home/" + path)
                .post(new FormBody.Builder().add("data", new Gson().toJson(map)).build()).build();
        try (Response response = OkGo.CLIENT.newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The account of phone (registered on first use), as User/login gives it. */
    static User user(String phone) {
        api("User/register", "phone", phone, "password", "123456");
        List<User> users = new Gson().fromJson(api("User/login", "phone", phone, "password", "123456"),
                new TypeToken<List<User>>() {}.getType());
        users.get(0).setId(Long.parseLong(users.get(0).getP_uid()));
        return users.get(0);
    }

    /** Logs phone in the way the login screen does. */
    static User login(String phone) {
        User user = user(phone);
        AccountHelper.updateUserCache(user);
        return user;
    }

    /** Makes phone a master: a post liked by 200 users, 100 shared quotations, then Master/apply. */
    static String makeMaster(String phone) {
        String uid = user(phone).getP_uid();
        api("Pub/add", "uid", uid, "comment", "我的聊天心得", "createtime", "2017-03-01 10:00:00", "label", "1");
        String aid = new Gson().fromJson(api("Pub/mine", "uid", uid), Map[].class)[0].get("id").toString();
        for (int i = 0; i < 200; i++) {
            api("Like/index", "aid", aid, "likestatus", "1", "uid", user(String.format("137%08d", i)).getP_uid());
        }
        for (int i = 0; i < 100; i++) {
            api("Quotation/add", "uid", uid, "quotation", "语录" + i, "scene", "场景", "keyword", "关键词", "first", "", "next", "");
        }
        api("Master/apply", "uid", uid, "charm", "200", "currency", "100");
        return uid;
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Chooses a bottom tab of MainActivity and returns its page; fails if the page keeps reposting a task. */
    static Fragment tab(MainActivity main, int tabId, int index) {
        main.findViewById(tabId).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !looper.isIdle(); i++) looper.runOneTask();
        assertTrue("the main looper never gets idle", looper.isIdle());
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    /** The activity the given one started last, created and resumed. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the list to hold rows, lays it out and returns the text of view id of each row. */
    static List<String> rows(RecyclerView list, int id) {
        waitFor(() -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems().size() > 0);
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            if (text != null) texts.add(((TextView) text).getText().toString());
        }
        return texts;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }
}
