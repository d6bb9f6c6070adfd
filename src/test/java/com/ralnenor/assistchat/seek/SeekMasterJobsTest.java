/*
 * These Robolectric tests drive the seek-master feature through the master tab's circle menu and
 * the left sliding menu of a freshly built MainActivity, following each started screen with next()
 * and checking toasts, list rows and intent extras. Server state the UI does not create, such as
 * questions and answers, is set up with direct api() calls. Users are made or switched by phone
 * number with user() and login(). Polling and timeouts of the waiting and helping screens are
 * tested by advancing the main looper's clock with idleFor rather than by waiting in real time.
 */
package com.ralnenor.assistchat.seek;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnenor.assistchat.AppContext;
import com.ralnenor.assistchat.MainActivity;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.User;
import com.ralnenor.assistchat.ui.activity.ConversationListActivity;
import com.ralnenor.assistchat.ui.activity.RandomSelectActivity;
import com.ralnenor.assistchat.ui.activity.SeekMasterActivityNew;
import com.ralnenor.assistchat.ui.activity.ToHelpActivity;
import com.ralnenor.assistchat.ui.activity.ToHelpDetialActivity;
import com.ralnenor.assistchat.ui.activity.WaitHelpActivity;
import com.ralnenor.assistchat.ui.activity.leftslide.MyAskedActivity;
import com.ralnenor.assistchat.ui.activity.leftslide.MySolvedActivity;
import com.ralnenor.assistchat.user.activities.OtherUserHomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The seek-master jobs: the circle menu, masters, asking and waiting, helping, my questions. */
public class SeekMasterJobsTest extends SeekTestBase {

    /** The circle menu of the master tab: child 0 is the centre, child i + 1 the item of pos i. */
    private static ViewGroup menu(MainActivity main) {
        // Goes through tab(), which clicks the tab, runs the main looper until it is idle and
        // returns the fragment tagged "tab2"; the index must match the tag the master page is
        // added under, or the view lookup meets a null fragment.
        return (ViewGroup) tab(main, R.id.tab_master, 2).getView().findViewById(R.id.id_menulayout);
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock by the given seconds and runs the tasks that fall due
        // within it, so delayed posts such as polls and timeouts fire at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String ask(User asker, String question) throws Exception {
        // Posts the question as the asker straight to the server, without the UI, and returns the
        // help_id field of the JSON object in the reply, the id that WaitHelpActivity and the Help
        // calls use.
        return new JSONObject(api("Help/add", "uid", asker.getP_uid(), "comment", question)).getString("help_id");
    }

    private static WaitHelpActivity waitHelp(String helpId) {
        Intent intent = new Intent(AppContext.context(), WaitHelpActivity.class).putExtra("help_id", helpId);
        // setup() takes the activity through create, start and resume, so whatever it schedules on
        // resume is already posted when this returns.
        return Robolectric.buildActivity(WaitHelpActivity.class, intent).setup().get();
    }

    @Test
    public void menuAsksForLoginAndOpensMessages() {
        MainActivity main = main();
        ViewGroup menu = menu(main);
        for (int i = 1; i <= 4; i++) {
            // Clears the toast record so each item's assertion sees the toast from its own click
            // and not one left from the previous item.
            ShadowToast.reset();
            menu.getChildAt(i).performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        }
        // None of the four items may have started a screen while logged out.
        assertNull(shadowOf(main).getNextStartedActivity());
        menu.getChildAt(0).performClick();
        assertEquals("别点我，疼", ShadowToast.getTextOfLatestToast());

        login("13800000001");
        // Child 3 is the item at position 2, counting child 0 as the centre.
        menu.getChildAt(3).performClick();
        next(main, ConversationListActivity.class);
    }

