/*
 * Once its view exists, fills it from the operator's LikesDetail, sets the title's comment count
 * and closes the activity's loading dialog. Clicks on favourite, share and send go to the
 * operator. toFavoriteOk and toSendCommentOk update the view after those actions. The comment
 * count is always taken from the rows in lay_detail_comments, so the title matches what is shown.
 */
package com.ralnenor.assistchat.base.detail.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.base.detail.contract.LikesDetailContract;
import com.ralnenor.assistchat.bean.test.LikesDetail;
import com.ralnenor.assistchat.bean.test.comment.Comment;

/**
 * Shows a LikesDetail: title, body and comments, with favourite, share and a comment box.
 */
public class LikesDetailFragment extends DetailFragment<LikesDetailContract.Operator>
        implements LikesDetailContract.View, View.OnClickListener {
    private TextView mFavorite;
    private LinearLayout mComments;
    private EditText mInput;
    private ScrollView mScroll;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_likes;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mFavorite = findView(R.id.tv_detail_favorite);
        mComments = findView(R.id.lay_detail_comments);
        mInput = findView(R.id.et_detail_comment);
        mScroll = findView(R.id.sv_detail);
        mFavorite.setOnClickListener(this);
        findView(R.id.tv_detail_share).setOnClickListener(this);
        findView(R.id.btn_detail_send).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The activity stores the data before it adds this fragment, so it is available here.
        LikesDetail detail = mOperator.getData();
        ((TextView) findView(R.id.tv_detail_title)).setText(detail.getTitle());
        ((TextView) findView(R.id.tv_detail_body)).setText(detail.getBody());
        // The same method sets the favourite label from the loaded state.
        toFavoriteOk(detail);
        if (detail.getComments() != null) {
            for (Comment comment : detail.getComments()) {
                addComment(comment);
            }
        }
        // Counted from the rows: 4 comments give 4, and a null list gives 0.
        mOperator.setCommentCount(mComments.getChildCount());
        mOperator.hideLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail_favorite:
                mOperator.toFavorite();
                break;
            case R.id.tv_detail_share:
                mOperator.toShare();
                break;
            case R.id.btn_detail_send:
                // The text is trimmed, so a box holding only spaces sends an empty string. The two
                // other arguments are always 0 here.
                mOperator.toSendComment(mOperator.getData().getId(), 0, 0, mInput.getText().toString().trim());
                break;
        }
    }

    private void addComment(Comment comment) {
        TextView view = new TextView(mContext);
        // The padding is in raw pixels, not dp.
        view.setPadding(0, 12, 0, 12);
        // Without a nickname only the content is shown. Otherwise the nickname and content are
        // joined by a full-width colon.
        view.setText(comment.getNickname() == null ? comment.getContent()
                : comment.getNickname() + "：" + comment.getContent());
        mComments.addView(view);
    }

    @Override
    public void toFavoriteOk(LikesDetail detail) {
        mFavorite.setText(detail.isFavorite() ? R.string.detail_favorited : R.string.detail_favorite);
    }

    /**
     * Adds the sent comment, clears the box and scrolls to it.
     */
    @Override
    public void toSendCommentOk(Comment comment) {
        addComment(comment);
        mInput.setText("");
        mOperator.setCommentCount(mComments.getChildCount());
        scrollToComment();
    }

    @Override
    public void scrollToComment() {
        // Posted so the scroll runs after the new row is laid out, when mComments.getBottom()
        // already includes it.
        mScroll.post(new Runnable() {
            @Override
            public void run() {
                mScroll.smoothScrollTo(0, mComments.getBottom());
            }
        });
    }
}
