/*
 * Tests the home feed's RecommendFragment list, its row buttons, the head view with topics, and
 * the like tab, inside one MainActivity built lazily by main(). Posts are seeded with publish or
 * raw api calls before the screen loads. Each check waits for the asynchronous reply before
 * reading the adapter's items. Row state is read both from the views, with drawables turned into
 * resource ids by icon, and back from the server through the app's own request methods.
 */
package com.ralnenor.assistchat.feed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralnenor.assistchat.AppContext;
import com.ralnenor.assistchat.MainActivity;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.account.activity.LoginActivity;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.detail.activity.LikeDetailActivity;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.ui.activity.MoreTopicActivity;
import com.ralnenor.assistchat.ui.fragment.mainfragment.LikeFragment;
import com.ralnenor.assistchat.ui.fragment.mainfragment.RecommendFragment;
import com.ralnenor.assistchat.utils.CacheManager;
import com.ralnenor.assistchat.widgets.RecyclerRefreshLayout;

import org.junit.Test;

import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed, its rows' actions, the topic header and the like tab. */
public class FeedJobsTest extends JobsBase {

    /**
     * The activity is built on first use and kept for the rest of the test. Code that reads the
     * main field directly relies on main() having run first.
     */
    private MainActivity main;

    private MainActivity main() {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        return main;
    }

    /**
     * The list is not waited on here, so callers wait for their items themselves.
     */
    private RecyclerView feed() {
        return list(fragment(main(), RecommendFragment.class).getView());
    }

    /**
     * Reads the adapter's item, not the row view, so it works for rows that are not laid out.
     */
    private static String comment(RecyclerView list, int index) {
        return ((MainListBean) items(list).get(index)).getComment();
    }

    /** Newest first, 20 a page; scrolling to the end loads the last 5; a pull refreshes. */
    @Test
    public void feedPagesAndRefreshes() {
        login("13800000001");
        // 25 posts, with labels cycling by i % 7; for example, 帖子8 gets label 1. The post
        // published last comes first.
        for (int i = 1; i <= 25; i++) publish("帖子" + i, i % 7);
        RecyclerView list = feed();
        waitFor(() -> items(list).size() == 20);
        assertEquals("帖子25", comment(list, 0));
        // The refreshed rows are what the cache keeps.
        assertEquals("帖子25", CacheManager.readListJson(main, RecommendFragment.class.getName(), MainListBean.class).get(0).getComment());
        layout(list, 480, 800);
        // A large scroll after a layout reaches the end and loads the next page, bringing the
        // remaining 5 (20 + 5 = 25), with the oldest last.
        list.scrollBy(0, 100000);
        waitFor(() -> items(list).size() == 25);
        assertEquals("帖子1", comment(list, 24));

        publish("帖子26", 0);
        RecyclerRefreshLayout refresh = (RecyclerRefreshLayout) fragment(main, RecommendFragment.class).getView()
                .findViewById(R.id.refreshLayout);
        // Calling onRefresh directly does what a pull would. The first page is loaded again, so
        // the count drops back to 20 with the new post on top.
        refresh.onRefresh();
        waitFor(() -> "帖子26".equals(comment(list, 0)));
        assertEquals(20, items(list).size());
    }

