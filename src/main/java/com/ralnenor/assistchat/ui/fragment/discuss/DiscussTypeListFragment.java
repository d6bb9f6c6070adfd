/*
 * Shows the list of discussion categories and opens DiscussDetialActivity for the tapped one. It
 * passes the item's label in the "label" extra, the key DiscussDetialFragment reads from its host
 * activity's intent.
 */
package com.ralnenor.assistchat.ui.fragment.discuss;

import android.content.Intent;
import android.view.View;

import com.ralnenor.assistchat.adapter.DiscussAdapter;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.base.fragment.BaseRecyclerViewFragment;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.ui.activity.DiscussDetialActivity;

import java.lang.reflect.Type;

public class DiscussTypeListFragment extends BaseRecyclerViewFragment<MainListBean> {

    private int page = 1;

    @Override
    protected BaseRecyclerAdapter<MainListBean> getRecyclerAdapter() {
        return new DiscussAdapter(getActivity(), BaseRecyclerAdapter.ONLY_FOOTER);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

    }

    @Override
    public void initData() {

        super.initData();
    }

    @Override
    public void onItemClick(int position, long itemId) {
        super.onItemClick(position, itemId);
        MainListBean sub = mAdapter.getItem(position);
        if (sub != null) {
            Intent intent = new Intent(getContext(), DiscussDetialActivity.class);
            intent.putExtra("label", sub.getLabel());
            startActivity(intent);
        }

    }

    @Override
    protected void requestData() {
        super.requestData();
        // The page number follows the refresh state, 1 on refresh and one more on each other load.
        // discussList is called with only the callback, so every request asks for the same list.
        page = isRefreshing ? 1 : ++page;
        ApiHttpRequst.discussList(baseCallback);
    }

    @Override
    protected Type getType() {
        return null;
    }
}
