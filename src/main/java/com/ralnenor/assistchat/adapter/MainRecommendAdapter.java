/*
 * Shows the recommended-posts list, turning each MainListBean into a row with avatar, nickname,
 * text, relative publish time from createtime seconds, sex badge, label text, image grid, like
 * count and favourite state. Tapping like or favourite first checks login, then sends a request
 * through ApiHttpRequst. LikedCallback and Collect read the new state from the JSON reply, update
 * the tapped row's views and write that state back into the bean, so later binds show it. The
 * share button passes the bean to the static showShare, which builds and shows a OnekeyShare
 * dialog.
 */
package com.ralnenor.assistchat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.bean.test.SubTab;
import com.ralnenor.assistchat.publicclass.utils.StringUtils;
import com.ralnenor.assistchat.utils.TimeUtils;
import com.ralnenor.assistchat.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 主界面 - 推荐动态
 */
public class MainRecommendAdapter extends BaseRecyclerAdapter<MainListBean> implements BaseRecyclerAdapter.OnLoadingHeaderCallBack {

    private SubTab mTab;
    public MainRecommendAdapter(Context context, int mode) {
        super(context, mode);
        // Registering as the header callback lets the base adapter get the header holder from this
        // class, which wraps mHeaderView.
        setOnLoadingHeaderCallBack(this);
    }

    public void setTab(SubTab tab) {
        mTab = tab;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent) {
        return new HeaderViewHolder(mHeaderView);
    }

