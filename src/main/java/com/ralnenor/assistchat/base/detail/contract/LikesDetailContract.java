/*
 * Narrows the detail contract to LikesDetail: the operator adds favorite, share and comment
 * actions, and the view is told when a favorite toggle or a new comment succeeds.
 */
package com.ralnenor.assistchat.base.detail.contract;

import com.ralnenor.assistchat.bean.test.LikesDetail;
import com.ralnenor.assistchat.bean.test.comment.Comment;

public interface LikesDetailContract {
    interface Operator extends DetailContract.Operator<LikesDetail, View> {
        //添加收藏
        void toFavorite();
        //分享
        void toShare();
        //发布评论
        void toSendComment(long id, long commentId, long authorId, String content);
    }

    interface View extends DetailContract.View {
        void toFavoriteOk(LikesDetail detail);

        void toSendCommentOk(Comment comment);
    }
}
