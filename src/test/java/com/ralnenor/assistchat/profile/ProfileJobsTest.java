/*
 * Drives the profile screens end to end under Robolectric. Each test seeds accounts and data
 * through ApiHttpRequst calls, then opens screens from MainActivity's static sliding menu or
 * directly. It taps views and checks both the shown text and what the server then holds. The tests
 * cover editing nickname, birthday and sex and logging out; album and camera results fed back to
 * the current user's home; another user's home; the master application counts; and the about
 * screen's cache size, help page and feedback. Helpers reach into dialogs, Fresco controllers and
 * a private fragment field to read what the screens keep.
 */
package com.ralnenor.assistchat.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralnenor.assistchat.ApiTestBase;
import com.ralnenor.assistchat.MainActivity;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.account.User;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.app.AppOperator;
import com.ralnenor.assistchat.ui.activity.AboutActivity;
import com.ralnenor.assistchat.ui.activity.ApplyMasterActivity;
import com.ralnenor.assistchat.ui.activity.ChangeInfoActivity;
import com.ralnenor.assistchat.ui.activity.FeedBackActivity;
import com.ralnenor.assistchat.ui.activity.HelperActivity;
import com.ralnenor.assistchat.user.activities.CurrentUserHomeActivity;
import com.ralnenor.assistchat.user.activities.OtherUserHomeActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, homes, master application and about, driven through their screens against the stand-in. */
public class ProfileJobsTest extends ApiTestBase {

    /**
     * Reads the user's record back from the server rather than from the app, parsing the reply as
     * a User array and returning its first element, so tests can check what a save actually
     * stored.
     */
    private static User userInfo(long uid) {
        return AppOperator.createGson().fromJson(call(cb -> ApiHttpRequst.getUserInfo(uid + "", cb)), User[].class)[0];
    }

    /**
     * Goes through the static MainActivity.slidingMenu, so a MainActivity must have been set up in
     * this test before the call.
     */
    private static void clickMenu(int id) {
        MainActivity.slidingMenu.getMenu().findViewById(id).performClick();
    }

    @Test
    public void changeProfileAndLogOut() {
        long uid = login("13800138000").getId();
        // Seeds her record first so the edit screen has known values to load: nickname "小红",
        // birthday "1999-1-2", sex "2".
        call(cb -> ApiHttpRequst.changeUserInfoA(map("uid", uid + "", "nickname", "小红", "birthday", "1999-1-2", "sex", "2"), cb));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MainActivity.slidingMenu.showMenu();
        clickMenu(R.id.menu_account);
        CurrentUserHomeActivity home = next(main, CurrentUserHomeActivity.class);
        home.findViewById(R.id.et_edit).performClick();
        ChangeInfoActivity info = next(home, ChangeInfoActivity.class);
        // The fields fill in from a request, so the test waits for the nickname before reading the
        // birthday beside it.
        waitFor(() -> text(info, R.id.tv_nickname).equals("小红"));
        assertEquals("1999-1-2", text(info, R.id.tv_brith));

        info.findViewById(R.id.rl_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's buttons are found by their text in its decor view; with the field still
        // empty the save is refused with a toast and the dialog stays open.
        clickText(dialog.getWindow().getDecorView(), "确定");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_nickname)).setText("小蓝");
        clickText(dialog.getWindow().getDecorView(), "确定");
        assertFalse(dialog.isShowing());
        assertEquals("小蓝", text(info, R.id.tv_nickname));

