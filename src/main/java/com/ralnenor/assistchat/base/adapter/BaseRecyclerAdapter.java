/*
 * getItemCount adds one row for the header and one for the footer to the item count, and
 * getItemViewType picks the row kind from the position. onCreateViewHolder and onBindViewHolder
 * use that kind to send header rows to the header callback, the footer to FooterViewHolder, and
 * other rows to the subclass. The footer draws the state set by setState. For example, 3 items in
 * BOTH_HEADER_FOOTER mode with a header callback give 5 rows: the header at 0, items at 1 to 3 and
 * the footer at 4.
 */
package com.ralnenor.assistchat.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with an optional header (a header view set with a header callback) and, in the
 * footer modes, a footer row that shows the loading state. Positions passed to the subclass and
 * to the item click listener are adapter positions; getItem(position) maps them to items.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Given to the constructor. The mode alone decides the footer, and with a header callback it
     * also decides the header.
     */
    public static final int NEITHER = 0;
    public static final int ONLY_HEADER = 1;
    public static final int ONLY_FOOTER = 2;
    public static final int BOTH_HEADER_FOOTER = 3;

    /**
     * bind shows the progress bar only for STATE_LOADING and gives the row no height for
     * STATE_HIDE. It shows the no-more text for STATE_NO_MORE and the failed text for every other
     * state.
     */
    public static final int STATE_NO_MORE = 1;
    public static final int STATE_HIDE = 5;
    public static final int STATE_INVALID_NETWORK = 7;
    public static final int STATE_LOADING = 8;

    /**
     * Item rows always report type 0, so negative values keep the header and footer apart, and
     * onCreateDefaultViewHolder is only ever given 0.
     */
    private static final int VIEW_TYPE_HEADER = -1;
    private static final int VIEW_TYPE_FOOTER = -2;

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    protected final List<T> mItems = new ArrayList<>();
    /**
     * Starting hidden means a footer row takes no height until a state is set.
     */
    protected int mState = STATE_HIDE;
    protected View mHeaderView;
    /**
     * Stored by setSystemTime for subclasses; this class never reads it.
     */
    protected String systemTime;
    private final int mBehaviorMode;
    private OnLoadingHeaderCallBack mHeaderCallBack;
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(Context context, int mode) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mBehaviorMode = mode;
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    /**
     * A header row is shown when a header callback is set and either a header view is set or the
     * mode has a header.
     */
    private boolean hasHeader() {
        // Without a callback there is no header even in a header mode, because onCreateViewHolder
        // would have nothing to build it with.
        return mHeaderCallBack != null && (mHeaderView != null
                || mBehaviorMode == ONLY_HEADER || mBehaviorMode == BOTH_HEADER_FOOTER);
    }

    private boolean hasFooter() {
        return mBehaviorMode == ONLY_FOOTER || mBehaviorMode == BOTH_HEADER_FOOTER;
    }

    @Override
    public int getItemCount() {
        return mItems.size() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader() && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // Checked after the header: with an empty list in BOTH mode with a header, the count is 2,
        // so the header is at 0 and the footer at 1.
        if (hasFooter() && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return mHeaderCallBack.onCreateHeaderHolder(parent);
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            return new FooterViewHolder(mContext);
        }
        // The listener reads the holder's adapter position at click time, not the position it was
        // bound at, so it stays right after inserts or removals. Rows that are being removed give
        // NO_POSITION and are skipped.
        final RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    // getItemId is RecyclerView's default unless a subclass overrides it.
                    mOnItemClickListener.onItemClick(position, getItemId(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_HEADER) {
            mHeaderCallBack.onBindHeaderHolder(holder, position);
        } else if (type == VIEW_TYPE_FOOTER) {
            ((FooterViewHolder) holder).bind(mState);
        } else {
            // The subclass gets the adapter position; only getItem takes off the header.
            onBindDefaultViewHolder(holder, getItem(position), position);
        }
    }

    /**
     * The item at an adapter position, null for the header, the footer or a position out of range.
     */
    public T getItem(int position) {
        // With a header, position 1 maps to index 0, and position 0 gives -1 and so null.
        int index = hasHeader() ? position - 1 : position;
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    public List<T> getItems() {
        return mItems;
    }

    public void addAll(List<T> items) {
        mItems.addAll(items);
        // A full refresh, since the header and footer positions move with the item count.
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets the footer state (STATE_*); with update the footer row is redrawn.
     */
    public void setState(int state, boolean update) {
        mState = state;
        // Only the last row, the footer, is redrawn. Without a footer mode the state is still
        // kept, but nothing is notified.
        if (update && hasFooter()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        // This can switch the header on, which shifts every position, so the whole list is
        // refreshed.
        notifyDataSetChanged();
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnLoadingHeaderCallBack(OnLoadingHeaderCallBack callBack) {
        // No refresh here, although this can change getItemCount, so it should be set before the
        // list is shown.
        mHeaderCallBack = callBack;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long itemId);
    }

    public interface OnLoadingHeaderCallBack {
        RecyclerView.ViewHolder onCreateHeaderHolder(ViewGroup parent);

        void onBindHeaderHolder(RecyclerView.ViewHolder holder, int position);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The footer: a small progress bar and a text, built in code.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar mProgress;
        private final TextView mText;

        FooterViewHolder(Context context) {
            // The row is a LinearLayout built in code. RecyclerView.LayoutParams are set because
            // bind changes the height on them.
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);
            // 12dp converted to pixels, e.g. 36 px at density 3.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mText = new TextView(context);
            mText.setPadding(padding, 0, 0, 0);
            layout.addView(mProgress);
            layout.addView(mText);
        }

        void bind(int state) {
            // A hidden footer takes no height.
            itemView.getLayoutParams().height = state == STATE_HIDE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            mProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
            // The texts read as loading, no more and load failed.
            mText.setText(state == STATE_LOADING ? "正在加载…"
                    : state == STATE_NO_MORE ? "没有更多了" : "加载失败");
        }
    }
}
