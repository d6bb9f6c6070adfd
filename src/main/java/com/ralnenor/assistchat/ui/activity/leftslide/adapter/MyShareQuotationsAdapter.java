/*
 * Binds quotation rows into the item_list_search layout: the quotation, its scene and keyword, and
 * labelled first and second lines. All of these are rebound whenever the item is non-null, so
 * recycled rows never keep stale text. The favourite and add icons are hidden. The copy icon
 * copies the quotation to the clipboard through TDevice and shows a floating confirmation via
 * GoodView. The adapter's only own field is the Glide RequestManager obtained from the
 * constructor's context.
 */
package com.ralnenor.assistchat.ui.activity.leftslide.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.utils.TDevice;
import com.wx.goodview.GoodView;

import java.util.HashMap;
import java.util.Map;

public class MyShareQuotationsAdapter extends BaseRecyclerAdapter<MainListBean> {
    private RequestManager requestManager;
    public MyShareQuotationsAdapter(Context context, int mode) {
        super(context, mode);
        // Glide.with ties the image requests to the lifecycle of the given context.
        requestManager = Glide.with(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_list_search, parent, false));

    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder vh, MainListBean item, int position) {
        if (item != null){

            ViewHolder holder = (ViewHolder) vh;
            // INVISIBLE, not GONE, keeps the icons' space, so the row layout stays the same width.
            holder.mViewFav.setVisibility(View.INVISIBLE);
            holder.mViewAddUsed.setVisibility(View.INVISIBLE);
            // The quotation text goes into the view with the id tv_question.
            holder.mViewQuestion.setText(item.getQuotation());
            holder.mViewScene.setText(item.getScene());
            holder.mViewKeyword.setText(item.getKeyword());
            // First and second lines are written with a label when non-empty; for example,
            // getFirst "你好" shows "第一句：你好". When empty, the view is cleared.
            if(item.getFirst().length()!=0) holder.mViewFirst.setText("第一句："+item.getFirst());
            else holder.mViewFirst.setText("");
            if(item.getNext().length()!=0) holder.mViewNext.setText("第二句："+item.getNext());
            else holder.mViewNext.setText("");

            // The listener is set anew on each bind, so the copied text is always this row's
            // quotation and never one from an earlier item bound to the same holder.
            holder.mViewCopyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copy tap copies the quotation and shows a floating "复制成功" in #f66467
                    // at size 12 over the tapped icon.
                    TDevice.copyTextToBoard(item.getQuotation());
                    // A new GoodView is built for each tap and anchored to the tapped icon v.
                    GoodView goodView = new GoodView(mContext);
                    goodView.setTextInfo("复制成功", Color.parseColor("#f66467"), 12);
                    goodView.show(v);
                }
            });

            holder.mViewFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                }
            });

            holder.mViewAddUsed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();

                }
            });
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Looks up the eight views once per inflated row, so binding only sets text, visibility and
     * listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView mViewQuestion,mViewScene,mViewKeyword,mViewFirst,mViewNext;
        ImageView mViewCopyText,mViewFav,mViewAddUsed;
        public ViewHolder(View view) {
            super(view);
            mViewQuestion = (TextView) view.findViewById(R.id.tv_question);
            mViewScene = (TextView) view.findViewById(R.id.tv_scene);
            mViewKeyword = (TextView) view.findViewById(R.id.tv_keyword);
            mViewFirst = (TextView) view.findViewById(R.id.tv_first);
            mViewNext = (TextView) view.findViewById(R.id.tv_next);
            mViewCopyText = (ImageView) view.findViewById(R.id.img_copy);
            mViewFav = (ImageView) view.findViewById(R.id.img_fav);
            mViewAddUsed = (ImageView) view.findViewById(R.id.img_add);
        }
    }
}
