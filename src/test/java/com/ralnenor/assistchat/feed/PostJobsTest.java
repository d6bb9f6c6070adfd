/*
 * Walks the post pages through their screens: a feed row's post detail, the head view's topic
 * detail, publishing with two picked pictures, and the sliding menu's my posts and my collection.
 * Data is seeded with publish and the app's request methods before the screens open. The detail
 * check runs logged out and logged in, then reopens the screen from its intent to see what the
 * server kept. The publish check ends by downloading the stored pictures to check their size and
 * format.
 */
package com.ralnenor.assistchat.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.ralnenor.assistchat.MainActivity;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.account.User;
import com.ralnenor.assistchat.account.activity.LoginActivity;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.detail.activity.LikeDetailActivity;
import com.ralnenor.assistchat.base.detail.activity.TopicDetailActivity;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.ui.activity.PublishActiveActivity;
import com.ralnenor.assistchat.ui.activity.leftslide.MyCollectActivity;
import com.ralnenor.assistchat.ui.activity.leftslide.MyPubTieZiActivity;
import com.ralnenor.assistchat.ui.fragment.MyCllectQuatFragment;
import com.ralnenor.assistchat.ui.fragment.MyCllectTieZiFragment;
import com.ralnenor.assistchat.ui.fragment.mainfragment.RecommendFragment;
import com.ralnenor.assistchat.widgets.RecyclerRefreshLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post detail, topic detail, publishing, my posts and my collection. */
public class PostJobsTest extends JobsBase {

    /**
     * Waits for at least one item, then lays the list out at 480x800 so view holders exist for the
     * first adapter positions.
     */
    private static RecyclerView feed(MainActivity main) {
        RecyclerView feed = list(fragment(main, RecommendFragment.class).getView());
        waitFor(() -> items(feed).size() > 0);
        layout(feed, 480, 800);
        return feed;
    }

    /** A feed row opens its post, the feed's head view its topic; each takes comments, favourite and share. */
    @Test
    public void postAndTopicDetail() {
        login("13800000011");
        publish("周末去哪儿玩", 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView feed = feed(main);
        // Position 1 is the post just published; position 0 is the topic head view.
        feed.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The post shows its label name and then its text; label 3 is shown as 情侣琐事.
        detail(next(main, LikeDetailActivity.class), "情侣琐事|周末去哪儿玩|");
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        detail(next(main, TopicDetailActivity.class), "最难忘的一句情话|那句让你记到现在的话是什么？|");
        // The favourite is the post's: it stays after the topic's and reaches the user's collection.
        assertTrue(api("Collect/index", "uid", "" + AccountHelper.getUserId()).contains("周末去哪儿玩"));
    }

    /**
     * Needs a logged-in user on entry and leaves one logged in: the user is saved before the
     * logout and put back with updateUserCache.
     */
    private static void detail(Activity detail, String shown) {
        View root = root(detail);
        waitFor(() -> texts(root).contains(shown));
        assertEquals("0条评论", text(detail, R.id.tv_title));
        // Logged out, a comment opens the login screen and sends nothing (no wait dialog).
        User me = AccountHelper.getUser();
        AccountHelper.logout(root, () -> { });
        int dialogs = ShadowDialog.getShownDialogs().size();
        ((EditText) root.findViewById(R.id.et_detail_comment)).setText("没登录");
        root.findViewById(R.id.btn_detail_send).performClick();
        next(detail, LoginActivity.class);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Restores the cached user instead of logging in again, so the comment is sent by the same
        // account and id.
        AccountHelper.updateUserCache(me);
        ((EditText) root.findViewById(R.id.et_detail_comment)).setText("");
        root.findViewById(R.id.btn_detail_send).performClick();
        // The empty-comment toast is read at once, so this check sends no request.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.et_detail_comment)).setText("说得好");
        root.findViewById(R.id.btn_detail_send).performClick();
        // The new comment appears under lay_detail_comments as its text alone, and the title count
        // moves from 0 to 1.
        waitFor(() -> texts(root.findViewById(R.id.lay_detail_comments)).equals("说得好|"));
        assertEquals("1条评论", text(detail, R.id.tv_title));

        TextView favorite = root.findViewById(R.id.tv_detail_favorite);
        assertEquals("收藏", favorite.getText().toString());
        favorite.performClick();
        waitFor(() -> favorite.getText().toString().equals("已收藏"));

        root.findViewById(R.id.tv_detail_share).performClick();
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // shown has the form title|body|, so index 1 of the split is the body the share text must
        // start with.
        String body = shown.split("\\|")[1];
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(body + " http://share.example/"));

        // Opened again, the comment comes from the server with its author.
        View again = root(Robolectric.buildActivity(detail.getClass(), detail.getIntent()).setup().visible().get());
        // After a reload the comment reads author：text, and the author is 用户 followed by the last
        // four digits of 13800000011.
        waitFor(() -> texts(again).contains("|用户0011：说得好|"));
        assertEquals("已收藏", ((TextView) again.findViewById(R.id.tv_detail_favorite)).getText().toString());
    }

