/*
 * A square ViewGroup that builds its own children. Child 0 is the centre image, and each later
 * child is a vertical icon-and-label item. onMeasure makes the layout as large as the smaller side
 * it is offered, the centre a third of that and each item a quarter. onLayout puts the centre in
 * the middle and the items on a circle whose radius keeps them just inside the square edge. A
 * single listener gets the centre tap or the item tap with that item's index.
 */
package com.ralnenor.assistchat.widgets.CricleMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenor.assistchat.R;

/**
 * Square menu: a centre button with the items (icon over text) spread evenly on a circle around
 * it, the first at the top, going clockwise.
 */
public class CircleMenuLayout extends ViewGroup {
    private OnMenuItemClickListener mListener;

    public CircleMenuLayout(Context context) {
        this(context, null);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the items: one per icon, labelled with the text of the same index. */
    public void setMenuItemIconsAndTexts(int[] icons, String[] texts) {
        // Dropping every child keeps the rule that the centre is child 0 and item i is child i +
        // 1, which onMeasure and onLayout depend on.
        removeAllViews();
        ImageView center = new ImageView(getContext());
        center.setImageResource(R.mipmap.ic_circle_center);
        center.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.itemCenterClick(v);
                }
            }
        });
        addView(center);
        // texts must have at least icons.length entries, otherwise indexing it throws. Extra texts
        // are ignored.
        for (int i = 0; i < icons.length; i++) {
            final int pos = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(icons[i]);
            TextView text = new TextView(getContext());
            text.setText(texts[i]);
            text.setGravity(Gravity.CENTER);
            // Height 0 with weight 1 lets the icon take whatever height the label leaves free.
            item.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
            item.addView(text);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.itemClick(v, pos);
                    }
                }
            });
            addView(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the smaller side, so the menu is always square.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
        for (int i = 0; i < getChildCount(); i++) {
            int spec = MeasureSpec.makeMeasureSpec(i == 0 ? size / 3 : size / 4, MeasureSpec.EXACTLY);
            getChildAt(i).measure(spec, spec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // n is the number of items around the circle. With no children it is -1 and the loop does
        // nothing.
        int size = getMeasuredWidth(), n = getChildCount() - 1;
        for (int i = 0; i <= n; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Subtracting half the item width keeps the outer edge of each item on the square
            // border.
            double radius = i == 0 ? 0 : size / 2.0 - w / 2.0;
            // Item 1 sits at -90°, the top. Screen y grows downward, so larger angles run
            // clockwise. Math.max(n, 1) avoids dividing by zero when the layout holds only the
            // centre.
            double angle = Math.toRadians(-90 + 360.0 * (i - 1) / Math.max(n, 1));
            // Example: size 600 with 4 items gives items 150 wide and a radius of 225. Item 1
            // lands at left 225, top 0. Item 2 at 0° lands at left 450, top 225. The centre, 200
            // wide with radius 0, lands at 200, 200.
            int left = (int) (size / 2.0 + radius * Math.cos(angle) - w / 2.0);
            int top = (int) (size / 2.0 + radius * Math.sin(angle) - w / 2.0);
            child.layout(left, top, left + w, top + w);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
    }

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }
}
