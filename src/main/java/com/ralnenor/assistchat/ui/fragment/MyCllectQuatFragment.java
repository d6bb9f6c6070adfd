/*
 * Lists the quotations the current user has collected, inside the paged recycler view supplied by
 * BaseRecyclerViewFragment. requestData asks ApiHttpRequst.getCollectQuotation for the collection
 * and passes the shared baseCallback. Tapping a row opens LikeDetailActivity for that item's id.
 */
package com.ralnenor.assistchat.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.base.detail.activity.LikeDetailActivity;
import com.ralnenor.assistchat.base.fragment.BaseRecyclerViewFragment;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.main.AppConfig;
import com.ralnenor.assistchat.ui.activity.leftslide.adapter.MyShareQuotationsAdapter;

import java.lang.reflect.Type;

/**
 * 我收藏的语录界面
 */
public class MyCllectQuatFragment extends BaseRecyclerViewFragment<MainListBean> {


    @Override
    protected BaseRecyclerAdapter<MainListBean> getRecyclerAdapter() {
        // ONLY_FOOTER asks for a footer row and no header.
        return new MyShareQuotationsAdapter(getActivity(),BaseRecyclerAdapter.ONLY_FOOTER);
    }

    @Override
    protected Type getType() {
        return null;
    }

    @Override
    public void initData() {
        super.initData();
        // Clears any header, matching the ONLY_FOOTER mode chosen in getRecyclerAdapter, and
        // passes the stored system_time to the adapter.
        mAdapter.setHeaderView(null);
        mAdapter.setSystemTime(AppConfig.getAppConfig(getActivity()).get("system_time"));
    }

    /**
     * 生成当前Fragment
     */
    public static Fragment instantiate(long uid) {
        Bundle mBundle = new Bundle();
        MyCllectQuatFragment mFragment = new MyCllectQuatFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onItemClick(int position, long itemId) {
        super.onItemClick(position, itemId);
        // Positions count data items from 0, so a tap maps straight to its MainListBean; a null
        // item opens nothing.
        MainListBean sub = mAdapter.getItem(position);//这一个list 从0开始
        if (sub != null) {
            LikeDetailActivity.show(mContext, sub.getId());
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The user id is read from AccountHelper when the request is made, not from the fragment
        // arguments, so a refresh follows the account logged in at that moment.
        ApiHttpRequst.getCollectQuotation(""+ AccountHelper.getUserId(),baseCallback);
    }
}
