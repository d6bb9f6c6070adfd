/*
 * Lists masters fetched by ApiHttpRequst.masters and opens the chosen master's home page.
 * requestData hands the inherited mHandler to the request rather than a callback of its own. Rows
 * are built by MasterAdapter, and a tap goes to onItemClick, which passes the row id to
 * OtherUserHomeActivity.show.
 */
package com.ralnenor.assistchat.ui.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.activity.BaseRecyclerViewActivity;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.user.activities.OtherUserHomeActivity;

import java.lang.reflect.Type;

/**
 * 自选大神：大神列表，点一个查看他的主页
 */
public class RandomSelectActivity extends BaseRecyclerViewActivity<MainListBean> {

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected Type getType() {
        return null;
    }

    @Override
    protected BaseRecyclerAdapter<MainListBean> getRecyclerAdapter() {
        return new MasterAdapter(this);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The reply is delivered to mHandler, so parsing and filling the list happen outside this
        // class.
        ApiHttpRequst.masters(mHandler);
    }

    @Override
    protected void onItemClick(MainListBean item, int position) {
        super.onItemClick(item, position);
        // A master row's id is the master's user id.
        OtherUserHomeActivity.show(this, item.getId());
    }

    /**
     * A master: avatar, nickname and the line the server gives (his likes).
     */
    private static class MasterAdapter extends BaseRecyclerAdapter<MainListBean> {

        MasterAdapter(Context context) {
            super(context, ONLY_FOOTER);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the holder
            // keeps no view references, so each bind looks its views up again.
            return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_list_topic_more, parent, false)) {
            };
        }

        @Override
        protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, MainListBean item, int position) {
            View view = holder.itemView;
            ((SimpleDraweeView) view.findViewById(R.id.sv_user_avtor)).setImageURI("http://" + item.getFace());
            ((TextView) view.findViewById(R.id.tv_topic_title)).setText(item.getNickname());
            ((TextView) view.findViewById(R.id.tv_topic_content)).setText(item.getComment());
        }
    }
}
