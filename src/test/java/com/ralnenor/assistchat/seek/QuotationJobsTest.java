/*
 * Covers the search tab and the quotation lists. share and api seed quotations on the server,
 * search opens the tab in a fresh MainActivity, quotes reads the adapter's items, and rows reads
 * the bound rows. The search test checks that typing waits for a 1000 ms pause of main-looper time
 * while submitting searches at once. The row test checks the copy, favourite and common-use icons
 * before and after login, and that the menu's lists pick them up. The last test shares a quotation
 * through SubmitQuotationActivity and finds it in search and in the user's shared list.
 */
package com.ralnenor.assistchat.seek;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralnenor.assistchat.MainActivity;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.ui.activity.SubmitQuotationActivity;
import com.ralnenor.assistchat.ui.activity.leftslide.MyCollectActivity;
import com.ralnenor.assistchat.ui.activity.leftslide.MyShareQuotationsActivity;
import com.ralnenor.assistchat.ui.activity.leftslide.MyUsedQuotationActivity;
import com.ralnenor.assistchat.ui.fragment.MyCllectQuatFragment;
import com.ralnenor.assistchat.widgets.RecyclerRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The quotation jobs: search, the row actions with the user's lists, and sharing one. */
public class QuotationJobsTest extends SeekTestBase {

    /**
     * Seeds a quotation with empty first and next lines.
     */
    private static void share(String uid, String quotation, String scene, String keyword) {
        api("Quotation/add", "uid", uid, "quotation", quotation, "scene", scene, "keyword", keyword, "first", "", "next", "");
    }

    /** The search tab of a new MainActivity. */
    private static Fragment search() {
        Fragment search = tab(main(), R.id.tab_search, 3);
        // Gives the new tab 100 ms of main-looper time so its posted work runs before the tab is
        // used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return search;
    }

    private static RecyclerView results(Fragment search) {
        return search.getView().findViewById(R.id.recyclerView);
    }

