/*
 * Shows one discussion category: a single-tab pager that holds one DiscussDetialFragment, with a
 * title picked from the "label" extra. initWidget reads the label and builds the pager, and
 * initData later maps the label to a title, so the extra has to be present when the screen starts.
 */
package com.ralnenor.assistchat.ui.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.adapter.TabIndicatorAdapter;
import com.ralnenor.assistchat.base.activity.BaseActivity;
import com.ralnenor.assistchat.ui.fragment.discuss.DiscussDetialFragment;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;

public class DiscussDetialActivity extends BaseActivity {

    /**
     * One name, for the single fragment added in initWidget.
     */
    private String[] tabName = {"圈子"};
    private ArrayList<Fragment> fmList;
    private IndicatorViewPager indicatorViewPager;
    private ViewPager viewPager;
    private FixedIndicatorView indicator;
    private String label;
    private TextView mTitle;

    @Override
    protected void initWidget() {
        super.initWidget();
        // label is stored here for initData. If the extra is missing, label is null and the equals
        // calls in initData throw.
        label = getIntent().getStringExtra("label");
        viewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        indicator = (FixedIndicatorView) findViewById(R.id.guide_indicator);
        mTitle = (TextView) findViewById(R.id.tv_title);

        fmList = new ArrayList<>();
        fmList.add(new DiscussDetialFragment());

        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        ViewPagerSetting();

    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_discuss;
    }

    @Override
    public void initData() {
        super.initData();
        // The labels "0" to "7" each pick one title; any other value leaves the title as the
        // layout sets it.
        if (label.equals("0")) {
            mTitle.setText("聊天趣事");
        } else if (label.equals("1")) {
            mTitle.setText("大神出战");
        } else if (label.equals("2")) {
            mTitle.setText("撩妹实战");
        } else if (label.equals("3")) {
            mTitle.setText("情侣琐事");
        } else if (label.equals("4")) {
            mTitle.setText("秀恩爱");
        } else if (label.equals("5")) {
            mTitle.setText("似乎哪里不对");
        } else if (label.equals("6")) {
            mTitle.setText("其他");
        } else if (label.equals("7")) {
            mTitle.setText("斗图大战");
        }
    }

    private void ViewPagerSetting() {
        // Both sizes are 20, so switching tabs changes only the colour: gray #666666 when
        // unselected and white when selected.
        float unSelectSize = 20;
        float selectSize = unSelectSize * 1.0f;
        int normalColor = Color.parseColor("#666666");
        int selectColor = ContextCompat.getColor(this, R.color.white);

        indicator.setOnTransitionListener(
                new OnTransitionTextListener(selectSize, unSelectSize, selectColor, normalColor));


        // Keeps up to two pages on each side of the current page in memory.
        viewPager.setOffscreenPageLimit(2);
        // This wrapper replaces the one made in initWidget, and it is the one that receives the
        // adapter and the page-change listener.
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager
                .setAdapter(new TabIndicatorAdapter(getSupportFragmentManager(),
                        this,
                        fmList,
                        tabName));

        indicatorViewPager
                .setOnIndicatorPageChangeListener(new IndicatorViewPager.
                        OnIndicatorPageChangeListener() {
                    @Override
                    public void onIndicatorPageChange(int preItem, int currentItem) {
                        // Moves the ViewPager to the page the indicator reports.
                        viewPager.setCurrentItem(currentItem);
                    }
                });


    }
}