    @Override
    public void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type) {
        // Each row inflates item_main_active_recommend, and the holder caches the row's child
        // views.
        return new NewsViewHolder(mInflater.inflate(R.layout.item_main_active_recommend, parent, false));
    }

    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, final MainListBean item, int position) {
        final NewsViewHolder vh = (NewsViewHolder) holder;
        vh.mAvatar.setImageURI("http://" + item.getFace());

        vh.nickName.setText(item.getNickname());
        vh.tv_description.setText(item.getComment());

        //时间处理，秒转毫秒
        vh.mPubTime.setText(StringUtils.formatSomeAgo(TimeUtils.longToString(Long.valueOf(item.getCreatetime() + "000"))));

        // The listener captures this bind's item. showShare gets no platform and showContentEdit
        // false, which it turns into setSilent(true).
        vh.mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(mContext, item,null,false);
            }
        });
        //性别
        if (item.getSex().equals("0")) {
            // Sex "0" gets the female background and icon and "1" gets the male ones. Any other
            // value leaves mSex as it was.
            vh.mSex.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_female));
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_female);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vh.mSex.setCompoundDrawables(drawable, null, null, null);

        } else if (item.getSex().equals("1")) {

            vh.mSex.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn));
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.ic_male);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vh.mSex.setCompoundDrawables(drawable, null, null, null);
        }
        //标签
        if (item.getLabel().equals("0")) {
            // Label codes "0" to "7" map to fixed display texts. A code outside that range leaves
            // mLable unchanged.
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


        // 图片URL集合
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        List<String> images = new ArrayList<>();

        // pubpic is a comma-separated list of image paths without a scheme. "a.jpg,b.jpg" splits
        // into two entries, while a value with no comma gives a single entry.
        String[] sourceStrArray = item.getPubpic().split(",");
        for (int i = 0; i < sourceStrArray.length; i++) {
            images.add(sourceStrArray[i]);
        }
        //判断url是否存在
        if (images != null && images.size() != 0) {


            // A single entry counts as an image only when it is longer than five characters. A
            // shorter single entry goes to the next branch, which passes the still-empty imageInfo
            // list, so the grid gets no images.
            if (images.size() == 1 && images.get(0).length() > 5) {

                for (String s : images) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl("http://" + s);
                    info.setBigImageUrl("http://" + s);
                    imageInfo.add(info);
                }
                vh.picture.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
            } else if (images.size() == 1) {
                vh.picture.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
            } else {


                // With several entries, every entry becomes an image, without the length check
                // used for a single entry.
                for (String s : images) {

                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl("http://" + s);
                    info.setBigImageUrl("http://" + s);
                    imageInfo.add(info);
                }
                vh.picture.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
            }
        } else {
            vh.picture.setAdapter(new NineGridViewClickAdapter(mContext, null));
        }

        if (images != null && images.size() == 1) {
        }

        // zan and answer are shown exactly as the bean's strings.
        vh.mZan.setText(item.getZan());
        //评论数，
        vh.mCommentCount.setText(item.getAnswer());

        // 赞跟收藏的tag用作position索引
        vh.mZan.setTag(position);
        // The click handlers read the position back from these tags, so they act on the position
        // given at this holder's latest bind.
        vh.mCollect.setTag(position);
        //点赞状态
        if (item.getLikestatus().equals("1")) {
            // likestatus "1" shows the filled like icon and any other value the plain one.
            // LikedCallback swaps between the same two icons.
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.great_click);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vh.mZan.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.great);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vh.mZan.setCompoundDrawables(drawable, null, null, null);
        }

        // collect "1" shows the filled favourite icon. Collect writes the server's value back, so
        // this check stays in step after a rebind.
        if (item.getCollect().equals("1")) {
            vh.mCollect.setImageResource(R.mipmap.action_favorite_click);

        } else {
            vh.mCollect.setImageResource(R.mipmap.action_favorite);

        }

        //点击事件
        vh.mZan.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen, and no request is made.
                if (!AccountHelper.isLogin()) {
                    UIHelper.showLoginActivity(mContext);
                } else {
                    // The position comes from the view tag set during binding. If getItem returns
                    // null, nothing is sent.
                    int position = Integer.valueOf(v.getTag().toString());
                    final MainListBean tweet = getItem(position);
                    if (tweet != null) {
                        //post请求
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("aid", "" + tweet.getId());
                        // likestatus is always sent as "1". LikedCallback takes the resulting
                        // state from the reply's likestatus, so a "0" reply is handled as a
                        // removed like.
                        map.put("likestatus", "1");
                        map.put("uid", "" + AccountHelper.getUserId());

                        // The callback gets both the bean and this holder so it can update both
                        // once the reply arrives.
                        ApiHttpRequst.reverseLike(map, new LikedCallback(tweet, vh, position));
                    }
                }
            }
        });
        vh.mCollect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AccountHelper.isLogin()) {
                    UIHelper.showLoginActivity(mContext);
                } else {
                    // This uses the same login check and tag-based item lookup as the like button.
                    int position = Integer.valueOf(v.getTag().toString());
                    final MainListBean tweet = getItem(position);
                    if (tweet != null) {
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("aid", "" + tweet.getId());
                        map.put("uid", "" + AccountHelper.getUserId());

                        // Only aid and uid are sent. The new favourite state comes from the
                        // reply's collect field.
                        ApiHttpRequst.toCollect(map, new Collect(tweet, vh, position));
                    }
                }

            }
        });

    }

    /**
     * Caches the row's child views from item_main_active_recommend, looked up once when the holder
     * is created.
     */
    private static class NewsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_title;
        LinearLayout ll_info;
        TextView mZan, mDisLike;
        ImageView mCollect;
        ImageView mShare;
        TextView nickName;
        TextView mPubTime;
        TextView mSex,mLable;
        TextView mCommentCount;
        SimpleDraweeView mAvatar;
        TextView tv_description;
        NineGridView picture;

        public NewsViewHolder(View itemView) {
            super(itemView);
            mZan = (TextView) itemView.findViewById(R.id.tv_zan);
            mDisLike = (TextView) itemView.findViewById(R.id.tv_dislike);
            mCollect = (ImageView) itemView.findViewById(R.id.tv_collect);
            mShare = (ImageView) itemView.findViewById(R.id.iv_share);
            nickName = (TextView) itemView.findViewById(R.id.tv_username);
            mPubTime = (TextView) itemView.findViewById(R.id.tv_pubtime);
            mSex = (TextView) itemView.findViewById(R.id.tv_sex);
            mLable = (TextView) itemView.findViewById(R.id.tv_lable);
            mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.main_avatar);
            tv_description = (TextView) itemView.findViewById(R.id.tv_content);
            picture = (NineGridView) itemView.findViewById(R.id.nineGrid);
            mCommentCount = (TextView) itemView.findViewById(R.id.tv_comment);

        }
    }

    /**
     * 分享
     */
    public static void showShare(final Context context, MainListBean news, String platformToShare, boolean showContentEdit){

        String url = "http://share.example/API/index.php/home/answer/index2?id="+news.getId();
        String[] imgStr = news.getPubpic().split(",");
        for(int i=0;i<imgStr.length;i++){
            imgStr[i] = "http://"+ imgStr[i];
        }
        // A new OnekeyShare is configured on every call and shown at the end with show(context).
        OnekeyShare oks = new OnekeyShare();
// 是否直接分享（不显示编辑页）
        oks.setSilent(!showContentEdit);

// 指定分享平台
        if(platformToShare!=null){
            // When no platform name is given, none is set here, as with the call from a row's
            // share button.
            oks.setPlatform(platformToShare);
        }
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        // Dialog mode and the CLASSIC theme set how the share panel appears.
        // disableSSOWhenAuthorize turns off single sign-on during platform authorization.
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();

// title标题
        oks.setTitle(news.getTitle());
// titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
// text是分享文本，所有平台都需要这个字段
        oks.setText(news.getComment());
// 图片的网络路径
        oks.setImageArray(imgStr);
        oks.setComment("分享内容");
// site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("协聊");
// siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);
        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");
// latitude是纬度信息
        oks.setLatitude(23.169f);
// longitude是经度信息
        oks.setLongitude(112.908f);
        oks.show(context);


    }

    /**
     * Handles the like request's reply, updating the bean and holder that were captured when the
     * user tapped.
     */
    private class LikedCallback extends StringCallback {
        private  NewsViewHolder vh;
        private MainListBean tweet;
        private int position;

        LikedCallback(MainListBean tweet, NewsViewHolder vh, int position) {
            this.position=position;
            this.vh = vh;
            this.tweet = tweet;
        }

        @Override
        public void onSuccess(String s, Call call, Response response) {
            try {
                // The reply must be a JSON object with a likestatus string. A parse failure or a
                // non-numeric zan ends in the catch, and a value other than "0" or "1" leaves both
                // view and bean unchanged.
                s = new JSONObject(s).getString("likestatus");
                if (s.equals("0")) {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.great);

                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    vh.mZan.setCompoundDrawables(drawable, null, null, null);

                // The new count and status are written back to the item, so a further tap or a
                // rebind starts from them. For example, zan "4" shows 3 after a removal.
                int likeCount = Integer.parseInt(tweet.getZan());
                    // On removal the count never drops below zero, so zan "0" stays "0".
                    if (likeCount>0) {
                        likeCount--;
                        vh.mZan.setText(likeCount+"");
                        } else {
                        vh.mZan.setText(0+"");
                        }
                    tweet.setZan(vh.mZan.getText() + "");
                    tweet.setLikestatus(s);
                        Toast.makeText(mContext, "已取消赞", Toast.LENGTH_SHORT).show();


                } else if (s.equals("1")) {
                    Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.mipmap.great_click);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    vh.mZan.setCompoundDrawables(drawable, null, null, null);
                    //点赞Likestatus，1为点赞成功，0为取消点赞
                    int likeCount = Integer.parseInt(tweet.getZan());
                    // A like adds one, so zan "7" becomes "8". The new value is shown and stored
                    // in the bean along with the new status.
                    likeCount++;
                    vh.mZan.setText(likeCount+"");
                    tweet.setZan(likeCount + "");
                    tweet.setLikestatus(s);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Failures go to onError, which only defers to StringCallback's default handling.
                onError(call, response, e);
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);

        }
    }
    /**
     * Handles the favourite request's reply in the same way LikedCallback handles likes.
     */
    private class Collect extends StringCallback {
        private NewsViewHolder vh;
        private MainListBean tweet;
        private int position;

        Collect(MainListBean tweet, NewsViewHolder vh, int position) {
            this.position=position;
            this.vh = vh;
            this.tweet = tweet;
        }

        @Override
        public void onSuccess(String s, Call call, Response response) {
            try {
                // The reply's collect value is stored in the bean before the icon changes. A value
                // other than "0" or "1" is still stored, but the icon stays as it was.
                s= new JSONObject(s).getString("collect");
                tweet.setCollect(s);
                if(s.equals("0")){
                    vh.mCollect.setImageResource(R.mipmap.action_favorite);
                    Toast.makeText(mContext, "已取消收藏", Toast.LENGTH_SHORT).show();
                 } else if (s.equals("1")){
                    Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                    vh.mCollect.setImageResource(R.mipmap.action_favorite_click);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Parse errors go to onError, which only calls StringCallback's default handling.
                onError(call, response, e);
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);

        }
    }
}
