/*
 * Turns each MainListBean into a row of the activity_item_my_collect layout. Each row shows the
 * item's comment, a nine-image grid built from its comma-separated image string, and a play button
 * for the audio at item.getListen(). onCreateDefaultViewHolder returns a SolvedViewHolder and
 * onBindDefaultViewHolder casts back to it, so the two must change together. Playback goes through
 * one netPlayer field shared by all rows, so starting audio in one row stops the clip started from
 * any other.
 */
package com.ralnenor.assistchat.ui.activity.leftslide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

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
 * 我提问过的适配器
 */

public class MyAskedAdapter extends BaseRecyclerAdapter<MainListBean> {


    public MyAskedAdapter(Context context, int mode) {
        super(context, mode);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same layout and holder type.
        return new SolvedViewHolder(mInflater.inflate(R.layout.activity_item_my_collect, parent, false));
    }

    /**
     * One field for the whole adapter: every play tap, on any row, stops it and replaces it with a
     * new Player.
     */
    Player netPlayer;
    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final MainListBean item, int position) {
        // A null item skips binding entirely, so a recycled row keeps whatever it last showed.
        if (item != null){
            final SolvedViewHolder vh = (SolvedViewHolder) holder;
            vh.mComment.setText(item.getComment());
            final ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            final List<String> images = new ArrayList<>();
            String sourceStr = item.getImg();
            // 图片地址以逗号分隔
            String[] sourceStrArray = sourceStr.split(",");
            // Empty pieces are dropped: "a.jpg,,b.jpg" splits into three parts, but only two
            // addresses are kept.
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
            // A fresh grid adapter is set on every bind, so a recycled row never shows the
            // previous item's pictures; with no addresses the grid gets an empty list.
            vh.picture.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
            if (images!= null) {
                if (images.size() == 1) {
                }
            }

            // The listener is replaced on each bind and captures this item and holder, so a tap
            // plays this row's audio.
            vh.mPlayBtn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (netPlayer != null) netPlayer.stop();
                    netPlayer = new Player("http://"+item.getListen(),vh.seekBar);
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
