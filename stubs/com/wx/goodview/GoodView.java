// Stand-in for the GoodView library (com.wx.goodview), written from the app's callers.
package com.wx.goodview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A short text that floats up from a view and fades out, in a PopupWindow. */
public class GoodView {
    private static final int DURATION = 800;
    private final Context context;
    private final TextView text;

    public GoodView(Context context) {
        this.context = context;
        text = new TextView(context);
    }

    /** The text, its colour and its size in sp. */
    public void setTextInfo(String s, int color, int textSize) {
        text.setText(s);
        text.setTextColor(color);
        text.setTextSize(textSize);
    }

    /** Shows the text just above the anchor, floats it up by twice its height and dismisses. */
    public void show(View anchor) {
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = text.getMeasuredWidth();
        int h = text.getMeasuredHeight();
        FrameLayout box = new FrameLayout(context);
        box.addView(text, new FrameLayout.LayoutParams(w, h, Gravity.BOTTOM));
        final PopupWindow popup = new PopupWindow(box, w, 3 * h);
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + (anchor.getWidth() - w) / 2, loc[1] - 3 * h);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -2 * h));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        set.setFillAfter(true);
        text.startAnimation(set);
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                popup.dismiss();
            }
        }, DURATION);
    }
}
