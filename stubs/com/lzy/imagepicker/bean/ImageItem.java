// Stand-in for the ImagePicker library (com.lzy.imagepicker), written from the app's callers.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** A picture file on the device. */
public class ImageItem implements Serializable {
    public String path;
}
