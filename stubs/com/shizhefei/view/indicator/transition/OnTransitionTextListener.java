// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator), written from the app's callers.
package com.shizhefei.view.indicator.transition;

import android.widget.TextView;

/** Title style of the tabs: text size (sp) and colour, selected and not. */
public class OnTransitionTextListener {
    private final float selectSize;
    private final float unSelectSize;
    private final int selectColor;
    private final int unSelectColor;

    public OnTransitionTextListener(float selectSize, float unSelectSize, int selectColor, int unSelectColor) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
    }

    public void apply(TextView title, boolean selected) {
        title.setTextSize(selected ? selectSize : unSelectSize);
        title.setTextColor(selected ? selectColor : unSelectColor);
    }
}