    @Test
    public void mastersAreListedAndOpenTheirHome() {
        // makeMaster gives this user 200 likes and 100 quotations before applying, enough to pass
        // Master/apply, and returns its uid for the check below.
        String master = makeMaster("13900000009");
        login("13800000001");
        MainActivity main = main();
        menu(main).getChildAt(1).performClick();
        RandomSelectActivity masters = next(main, RandomSelectActivity.class);
        RecyclerView list = masters.findViewById(R.id.recyclerView);
        // The master's nickname comes from the last four digits of its phone: 13900000009 gives
        // 用户0009. The logged-in asker and the 200 likers are not masters, so they make no rows.
        assertEquals(Collections.singletonList("用户0009"), rows(list, R.id.tv_topic_title));
        list.getChildAt(0).performClick();
        OtherUserHomeActivity home = next(masters, OtherUserHomeActivity.class);
        // With 0 as the default, a missing extra fails the comparison.
        assertEquals(Long.parseLong(master), home.getIntent().getLongExtra(OtherUserHomeActivity.BUNDLE_KEY_ID, 0));
    }

    @Test
    public void askedQuestionWaitsForItsAnswer() throws Exception {
        // The helper is created before login so that the asker remains the logged-in user.
        User helper = user("13800000002");
        User asker = login("13800000001");
        MainActivity main = main();
        menu(main).getChildAt(4).performClick();
        SeekMasterActivityNew seek = next(main, SeekMasterActivityNew.class);
        ((EditText) seek.findViewById(R.id.et_comment)).setText("第一次约会聊什么？");
        seek.findViewById(R.id.btn_send).performClick();
        // The seek screen finishes once sending succeeds; waiting for that makes sure the
        // WaitHelpActivity start has been issued before next() looks for it.
        waitFor(seek::isFinishing);
        WaitHelpActivity wait = next(seek, WaitHelpActivity.class);
        // Help/open lists open questions, so the typed text must have reached the server.
        assertTrue(api("Help/open", "uid", helper.getP_uid()).contains("第一次约会聊什么？"));

        // The first poll finds nothing; the answer shows on the next poll, 3 s later.
        waitFor(() -> false, 500);
        // The answer is given as the helper through the API, using the help_id the wait screen was
        // started with.
        api("Help/answer", "uid", helper.getP_uid(), "comment", "聊她的爱好", "help_id", wait.getIntent().getStringExtra("help_id"));
        waitFor(() -> false, 500);
        // The clock has not moved, so no new poll ran and the answer is not shown yet.
        assertEquals(View.GONE, wait.findViewById(R.id.lly_content).getVisibility());
        idleFor(3);
        waitFor(() -> wait.findViewById(R.id.lly_content).getVisibility() == View.VISIBLE);
        assertEquals(helper.getNickname(), text(wait, R.id.tv_nickname));
        assertEquals("答案：聊她的爱好", text(wait, R.id.tv_comment));
        // The answer has no voice, so the play button stays hidden.
        assertEquals(View.GONE, wait.findViewById(R.id.btn_play1).getVisibility());

        // Without an answer the screen closes after 60 s; the answered one stays.
        WaitHelpActivity unanswered = waitHelp(ask(asker, "没人回答的问题"));
        // 58 s falls short of the 60 s limit; the next 3 s take it to 61 s. The gap straddles the
        // limit so that small offsets in the timer still pass.
        idleFor(58);
        assertFalse(unanswered.isFinishing());
        idleFor(3);
        assertTrue(unanswered.isFinishing());
        // The answered screen has by now seen at least 64 s of clock but stays open.
        assertFalse(wait.isFinishing());
    }

