/*
 * A full white LinearLayout that stacks a spinner, a tip image and a message, and shows one state
 * at a time through setErrorType. The loading state shows the spinner only, while the error and
 * no-data states show the image and the matching text. HIDE_LAYOUT removes the whole view from the
 * layout. The view forwards taps to the owner's listener, except in the loading state, so a retry
 * cannot start a second load.
 */
package com.ralnenor.assistchat.widgets.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnenor.assistchat.R;

/**
 * Covers a list while it has nothing to show: a network error (tap to retry), loading, or no data.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {
    /**
     * State codes for setErrorType. The last one read is kept in mErrorState for onClick.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar mLoading;
    private final ImageView mImg;
    private final TextView mText;
    private OnClickListener listener;
    private int mErrorState;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.white);
        mLoading = new ProgressBar(context);
        mImg = new ImageView(context);
        mImg.setImageResource(R.mipmap.ic_empty_tip);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        // The 24 is raw pixels, not dp, so the gap changes with screen density.
        mText.setPadding(0, 24, 0, 0);
        addView(mLoading);
        addView(mImg);
        addView(mText);
        setOnClickListener(this);
        // A new layout starts in the loading state.
        setErrorType(NETWORK_LOADING);
    }

    /** Shows one of the states NETWORK_ERROR, NETWORK_LOADING, NODATA, or hides with HIDE_LAYOUT. */
    public void setErrorType(int type) {
        mErrorState = type;
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        mLoading.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        // Any state other than loading, including an unknown code, shows the image and falls back
        // to the loading text.
        mImg.setVisibility(type == NETWORK_LOADING ? GONE : VISIBLE);
        mText.setText(type == NETWORK_ERROR ? R.string.empty_network_error
                : type == NODATA ? R.string.empty_no_data : R.string.empty_loading);
    }

    /** Called on a tap, except while loading. */
    public void setOnLayoutClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps while loading are dropped, and so are taps when no listener has been set.
        if (mErrorState != NETWORK_LOADING && listener != null) {
            listener.onClick(v);
        }
    }
}
