// Stand-in for the ImagePicker library (com.lzy.imagepicker), written from the app's callers.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures (jpg, jpeg, png, webp) under the device's Pictures and DCIM folders in a grid; the
 * user ticks up to the select limit, and "完成" returns them under EXTRA_RESULT_ITEMS.
 */
public class ImageGridActivity extends Activity {
    private final List<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the ImagePicker library, which reads pictures from the MediaStore in the
        // background, this stub walks only the public Pictures and DCIM folders, recursively and
        // on the main thread, so pictures kept in any other folder never appear in the grid.
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return cell(images.get(position), (FrameLayout) convertView, size);
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected));
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f);
            } else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)")) {
                ImageItem item = new ImageItem();
                item.path = f.getAbsolutePath();
                images.add(item);
            }
        }
    }

    /** A square cell: the picture, and a tick in its top right corner. */
    private View cell(final ImageItem item, FrameLayout cell, int size) {
        if (cell == null) {
            cell = new FrameLayout(this);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // In this stub only the tick box reacts to a tap, and a tap on the picture itself does
            // nothing, whereas the library's grid opens a preview of the tapped picture.
            cell.addView(new CheckBox(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        ImagePicker.getInstance().getImageLoader()
                .displayImage(this, item.path, (ImageView) cell.getChildAt(0), size, size);
        final CheckBox tick = (CheckBox) cell.getChildAt(1);
        tick.setChecked(selected.contains(item));
        tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int limit = ImagePicker.getInstance().getSelectLimit();
                if (selected.contains(item)) {
                    selected.remove(item);
                } else if (selected.size() < limit) {
                    selected.add(item);
                } else {
                    Toast.makeText(ImageGridActivity.this, "最多选择" + limit + "张图片", Toast.LENGTH_SHORT).show();
                }
                tick.setChecked(selected.contains(item));
            }
        });
        return cell;
    }
}
