/*
 * Recommendation-page adapter built on BaseRecyclerAdapter for RecommendBean items. It has two
 * construction paths: one passes a layout id and keeps a list of string maps, the other starts in
 * ONLY_FOOTER mode with the footer hidden. Rows are inflated from item_main_recommendfg, and
 * binding fills only the author name.
 */
package com.ralnenor.assistchat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.RecommendBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐页面
 */

public class RecommendApapter extends BaseRecyclerAdapter<RecommendBean> {

    private Context mContext;
    private CommentHolder commentHolder;
    private ArrayList<HashMap<String, String>> mDatas;

    /**
     * The layout id goes to the base constructor in its mode position; the context and the map
     * list are kept in this class's own fields.
     */
    public RecommendApapter(Context context, ArrayList<HashMap<String, String>> datas) {
        super(context, R.layout.item_main_recommendfg);
        mContext = context;
        mDatas = datas;
    }

    /**
     * ONLY_FOOTER with STATE_HIDE makes the adapter start with its footer hidden, and the empty
     * listener makes row clicks do nothing.
     */
    public RecommendApapter(Context context) {
        super(context, ONLY_FOOTER);
        mState = STATE_HIDE;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, long itemId) {

            }
        });
    }


    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_recommendfg, parent, false);
        return new CommentHolder(view);
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, RecommendBean item, int position) {
        // The instanceof check limits the cast to holders made by onCreateDefaultViewHolder; the
        // holder just bound is also kept in commentHolder.
        if (holder instanceof CommentHolder) {
            commentHolder = (CommentHolder) holder;
            commentHolder.mName.setText(item.getAuthor());
        }
    }

    /**
     * Only mName is looked up, so the other fields stay null.
     */
    private static class CommentHolder extends RecyclerView.ViewHolder {

        private ImageView mAvatar;
        private TextView mName;
        private TextView mDate;

        private LinearLayout mRefers;
        private ImageView btnReply;

        CommentHolder(View itemView) {
            super(itemView);

            mName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv;
        public MyViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
