/*
 * Lists the items the logged-in account has collected, with the same inflated header view the
 * other main lists use above them. requestData asks ApiHttpRequst.myCollect for the current user
 * id, and the base class's callback fills the adapter. Tapping an item opens LikeDetailActivity
 * with that item's id. No page number is kept or sent, so each request covers the whole list.
 */
package com.ralnenor.assistchat.ui.fragment.mainfragment;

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

import java.lang.reflect.Type;
import java.util.HashMap;

public class LikeFragment extends BaseRecyclerViewFragment<MainListBean> {
    private TextView mJoinIn;
    private SimpleDraweeView mTitleImg;
    private TextView mTopicTitle;
    private TextView mToTopicDetitle;

    @Override
    protected BaseRecyclerAdapter<MainListBean> getRecyclerAdapter() {
        return new MainRecommendAdapter(getActivity(), BaseRecyclerAdapter.ONLY_FOOTER);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The header takes layout params from the recycler view's parent but is not attached
        // there. initData hands it to the adapter, so initWidget has to run first.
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

        mAdapter.setHeaderView(headView);
        mAdapter.setSystemTime(AppConfig.getAppConfig(getActivity()).get("system_time"));
    }

    public static Fragment instantiate(long uid) {
        Bundle bundle = new Bundle();
        LikeFragment fragment = new LikeFragment();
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
        // A position with no item opens nothing.
        if (sub != null)
            LikeDetailActivity.show(mContext, sub.getId());
    }


    View headView;


    @Override
    protected void requestData() {
        super.requestData();
        HashMap<String, String> map = new HashMap<>();
        // The user id is sent as a decimal string under the "uid" key. It is read again on each
        // request, so a change of account shows up on the next refresh.
        map.put("uid", "" + AccountHelper.getUserId());
        ApiHttpRequst.myCollect(map, baseCallback);
    }


}
