/*
 * Shows answered questions: each MainListBean becomes an activity_item_my_collect row. The row
 * holds the item's comment, a nine-image grid built from its comma-separated image string, and a
 * play button that streams item.getWav(). The holder returned by onCreateDefaultViewHolder is cast
 * back in onBindDefaultViewHolder, so both must keep using SolvedViewHolder. One netPlayer field
 * serves every row, so starting audio anywhere stops the clip started before. A Glide
 * RequestManager is taken from the constructor's context.
 */
package com.ralnenor.assistchat.ui.activity.leftslide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.utils.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * 已回答的问题适配器
 */

public class MySolvedAdapter extends BaseRecyclerAdapter<MainListBean> {

    private RequestManager requestManager;

    public MySolvedAdapter(Context context, int mode) {
        super(context, mode);
        requestManager = Glide.with(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new SolvedViewHolder(mInflater.inflate(R.layout.activity_item_my_collect, parent, false));
    }

    /**
     * Shared by all rows: each play tap stops it and replaces it with a new Player.
     */
    Player netPlayer;
    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final MainListBean item, int position) {
        // Null items are left unbound, so a recycled row keeps its previous content.
        if (item != null){
            final SolvedViewHolder vh = (SolvedViewHolder) holder;
            vh.mComment.setText(item.getComment());
            final ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            final List<String> images = new ArrayList<>();
            String sourceStr = item.getImg();
            // 图片地址以逗号分隔
            String[] sourceStrArray = sourceStr.split(",");
            // Only non-empty pieces become addresses; for ",x.png" the split gives an empty string
            // and "x.png", and only "x.png" is kept.
            for (int i = 0; i < sourceStrArray.length; i++) {
                if (sourceStrArray[i].length() > 0) images.add(sourceStrArray[i]);
            }
            if (images != null) {
                for (String image : images) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl("http://" + image);
                    info.setBigImageUrl("http://" + image);
                    imageInfo.add(info);
                }
            }
            // Setting a new grid adapter on every bind replaces the pictures of whatever item the
            // holder showed before.
            vh.picture.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
            if (images!= null) {
                if (images.size() == 1) {
                }
            }

            vh.mPlayBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The earlier player is stopped before the next one is created, and the new
                    // one drives this row's seekBar.
                    if (netPlayer != null) netPlayer.stop();
                    netPlayer = new Player("http://"+item.getWav(),vh.seekBar);
                    netPlayer.play();
                }
            });

        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }

    class SolvedViewHolder extends RecyclerView.ViewHolder{
        SeekBar seekBar;
        TextView mComment;
        ImageView mPlayBtn1;
        NineGridView picture;

        public SolvedViewHolder(View itemView) {
            super(itemView);
            seekBar = (SeekBar) itemView.findViewById(R.id.seekbar);
            mComment = (TextView) itemView.findViewById(R.id.tv_content);
            mPlayBtn1 = (ImageView) itemView.findViewById(R.id.btn_play1);
            picture = (NineGridView) itemView.findViewById(R.id.nineGrid);
        }
    }
}
