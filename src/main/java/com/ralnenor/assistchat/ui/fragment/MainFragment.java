/*
 * Builds the home screen: a two-tab pager (recommend, like) with a text indicator, a status-bar
 * spacer, a publish button and a button that opens the sliding side menu. initWidget reads the
 * system status bar height and wires the views, then ViewPagerSetting attaches TabIndicatorAdapter
 * with the two child fragments. initData sizes the spacer from the height read in initWidget, so
 * it depends on initWidget having run first. The page-change listener sends users with id 0 back
 * to the first tab. For logged-in users it reloads LikeFragment's data on each arrival at the
 * second tab.
 */
package com.ralnenor.assistchat.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnenor.assistchat.MainActivity;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.adapter.TabIndicatorAdapter;
import com.ralnenor.assistchat.base.fragment.BaseFragment;
import com.ralnenor.assistchat.ui.activity.PublishActiveActivity;
import com.ralnenor.assistchat.ui.fragment.mainfragment.LikeFragment;
import com.ralnenor.assistchat.ui.fragment.mainfragment.RecommendFragment;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;

/**
 * 主界面Fragment
 */

public class MainFragment extends BaseFragment implements View.OnClickListener {

    private FixedIndicatorView indicator;
    private ViewPager viewPager;
    /**
     * Kept as a field so the page listener can call initData on the same instance that sits at
     * index 1 of fmList.
     */
    private LikeFragment likeFragment;

    private IndicatorViewPager indicatorViewPager;
    /**
     * Titles follow the order of fmList, with recommend at index 0 and like at index 1; the page
     * listener treats index 1 as the like page.
     */
    private String[] tabName = {"推荐","喜欢"};
    private ArrayList<Fragment> fmList;

    private TextView mStatus;
    private ImageView publish;
    private ImageView mLeftView;
    /**
     * Stays -1 when the platform has no status_bar_height dimen, and that -1 is then what initData
     * passes to setHeight on API 19 and above.
     */
    int statusBarHeight = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so only a positive id is looked
        // up.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        mStatus = (TextView) findView(R.id.tv_stutas);
        publish = (ImageView) findView(R.id.tv_publish);
        viewPager = (ViewPager) findView(R.id.guide_viewPager);
        indicator = (FixedIndicatorView) findView(R.id.guide_indicator);
        mLeftView = (ImageView) findView(R.id.img_leftview);


        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is reached through a static field on MainActivity, not through this
                // fragment's host.
                MainActivity.slidingMenu.showMenu();
            }
        });

        publish.setOnClickListener(this);
        likeFragment = new LikeFragment();
        fmList = new ArrayList<>();
        RecommendFragment recommendFragment = new RecommendFragment();
        fmList.add(recommendFragment);
        // The add order fixes the page positions: recommend at 0 and like at 1, matching tabName.
        fmList.add(likeFragment);

        // ViewPagerSetting builds another IndicatorViewPager on the same views and stores it here.
        // The adapter and page listener are set only on that later instance.
        indicatorViewPager = new IndicatorViewPager(indicator,viewPager);
        //关于ViewPager的一些设置
        ViewPagerSetting();

    }

    @Override
    protected void initData() {
        //判断当前手机的版本是否是4.4以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //将4.4以上的手机的高度的被状态栏遮挡的部分-状态栏的高度
            mStatus.setHeight(statusBarHeight);
        } else {
            // Below API 19 the spacer collapses to zero height.
            mStatus.setHeight(0);
        }
    }

    /**
     * ViewPager的设置
     */
    private void ViewPagerSetting() {
        float mUnSelectSize = 20.0f;
        // Multiplying by 1.0f keeps selected and unselected text at the same size of 20, so
        // selection changes only the colour.
        float mSelectSize = mUnSelectSize * 1.0f;
        int mUnSelectColor = Color.parseColor("#666666");
        int mSelectColor = ContextCompat.getColor(getContext(), R.color.white);
        indicator.setOnTransitionListener(new OnTransitionTextListener(mSelectSize, mUnSelectSize, mSelectColor, mUnSelectColor));

        // A limit of 2 covers both pages, so neither child fragment is torn down when swiping
        // between them.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new TabIndicatorAdapter(getChildFragmentManager(), getContext(), fmList, tabName));

        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // With user id 0, a move to the like tab is rewritten to index 0, so the
                // setCurrentItem below returns the pager to recommend after the toast.
                if (AccountHelper.getUserId() == 0 && currentItem==1) {
                    Toast.makeText(getContext(), "请登录后在再操作", Toast.LENGTH_SHORT).show();
                    currentItem = 0;
                }
                if (AccountHelper.getUserId() > 0 && currentItem==1) {
                    // The like list reloads on every arrival at tab 1, not only on the first.
                    likeFragment.initData();
                }

                // This runs for every change, so an allowed move is simply re-applied and a
                // blocked one is reverted.
                viewPager.setCurrentItem(currentItem);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In initWidget only the publish image registers this fragment as its click listener,
            // so this is the only id to handle.
            case R.id.tv_publish:

                startActivity(new Intent(getContext(), PublishActiveActivity.class));

                break;
        }
    }

}
