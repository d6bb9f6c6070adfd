// Stand-in for the ImagePicker library (com.lzy.imagepicker), written from the app's callers.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/** How the picker loads a local picture into a cell; the app supplies one. */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
