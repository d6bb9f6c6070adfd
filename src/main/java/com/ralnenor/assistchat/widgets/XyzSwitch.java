/*
 * A custom View drawn entirely in onDraw: a rounded track in the divider colour with the selected
 * half painted over it in the primary colour. Each half carries a centred label, white when
 * selected and the secondary text colour otherwise. The isRight field holds the state. A tap flips
 * it, redraws and tells the listener the new value, while setRight changes it silently.
 */
package com.ralnenor.assistchat.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ralnenor.assistchat.R;

/**
 * Two-part switch, "女" on the left and "男" on the right (selected at first). A tap moves the
 * selection to the other side and reports it through XyzSwitchChange.
 */
public class XyzSwitch extends View implements View.OnClickListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * True means the right-hand side is selected, and this is the starting state.
     */
    private boolean isRight = true;
    private XyzSwitchChange listener;

    public XyzSwitch(Context context) {
        this(context, null);
    }

    public XyzSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The value is flipped before the listener runs, so the listener receives the new side.
        isRight = !isRight;
        invalidate();
        if (listener != null) {
            listener.changed(isRight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2;
        mRect.set(0, 0, w, h);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.divider));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        // The selected half is rounded with radius h / 2 as well, so its outer end follows the
        // track's round end.
        mRect.set(isRight ? w / 2 : 0, 0, isRight ? w : w / 2, h);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setTextSize(h / 2);
        // Ascent is negative, so subtracting half of descent + ascent moves the baseline down by
        // half the text height. Example: h = 60 with ascent -28 and descent 7 gives y = 30 + 10.5.
        float y = h / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
        drawText(canvas, "女", w / 4, y, !isRight);
        drawText(canvas, "男", w * 3 / 4, y, isRight);
    }

    private void drawText(Canvas canvas, String text, float x, float y, boolean selected) {
        mPaint.setColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.text_sub));
        canvas.drawText(text, x, y, mPaint);
    }

    /** Selects the right ("男") or the left ("女") side without reporting it. */
    public void setRight(boolean isRight) {
        this.isRight = isRight;
        invalidate();
    }

    public void setOnXyzSwitchChangeListener(XyzSwitchChange listener) {
        this.listener = listener;
    }

    public interface XyzSwitchChange {
        void changed(boolean isRight);
    }
}
