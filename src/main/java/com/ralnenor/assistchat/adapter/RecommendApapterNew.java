/*
 * Binds MainListBean posts through BaseAdapter's convert, showing name, relative time, comment,
 * like and dislike counts, and icons that follow the user's current vote. Tapping like or dislike
 * calls like(), which posts the vote with OkGo and, on a recognized reply, marks the tapped view
 * pressed and shows a toast. Paging keeps a page counter: loadFirst resets it to 1 and
 * loadNextPage increments it, and both pass it to loadDataByNetworkType to build request
 * parameters.
 */
package com.ralnenor.assistchat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.base.BaseAdapter;
import com.ralnenor.assistchat.base.BaseViewHolder;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.callback.LoadResultCallBack;
import com.ralnenor.assistchat.publicclass.img.SimpleDraweeViewUitl;
import com.ralnenor.assistchat.publicclass.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendApapterNew extends BaseAdapter<MainListBean> {
    /**
     * Current page number: set to 1 by loadFirst and raised by one on each loadNextPage.
     */
    private int page;
    private LoadResultCallBack loadResultCallBack;
    private SimpleDraweeViewUitl simpleDraweeViewUitl;

    public RecommendApapterNew(Context context, int layoutResId, List<MainListBean> datas, LoadResultCallBack loadResultCallBack) {
        super(context, layoutResId, datas);
        this.loadResultCallBack = loadResultCallBack;
        simpleDraweeViewUitl = new SimpleDraweeViewUitl();
    }

    public RecommendApapterNew(Context context, LoadResultCallBack loadResultCallBack) {
        super(context);
        this.loadResultCallBack = loadResultCallBack;
    }

    @Override
    protected void convert(final BaseViewHolder viewHoder, final MainListBean item) {
        // Appending "000" multiplies the seconds value by 1000 to get milliseconds, for example
        // 1500000000 becomes 1500000000000, before it is turned into an "ago" text.
        final String timeS = StringUtils.getTimeFromLongType(item.getCreatetime() + "000");
        String createTime = StringUtils.formatSomeAgo(timeS);


        viewHoder.setText(R.id.tv_name, item.getNickname());
        viewHoder.setText(R.id.tv_pubtime, createTime);
        viewHoder.setText(R.id.tv_comment, item.getComment());
        viewHoder.setText(R.id.tv_like, item.getZan() + "");
        viewHoder.setText(R.id.tv_dislike, item.getDislike() + "");
        // A null status shows both icons unpressed, "1" highlights like and "2" highlights
        // dislike; any other value leaves the icons as the recycled holder last had them.
        if (item.getLikestatus() == null) {
            viewHoder.setDrawableLeft(context, R.id.tv_like, R.mipmap.ic_digg_normal);
            viewHoder.setDrawableLeft(context, R.id.tv_dislike, R.mipmap.ic_bury_normal);
        } else if (item.getLikestatus().equals("1")) {
            viewHoder.setDrawableLeft(context, R.id.tv_like, R.mipmap.ic_digg_pressed);
            viewHoder.setDrawableLeft(context, R.id.tv_dislike, R.mipmap.ic_bury_normal);
        } else if (item.getLikestatus().equals("2")) {
            viewHoder.setDrawableLeft(context, R.id.tv_like, R.mipmap.ic_digg_normal);
            viewHoder.setDrawableLeft(context, R.id.tv_dislike, R.mipmap.ic_bury_pressed);
        }

        // The listeners capture this row's holder and item, so the reply updates the view that was
        // tapped; "1" sends a like and "2" a dislike.
        viewHoder.setOnClickListener(R.id.tv_like, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                like(viewHoder, "1", item.getId());
            }
        });
        viewHoder.setOnClickListener(R.id.tv_dislike, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                like(viewHoder, "2", item.getId());
            }
        });

    }

    /**
     * 加载第一页
     */
    public void loadFirst() {
        page = 1;
        loadDataByNetworkType(page);
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        page++;
        loadDataByNetworkType(page);
    }

    /**
     * Builds the list request parameters: the fixed id "7", the given page and a page size of "20"
     * rows.
     */
    private void loadDataByNetworkType(int page) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", "7");
        map.put("page", page);
        map.put("rows", "20");
    }


    /**
     * 点赞接口
     */
    private void like(final BaseViewHolder viewHoder, String likestatus, long aid) {
        // likestatus "1" is a like, "2" a dislike: the reply marks that view.
        final boolean isLike = likestatus.equals("1");
        // The tapped view and its pressed image are picked once here, so the shared reply handler
        // covers both like and dislike.
        final int viewId = isLike ? R.id.tv_like : R.id.tv_dislike;
        final int pressed = isLike ? R.mipmap.ic_digg_pressed : R.mipmap.ic_bury_pressed;
        HashMap<String, String> map = new HashMap<>();
        // The user id and the post id are sent as strings, so the payload holds only string
        // values.
        map.put("uid", AccountHelper.getUserId() + "");
        map.put("aid", aid + "");
        map.put("likestatus", likestatus);
        Gson gson = new Gson();
        // The map becomes a single JSON string sent as the form field "data".
        String parmas = gson.toJson(map);
        OkGo.post("http://api.chatapp.example/API/index.php/home/Like/index")
                .params("data", parmas)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // "error" of "1" means this vote was already cast and "0" means it
                        // succeeded; both mark the view pressed and show a matching toast, other
                        // values change nothing, and a reply that is not JSON or lacks "error" is
                        // only logged.
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getString("error").equals("1")) {
                                viewHoder.setBackgroundRes(viewId, pressed);
                                Toast.makeText(context, isLike ? "你已经赞过了，不能再赞" : "你已经踩过了，不能再踩", Toast.LENGTH_SHORT).show();
                            } else if (jsonObject.getString("error").equals("0")) {
                                Toast.makeText(context, isLike ? "点赞成功" : "踩成功", Toast.LENGTH_SHORT).show();
                                viewHoder.setBackgroundRes(viewId, pressed);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
}
