/*
 * Builds the main screen: a left sliding menu holding the account entry and the "my" lists, and a
 * bottom bar of five tab labels that switch pages inside one container. initWidget attaches the
 * menu, wires every menu and tab view to onClick, and shows the first page. onClick either opens
 * another screen, passing the id from AccountHelper, or turns a tab id into its index for
 * selectTab. TABS and TAB_IDS are matched by index. onResume refills the menu header from the
 * cached user each time the screen comes back, so a login or logout made on another screen shows
 * here.
 */
package com.ralnenor.assistchat;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.account.User;
import com.ralnenor.assistchat.base.activity.BaseActivity;
import com.ralnenor.assistchat.ui.activity.AboutActivity;
import com.ralnenor.assistchat.ui.activity.ApplyMasterActivity;
import com.ralnenor.assistchat.ui.activity.leftslide.MyAskedActivity;
import com.ralnenor.assistchat.ui.activity.leftslide.MyCollectActivity;
import com.ralnenor.assistchat.ui.activity.leftslide.MyPubTieZiActivity;
import com.ralnenor.assistchat.ui.activity.leftslide.MyShareQuotationsActivity;
import com.ralnenor.assistchat.ui.activity.leftslide.MySolvedActivity;
import com.ralnenor.assistchat.ui.activity.leftslide.MyUsedQuotationActivity;
import com.ralnenor.assistchat.ui.fragment.LoversFragment;
import com.ralnenor.assistchat.ui.fragment.MainFragment;
import com.ralnenor.assistchat.ui.fragment.SeekMasterFragmentMain;
import com.ralnenor.assistchat.ui.fragment.discuss.DiscussFragment;
import com.ralnenor.assistchat.ui.fragment.search.SearchFragment;
import com.ralnenor.assistchat.user.activities.CurrentUserHomeActivity;
import com.ralnenor.assistchat.utils.UIHelper;

/**
 * 主界面：底部五个标签切换五个页面，左侧滑出菜单（账号和"我的"各界面）
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    public static SlidingMenu slidingMenu;

    /**
     * The tab pages, in the order of TAB_IDS. A page is created the first time its tab is chosen.
     */
    private static final Class<?>[] TABS = {MainFragment.class, DiscussFragment.class,
            SeekMasterFragmentMain.class, SearchFragment.class, LoversFragment.class};
    /**
     * Same length as TABS; index i of both names one tab. Each id must be a TextView in
     * activity_main, because selectTab casts it to recolor the label.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_discuss, R.id.tab_master,
            R.id.tab_search, R.id.tab_bike};
    /**
     * Looked up in the menu layout, not the activity layout. Each id here needs its own case in
     * onClick; otherwise it falls to the default branch, which only scans TAB_IDS and so does
     * nothing.
     */
    private static final int[] MENU_IDS = {R.id.menu_account, R.id.menu_asked, R.id.menu_collect,
            R.id.menu_pub, R.id.menu_share, R.id.menu_solved, R.id.menu_used, R.id.menu_apply, R.id.menu_about};

    /**
     * Both live in the menu view and are filled in onResume, not in initWidget.
     */
    private SimpleDraweeView mAvatar;
    private TextView mName;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.main_content;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // 菜单宽度为屏幕的3/4
        slidingMenu.setBehindOffset(getResources().getDisplayMetrics().widthPixels / 4);
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.activity_main_menu);
        // The menu ids are found through the view that setMenu just inflated, so this lookup has
        // to come after setMenu.
        View menu = slidingMenu.getMenu();
        mAvatar = (SimpleDraweeView) menu.findViewById(R.id.menu_avatar);
        mName = (TextView) menu.findViewById(R.id.menu_name);
        for (int id : MENU_IDS) {
            menu.findViewById(id).setOnClickListener(this);
        }
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // Opens on MainFragment; this first call creates it, and no other page exists yet.
        selectTab(0);
    }

    /**
     * Shows the page of the given tab and hides the others.
     */
    private void selectTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            // The tag "tab" + i finds a page that an earlier call added. Each page is therefore
            // created at most once and keeps its state while it is hidden.
            Fragment fragment = fm.findFragmentByTag("tab" + i);
            // Only the chosen index gets a new page; the others stay uncreated until chosen. For
            // example, selectTab(0) adds tab0; a later selectTab(2) hides tab0 and adds tab2;
            // returning to 0 shows tab0 and hides tab2.
            if (fragment == null && i == index) {
                ft.add(getFragmentContentId(), Fragment.instantiate(this, TABS[i].getName()), "tab" + i);
            } else if (fragment != null) {
                if (i == index) ft.show(fragment);
                else ft.hide(fragment);
            }
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(ContextCompat.getColor(this,
                    i == index ? R.color.colorPrimary : R.color.text_sub));
        }
        ft.commit();
    }

    /**
     * The account entry shows the cached user, or the login prompt when nobody is logged in.
     */
    @Override
    protected void onResume() {
        super.onResume();
        User user = AccountHelper.getUser();
        mName.setText(user == null ? getString(R.string.menu_login) : user.getNickname());
        mAvatar.setImageURI(user == null ? null : "http://" + user.getFace());
    }

    @Override
    public void onClick(View v) {
        // Read once, before the switch. It is 0 when nobody is logged in, and the list screens
        // receive that 0 as it is; only the account entry checks the login state.
        long uid = AccountHelper.getUserId();
        switch (v.getId()) {
            case R.id.menu_account:
                if (AccountHelper.isLogin()) {
                    startActivity(new Intent(this, CurrentUserHomeActivity.class));
                } else {
                    UIHelper.showLoginActivity(this);
                }
                break;
            case R.id.menu_asked:
                MyAskedActivity.show(this, uid);
                break;
            case R.id.menu_collect:
                MyCollectActivity.show(this, uid);
                break;
            case R.id.menu_pub:
                MyPubTieZiActivity.show(this, uid);
                break;
            case R.id.menu_share:
                MyShareQuotationsActivity.show(this, uid);
                break;
            case R.id.menu_solved:
                MySolvedActivity.show(this, uid);
                break;
            case R.id.menu_used:
                MyUsedQuotationActivity.show(this, uid);
                break;
            case R.id.menu_apply:
                ApplyMasterActivity.show(this);
                break;
            case R.id.menu_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            // Tab clicks arrive here. The loop finds the clicked id's index, and an id that is not
            // in TAB_IDS selects nothing.
            default:
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == v.getId()) selectTab(i);
                }
        }
    }
}