    @Test
    public void onlyMastersHelpAndTheAskerSeesTheAnswer() throws Exception {
        // The question is asked before anyone logs in, by a user who never becomes a master.
        String helpId = ask(user("13800000001"), "怎么开场？");
        login("13800000002");
        MainActivity main = main();
        menu(main).getChildAt(2).performClick();
        // A plain user gets this toast from the item at position 1 and no screen opens.
        assertEquals("你不是大神，不能解答", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        makeMaster("13900000009");
        User master = login("13900000009");
        // A new MainActivity is built so the master tab is created under the master's login.
        main = main();
        menu(main).getChildAt(2).performClick();
        ToHelpActivity open = next(main, ToHelpActivity.class);
        RecyclerView list = open.findViewById(R.id.recyclerView);
        // This question is still unanswered, so it is the only open one listed.
        assertEquals(Collections.singletonList("怎么开场？"), rows(list, R.id.tv_content));
        list.getChildAt(0).performClick();
        ToHelpDetialActivity detail = next(open, ToHelpDetialActivity.class);
        // The question text arrives after the screen opens, so the test waits for it before
        // sending.
        waitFor(() -> text(detail, R.id.tv_qusetion).equals("怎么开场？"));
        detail.findViewById(R.id.btn_send).performClick();
        // Sending with an empty answer only toasts, and the screen stays open.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_comment)).setText("先夸她的头像");
        detail.findViewById(R.id.btn_send).performClick();
        waitFor(detail::isFinishing);
        assertEquals("帮助成功", ShadowToast.getTextOfLatestToast());

        login("13800000001");
        // Back as the asker, the wait screen's first poll already finds the master's answer.
        WaitHelpActivity wait = waitHelp(helpId);
        waitFor(() -> text(wait, R.id.tv_nickname).equals(master.getNickname()));
        assertEquals("答案：先夸她的头像", text(wait, R.id.tv_comment));

        // Left unanswered, the helping screen closes at 30 s.
        ToHelpDetialActivity late = Robolectric.buildActivity(ToHelpDetialActivity.class, detail.getIntent()).setup().get();
        idleFor(29);
        assertFalse(late.isFinishing());
        idleFor(2);
        assertTrue(late.isFinishing());
    }

    @Test
    public void myQuestionsAndMySolvedShowTheQuestions() throws Exception {
        User asker = user("13800000001"), helper = user("13800000002");
        ask(asker, "第一个问题");
        String answered = ask(asker, "第二个问题");
        // Only the second question is answered, so it alone should reach the helper's solved list.
        api("Help/answer", "uid", helper.getP_uid(), "comment", "回答", "help_id", answered);

        login("13800000001");
        MainActivity main = main();
        // The left sliding menu is reached through MainActivity's static slidingMenu field, which
        // must belong to the activity built just before.
        MainActivity.slidingMenu.getMenu().findViewById(R.id.menu_asked).performClick();
        MyAskedActivity asked = next(main, MyAskedActivity.class);
        RecyclerView askedList = asked.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("第一个问题", "第二个问题"), rows(askedList, R.id.tv_content));
        // Play on one row, then on another: the first player is released.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each player's shadow as it is created, so index 0 is the player from the first
        // row's click.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        askedList.getChildAt(0).findViewById(R.id.btn_play1).performClick();
        askedList.getChildAt(1).findViewById(R.id.btn_play1).performClick();
        // END is the state a released player reaches.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.PREPARING, players.get(1).getState());

        login("13800000002");
        main = main();
        MainActivity.slidingMenu.getMenu().findViewById(R.id.menu_solved).performClick();
        MySolvedActivity solved = next(main, MySolvedActivity.class);
        RecyclerView solvedList = solved.findViewById(R.id.recyclerView);
        // The helper answered only the second question.
        assertEquals(Collections.singletonList("第二个问题"), rows(solvedList, R.id.tv_content));
        // A solved row's id is its asker's: a tap opens the asker's home.
        solvedList.getChildAt(0).performClick();
        // The tap passes the asker's uid, not the question id, as the home screen's id.
        assertEquals(Long.parseLong(asker.getP_uid()), next(solved, OtherUserHomeActivity.class).getIntent()
                .getLongExtra(OtherUserHomeActivity.BUNDLE_KEY_ID, 0));
    }
}
