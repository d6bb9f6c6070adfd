/*
 * Hosts a tabbed ViewPager whose only page is DiscussTypeListFragment, with a FixedIndicatorView
 * as the tab strip. initWidget builds the page list, and then ViewPagerSetting joins indicator and
 * pager through an IndicatorViewPager, styles the tab text and moves the pager when the indicator
 * changes. fmList and tabName are handed to the adapter together, so they must grow in step.
 */
package com.ralnenor.assistchat.ui.fragment.discuss;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.adapter.TabIndicatorAdapter;
import com.ralnenor.assistchat.base.fragment.BaseFragment;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;

public class DiscussFragment extends BaseFragment {

    private ViewPager viewPager;
    private FixedIndicatorView indicator;
    private ArrayList<Fragment> fmList;
    private IndicatorViewPager indicatorViewPager;
    private String[] tabName = {"圈子"};
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discuss;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        viewPager = (ViewPager) findView(R.id.guide_viewPager);
        indicator = (FixedIndicatorView) findView(R.id.guide_indicator);
        fmList = new ArrayList<>();
        fmList.add(new DiscussTypeListFragment());
        // ViewPagerSetting replaces this instance with another one and gives that one the adapter
        // and the listener.
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

        ViewPagerSetting();
    }

    @Override
    public void initData() {
        super.initData();

    }

    public static Fragment instantiate(long uid) {
        Bundle bundle = new Bundle();
        DiscussFragment fragment = new DiscussFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void ViewPagerSetting() {
        // With scale 1 the selected size equals the normal one (20 × 1 = 20), so a selected tab
        // changes only colour, from grey to white.
        final float scale = 1f;
        float normalSize = 20;
        float selectSize = normalSize * scale;
        int normalColor = Color.parseColor("#666666");
        int selectColor = ContextCompat.getColor(getContext(), R.color.white);
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, normalSize, selectColor, normalColor));
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(2);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new TabIndicatorAdapter(getChildFragmentManager(), getContext(), fmList, tabName));
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                viewPager.setCurrentItem(currentItem);
            }
        });
    }
}
