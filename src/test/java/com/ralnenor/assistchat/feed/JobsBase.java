/*
 * Shared helpers for the feed, post and discussion tests. publish seeds a post through
 * ApiHttpRequst.pubActA as the user AccountHelper holds, and the rest find fragments, the
 * recyclerView list, its adapter items and the visible texts under a view. Tests read state from
 * adapter items and joined texts, which works for rows that are not on screen.
 */
package com.ralnenor.assistchat.feed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenor.assistchat.ApiTestBase;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/** Shared steps of the feed, post and discussion job tests: seeding through the app's API, finding views. */
abstract class JobsBase extends ApiTestBase {

    /** Publishes a post without pictures as the logged-in user. */
    static void publish(String text, int label) {
        // Every value is sent as a string. uid is read from AccountHelper at call time, so the
        // post belongs to whichever account logged in last.
        HashMap<String, Object> m = new HashMap<>();
        m.put("comment", text);
        m.put("createtime", "");
        m.put("label", "" + label);
        m.put("uid", "" + AccountHelper.getUserId());
        // The first argument is null, while the map carries the text, label and author.
        call(cb -> ApiHttpRequst.pubActA(null, m, cb));
    }

    /**
     * Searches the activity's fragments and one level of their child fragments, and returns the
     * first of the type or null. Deeper nesting is not searched.
     */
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

    /**
     * Assumes the list's adapter is a BaseRecyclerAdapter; any other adapter fails with a
     * ClassCastException.
     */
    static List<?> items(RecyclerView list) {
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems();
    }

    /** All texts shown under the view, joined by "|". */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    /**
     * A hidden view adds nothing for itself or its children. Each visible TextView, including an
     * empty one, adds its text and a "|" in depth-first order, so a label row reads
     * name|description|.
     */
    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    /**
     * The window's decor view, used as the root for finding views and texts in a started activity.
     */
    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