    @SuppressWarnings("unchecked")
    private static List<String> quotes(RecyclerView list) {
        // Reads the adapter's data, not the views, so a wait on it ends when the results arrive,
        // before any layout.
        return ((BaseRecyclerAdapter<MainListBean>) list.getAdapter()).getItems().stream()
                .map(MainListBean::getQuotation).collect(Collectors.toList());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void searchListsMatchesAfterThePauseOrAtOnceOnSubmit() {
        String uid = user("13800000001").getP_uid();
        share(uid, "早安，今天也要加油", "早上", "问候");
        share(uid, "晚安，好梦", "睡前", "道别");
        Fragment search = search();
        RecyclerView list = results(search);
        List<String> all = Arrays.asList("晚安，好梦", "早安，今天也要加油");
        // Newer quotations come first: "晚安，好梦" was shared second and heads the list.
        assertEquals(all, rows(list, R.id.tv_question));

        SearchView view = search.getView().findViewById(R.id.view_searcher);
        view.setQuery("好梦", false);
        // 900 ms after typing is short of the pause, so no search may be sent yet; the 300 ms of
        // real time gives a reply the chance to show if one were.
        idle(900);
        waitFor(() -> false, 300);
        assertEquals(all, quotes(list));
        // 100 more ms complete the 1000 ms pause, and the list narrows to the match on "好梦".
        idle(100);
        waitFor(() -> quotes(list).equals(Collections.singletonList("晚安，好梦")));

        // Submitting searches at once, with no idle time; "问候" matches the other quotation's
        // keyword.
        view.setQuery("问候", true);
        waitFor(() -> quotes(list).equals(Collections.singletonList("早安，今天也要加油")));

        view.setQuery("", false);
        // Clearing the query and waiting out the pause brings back both quotations.
        idle(1000);
        waitFor(() -> quotes(list).equals(all));
    }

    private static void tap(ImageView icon, String toast, int image) {
        // Clearing the toasts first lets waitForToast see this tap's toast even when the same text
        // was shown before, as with "请先登录" and the repeated taps below.
        ShadowToast.reset();
        icon.performClick();
        waitForToast(toast);
        // The icon must now be drawn from image's resource id.
        assertEquals(image, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rowActionsCopyFavouriteAndUse() {
        share(user("13800000001").getP_uid(), "早安，今天也要加油", "早上", "问候");
        Fragment search = search();
        RecyclerView list = results(search);
        // Its result is unused; it is called so the list has a row before child 0 is read.
        rows(list, R.id.tv_question);
        View row = list.getChildAt(0);
        ImageView fav = row.findViewById(R.id.img_fav), add = row.findViewById(R.id.img_add);
        row.findViewById(R.id.img_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) row.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("早安，今天也要加油", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Logged out, copy still works, but favourite and common use answer with a login toast and
        // keep the plain icons.
        tap(fav, "请先登录", R.mipmap.heart);
        tap(add, "请先登录", R.mipmap.add);

        login("13800000001");
        // Each press toggles: the first adds, the second removes and the third adds again, so the
        // quotation ends up in both lists.
        tap(fav, "收藏成功", R.mipmap.heart_click);
        tap(fav, "已取消收藏", R.mipmap.heart);
        tap(fav, "收藏成功", R.mipmap.heart_click);
        tap(add, "添加到常用语录成功", R.mipmap.add_click);
        tap(add, "已从常用语录移除", R.mipmap.add);
        tap(add, "添加到常用语录成功", R.mipmap.add_click);
        // A new search binds the row again with the plain icons.
        Object shown = ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems().get(0);
        ((SearchView) search.getView().findViewById(R.id.view_searcher)).setQuery("早安", true);
        // The item is compared by identity: the text is the same, so only a new object shows the
        // search has reloaded.
        waitFor(() -> ((BaseRecyclerAdapter<?>) list.getAdapter()).getItems().get(0) != shown);
        rows(list, R.id.tv_question);
        // Each pair is a view id and the icon it must show after the rebind.
        for (int[] icon : new int[][]{{R.id.img_copy, R.mipmap.copy}, {R.id.img_fav, R.mipmap.heart}, {R.id.img_add, R.mipmap.add}}) {
            assertEquals(icon[1], shadowOf(((ImageView) list.getChildAt(0).findViewById(icon[0])).getDrawable()).getCreatedFromResId());
        }

        MainActivity main = main();
        // The menu is the static one of the MainActivity just set up, and its entries open the
        // lists of used and collected quotations.
        MainActivity.slidingMenu.getMenu().findViewById(R.id.menu_used).performClick();
        MyUsedQuotationActivity used = next(main, MyUsedQuotationActivity.class);
        assertEquals(Collections.singletonList("早安，今天也要加油"), rows(used.findViewById(R.id.recyclerView), R.id.tv_question));
        MainActivity.slidingMenu.getMenu().findViewById(R.id.menu_collect).performClick();
        MyCollectActivity collect = next(main, MyCollectActivity.class);
        // The collect screen holds several fragments; the quotation one is picked by its type.
        Fragment quotations = collect.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyCllectQuatFragment).findFirst().get();
        RecyclerView collected = results(quotations);
        assertEquals(Collections.singletonList("早安，今天也要加油"), rows(collected, R.id.tv_question));
        // Its copy icon copies the quotation too.
        clipboard.setText("");
        collected.getChildAt(0).findViewById(R.id.img_copy).performClick();
        assertEquals("早安，今天也要加油", clipboard.getText().toString());
    }

    @Test
    public void sharedQuotationShowsInSearchAndMyShared() {
        String uid = login("13800000001").getP_uid();
        // This quotation has a first line, so its row shows "第一句：在吗".
        api("Quotation/add", "uid", uid, "quotation", "在干嘛呢", "scene", "开场", "keyword", "问候", "first", "在吗", "next", "干嘛呢");
        Fragment search = search();
        // The menu belongs to the MainActivity that search opened the tab in.
        MainActivity main = (MainActivity) search.getActivity();
        MainActivity.slidingMenu.getMenu().findViewById(R.id.menu_share).performClick();
        MyShareQuotationsActivity shared = next(main, MyShareQuotationsActivity.class);
        RecyclerView mine = shared.findViewById(R.id.recyclerView);
        assertEquals(Collections.singletonList("第一句：在吗"), rows(mine, R.id.tv_first));
        search.getView().findViewById(R.id.img_write).performClick();
        SubmitQuotationActivity submit = next(main, SubmitQuotationActivity.class);
        ((EditText) submit.findViewById(R.id.et_quotation)).setText("今晚的月亮很美");
        submit.findViewById(R.id.btn_submit).performClick();
        // Only the quotation is filled, so the submit is refused; scene and keyword are also
        // needed.
        assertEquals("请填写语录、场景和关键词", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.et_scene)).setText("表白");
        ((EditText) submit.findViewById(R.id.et_keyword)).setText("月亮");
        submit.findViewById(R.id.btn_submit).performClick();
        // The screen finishes once the share is answered, followed by the "分享成功" toast.
        waitFor(submit::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        ((SearchView) search.getView().findViewById(R.id.view_searcher)).setQuery("月亮", true);
        // Waits for exactly one result containing "月亮" before reading the bound rows.
        waitFor(() -> quotes(results(search)).size() == 1 && quotes(results(search)).get(0).contains("月亮"));
        assertEquals(Collections.singletonList("今晚的月亮很美"), rows(results(search), R.id.tv_question));
        // Refreshed, the new quotation takes the first row, without the older one's lines.
        ((RecyclerRefreshLayout) shared.findViewById(R.id.refreshLayout)).onRefresh();
        // The shared list was read before the new share, so it holds two only after the refresh.
        waitFor(() -> quotes(mine).size() == 2);
        assertEquals(Arrays.asList("今晚的月亮很美", "在干嘛呢"), rows(mine, R.id.tv_question));
        assertEquals(Arrays.asList("", "第一句：在吗"), rows(mine, R.id.tv_first));
    }
}
