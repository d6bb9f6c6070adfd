/*
 * Pager adapter for an indicator bar. Each tab is a centered TextView showing tabName[position],
 * and the page at the same position is fragments.get(position). Both arrays are read by index
 * only, so they must line up.
 */
package com.ralnenor.assistchat.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

/**
 * Tabs titled by tabName over the fragments of the same index.
 */
public class TabIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private final Context context;
    private final List<Fragment> fragments;
    private final String[] tabName;

    public TabIndicatorAdapter(FragmentManager fragmentManager, Context context, List<Fragment> fragments, String[] tabName) {
        super(fragmentManager);
        this.context = context;
        this.fragments = fragments;
        this.tabName = tabName;
    }

    @Override
    public int getCount() {
        // The count comes from tabName alone, so fragments needs at least that many entries or
        // getFragmentForPage throws.
        return tabName.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Gravity and text are set again on each call, since a reused tab keeps its old text.
        TextView tab = convertView == null ? new TextView(context) : (TextView) convertView;
        tab.setGravity(Gravity.CENTER);
        tab.setText(tabName[position]);
        return tab;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments.get(position);
    }
}
