/*
 * Shows the user's collections in two tabs, posts and quotations, each a fragment paged by a
 * ViewPager and labelled by a FixedIndicatorView. initWidget finds the views, builds the fragment
 * list, and calls ViewPagerSetting. ViewPagerSetting styles the tab text, sets the preload count,
 * and attaches the adapter and the page-change listener. initData checks that a user is logged in
 * and shows a toast if not.
 */
package com.ralnenor.assistchat.ui.activity.leftslide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.adapter.TabIndicatorAdapter;
import com.ralnenor.assistchat.base.activity.BaseActivity;
import com.ralnenor.assistchat.ui.fragment.MyCllectQuatFragment;
import com.ralnenor.assistchat.ui.fragment.MyCllectTieZiFragment;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的收藏
 */

public class MyCollectActivity extends BaseActivity {
    public static final String BUNDLE_KEY_ID = "bundle_key_id";
    private long userId;
    private ViewPager viewPager;
    private ArrayList<Fragment> fmList;
    /**
     * Order matters: index 0 labels the MyCllectTieZiFragment page and index 1 the
     * MyCllectQuatFragment page, matching the order in fmList.
     */
    private String[] tabName = new String[]{"帖子", "语录"};
    private FixedIndicatorView indicator;
    private IndicatorViewPager indicatorViewPager;

    public static void show(Context context, long userId) {
        Intent intent = new Intent(context, MyCollectActivity.class);
        intent.putExtra(BUNDLE_KEY_ID, userId);
        context.startActivity(intent);
    }

    @Override
    protected int getFragmentContentId() {return 0;}

    @Override
    protected int getContentView() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        userId = bundle.getLong(BUNDLE_KEY_ID, 0);
        return super.initBundle(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // 初始化控件
        viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        indicator = (FixedIndicatorView) findViewById(R.id.guide_indicator);
        fmList = new ArrayList<>();
        fmList.add(new MyCllectTieZiFragment());
        fmList.add(new MyCllectQuatFragment());

        // ViewPagerSetting replaces this instance with a new one, and only that second instance
        // receives the adapter and listener.
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        ViewPagerSetting();
    }

    @Override
    protected void initData() {
        super.initData();
        // A positive id marks a logged-in user. The parameter map built in this branch is not
        // passed anywhere in this method.
        if (AccountHelper.getUserId() > 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", AccountHelper.getUserId() + "");
        } else {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        }
    }

    private void ViewPagerSetting() {
        // 设置滚动切换时候tab字体的大小和颜色
        float unSelectSize = 20;
        // 20 × 1.0 = 20, so selected and unselected tabs have the same text size and differ only
        // in color: #bbbbbb versus colorPrimary.
        float selectSize = unSelectSize * 1.0f;
        int unSelectColor = Color.parseColor("#bbbbbb");
        int selectColor = ContextCompat.getColor(this, R.color.colorPrimary);
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor,
                unSelectColor));

        // 预加载数量
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // The adapter gets the fragment list and the tab names, which are index-aligned.
        indicatorViewPager.setAdapter(new TabIndicatorAdapter(getSupportFragmentManager(),this,fmList,tabName));
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // Moves the pager to the page of the tab just selected in the indicator.
                viewPager.setCurrentItem(currentItem);
            }
        });
    }
}
