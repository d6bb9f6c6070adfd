/*
 * Grid adapter for post types. Each cell is a centered single-line TextView with vertical padding,
 * and the cell at the selected position is drawn white on the button background while the others
 * use the main text color on the divider color. The selection starts at the first type.
 */
package com.ralnenor.assistchat.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnenor.assistchat.R;

import java.util.List;

/**
 * The post types to choose from; the selected one (the first at start) is highlighted.
 */
public class PubGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> types;
    /**
     * Defaults to 0, so the first type is highlighted before any choice is made.
     */
    private int selected;

    public PubGridViewAdapter(Context context, List<String> types) {
        this.context = context;
        this.types = types;
    }

    /**
     * Only stores the position. Cells change only when getView runs again, for example after
     * notifyDataSetChanged.
     */
    public void setSeclect(int position) {
        selected = position;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public String getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its old padding, color and background, so every property below is
        // set again on each call.
        TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
        int pad = context.getResources().getDimensionPixelSize(R.dimen.margin_mid);
        tv.setPadding(0, pad, 0, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        tv.setText(types.get(position));
        boolean on = position == selected;
        tv.setTextColor(ContextCompat.getColor(context, on ? R.color.white : R.color.text_main));
        // Both branches set a background, so a reused cell that was highlighted does not stay
        // highlighted.
        if (on) {
            tv.setBackgroundResource(R.drawable.bg_btn);
        } else {
            tv.setBackgroundResource(R.color.divider);
        }
        return tv;
    }
}
