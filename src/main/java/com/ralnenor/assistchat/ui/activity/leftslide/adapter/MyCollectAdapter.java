/*
 * Adapter for collected MainListBean rows that inflates activity_item_my_collect for every
 * viewType into a holder that keeps no view references. Binding only casts the holder, so each row
 * shows the layout as inflated. The Glide RequestManager made in the constructor comes from the
 * context passed in.
 */
package com.ralnenor.assistchat.ui.activity.leftslide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;

/**
 * 我收藏的适配器
 */

public class MyCollectAdapter extends BaseRecyclerAdapter<MainListBean> {

    private RequestManager requestManager;
    public MyCollectAdapter(Context context, int mode) {
        super(context, mode);
        requestManager = Glide.with(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new UserFansViewHolder(mInflater.inflate(R.layout.activity_item_my_collect, parent, false));

    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, MainListBean item, int position) {
        if (item != null){

            UserFansViewHolder holder1 = (UserFansViewHolder) holder;
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }

    class UserFansViewHolder extends RecyclerView.ViewHolder{

        /**
         * Holds only the inflated row view, with no child views looked up.
         */
        UserFansViewHolder(View itemView) {
            super(itemView);
        }
    }

}
