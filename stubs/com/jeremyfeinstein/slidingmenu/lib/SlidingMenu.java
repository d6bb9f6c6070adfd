// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), written from the app's callers.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu over the left part of the activity's content. Hidden until shown; while it shows, the
 * rest of the content is dimmed and a tap there hides the menu. In TOUCHMODE_MARGIN a swipe to the
 * right that starts at the left edge shows it.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;
    private final View scrim;
    private View menu;
    private boolean edgeSwipe;
    private int behindOffset;
    private boolean showing;
    private float downX = -1;

    public SlidingMenu(Context context) {
        super(context);
        scrim = new View(context);
        scrim.setBackgroundColor(0x66000000);
        scrim.setVisibility(GONE);
        scrim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Only left menus exist in this stand-in. */
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
        edgeSwipe = touchMode == TOUCHMODE_MARGIN;
    }

    /** The menu leaves this many pixels of the content uncovered. */
    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
    }

    /** Moves the activity's content into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; content.getChildCount() > 0; i++) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child, i);
        }
        content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        menu.setClickable(true);
        menu.setVisibility(showing ? VISIBLE : GONE);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    public View getMenu() {
        return menu;
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void showMenu() {
        show(true);
    }

    public void showContent() {
        show(false);
    }

    public void toggle() {
        show(!showing);
    }

    private void show(boolean menuShowing) {
        showing = menuShowing;
        scrim.setVisibility(menuShowing ? VISIBLE : GONE);
        if (menu != null) {
            menu.setVisibility(menuShowing ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (menu != null) {
            menu.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec) - behindOffset;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!showing && edgeSwipe) {
            float edge = 24 * getResources().getDisplayMetrics().density;
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX() < edge ? ev.getX() : -1;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX >= 0
                    && ev.getX() - downX > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                downX = -1;
                showMenu();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
