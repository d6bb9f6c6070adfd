/*
 * Lists the posts for one discussion label as a paged recycler view with a header view above the
 * items. The label comes from the host activity's intent extra "label", which
 * DiscussTypeListFragment sets when a category is tapped. Each request sends the page number and
 * the label through ApiHttpRequst and hands the result to the base class's callback. Tapping an
 * item opens its detail by id.
 */
package com.ralnenor.assistchat.ui.fragment.discuss;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.adapter.MainRecommendAdapter;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.base.detail.activity.LikeDetailActivity;
import com.ralnenor.assistchat.base.fragment.BaseRecyclerViewFragment;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.main.AppConfig;

import java.lang.reflect.Type;

public class DiscussDetialFragment extends BaseRecyclerViewFragment<MainListBean> {
    private TextView mJoinIn;
    private SimpleDraweeView mTitleImg;
    private TextView mTopicTitle;
    private TextView mToTopicDetitle;
    private String topicId;

    @Override
    protected BaseRecyclerAdapter<MainListBean> getRecyclerAdapter() {
        return new MainRecommendAdapter(getActivity(), BaseRecyclerAdapter.ONLY_FOOTER);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Inflating against the recycler view's parent with attachToRoot false gives the header
        // that parent's layout params without adding it to the tree; the adapter places it
        // instead.
        headView = getActivity().getLayoutInflater().inflate(R.layout.head_view,
                (ViewGroup) mRecyclerView.getParent(), false);

        mTopicTitle = (TextView)headView.findViewById(R.id.tv_topic);
        mTitleImg = (SimpleDraweeView) headView.findViewById(R.id.img_header);
        mJoinIn = (TextView) headView.findViewById(R.id.tv_join_comment);
        mToTopicDetitle = (TextView) headView.findViewById(R.id.tv_more);
    }

    @Override
    public void initData() {
        super.initData();

        // headView must already be inflated by initWidget, otherwise the adapter gets a null
        // header.
        mAdapter.setHeaderView(headView);
        mAdapter.setSystemTime(AppConfig.getAppConfig(getActivity()).get("system_time"));
    }

    /**
     * Returns the fragment with an empty argument Bundle; uid is not stored in it.
     */
    public static Fragment instantiate(long uid) {
        Bundle bundle = new Bundle();
        DiscussDetialFragment fragment = new DiscussDetialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Type getType() {
        return null;
    }

    @Override
    public void onItemClick(int position, long itemId) {
        super.onItemClick(position, itemId);
        MainListBean sub = mAdapter.getItem(position);
        if (sub != null)
            LikeDetailActivity.show(mContext, sub.getId());
    }


    View headView;

    private int page = 1;

    @Override
    protected boolean isNeedLoadMore() {
        return true;
    }

    @Override
    protected void requestData() {
        super.requestData();
        // A refresh resets to page 1, and any other load increments first, so after a refresh the
        // next load-more asks for page 2, then 3.
        page = isRefreshing ? 1 : ++page;
        String label = getActivity().getIntent().getStringExtra("label");
        ApiHttpRequst.discussShowPubA("" + page, label, baseCallback);
    }


}
