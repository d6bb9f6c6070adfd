// Stand-in for the NineGridView library (com.lzy.ninegrid), written from the app's callers.
package com.lzy.ninegrid;

/** One picture of a grid: the URL shown in the cell and the one shown when it is tapped. */
public class ImageInfo {
    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
