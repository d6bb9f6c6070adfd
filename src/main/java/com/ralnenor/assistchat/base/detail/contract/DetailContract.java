/*
 * Pairs an operator that owns detail data, its loading indicator and comment count with a view
 * that can scroll to comments.
 */
package com.ralnenor.assistchat.base.detail.contract;

public interface DetailContract {
    interface Operator<Data, DataView extends View> {

        Data getData();

        void setDataView(DataView view);

        void hideLoading();

        void setCommentCount(int count);//设置有多少条评论的标题
    }

    interface View {
        void scrollToComment();//滚动到评论
    }
}
