/*
 * Shows a list of more topics as MainListBean rows. requestData starts the load through
 * ApiHttpRequst.moreTopic and passes it the inherited mHandler, which delivers the results. The
 * adapter shows the rows with a footer, and tapping a row opens its detail page by id.
 */
package com.ralnenor.assistchat.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralnenor.assistchat.adapter.MoreTopicAdapter;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.activity.BaseRecyclerViewActivity;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.base.detail.activity.LikeDetailActivity;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.ui.fragment.mainfragment.RecommendFragment;

import java.lang.reflect.Type;

/**
 * 更多话题
 */
public class MoreTopicActivity extends BaseRecyclerViewActivity<MainListBean>{

    @Override
    protected int getFragmentContentId() {
        return 0;
    }
    @Override
    public void initData() {
        super.initData();
    }
    @Override
    protected Type getType() {
        return null;
    }

    @Override
    protected BaseRecyclerAdapter<MainListBean> getRecyclerAdapter() {
        // The ONLY_FOOTER mode asks the base adapter for a footer row and no header, so row
        // positions match item positions.
        return new MoreTopicAdapter(this,BaseRecyclerAdapter.ONLY_FOOTER);
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The base request step runs first; results come back through mHandler rather than a
        // return value.
        ApiHttpRequst.moreTopic(mHandler);
    }

    public static Fragment instantiate(long uid) {
        Bundle bundle = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(int position, long itemId) {
        super.onItemClick(position, itemId);
        // getItem can return null for a position without an item, such as the footer, so the
        // detail page opens only for a real row.
        MainListBean data = mAdapter.getItem(position);
        if (data != null) {
            LikeDetailActivity.show(this,data.getId());
        }
    }
}
