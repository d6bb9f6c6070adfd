// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator), written from the app's callers.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/** A row of equally wide tabs (filled by IndicatorViewPager); the selected one is styled apart. */
public class FixedIndicatorView extends LinearLayout {
    private OnTransitionTextListener transition;
    private int current;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Sets the size and colour of the selected and the other titles. */
    public void setOnTransitionListener(OnTransitionTextListener transition) {
        this.transition = transition;
        setCurrentItem(current);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        current = item;
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == item);
            TextView title = findTitle(tab);
            if (transition != null && title != null) {
                transition.apply(title, i == item);
            }
        }
    }

    /** The tab view itself when it is a TextView, else the first TextView inside it. */
    private static TextView findTitle(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findTitle(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
