// Stand-in for the NineGridView library (com.lzy.ninegrid), written from the app's callers.
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.List;

/** Up to nine pictures in a grid of three square columns; gone when there are none. */
public class NineGridView extends ViewGroup {
    private final int gap = (int) (4 * getResources().getDisplayMetrics().density);

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the cells with the adapter's pictures (thumbnails through Glide). */
    public void setAdapter(final NineGridViewClickAdapter adapter) {
        removeAllViews();
        List<ImageInfo> list = adapter.getImageInfo();
        int n = list == null ? 0 : Math.min(9, list.size());
        for (int i = 0; i < n; i++) {
            final ImageInfo info = list.get(i);
            ImageView cell = new ImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onImageItemClick(getContext(), info);
                }
            });
            addView(cell);
            // This stub hands thumbnails straight to Glide, whereas the NineGridView library draws
            // them through the loader the app registers with NineGridView.setImageLoader.
            Glide.with(getContext()).load(info.getThumbnailUrl()).into(cell);
        }
        setVisibility(n == 0 ? GONE : VISIBLE);
    }

    private int cellSize(int width) {
        return Math.max(0, (width - 2 * gap) / 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        int rows = (getChildCount() + 2) / 3;
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int x = (i % 3) * (cell + gap);
            int y = (i / 3) * (cell + gap);
            getChildAt(i).layout(x, y, x + cell, y + cell);
        }
    }
}
