/*
 * Keeps each child view it finds in a SparseArray keyed by id, so findViewById runs at most once
 * per id for a holder that finds the view. Each setter returns the holder, so calls can chain,
 * e.g. holder.setText(id, text).setBackgroundRes(id, res).
 */
package com.ralnenor.assistchat.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of BaseAdapter: finds each child view once and sets it up by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Lives as long as the holder, so a recycled holder keeps its lookups from earlier binds.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // A stored null reads back as a miss, so an id that is absent from the row is searched
        // again on each call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view, or a
        // ClassCastException is thrown where the result is used.
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /**
     * Puts the drawable left of the TextView's text.
     */
    public BaseViewHolder setDrawableLeft(Context context, int viewId, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // setCompoundDrawables shows nothing without bounds, so the drawable is first sized to its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) getView(viewId)).setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
