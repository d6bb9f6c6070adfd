/*
 * Binds MainListBean items into item_list_search rows for a RecyclerView, on top of
 * BaseRecyclerAdapter. Each row shows the quotation, scene and keyword, plus first and second
 * sentences that are hidden when blank. It also has three image buttons: copy, favorite and
 * add-to-used. Copy puts the quotation on the clipboard and shows a floating GoodView note.
 * Favorite and add-to-used send uid and qid to the server and switch their icon according to the
 * response's "error" field. When AccountHelper reports no user id above zero, those two buttons
 * only show a toast and send no request.
 */
package com.ralnenor.assistchat.ui.fragment.search;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.utils.TDevice;
import com.wx.goodview.GoodView;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchListAdapter extends BaseRecyclerAdapter<MainListBean> {


    public SearchListAdapter(Context context) {
        // Delegates with mode ONLY_FOOTER, which is interpreted by BaseRecyclerAdapter.
        this(context, ONLY_FOOTER);
    }

    /**
     * The mode is passed straight to BaseRecyclerAdapter; the one-argument constructor uses
     * ONLY_FOOTER.
     */
    public SearchListAdapter(Context context, int mode) {
        super(context, mode);

    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent for layout params but attachToRoot false, since RecyclerView attaches
        // the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_search,
                parent, false));
    }


    @Override
    protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder_, final MainListBean item, final int position) {
        // The cast holds because onCreateDefaultViewHolder only creates this ViewHolder type.
        final ViewHolder holder = (ViewHolder) holder_;
        holder.mViewQuestion.setText(item.getQuotation());
        holder.mViewScene.setText(item.getScene());
        holder.mViewKeyword.setText(item.getKeyword());

        // getFirst() must not be null here, since length() is called on it. "" or exactly " "
        // hides the line, while "  " (two spaces) is still shown.
        if (item.getFirst().length() == 0 || item.getFirst().equals(" ")) {
            holder.mViewFirst.setVisibility(View.GONE);
        } else {
            holder.mViewFirst.setText("第一句：" + item.getFirst());
            holder.mViewFirst.setVisibility(View.VISIBLE);
        }

        // Same visibility rule for the second sentence: empty or a single space hides it.
        if (item.getNext().length() == 0 || item.getNext().equals(" ")) {
            holder.mViewNext.setVisibility(View.GONE);

        } else {
            holder.mViewNext.setVisibility(View.VISIBLE);
            holder.mViewNext.setText("第二句：" + item.getNext());

        }
        // Icons are reset on every bind because holders are recycled and icon state is not stored
        // in the item. A clicked icon from an earlier item would otherwise carry over, and a row
        // shows the default icons again whenever it is re-bound.
        holder.mViewCopyText.setImageResource(R.mipmap.copy);
        holder.mViewFav.setImageResource(R.mipmap.heart);
        holder.mViewAddUsed.setImageResource(R.mipmap.add);
        holder.mViewCopyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies the quotation, shows a red 12-size note floating over the tapped view,
                // and switches the copy icon to its clicked state.
                TDevice.copyTextToBoard(item.getQuotation());
                GoodView goodView = new GoodView(mContext);
                goodView.setTextInfo("复制成功", Color.parseColor("#f66467"), 12);
                goodView.show(v);
                holder.mViewCopyText.setImageResource(R.mipmap.copy_click);
            }
        });


        holder.mViewFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A user id above zero is treated as logged in.
                if (AccountHelper.getUserId() > 0) {
                    HashMap<String, String> map = new HashMap<>();

                    item.getQid();
                    map.put("uid", AccountHelper.getUserId() + "");
                    map.put("qid", item.getQid());

                    // The toggle result comes back as "error": "0" marks the item favorited and
                    // "1" marks it unfavorited, each with its icon and toast. Any other value
                    // changes nothing, and a missing key throws JSONException, which is only
                    // printed.
                    ApiHttpRequst.toCollectQuotation(map, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {

                            try {
                                JSONObject jsonObject = new JSONObject(s);

                                if (jsonObject.getString("error").equals("0")) {

                                    holder.mViewFav.setImageResource(R.mipmap.heart_click);
                                    Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                                } else if (jsonObject.getString("error").equals("1")) {
                                    holder.mViewFav.setImageResource(R.mipmap.heart);

                                    Toast.makeText(mContext, "已取消收藏", Toast.LENGTH_SHORT).show();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });


                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.mViewAddUsed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same login check as the favorite button; without a user id above zero, only the
                // login toast is shown.
                if (AccountHelper.getUserId() > 0) {
                    HashMap<String, String> map = new HashMap<>();


                    map.put("uid", AccountHelper.getUserId() + "");
                    map.put("qid", item.getQid());


                    // Mirrors the favorite flow for the used list: "0" means added and "1" means
                    // removed, and other responses leave the icon unchanged.
                    ApiHttpRequst.addUsedQuotation(map, new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {


                            try {
                                JSONObject jsonObject = new JSONObject(s);

                                if (jsonObject.getString("error").equals("0")) {

                                    holder.mViewAddUsed.setImageResource(R.mipmap.add_click);
                                    Toast.makeText(mContext, "添加到常用语录成功", Toast.LENGTH_SHORT).show();
                                } else if (jsonObject.getString("error").equals("1")) {
                                    holder.mViewAddUsed.setImageResource(R.mipmap.add);

                                    Toast.makeText(mContext, "已从常用语录移除", Toast.LENGTH_SHORT).show();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });


                } else {
                    Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Looks up the row's views once per inflated row, so rebinding does not repeat the
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mViewQuestion;
        TextView mViewScene;
        TextView mViewKeyword;
        TextView mViewFirst;
        TextView mViewNext;

        ImageView mViewCopyText;

        ImageView mViewFav;
        ImageView mViewAddUsed;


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
