/*
 * Logs in and publishes two posts, under labels 2 and 4. It then opens the discussion tab and
 * checks its eight label rows, and that scrolling to the end loads nothing more but shows the end
 * row. Last, it opens the label at position 2 and expects only the post published under label 2.
 */
package com.ralnenor.assistchat.feed;

import android.support.v7.widget.RecyclerView;

import com.ralnenor.assistchat.MainActivity;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.ui.activity.DiscussDetialActivity;
import com.ralnenor.assistchat.ui.fragment.discuss.DiscussDetialFragment;
import com.ralnenor.assistchat.ui.fragment.discuss.DiscussTypeListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The discussion tab: the labels, and a label's posts. */
public class DiscussJobsTest extends JobsBase {

    @Test
    public void labelsAndTheirPosts() {
        login("13800000021");
        publish("撩妹第一句说什么", 2);
        publish("今天又秀了一把", 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_discuss).performClick();
        waitFor(() -> fragment(main, DiscussTypeListFragment.class) != null);
        RecyclerView labels = list(fragment(main, DiscussTypeListFragment.class).getView());
        // There are eight items, but each label row shows two texts, a name and a description, so
        // the joined texts come in pairs.
        waitFor(() -> items(labels).size() == 8);
        assertTrue(texts(labels).startsWith("聊天趣事|聊天中的趣事|大神出战|大神的聊天实战|撩妹实战|撩妹的聊天技巧|"));
        // Scrolled to its end, the list (not paged) is not loaded again.
        labels.scrollBy(0, 100000);
        // The condition never holds, so this only gives any extra load time to finish before the
        // count is read.
        waitFor(() -> false, 500);
        assertEquals(8, items(labels).size());
        assertTrue(texts(labels).endsWith("斗图大战|表情包斗图|没有更多了|"));
        // Scrolling back and laying out at 480x800 binds the first rows, so a view holder exists
        // at adapter position 2.
        labels.scrollBy(0, -100000);
        layout(labels, 480, 800);

        labels.findViewHolderForAdapterPosition(2).itemView.performClick();
        DiscussDetialActivity detail = next(main, DiscussDetialActivity.class);
        assertEquals("撩妹实战", text(detail, R.id.tv_title));
        RecyclerView posts = list(fragment(detail, DiscussDetialFragment.class).getView());
        waitFor(() -> items(posts).size() > 0);
        waitFor(() -> false, 300);
        // Only the label-2 post belongs to this label; the label-4 post must not appear.
        assertEquals(1, items(posts).size());
        assertEquals("撩妹第一句说什么", ((MainListBean) items(posts).get(0)).getComment());
    }
}
