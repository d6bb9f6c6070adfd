/*
 * Plugs Glide into the image picker's ImageLoader: each call loads a local file path at the
 * requested width and height, centre-cropped, and shows the divider colour until the picture
 * arrives.
 */
package com.ralnenor.assistchat.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;
import com.ralnenor.assistchat.R;

import java.io.File;

/**
 * Loads the image picker's local pictures with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(new File(path)).override(width, height).centerCrop()
                .placeholder(R.color.divider).into(imageView);
    }
}
