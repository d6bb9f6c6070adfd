/*
 * Lists the posts the current user has collected, inside the paged recycler view supplied by
 * BaseRecyclerViewFragment, using MainRecommendAdapter. initWidget inflates a header from
 * head_view, and initData installs that header on the adapter together with the stored system
 * time. requestData posts the user id to ApiHttpRequst.myCollect with the shared baseCallback.
 * Tapping a row opens LikeDetailActivity for that post's id.
 */
package com.ralnenor.assistchat.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.account.AccountHelper;
import com.ralnenor.assistchat.adapter.MainRecommendAdapter;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.base.detail.activity.LikeDetailActivity;
import com.ralnenor.assistchat.base.fragment.BaseRecyclerViewFragment;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.main.AppConfig;
import com.ralnenor.assistchat.ui.fragment.mainfragment.RecommendFragment;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 我收藏的帖子界面
 */
public class MyCllectTieZiFragment extends BaseRecyclerViewFragment<MainListBean> {

    /**
     * Created in initWidget and handed to the adapter in initData, so initWidget must run first or
     * the adapter receives null.
     */
    View headView;
    private SimpleDraweeView mTitleImg;
    private TextView mTopicTitle;
    private TextView mJoinIn;
    private TextView mToTopicDetitle;

    @Override
    protected BaseRecyclerAdapter<MainListBean> getRecyclerAdapter() {
        return new MainRecommendAdapter(getActivity(),BaseRecyclerAdapter.ONLY_FOOTER);
    }

    @Override
    protected Type getType() {
        return null;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Inflating against the recycler view's parent with attachToRoot false gives the header
        // proper layout params without adding it to that parent; the adapter receives it in
        // initData.
        headView = getActivity().getLayoutInflater().inflate(R.layout.head_view, (ViewGroup) mRecyclerView.getParent(),false);
        mTopicTitle = (TextView) headView.findViewById(R.id.tv_topic);
        mTitleImg = (SimpleDraweeView) headView.findViewById(R.id.img_header);
        mJoinIn = (TextView) headView.findViewById(R.id.tv_join_comment);
        mToTopicDetitle = (TextView) headView.findViewById(R.id.tv_more);

    }

    @Override
    public void initData() {
        super.initData();
        mAdapter.setHeaderView(headView);
        // system_time is read from the app config each time initData runs and passed to the
        // adapter.
        mAdapter.setSystemTime(AppConfig.getAppConfig(getActivity()).get("system_time"));
    }

    /**
     * 生成收藏帖子Fragment
     */
    public static Fragment instantiate(long uid) {
        Bundle mBundle = new Bundle();
        MyCllectTieZiFragment mFragment = new MyCllectTieZiFragment();
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public void onItemClick(int position, long itemId) {
        super.onItemClick(position, itemId);
        // Positions count data items from 0, so a tap maps straight to its post; a null item opens
        // nothing.
        MainListBean sub = mAdapter.getItem(position);//这一个list 从0开始
        if (sub != null) {
            LikeDetailActivity.show(mContext, sub.getId());
        }
    }

    @Override
    protected void requestData() {
        super.requestData();
        HashMap<String, String> map = new HashMap<>();
        // The uid form field is filled from AccountHelper at request time, not from the fragment
        // arguments.
        map.put("uid","" + AccountHelper.getUserId());
        ApiHttpRequst.myCollect( map,baseCallback);
    }
}