    /** Publish: type, text (empty refused), two pictures picked and compressed; the feed then shows it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishWithTwoPictures() throws Exception {
        // Mounted external storage lets the picker list the pictures directory, where two
        // 1440x1000 PNGs are written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                Bitmap.createBitmap(1440, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        login("13800000012");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tv_publish).performClick();
        PublishActiveActivity pub = next(main, PublishActiveActivity.class);
        View root = root(pub);
        layout(root, 480, 800);
        GridView types = root.findViewById(R.id.gv_type);
        // Type 4 is picked by its grid position, and the saved post's label comes back as "4".
        types.performItemClick(types.getChildAt(4), 4, 4);
        root.findViewById(R.id.btn_publish).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        GridView pics = root.findViewById(R.id.noScrollgridview);
        // The first cell of the picture grid opens the image picker.
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        ImageGridActivity grid = next(pub, ImageGridActivity.class);
        layout(root(grid), 480, 800);
        // The picker's content is a box whose first child is the image grid and second the button
        // clicked after picking. Clicking a cell's second child selects it.
        ViewGroup box = (ViewGroup) ((ViewGroup) root(grid).findViewById(android.R.id.content)).getChildAt(0);
        GridView cells = (GridView) box.getChildAt(0);
        ((ViewGroup) cells.getChildAt(0)).getChildAt(1).performClick();
        ((ViewGroup) cells.getChildAt(1)).getChildAt(1).performClick();
        box.getChildAt(1).performClick();
        // Robolectric does not pass the picker's result back by itself, so it is handed to the
        // publish screen with the code and intent the picker set.
        shadowOf(pub).receiveResult(grid.getIntent(), shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());

        ((EditText) root.findViewById(R.id.et_comments)).setText("晒晒今天的晚饭");
        root.findViewById(R.id.btn_publish).performClick();
        // Publishing waits on the upload and the reply; the screen finishes on success.
        waitFor(pub::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The next publish screen starts with no pictures: only the add cell.
        main.findViewById(R.id.tv_publish).performClick();
        // A new publish screen's picture grid has one cell, the add cell, so the two picked
        // pictures were not carried over.
        assertEquals(1, ((GridView) root(next(main, PublishActiveActivity.class)).findViewById(R.id.noScrollgridview)).getAdapter().getCount());

        ((RecyclerRefreshLayout) fragment(main, RecommendFragment.class).getView().findViewById(R.id.refreshLayout)).onRefresh();
        // The refresh above puts the new post first; feed() waits for it and lays the list out.
        RecyclerView feed = feed(main);
        MainListBean post = (MainListBean) items(feed).get(0);
        assertEquals("晒晒今天的晚饭", post.getComment());
        assertEquals("4", post.getLabel());
        ViewGroup nine = feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nineGrid);
        // Two pictures give two child views in the nine-grid.
        assertEquals(2, nine.getChildCount());
        for (String url : post.getPubpic().split(",")) {
            byte[] jpeg = OkGo.CLIENT.newCall(new Request.Builder().url("http://" + url).build()).execute().body().bytes();
            Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // 1440 wide comes back as 720, and the first byte is 0xFF, as every JPEG starts with
            // the FF D8 marker.
            assertEquals(720, picture.getWidth());
            assertEquals(0xFF, jpeg[0] & 0xFF);
        }
    }

    /** My posts (from the sliding menu) and my collection's posts and quotations tabs. */
    @Test
    public void myPostsAndCollection() throws Exception {
        // The first account publishes a post and submits a quotation, which the second account
        // then collects.
        login("13800000013");
        publish("别人的帖子", 5);
        // pubTieZi lists the account's posts as a JSON array; its first entry is the one post just
        // published.
        String other = new JSONArray(call(cb -> ApiHttpRequst.pubTieZi("" + AccountHelper.getUserId(), cb)))
                .getJSONObject(0).getString("id");
        call(cb -> ApiHttpRequst.submitQuotation(map("uid", "" + AccountHelper.getUserId(), "quotation", "在干嘛呢",
                "scene", "开场", "keyword", "问候", "first", "在吗", "next", "干嘛呢"), cb));
        login("13800000014");
        publish("我的第一帖", 0);
        // 23 posts in all: one first, 21 in between and one last, more than the feed's 20-item
        // first page.
        for (int i = 0; i < 21; i++) publish("又一帖" + i, 2);
        publish("我的第二帖", 1);
        String uid = "" + AccountHelper.getUserId();
        call(cb -> ApiHttpRequst.toCollect(map("aid", other, "uid", uid), cb));
        // qid 1 names the quotation submitted above; the texts checked at the end show it is that
        // one.
        call(cb -> ApiHttpRequst.toCollectQuotation(map("uid", uid, "qid", "1"), cb));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        MainActivity.slidingMenu.getMenu().findViewById(R.id.menu_pub).performClick();
        RecyclerView mine = list(root(next(main, MyPubTieZiActivity.class)));
        // All 23 posts arrive in a single reply.
        waitFor(() -> items(mine).size() == 23);
        layout(mine, 480, 800);
        assertTrue(texts(mine).contains("我的第二帖"));
        // A post without pictures shows an empty picture grid.
        assertEquals(0, ((ViewGroup) mine.getChildAt(0).findViewById(R.id.nineGrid)).getChildCount());
        // The whole list in one reply: scrolling to its end loads nothing more.
        mine.scrollBy(0, 100000);
        // The condition never holds, so this only gives any further load time to run; none should
        // add items.
        waitFor(() -> false, 300);
        assertEquals(23, items(mine).size());
        // Newest first, so the first post published is last, at index 22.
        assertEquals("我的第一帖", ((MainListBean) items(mine).get(22)).getComment());

        MainActivity.slidingMenu.getMenu().findViewById(R.id.menu_collect).performClick();
        MyCollectActivity collect = next(main, MyCollectActivity.class);
        RecyclerView posts = list(fragment(collect, MyCllectTieZiFragment.class).getView());
        waitFor(() -> items(posts).size() == 1);
        assertEquals("别人的帖子", ((MainListBean) items(posts).get(0)).getComment());
        ((ViewGroup) collect.findViewById(R.id.guide_indicator)).getChildAt(1).performClick();
        // Tab 1 of the collection screen holds the quotations fragment.
        RecyclerView quotes = list(fragment(collect, MyCllectQuatFragment.class).getView());
        waitFor(() -> items(quotes).size() == 1);
        layout(quotes, 480, 800);
        // A quotation row shows the quotation, its scene, its keyword and its two lines with their
        // prefixes.
        assertTrue(texts(quotes).contains("在干嘛呢|开场|问候|第一句：在吗|第二句：干嘛呢|"));
    }
}
