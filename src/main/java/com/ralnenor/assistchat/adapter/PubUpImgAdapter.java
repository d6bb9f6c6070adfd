/*
 * Adapter for a grid of picked pictures. Each cell is a square ImageView, and the picked files
 * load through Glide with a center crop. While fewer than six are picked, one extra cell at the
 * end shows the add icon; its item is null.
 */
package com.ralnenor.assistchat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.bean.ImageItem;
import com.ralnenor.assistchat.R;

import java.io.File;
import java.util.List;

/**
 * The picked pictures in a row of square cells, followed by an add cell while fewer than six are
 * picked.
 */
public class PubUpImgAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ImageItem> images;
    private final int cellSize;
    private int selectedPosition;

    /** dp is the pixel size of the margin unit; a cell is 9 of them square. */
    public PubUpImgAdapter(Activity activity, List<ImageItem> images, float dp) {
        this.activity = activity;
        this.images = images;
        // For example, dp = 10.5 gives 94.5, which the cast cuts to 94 pixels for each side.
        this.cellSize = (int) (dp * 9);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // Three images give 4 cells, the last being add; six give 6 cells and no add cell. More
        // than six still shows every image.
        return images.size() < 6 ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add cell, so callers can tell it apart from a picture.
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = convertView == null ? new ImageView(activity) : (ImageView) convertView;
        iv.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (position < images.size()) {
            // The image comes from the local file at the item's path.
            Glide.with(activity).load(new File(images.get(position).path)).centerCrop().into(iv);
        } else {
            // A recycled cell may still have a Glide load pending. Clearing it first keeps that
            // load from replacing the add icon.
            Glide.clear(iv);
            iv.setImageResource(R.mipmap.add);
        }
        return iv;
    }
}
