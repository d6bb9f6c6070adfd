/*
 * Shows one topic as a LikesDetail record on the shared detail screen and runs its favorite, share
 * and comment actions. The DetailActivity base calls requestData, hosts LikesDetailFragment as the
 * view and serves the loaded record through getData. The actions start from that record and report
 * back to mView. Favorite and comment requests go out through ApiHttpRequst under a wait dialog.
 */
package com.ralnenor.assistchat.base.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.ralnenor.assistchat.AppContext;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.app.AppOperator;
import com.ralnenor.assistchat.base.detail.contract.LikesDetailContract;
import com.ralnenor.assistchat.base.detail.fragment.DetailFragment;
import com.ralnenor.assistchat.base.detail.fragment.LikesDetailFragment;
import com.ralnenor.assistchat.bean.test.LikesDetail;
import com.ralnenor.assistchat.bean.test.comment.Comment;
import com.ralnenor.assistchat.publicclass.bean.base.ResultBean;
import com.ralnenor.assistchat.utils.TimeUtils;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TopicDetailActivity extends DetailActivity<LikesDetail, LikesDetailContract.View> implements LikesDetailContract.Operator {

    /**
     * Passes the topic id as the "id" extra.
     */
    public static void show(Context context, long id) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    int getType() {
        return 6;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_detail_base;
    }

    @Override
    void requestData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", AccountHelper.getUserId() + "");
        // The topic id goes out under t_id, alongside the user id as uid; the handler from
        // getRequestHandler receives the reply.
        param.put("t_id", getDataId() + "");
        ApiHttpRequst.detialTopic(param, getRequestHandler());
    }

    @Override
    Class<? extends DetailFragment> getDataViewFragment() {
        return LikesDetailFragment.class;
    }

    @Override
    Type getDataType() {
        // Subclassing TypeToken keeps the List<LikesDetail> argument past erasure, so Gson knows
        // the element type.
        return new TypeToken<List<LikesDetail>>() {
        }.getType();
    }

    @Override
    public void toFavorite() {
        // When requestCheck returns 0, nothing is shown and no request is sent.
        if (requestCheck() == 0L) {
            return;
        }
        showWaitDialog(R.string.app_name);
        // Held in a final local so both callbacks act on the record that was current when the
        // request left.
        final LikesDetail data = getData();
        ApiHttpRequst.getFavReverse(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    Type type = new TypeToken<ResultBean<Collection>>() {}.getType();
                    ResultBean<Collection> resultBean = AppOperator.createGson().fromJson(s, type);
                    // Success means only that the reply parsed to a non-null ResultBean; the flag
                    // is then toggled locally without reading the bean. Gson yields null for an
                    // empty reply, which leaves the flag unchanged.
                    if (resultBean != null) {
                        data.setFavorite(!data.isFavorite());
                        mView.toFavoriteOk(data);
                        if (data.isFavorite()) {
                        }
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from parsing or from the view are handed to this callback's
                    // onError, which closes the dialog.
                    onError(call, response, e);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                hideWaitDialog();
                if (data.isFavorite()) {
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void toShare() {
        // Sharing waits for the record to load, then uses its title, body and href.
        if (getData() != null) {
            LikesDetail detail = getData();
            String title = detail.getTitle();
            String desc = detail.getBody();
            String url = detail.getHref();
            if (!toShare(title, desc, url, 6)) {
            }
        }
    }

    @Override
    public void toSendComment(long id, final long commentId, final long authorId, final String content) {
        if (requestCheck() == 0L) {
            return;
        }
        // Null and empty text both fail TextUtils.isEmpty and get a toast instead of a request.
        if (TextUtils.isEmpty(content)) {
            AppContext.showToastShort(R.string.tip_comment_content_empty);
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", AccountHelper.getUserId() + "");
        // The comment is posted against the record id under aid, with the text as answer and the
        // current device time as createtime.
        param.put("aid", getDataId() + "");
        param.put("answer", content);
        param.put("createtime", TimeUtils.longToString(System.currentTimeMillis()));
        ApiHttpRequst.pubActiveComment(param, new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Showing the dialog in onBefore means it appears only once the request is really
                // under way.
                showWaitDialog(R.string.progress_submit);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The view gets a Comment built from the submitted text; the reply body is not
                // parsed.
                Comment comment = new Comment();
                comment.setContent(content);
                if (comment != null && mView != null) {
                    mView.toSendCommentOk(comment);
                }
                hideWaitDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                // Runs after the request ends either way, so the dialog is closed on the error
                // path as well.
                hideWaitDialog();
            }
        });
    }
}