    /**
     * Robolectric records which resource a drawable was made from, so icons compare against
     * R.mipmap ids.
     */
    private static int icon(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /** Logged out a like opens the login screen; logged in like, unlike, collect, uncollect and share. */
    @Test
    public void rowActions() {
        login("13800000002");
        publish("第一次聊天就冷场", 0);
        // Logging out after seeding means the feed is shown to a logged-out user; the callback
        // does nothing here.
        AccountHelper.logout(new View(AppContext.context()), () -> { });
        RecyclerView list = feed();
        waitFor(() -> items(list).size() == 1);
        layout(list, 480, 800);
        // Adapter position 1 is the first post, because position 0 is the head view.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        TextView zan = row.findViewById(R.id.tv_zan);
        ImageView star = row.findViewById(R.id.tv_collect);
        zan.performClick();
        // While logged out, the like tap starts the login screen.
        next(main, LoginActivity.class);

        // The same row views are used after logging in. This account has not liked the post, so
        // the count goes from 0 to 1 and back to 0.
        login("13800000003");
        zan.performClick();
        waitFor(() -> zan.getText().toString().equals("1"));
        assertEquals(R.mipmap.great_click, icon(zan.getCompoundDrawables()[0]));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        zan.performClick();
        waitFor(() -> zan.getText().toString().equals("0"));
        assertEquals(R.mipmap.great, icon(zan.getCompoundDrawables()[0]));

        star.performClick();
        waitForToast("收藏成功");
        assertEquals(R.mipmap.action_favorite_click, icon(star.getDrawable()));
        // The collection is also checked on the server through the app's myCollect request, not
        // only through the icon.
        assertTrue(call(cb -> ApiHttpRequst.myCollect(map("uid", "" + AccountHelper.getUserId()), cb)).contains("第一次聊天就冷场"));
        star.performClick();
        waitForToast("已取消收藏");
        assertEquals(R.mipmap.action_favorite, icon(star.getDrawable()));

        row.findViewById(R.id.iv_share).performClick();
        // The share tap starts a chooser whose EXTRA_INTENT holds the send intent. Its text is the
        // post body, a space, then a share link ending in the post id.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("第一次聊天就冷场 http://share.example/API/index.php/home/answer/index2?id="
                + ((MainListBean) items(list).get(0)).getId(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The like tab: refused with a toast when logged out; logged in it lists the collected posts. */
    @Test
    public void likeTab() {
        login("13800000004");
        publish("收藏的帖子", 1);
        publish("没收藏的帖子", 2);
        // A second account, seeded without logging in, owns 22 posts that it then collects through
        // the raw API.
        String uid = user("13800000005").getP_uid();
        for (int i = 0; i < 22; i++) api("Pub/add", "uid", uid, "comment", "我的帖子" + i, "createtime", "", "label", "3");
        // Pub/mine returns that account's posts as a JSON array. Toggling each id once collects
        // all 22.
        for (Map<?, ?> post : new Gson().fromJson(api("Pub/mine", "uid", uid), Map[].class)) {
            api("Collect/toggle", "aid", post.get("id").toString(), "uid", uid);
        }
        AccountHelper.logout(new View(AppContext.context()), () -> { });
        ViewPager pager = main().findViewById(R.id.guide_viewPager);
        ViewGroup tabs = main.findViewById(R.id.guide_indicator);
        // Tab 1 is the like tab. Idling the main looper runs the click's posted work before the
        // toast and the pager are read.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请登录后在再操作", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());

        // Logged in as the owner of the 22 collected posts, the feed holds 2 + 22 = 24 posts, 20
        // of them on the first page.
        login("13800000005");
        RecyclerView feed = feed();
        waitFor(() -> items(feed).size() == 20);
        layout(feed, 480, 800);
        feed.scrollBy(0, 100000);
        waitFor(() -> items(feed).size() == 24);
        // Position 24 is item 23, the oldest post, 收藏的帖子, because position 0 is the head view.
        // Collecting it makes 23 collected posts.
        feed.scrollToPosition(24);
        layout(feed, 480, 800);
        feed.findViewHolderForAdapterPosition(24).itemView.findViewById(R.id.tv_collect).performClick();
        waitForToast("收藏成功");
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The whole list in one reply: scrolling to its end loads nothing more.
        RecyclerView liked = list(fragment(main, LikeFragment.class).getView());
        waitFor(() -> items(liked).size() > 0);
        layout(liked, 480, 800);
        liked.scrollBy(0, 100000);
        waitFor(() -> false, 300);
        // The 22 posts collected through the API plus the one collected here; the last one sits at
        // index 22, after the other 22.
        assertEquals(23, items(liked).size());
        assertEquals("收藏的帖子", ((MainListBean) items(liked).get(22)).getComment());
    }

    /** The feed's head view shows the newest topic; "more" lists the topics; a tap opens one. */
    @Test
    public void topics() {
        // Nothing is seeded; the topics shown are those the server already holds.
        RecyclerView feed = feed();
        layout(feed, 480, 800);
        View head = feed.findViewHolderForAdapterPosition(0).itemView;
        waitFor(() -> texts(head).contains("最难忘的一句情话"));
        head.findViewById(R.id.tv_more).performClick();
        MoreTopicActivity more = next(main, MoreTopicActivity.class);
        RecyclerView list = list(root(more));
        // Three topics; the one at position 1 opens, and its title and text then appear on the
        // detail screen.
        waitFor(() -> items(list).size() == 3);
        layout(list, 480, 800);
        assertTrue(texts(list).contains("本周话题：聊天冷场怎么办|说说你遇到冷场时是怎么救回来的。|"));
        assertTrue(texts(list).contains("最难忘的一句情话|那句让你记到现在的话是什么？|"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        LikeDetailActivity detail = next(more, LikeDetailActivity.class);
        waitFor(() -> texts(root(detail)).contains("第一次约会聊什么|分享你第一次约会时的开场白。|"));
    }
}
