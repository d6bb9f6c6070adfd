/*
 * Base RecyclerView adapter that uses a single row layout. onCreateViewHolder inflates layoutResId
 * into a BaseViewHolder, and onBindViewHolder passes the holder and datas.get(position) to the
 * subclass's convert. The item count is the size of datas, so changes to that list only show after
 * the usual notify calls.
 */
package com.ralnenor.assistchat.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of one row layout; the subclass fills each row in convert.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    protected int layoutResId;
    /**
     * Holds the list that was passed in, not a copy, so a caller's later edits to that list change
     * what is bound.
     */
    protected List<T> datas;

    public BaseAdapter(Context context, int layoutResId, List<T> datas) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.datas = datas;
    }

    /**
     * Sets layoutResId to 0 and starts with an empty list. A subclass using this constructor must
     * set layoutResId before any row is created, because inflating resource 0 fails.
     */
    public BaseAdapter(Context context) {
        this(context, 0, new ArrayList<T>());
    }

    protected abstract void convert(BaseViewHolder viewHolder, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The subclass fills the row in convert; this class does no binding of its own.
        convert(holder, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
