/*
 * Binds used quotations into the item_list_used_quot layout. It writes the quotation, scene,
 * keyword, first line and next line of each non-null MainListBean into five text views cached by
 * the holder. No per-row click listeners are attached. setOnItemClickListener only hands the
 * listener to the base class.
 */
package com.ralnenor.assistchat.ui.activity.leftslide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;

/**
 * 已使用话术
 */

public class MyUsedQuotationsAdapter extends BaseRecyclerAdapter<MainListBean> {


    private RequestManager requestManager;
    public MyUsedQuotationsAdapter(Context context, int mode) {
        super(context, mode);
        // The Glide RequestManager is bound to the constructor's context.
        requestManager = Glide.with(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_list_used_quot, parent, false));

    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, MainListBean item, int position) {
        if (item != null){

            ViewHolder vh = (ViewHolder) holder;
            vh.mViewQuestion.setText(item.getQuotation());
            vh.mViewScene.setText(item.getScene());
            vh.mViewKeyword.setText(item.getKeyword());
            // First and next lines are shown as given, with no label and no empty check, so an
            // empty string leaves the view blank.
            vh.mViewFirst.setText( item.getFirst());
            vh.mViewNext.setText( item.getNext());


        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView mViewQuestion,mViewScene,mViewKeyword,mViewFirst,mViewNext;

        /**
         * The holder resolves the five views once by id, so binding only sets text.
         */
        public ViewHolder(View view) {
            super(view);
            mViewQuestion = (TextView) view.findViewById(R.id.tv_question);
            mViewScene = (TextView) view.findViewById(R.id.tv_scene);
            mViewKeyword = (TextView) view.findViewById(R.id.tv_keyword);
            mViewFirst = (TextView) view.findViewById(R.id.tv_first);
            mViewNext = (TextView) view.findViewById(R.id.tv_next);

        }
    }
}
