/*
 * Lists the posts the current user has published, inside BaseRecyclerViewFragment's paged recycler
 * view with MyPubAdapter. initWidget inflates a header from head_view, and initData installs it on
 * the adapter with the stored system time. requestData asks ApiHttpRequst.pubTieZi for the user's
 * posts through the shared baseCallback. Tapping a row opens LikeDetailActivity for that post's
 * id.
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
import com.ralnenor.assistchat.adapter.MyPubAdapter;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.base.detail.activity.LikeDetailActivity;
import com.ralnenor.assistchat.base.fragment.BaseRecyclerViewFragment;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.main.AppConfig;

import java.lang.reflect.Type;

/**
 * 我的贴子界面
 */
public class MyPubFragment extends BaseRecyclerViewFragment<MainListBean> {

    /**
     * Created in initWidget and handed to the adapter in initData, so initWidget must run first or
     * the adapter receives null.
     */
    View headView;
    private SimpleDraweeView mTitleImg;
    private TextView mTopicTitle;
    private TextView mJoinIn;
    private TextView mToTopicDetitle;
    private String topicId;

    @Override
    protected BaseRecyclerAdapter<MainListBean> getRecyclerAdapter() {
        return new MyPubAdapter(getActivity(),BaseRecyclerAdapter.ONLY_FOOTER);
    }

    @Override
    protected Type getType() {
        return null;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Inflating against the recycler view's parent with attachToRoot false gives the header
        // proper layout params without attaching it there; the adapter takes it in initData.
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
        // system_time is re-read from the app config on each initData and passed to the adapter.
        mAdapter.setSystemTime(AppConfig.getAppConfig(getActivity()).get("system_time"));
    }

    /**
     * 生成当前Fragment
     */
    public static Fragment instantiate(long uid) {
        Bundle mBundle = new Bundle();
        MyPubFragment mFragment = new MyPubFragment();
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
        // The user id is read from AccountHelper when the request is made and sent as a string, so
        // the list follows the account logged in at that moment.
        ApiHttpRequst.pubTieZi(""+AccountHelper.getUserId(),baseCallback);
    }
}
