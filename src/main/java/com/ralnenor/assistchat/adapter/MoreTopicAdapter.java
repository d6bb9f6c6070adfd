/*
 * Lists topics from MainListBean items through BaseRecyclerAdapter, one item_list_topic_more row
 * per item, showing the poster's avatar, the title and the comment text. Rows are created in
 * onCreateDefaultViewHolder and filled in onBindDefaultViewHolder, and item-click handling is
 * passed to the base class.
 */
package com.ralnenor.assistchat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;

public class MoreTopicAdapter extends BaseRecyclerAdapter<MainListBean> {
    private RequestManager requestManager;//图片加载的

    public MoreTopicAdapter(Context context, int mode) {
        super(context, mode);
        requestManager = Glide.with(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        return new ViewHolder(mInflater.inflate(R.layout.item_list_topic_more, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder vh, MainListBean item, int position) {
        // A null item returns before the cast, so a recycled holder keeps the views from its
        // previous bind.
        if (item == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) vh;
        holder.mAvtor.setImageURI("http://" + item.getFace());
        holder.mTitle.setText(item.getTitle());
        holder.mContent.setText(item.getComment());
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Only delegates to the base implementation, where click handling lives.
        super.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Non-static inner holder that caches the avatar, title and content views, found once for each
     * inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mAvtor;
        TextView mTitle, mContent;

        public ViewHolder(View view) {
            super(view);
            mAvtor = (SimpleDraweeView) view.findViewById(R.id.sv_user_avtor);
            mTitle = (TextView) view.findViewById(R.id.tv_topic_title);
            mContent = (TextView) view.findViewById(R.id.tv_topic_content);
        }
    }
}
