/*
 * Joins pull-to-refresh and load-more around a RecyclerView found among the inflated children. A
 * pull calls onRefreshing. An upward scroll that brings the adapter's last position into the last
 * child view calls onLoadMore. The two are kept apart: a refresh is cancelled while a load-more
 * runs, and load-more is skipped while refreshing. The mIsOnLoading flag stays set until the owner
 * calls onComplete, which also stops the spinner.
 */
package com.ralnenor.assistchat.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout around a RecyclerView: a pull asks the listener to refresh, and scrolling the
 * list up to its last row asks it to load more, once, until onComplete.
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private SuperRefreshLayoutListener listener;
    private RecyclerView mRecyclerView;
    /**
     * Set when onLoadMore is sent and cleared only by onComplete, so one load-more is in flight at
     * a time.
     */
    private boolean mIsOnLoading;
    private boolean mCanLoadMore = true;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only after inflation from XML and takes the first RecyclerView child. A list added
        // in code is never watched, and isScrollToEnd would then fail on a null list.
        for (int i = 0; mRecyclerView == null && i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                mRecyclerView = (RecyclerView) getChildAt(i);
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // dy > 0 means the content moved up, so scrolling back toward the top
                        // never triggers load-more.
                        if (dy > 0 && isScrollToEnd()) {
                            loadMore();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRefresh() {
        // With no listener, or while a load-more runs, the pull is ended at once so the spinner
        // does not hang.
        if (listener != null && !mIsOnLoading) {
            listener.onRefreshing();
        } else {
            setRefreshing(false);
        }
    }

    /** True when the list's last row is on screen. */
    private boolean isScrollToEnd() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        // Uses the adapter position of the last child view. With no children, NO_POSITION is -1
        // and never matches.
        int last = mRecyclerView.getChildCount() == 0 ? RecyclerView.NO_POSITION
                : mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        return last == adapter.getItemCount() - 1;
    }

    private void loadMore() {
        // Every guard must pass. setCanLoadMore(false) stops further loads, for example after the
        // last page.
        if (listener != null && mCanLoadMore && !mIsOnLoading && !isRefreshing()) {
            mIsOnLoading = true;
            listener.onLoadMore();
        }
    }

    /** Ends a refresh or a load-more. */
    public void onComplete() {
        mIsOnLoading = false;
        setRefreshing(false);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        this.listener = listener;
    }

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }
}
