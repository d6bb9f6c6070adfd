/*
 * Supplies rows for a RecyclerView through BaseRecyclerAdapter, inflating
 * item_main_active_recommend for each MainListBean item. The constructor registers the adapter as
 * the base header callback, so the header row wraps the base class's mHeaderView. setTab keeps a
 * SubTab reference handed in by the caller.
 */
package com.ralnenor.assistchat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.bean.test.SubTab;

/**
 * 我的恋人
 */
public class LoversAdapter extends BaseRecyclerAdapter<MainListBean> implements BaseRecyclerAdapter.OnLoadingHeaderCallBack {

    private SubTab mTab;

    public LoversAdapter(Context context, int mode) {
        super(context, mode);
        // Registering itself lets the base adapter obtain the header holder from this class.
        setOnLoadingHeaderCallBack(this);
    }

    public void setTab(SubTab tab) {
        mTab = tab;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
        // The header holder wraps the existing mHeaderView rather than inflating a new view.
        return new HeaderViewHolder(mHeaderView);
    }

    @Override
    public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        // Rows use the same layout as the recommend list. attachToRoot is false, so RecyclerView
        // adds the view itself.
        return new NewsViewHolder(mInflater.inflate(R.layout.item_main_active_recommend, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, MainListBean item, int position) {
        NewsViewHolder vh = (NewsViewHolder) holder;
    }

    private static class NewsViewHolder extends RecyclerView.ViewHolder {

        public NewsViewHolder(View itemView) {
            super(itemView);
        }
    }
}
