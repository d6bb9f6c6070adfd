/*
 * Runs the main recommended feed as a paged recycler view whose header shows one topic. initData
 * attaches the header and starts loadTopic, and each refresh through requestData loads the topic
 * again alongside page 1 of the feed. loadTopic stores the chosen topic's id in topicId, which the
 * header's click handler needs before it can open TopicDetailActivity. Feed items open
 * LikeDetailActivity by id.
 */
package com.ralnenor.assistchat.ui.fragment.mainfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.adapter.MainRecommendAdapter;
import com.ralnenor.assistchat.api.ApiHttpRequst;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.base.detail.activity.LikeDetailActivity;
import com.ralnenor.assistchat.base.detail.activity.TopicDetailActivity;
import com.ralnenor.assistchat.base.fragment.BaseRecyclerViewFragment;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.main.AppConfig;
import com.ralnenor.assistchat.ui.activity.MoreTopicActivity;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends BaseRecyclerViewFragment<MainListBean> {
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
        headView = getActivity().getLayoutInflater().inflate(R.layout.head_view,
                (ViewGroup) mRecyclerView.getParent(), false);

        mTopicTitle = (TextView)headView.findViewById(R.id.tv_topic);
        mTitleImg = (SimpleDraweeView) headView.findViewById(R.id.img_header);
        mJoinIn = (TextView) headView.findViewById(R.id.tv_join_comment);
        mToTopicDetitle = (TextView) headView.findViewById(R.id.tv_more);
        // The head view opens the topic shown, its "more" link the topic list.
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // topicId stays null until loadTopic succeeds, so a tap before then, or after an
                // empty or failed load, does nothing.
                if (topicId != null)
                    TopicDetailActivity.show(mContext, Long.valueOf(topicId));
            }
        });
        mToTopicDetitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MoreTopicActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        mAdapter.setHeaderView(headView);
        mAdapter.setSystemTime(AppConfig.getAppConfig(getActivity()).get("system_time"));
        loadTopic();
    }

    public static Fragment instantiate(long uid) {
        Bundle bundle = new Bundle();
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the newest topic, the one with the highest id, in the head view.
     */
    private void loadTopic() {
        ApiHttpRequst.moreTopic(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // The body is parsed as a JSON array. A parse or field error is only printed,
                    // and the header keeps whatever it showed before.
                    JSONArray topics = new JSONArray(s);
                    JSONObject topic = null;
                    for (int i = 0; i < topics.length(); i++) {
                        // Keeps the object with the largest id seen so far. For ids 3, 7, 5 the
                        // first pass takes 3, the second replaces it with 7, and 5 leaves 7 in
                        // place. An empty array leaves topic null.
                        if (topic == null || topics.getJSONObject(i).getLong("id") > topic.getLong("id"))
                            topic = topics.getJSONObject(i);
                    }
                    if (topic != null) {
                        topicId = topic.getString("id");
                        mTopicTitle.setText(topic.getString("title"));
                        // The face value gets the http scheme added before loading, so it is
                        // expected to arrive without one.
                        mTitleImg.setImageURI("http://" + topic.getString("face"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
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
        // A refresh sets page 1; every other load adds one before the request, so the sequence
        // runs 1, 2, 3.
        page = isRefreshing ? 1 : ++page;
        // Only a refresh reloads the header topic; load-more pages leave it alone.
        if (isRefreshing)
            loadTopic();
        ApiHttpRequst.mainShowPubA("" + page, baseCallback);
    }


}
