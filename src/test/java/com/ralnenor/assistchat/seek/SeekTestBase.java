package com.ralnenor.assistchat.seek;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralnenor.assistchat.ApiTestBase;
import com.ralnenor.assistchat.MainActivity;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the seek, quotation and bike job tests share: masters, screens and list rows. */
abstract class SeekTestBase extends ApiTestBase {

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

    /** Waits for the list to hold rows, lays it out and returns the text of view id of each row. */
    static List<String> rows(RecyclerView list, int id) {
        waitFor(() -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems().size() > 0);
        layout(list, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            if (text != null) texts.add(((TextView) text).getText().toString());
        }
        return texts;
    }
}
