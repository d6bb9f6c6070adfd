/*
 * Shows a list of MainListBean posts in a RecyclerView, with an optional header row taken from the
 * inherited mHeaderView. BaseRecyclerAdapter creates rows through onCreateDefaultViewHolder and
 * fills them through onBindDefaultViewHolder. It reaches the header methods because the
 * constructor registers this adapter as its header callback. Each row shows an avatar, nickname,
 * comment text, relative publish time, a sex badge, a label text, a nine-grid of pictures and the
 * like count.
 */
package com.ralnenor.assistchat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.bean.test.SubTab;
import com.ralnenor.assistchat.publicclass.utils.StringUtils;
import com.ralnenor.assistchat.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPubAdapter extends BaseRecyclerAdapter<MainListBean> implements BaseRecyclerAdapter.OnLoadingHeaderCallBack {


    private SubTab mTab;

    /**
     * Registering itself as the header callback is what makes the base adapter call
     * onCreateHeaderHolder and onBindHeaderHolder; mode goes to the base unchanged.
     */
    public MyPubAdapter(Context context, int mode) {
        super(context, mode);
        setOnLoadingHeaderCallBack(this);
    }

    public void setTab(SubTab tab) {
        mTab = tab;
    }

    /**
     * Wraps the inherited mHeaderView as it is, so the header row shows whatever view was set
     * there; parent is not used.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
        //根据需求插入任何布局，此处可自定义广告栏或加载布局
        return new HeaderViewHolder(mHeaderView);
    }

    /**
     * Nothing is bound to the header, so it keeps mHeaderView's content exactly as supplied.
     */
    @Override
    public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {

    }


    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        // attachToRoot is false so the row gets layout params from the RecyclerView while the
        // recycler itself attaches it.
        return new NewsViewHolder(mInflater.inflate(R.layout.item_main_active_recommend, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, MainListBean item, int position) {
        NewsViewHolder vh = (NewsViewHolder) holder;
        vh.mAvatar.setImageURI("http://" + item.getFace());
        vh.nickName.setText(item.getNickname());
        vh.tv_description.setText(item.getComment());
        // Appending "000" multiplies the stored value by 1000, turning seconds into milliseconds
        // (1500000000 becomes 1500000000000) before it is formatted as a relative time; a
        // non-numeric value makes Long.valueOf throw NumberFormatException.
        vh.mPubTime.setText(StringUtils.formatSomeAgo(TimeUtils.longToString(Long.valueOf(item.getCreatetime() + "000"))));

        // "0" gets the female background and icon, "1" the male ones; any other value leaves the
        // badge as a recycled row last had it.
        if (item.getSex().equals("0")) {
            vh.mSex.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_female));
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_female);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the icon has no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //给TextView设置图片，其余方向均可
            vh.mSex.setCompoundDrawables(drawable, null, null, null);
        } else if (item.getSex().equals("1")) {
            vh.mSex.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn));
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_male);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //给TextView设置图片，其余方向均可
            vh.mSex.setCompoundDrawables(drawable, null, null, null);
        }
        // Codes "0" to "6" map to fixed category texts and "7" clears the text; any other code
        // leaves the previous text on a recycled row.
        if (item.getLabel().equals("0")) {
            vh.mLable.setText("聊天趣事");
        } else if (item.getLabel().equals("1")) {
            vh.mLable.setText("大神出战");
        } else if (item.getLabel().equals("2")) {
            vh.mLable.setText("撩妹实战");
        } else if (item.getLabel().equals("3")) {
            vh.mLable.setText("情侣琐事");
        } else if (item.getLabel().equals("4")) {
            vh.mLable.setText("秀恩爱");
        } else if (item.getLabel().equals("5")) {
            vh.mLable.setText("似乎哪里不对");
        } else if (item.getLabel().equals("6")) {
            vh.mLable.setText("其他");
        } else if (item.getLabel().equals("7")) {
            vh.mLable.setText("");
        }

        //图片
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        List<String> images = new ArrayList<>();
        // String.split drops trailing empty strings, so "a,b," gives ["a","b"], while "a,,b" gives
        // ["a","","b"] and the empty middle entry is skipped below.
        String[] sourceStrArray = item.getPubpic().split(",");
        for (int i = 0; i < sourceStrArray.length; i++) {
            // An empty pubpic splits into one empty entry, which is no picture.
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
        // A new adapter on every bind replaces the grid's pictures, so a recycled row never keeps
        // the previous item's images.
        vh.picture.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));

        if (images != null) {
            if (images.size() == 1) {
            }
        }


        // Both views are tagged with the adapter position so a click listener can read back which
        // row was tapped.
        vh.mZan.setText(item.getZan());
        vh.mZan.setTag(position);
        vh.mCollect.setTag(position);
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    private static class NewsViewHolder extends RecyclerView.ViewHolder {

        TextView mZan;
        TextView mDisLike;
        ImageView mCollect;
        ImageView mShare;
        TextView nickName;
        LinearLayout ll_title;
        LinearLayout ll_info;


        TextView mPubTime;
        TextView mSex;
        TextView mLable;
        SimpleDraweeView mAvatar;
        TextView tv_description;
        NineGridView picture;

        public NewsViewHolder(View itemView) {
            super(itemView);
            mZan = itemView.findViewById(R.id.tv_zan);
            mDisLike = itemView.findViewById(R.id.tv_dislike);
            mCollect = itemView.findViewById(R.id.tv_collect);
            mShare = itemView.findViewById(R.id.iv_share);
            nickName = itemView.findViewById(R.id.tv_username);
            mPubTime = itemView.findViewById(R.id.tv_pubtime);
            mSex = itemView.findViewById(R.id.tv_sex);
            mLable = itemView.findViewById(R.id.tv_lable);
            mAvatar = itemView.findViewById(R.id.main_avatar);
            tv_description = itemView.findViewById(R.id.tv_content);
            picture = itemView.findViewById(R.id.nineGrid);
        }
    }
}
