/*
 * Base list screen that fills a RecyclerView from an HTTP reply, with pull-to-refresh, a load-more
 * footer, an empty or error layout and a per-class JSON cache. initData uses the views found by
 * initWidget, so it must run after it. initData wires the adapter and listeners, builds
 * baseCallback and starts the first refresh from cache or network. Subclasses supply the adapter
 * and override requestData. baseCallback parses a reply into MainListBean rows and passes them to
 * setDataTest, which uses isRefreshing to choose between replacing and appending; its onAfter then
 * reaches onComplete, which clears isRefreshing.
 */
package com.ralnenor.assistchat.base.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.ralnenor.assistchat.R;
import com.ralnenor.assistchat.base.adapter.BaseGeneralRecyclerAdapter;
import com.ralnenor.assistchat.base.adapter.BaseRecyclerAdapter;
import com.ralnenor.assistchat.bean.MainListBean;
import com.ralnenor.assistchat.publicclass.bean.base.PageBean;
import com.ralnenor.assistchat.utils.CacheManager;
import com.ralnenor.assistchat.utils.TDevice;
import com.ralnenor.assistchat.widgets.RecyclerRefreshLayout;
import com.ralnenor.assistchat.widgets.empty.EmptyLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

public abstract class BaseRecyclerViewFragment<T> extends BaseFragment implements
        RecyclerRefreshLayout.SuperRefreshLayoutListener, BaseRecyclerAdapter.OnItemClickListener,
        android.view.View.OnClickListener, BaseGeneralRecyclerAdapter.Callback {
    private final String TAG = this.getClass().getSimpleName();

    protected EmptyLayout mErrorLayout;
    protected RecyclerView mRecyclerView;
    protected RecyclerRefreshLayout mRefreshLayout;
    protected BaseRecyclerAdapter<T> mAdapter;
    protected PageBean<T> mBean;

    protected StringCallback baseCallback;

    /**
     * The full class name keys the cache, so each subclass reads and writes its own entry.
     */
    protected String CACHE_NAME = this.getClass().getName();
    /**
     * True from onRefreshing until onComplete; setDataTest replaces rows while it is set and
     * appends otherwise, and onLoadMore hides the footer while it is set.
     */
    protected boolean isRefreshing;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_recycler_view;
    }

    @Override
    protected void initWidget(View root) {
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        mRefreshLayout = (RecyclerRefreshLayout) root.findViewById(R.id.refreshLayout);
        mErrorLayout = (EmptyLayout) root.findViewById(R.id.error_layout);
    }

    @Override
    public void initData() {
        mBean = new PageBean<>();
        mAdapter = getRecyclerAdapter();
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mErrorLayout.setOnLayoutClickListener(this);
        //刷新监听
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, false);
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag hides any open soft keyboard.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState
                        && getActivity() != null
                        && getActivity().getCurrentFocus() != null) {
                    TDevice.hideSoftKeyboard(getActivity().getCurrentFocus());
                }
            }

        });

        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);

        baseCallback = new StringCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                log("HttpResponseHandler:onStart");
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                onRequestError();
                log("HttpResponseHandler:onFailure responseString:" + response);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                log("HttpResponseHandler:onSuccess responseString:" + response);
                try {
                    // The reply must be a JSON array; anything else throws here and goes to
                    // onError, then onRequestError.
                    JSONArray jsonArray = new JSONArray(s);
                    Gson gson = new Gson();

                    Type type = new TypeToken<List<MainListBean>>(){}.getType();
                    // Rows are always MainListBean; setDataTest casts them unchecked to List<T>,
                    // so the adapter receives MainListBean objects whatever T is.
                    ArrayList<MainListBean> mDatas = gson.fromJson(String.valueOf(jsonArray), type);
                    setDataTest(mDatas);
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(call, response, e);
                }
            }

            @Override
            public void onAfter(String s, Exception e) {
                super.onAfter(s, e);
                onRequestFinish();
                log("HttpResponseHandler:onFinish");
            }
        };
        // With the empty view on, cached rows are shown at once while a refresh runs; with no
        // cache, the loading layout stays until the first reply.
        if (isNeedEmptyView()) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            mRefreshLayout.setVisibility(View.GONE);
            mBean = new PageBean<>();
            List<T> items = isNeedCache() ? CacheManager.readListJson(getActivity(), CACHE_NAME, getCacheClass()) : null;
            mBean.setItems(items);
            // Null means caching is off or nothing was read, so the list starts empty and the
            // request goes out at once.
            if (items == null) {
                mBean.setItems(new ArrayList<T>());
                onRefreshing();
            } else {
                mAdapter.addAll(mBean.getItems());
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                mRefreshLayout.setVisibility(View.VISIBLE);
                // Posted so the spinner is set and the request sent after the current layout work,
                // once the refresh layout is visible.
                mRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(true);
                        onRefreshing();
                    }
                });
            }
        } else {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    onRefreshing();
                }
            });
        }
    }

    @Override
    public void onClick(android.view.View v) {
        // A tap on the error layout retries: loading state, then a fresh refresh.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        onRefreshing();
    }

    @Override
    public void onItemClick(int position, long itemId) {

    }

    @Override
    public void onRefreshing() {
        isRefreshing = true;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // One requestData serves both refresh and load-more, so a subclass tells them apart by
        // isRefreshing.
        mAdapter.setState(isRefreshing ? BaseRecyclerAdapter.STATE_HIDE : BaseRecyclerAdapter.STATE_LOADING, true);
        requestData();
    }

    protected void requestData() {

    }

    protected void onRequestSuccess(int code) {

    }

    protected void onRequestFinish() {
        onComplete();
    }

    protected void onRequestError() {
        // Errors change the screen only while the list is empty; rows already shown stay, and the
        // empty view shows a network error only when enabled.
        if (mAdapter.getItems().size() == 0) {
            if (isNeedEmptyView()) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
            mAdapter.setState(BaseRecyclerAdapter.STATE_INVALID_NETWORK, true);
        }
    }

    protected abstract BaseRecyclerAdapter<T> getRecyclerAdapter();

    protected abstract Type getType();

    /**
     * Reached from baseCallback's onAfter through onRequestFinish, so the spinner stops and the
     * next reply is appended until onRefreshing runs again.
     */
    protected void onComplete() {
        mRefreshLayout.onComplete();
        isRefreshing = false;
    }

    /**
     * A refresh replaces all rows and caches them. On load-more, the batch is appended. Load-more
     * stays on only for a paged list after a full batch of 20; a shorter batch is the last.
     */
    protected void setDataTest(List<MainListBean> mDatas) {

        if (isRefreshing) {
            mAdapter.clear();
            mAdapter.addAll((List<T>)mDatas);
            // Only a refresh writes the cache, so it holds the first batch alone.
            if (isNeedCache()) {
                CacheManager.saveToJson(getActivity(), CACHE_NAME, mDatas);
            }

        } else {
            mAdapter.addAll((List<T>) mDatas);
        }
        // Example: with isNeedLoadMore true, a batch of 20 rows gives true and a LOADING footer,
        // while 12 rows gives NO_MORE and stops load-more; with the default false, every batch
        // ends in NO_MORE.
        boolean more = isNeedLoadMore() && mDatas != null && mDatas.size() >= 20;
        mAdapter.setState(more ? BaseRecyclerAdapter.STATE_LOADING : BaseRecyclerAdapter.STATE_NO_MORE, true);
        mRefreshLayout.setCanLoadMore(more);
        // An empty list after a reply shows NODATA when the empty view is on, otherwise no
        // overlay.
        if (mAdapter.getItems().size() > 0) {
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            mRefreshLayout.setVisibility(android.view.View.VISIBLE);
            mRecyclerView.setVisibility(android.view.View.VISIBLE);
        } else {
            mErrorLayout.setErrorType(isNeedEmptyView() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
        }
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected Class<T> getCacheClass() {
        return null;
    }

    @Override
    public Date getSystemTime() {
        return new Date();
    }

    /**
     * Caching and the empty view are on by default; a subclass turns either off by overriding.
     */
    protected boolean isNeedCache() {
        return true;
    }

    protected boolean isNeedEmptyView() {
        return true;
    }

    /**
     * Defaults to false: the reply is the whole list. A subclass whose request sends a page
     * returns true, and load-more then asks for the next page.
     */
    protected boolean isNeedLoadMore() {
        return false;
    }

    private void log(String msg) {
    }
}