        info.findViewById(R.id.rl_brith).performClick();
        // Runs the posted click work so the date picker fragment is added before it is looked up
        // by tag.
        shadowOf(info.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) info.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Months here count from zero: selecting 2000, 2, 5 is shown as "2000-3-5".
        picker.onDayOfMonthSelected(2000, 2, 5);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("2000-3-5", text(info, R.id.tv_brith));
        // Saved with the switch untouched, her sex stays; switched, it changes.
        info.findViewById(R.id.tv_save).performClick();
        // Saving is asynchronous; the nickname in AccountHelper turning to "小蓝" marks that the
        // first save has come back, before the stored sex is checked.
        waitFor(() -> AccountHelper.getUser().getNickname().equals("小蓝"));
        assertEquals("2", userInfo(uid).getSex());
        info.findViewById(R.id.xswitch).performClick();
        info.findViewById(R.id.tv_save).performClick();
        // The switch press flips the sex from "2" to "1"; waiting on the local user shows the
        // second save finished before the stored record is read.
        waitFor(() -> AccountHelper.getUser().getSex().equals("1"));
        User saved = userInfo(uid);
        assertEquals("小蓝", saved.getNickname());
        assertEquals("2000-3-5", saved.getBirthday());

        info.findViewById(R.id.tv_logout).performClick();
        // Runs the queued work so logging out can finish both screens and close the menu before
        // the checks.
        shadowOf(info.getMainLooper()).idle();
        assertFalse(AccountHelper.isLogin());
        assertTrue(info.isFinishing());
        assertTrue(home.isFinishing());
        assertFalse(MainActivity.slidingMenu.isMenuShowing());
    }

    @Test
    public void myHomeAvatar() throws Exception {
        login("13800138000");
        CurrentUserHomeActivity home = Robolectric.buildActivity(CurrentUserHomeActivity.class).setup().get();
        // Waits for the loaded nickname, "用户8000" for this phone number, so the home is filled
        // before the avatar is tapped.
        waitFor(() -> text(home, R.id.tv_nickname).equals("用户8000"));

        IntentForResult album = pickAvatar(home, 0);
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        assertEquals("image/*", album.intent.getType());
        byte[] picture = {1, 2, 3, 4};
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The content resolver is given the picture's bytes for the picked Uri, so the screen can
        // copy them when the album result arrives.
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        File file = avatarFile(home);
        // The fragment's temp file must hold the same four bytes as the picked picture.
        assertArrayEquals(picture, Files.readAllBytes(file.toPath()));
        assertTrue(shows(home, picked));

        // Registers MediaScanner under the "media" authority before the camera request is built,
        // so a scan of the output file has a provider to answer.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        IntentForResult camera = pickAvatar(home, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertTrue(camera.intent.hasExtra(MediaStore.EXTRA_OUTPUT));
        // The camera returns no data Intent; the screen has to take the picture from the file it
        // named as output.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The camera's output file is image.jpg at the root of external storage, and the avatar
        // must show that file's Uri.
        File photo = new File(Environment.getExternalStorageDirectory(), "image.jpg");
        assertEquals(photo, avatarFile(home));
        assertTrue(shows(home, Uri.fromFile(photo)));
    }

    /**
     * The device's media provider: for an app targeting below SDK 30 the platform has it scan a
     * camera intent's file output to hand the camera a content Uri instead.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers every call with the same content Uri under EXTRA_STREAM, whatever the method
            // or arguments.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        /**
         * The remaining provider methods do nothing and return null, zero or true; the test needs
         * only call.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Whether the home's avatar shows the picture at uri. */
    private static boolean shows(Activity home, Uri uri) {
        // Builds a controller for uri alone and asks the shown controller whether its image
        // request matches.
        DraweeController shown = ((SimpleDraweeView) home.findViewById(R.id.user_header)).getController();
        return ((PipelineDraweeController) shown).isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(uri).build());
    }

    @Test
    public void myHomeLogOut() {
        login("13800138000");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        MainActivity.slidingMenu.showMenu();
        clickMenu(R.id.menu_account);
        CurrentUserHomeActivity home = next(main, CurrentUserHomeActivity.class);
        // This logout is the button on the home itself, not the one on the edit screen.
        home.findViewById(R.id.btn_logout).performClick();
        shadowOf(home.getMainLooper()).idle();
        assertFalse(AccountHelper.isLogin());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
        assertFalse(MainActivity.slidingMenu.isMenuShowing());
    }

    /** Taps the avatar, "更换头像", then the album (0) or camera (1); the picture request. */
    private static IntentForResult pickAvatar(Activity home, int choice) {
        home.findViewById(R.id.user_header).performClick();
        // Each tap on a list item opens the next dialog, so the latest alert dialog is read again
        // for the second choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        // Returns the request as started, so its intent can be passed back to receiveResult as the
        // matching reply.
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /** The file the home's information fragment resolved the returned picture to. */
    private static File avatarFile(CurrentUserHomeActivity home) throws Exception {
        // The information fragment is the one in fl_content; its private tempFile field is read by
        // reflection.
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        java.lang.reflect.Field field = fragment.getClass().getDeclaredField("tempFile");
        field.setAccessible(true);
        return (File) field.get(fragment);
    }

    @Test
    public void otherUserHome() {
        // The other user is created without logging in as him, then given nickname "老王", an empty
        // birthday, sex "2" and one shared quotation.
        long other = user("13900139000").getId();
        call(cb -> ApiHttpRequst.changeUserInfoA(map("uid", other + "", "nickname", "老王", "birthday", "", "sex", "2"), cb));
        call(cb -> ApiHttpRequst.submitQuotation(map("uid", other + "", "quotation", "在吗", "scene", "开场",
                "keyword", "问候", "first", "在吗", "next", "在"), cb));
        // Logging in as a different user afterwards makes this the home of another user, not the
        // current one.
        login("13800138000");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        OtherUserHomeActivity.show(main, other);
        OtherUserHomeActivity home = next(main, OtherUserHomeActivity.class);
        waitFor(() -> text(home, R.id.tv_nickname).equals("老王"));
        // Sex "2" is shown as "女", the one quotation as "分享的语录：1", and no likes as "获赞：0".
        assertEquals("性别：女", text(home, R.id.tv_sex));
        assertEquals("获赞：0", text(home, R.id.tv_charm));
        assertEquals("分享的语录：1", text(home, R.id.tv_currency));
    }

    @Test
    public void applyForMaster() throws Exception {
        long uid = login("13800138000").getId();
        // Posts one item as this user; the list read back next gives its id, the target of the
        // seeded likes.
        call(cb -> ApiHttpRequst.pubActA(null, map("comment", "你好", "createtime", "2017-03-01 10:00:00",
                "label", "0", "uid", uid + ""), cb));
        String aid = new JSONArray(call(cb -> ApiHttpRequst.pubTieZi(uid + "", cb))).getJSONObject(0).getString("id");
        // Seeds 150 likes and 30 quotations; the labels show what is left, 50 and 70, so the
        // targets are 200 and 100.
        seed(uid, aid, 0, 150, 30);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        clickMenu(R.id.menu_apply);
        ApplyMasterActivity apply = next(main, ApplyMasterActivity.class);
        waitFor(() -> !text(apply, R.id.tv_count_zan).isEmpty());
        assertEquals("获赞：150", text(apply, R.id.tv_count_zan));
        assertEquals("你距离总获赞量还差：50", text(apply, R.id.tv_count_zan1));
        assertEquals("分享的语录：30", text(apply, R.id.tv_count_quotation));
        assertEquals("你距离总分享语录量还差：70", text(apply, R.id.tv_count_quotation1));
        // Progress is the share of each target: 150 of 200 is 75, and 30 of 100 is 30.
        assertEquals(75, ((ProgressBar) apply.findViewById(R.id.pb_count_zan)).getProgress());
        assertEquals(30, ((ProgressBar) apply.findViewById(R.id.pb_count_quotation)).getProgress());
        submit(apply);
        // The request the server last got on Master/apply carries the counts the screen showed, as
        // strings.
        Map<String, String> sent = server.lastRequest("Master/apply");
        assertEquals("150", sent.get("charm"));
        assertEquals("30", sent.get("currency"));
        assertEquals("1", userInfo(uid).getMaster());

        // Starting at 150 keeps the new likers, uids 1150 to 1199, apart from the first 150 (1000
        // to 1149); the totals reach 200 likes and 100 quotations.
        seed(uid, aid, 150, 50, 70);
        submit(Robolectric.setupActivity(ApplyMasterActivity.class));
        assertEquals("200", server.lastRequest("Master/apply").get("charm"));
        // Meeting both targets changes the stored master value from "1" to "2".
        assertEquals("2", userInfo(uid).getMaster());
    }

    /** Likes on the post from other users (uids 1000 + from ...) and quotations shared by uid. */
    private static void seed(long uid, String aid, int from, int likes, int quotations) {
        // Each like comes from its own uid, 1000 + from + i, with likestatus "1".
        calls(likes, (i, cb) -> ApiHttpRequst.reverseLike(map("aid", aid, "likestatus", "1", "uid", 1000 + from + i + ""), cb));
        // Quotations are numbered from "语录0" up so each has distinct text.
        calls(quotations, (i, cb) -> ApiHttpRequst.submitQuotation(map("uid", uid + "", "quotation", "语录" + i,
                "scene", "", "keyword", "", "first", "", "next", ""), cb));
    }

    /** Submits once the counts have loaded and waits for the reply's toast. */
    private static void submit(ApplyMasterActivity apply) {
        waitFor(() -> !text(apply, R.id.tv_count_zan).isEmpty());
        // Counting toasts before the click lets the wait see a new toast even if its text matches
        // an earlier one.
        int toasts = ShadowToast.shownToastCount();
        apply.findViewById(R.id.btn_subbmit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void about() throws IOException {
        login("13800138000");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Three files of 2048, 1024 and 1024 bytes go in the files, cache and external cache
        // directories; only the cache file is checked for deletion later.
        File cached = new File(main.getCacheDir(), "c.bin");
        write(new File(main.getFilesDir(), "f.bin"), 2048);
        write(cached, 1024);
        write(new File(main.getExternalCacheDir(), "e.bin"), 1024);
        clickMenu(R.id.menu_about);
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("1.0", text(about, R.id.tv_version_name));
        // 2048 + 1024 + 1024 = 4096 bytes is shown as "4.00KB", so the size adds up all three
        // directories.
        assertEquals("4.00KB", text(about, R.id.tv_cache_size));

        about.findViewById(R.id.rly_clear).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The file must still exist while the confirmation is only showing, so deletion waits for
        // the positive button.
        assertTrue(cached.exists());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued clearing so the size label reads "0KB" and c.bin is gone before the
        // checks.
        shadowOf(about.getMainLooper()).idle();
        assertEquals("0KB", text(about, R.id.tv_cache_size));
        assertFalse(cached.exists());

        about.findViewById(R.id.rly_help).performClick();
        HelperActivity help = next(about, HelperActivity.class);
        assertEquals("file:///android_asset/shuoming.html",
                shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
        // The asset must exist and be non-empty, since read returns -1 only at end of stream.
        assertTrue(help.getAssets().open("shuoming.html").read() >= 0);

        about.findViewById(R.id.rly_feedback).performClick();
        FeedBackActivity feedback = next(about, FeedBackActivity.class);
        type(feedback, R.id.et_content, "希望增加夜间模式");
        feedback.findViewById(R.id.btn_submit).performClick();
        // The thank-you toast marks the reply; the screen then finishes and the server holds the
        // typed content.
        waitForToast("感谢你的反馈");
        assertTrue(feedback.isFinishing());
        assertEquals("希望增加夜间模式", server.lastRequest("Feedback/add").get("content"));
    }

    /**
     * Walks the view tree depth first in child order and clicks the first TextView whose text
     * equals text; returns false when none matches.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void write(File file, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size zero bytes, so the file's length is exactly size.
            out.write(new byte[size]);
        }
    }
}
