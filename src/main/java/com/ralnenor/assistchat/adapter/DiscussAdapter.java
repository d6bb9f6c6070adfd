/*
 * Fills a RecyclerView list with MainListBean rows through BaseRecyclerAdapter, each row showing
 * an avatar, a type name and a description taken from the bean's label fields. The constructor
 * registers the adapter as the base class's header callback, so the header row is built from the
 * mHeaderView that the base class holds.
 */
package com.ralnenor.assistchat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;

public class DiscussAdapter extends BaseRecyclerAdapter<MainListBean> implements BaseRecyclerAdapter.OnLoadingHeaderCallBack {

    public DiscussAdapter(Context context, int mode) {
        super(context, mode);
        // Registering itself lets the base adapter call onCreateHeaderHolder and
        // onBindHeaderHolder below to build the header row.
        setOnLoadingHeaderCallBack(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
        // The header wraps the prepared mHeaderView instead of inflating a layout, so parent is
        // not used.
        return new HeaderViewHolder(mHeaderView);
    }

    @Override
    public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        return new NewsViewHolder(mInflater.inflate(R.layout.item_discuss_list, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, MainListBean item, int position) {
        NewsViewHolder vh = (NewsViewHolder) holder;
        vh.mAvatar.setImageURI("http://" + item.getLabel_face());
        vh.discussType.setText(item.getLabel_name());

        vh.discussContent.setText(item.getLabel_describe());

    }

    /**
     * Caches the three row views, which are looked up once for each inflated item_discuss_list
     * view.
     */
    private static class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView discussType;
        TextView discussContent;
        SimpleDraweeView mAvatar;

        public NewsViewHolder(View itemView) {
            super(itemView);
            discussType = (TextView) itemView.findViewById(R.id.tv_discuss_type);
            discussContent = (TextView) itemView.findViewById(R.id.tv_discuss_content);
            mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.main_avatar);
        }
    }

}
