package com.ralnenor.assistchat.base.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.widgets.RecyclerRefreshLayout;
import com.ralnenor.assistchat.widgets.empty.EmptyLayout;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * List screen, the activity form of BaseRecyclerViewFragment: pull-to-refresh and the
 * error and empty layout. Subclasses send their request with mHandler in requestData; the reply,
 * a JSON array of MainListBean, fills the list.
 */
public abstract class BaseRecyclerViewActivity<T> extends BaseBackActivity implements
        RecyclerRefreshLayout.SuperRefreshLayoutListener, BaseRecyclerAdapter.OnItemClickListener,
        View.OnClickListener {

    protected EmptyLayout mErrorLayout;
    protected RecyclerView mRecyclerView;
    protected RecyclerRefreshLayout mRefreshLayout;
    protected BaseRecyclerAdapter<T> mAdapter;
    protected StringCallback mHandler;

    @Override
    protected int getContentView() {
        return R.layout.fragment_base_recycler_view;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLayout = (RecyclerRefreshLayout) findViewById(R.id.refreshLayout);
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        mAdapter = getRecyclerAdapter();
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, false);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mErrorLayout.setOnLayoutClickListener(this);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        // No list screen sends a page: the reply is the whole list, so load-more is off.
        mRefreshLayout.setCanLoadMore(false);
        mHandler = new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    // Anything but a JSON array is handled as an error.
                    Type type = new TypeToken<List<MainListBean>>() {}.getType();
                    List<MainListBean> items = new Gson().fromJson(String.valueOf(new JSONArray(s)), type);
                    setData(items);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(call, response, e);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                onRequestError();
            }

            @Override
            public void onAfter(String s, Exception e) {
                onComplete();
            }
        };
        // The first load runs behind the loading layout.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        mRefreshLayout.setVisibility(View.GONE);
        onRefreshing();
    }

    protected abstract BaseRecyclerAdapter<T> getRecyclerAdapter();

    /**
     * The reply's type as the subclass sees it; may be null, the reply is read as MainListBean rows.
     */
    protected abstract Type getType();

    protected void requestData() {
    }

    /**
     * Tapping the error layout retries.
     */
    @Override
    public void onClick(View v) {
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        onRefreshing();
    }

    @Override
    public void onRefreshing() {
        requestData();
    }

    /**
     * Never called: load-more is off.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(int position, long itemId) {
        T item = mAdapter.getItem(position);
        if (item != null) {
            onItemClick(item, position);
        }
    }

    protected void onItemClick(T item, int position) {
    }

    /**
     * Rows already shown stay; an empty list shows the error layout.
     */
    protected void onRequestError() {
        if (mAdapter.getItems().size() == 0) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            mAdapter.setState(BaseRecyclerAdapter.STATE_INVALID_NETWORK, true);
        }
    }

    protected void onComplete() {
        mRefreshLayout.onComplete();
    }

    /**
     * The reply is the whole list: it replaces the rows.
     */
    @SuppressWarnings("unchecked")
    protected void setData(List<MainListBean> items) {
        mAdapter.clear();
        mAdapter.addAll((List<T>) items);
        mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
        if (mAdapter.getItems().size() > 0) {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }
}
