// Stand-in for the ImagePicker library (com.lzy.imagepicker), written from the app's callers.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

/** The picker's settings, read by ImageGridActivity. */
public class ImagePicker {
    /** Result extra of ImageGridActivity: ArrayList&lt;ImageItem&gt; of the ticked pictures. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    private static final ImagePicker INSTANCE = new ImagePicker();
    private ImageLoader imageLoader;
    private boolean multiMode = true;
    private int selectLimit = 9;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /** The stand-in's grid has no camera tile; kept for the callers. */
    public void setShowCamera(boolean showCamera) {
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** The stand-in does not crop; kept for the callers. */
    public void setCrop(boolean crop) {
    }

    /** How many pictures may be ticked: the limit in multi mode, else one. */
    public int getSelectLimit() {
        return multiMode ? selectLimit : 1;
    }
}
