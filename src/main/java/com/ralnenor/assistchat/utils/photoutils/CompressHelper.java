/*
 * Makes a smaller copy of a picture file in two stages. Bounds are decoded first to choose a
 * power-of-two sample size, so the full-size bitmap is never held in memory. The sampled bitmap is
 * then scaled so that it fits within maxWidth by maxHeight while keeping its aspect ratio, and
 * compressed to a file named after the source's base name. Instances come only from Builder, whose
 * setters write straight into the single helper that build returns.
 */
package com.ralnenor.assistchat.utils.photoutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture to fit within a maximum width and height and saves it again at a quality and
 * format, in a destination folder (the app's cache folder unless set), under the same base name.
 */
public class CompressHelper {
    private float maxWidth = 720, maxHeight = 960;
    private int quality = 80;
    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    private String destinationDirectoryPath;

    /**
     * The default destination is the internal cache folder. Builder.setDestinationDirectoryPath
     * can replace it.
     */
    private CompressHelper(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath();
    }

    /** The compressed copy of the file, or the file itself when it cannot be read or written. */
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the outWidth and outHeight fields. If the file cannot be decoded
        // they stay at -1, the loop below does not run, and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = 1;
        // Doubles the sample size while halving again would still reach the limit. Example: a
        // 4000x3000 picture with limits 720x960 stops at 4 (4000/8 = 500 < 720 and 3000/8 = 375 <
        // 960), so the decode gives about 1000x750.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                || options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // An unreadable file is handed back unchanged, so callers always get a usable file.
        if (bitmap == null) {
            return file;
        }
        // Continuing the example, min(720/1000, 960/750) = 0.72 gives 720x540. A scale of 1 or
        // more leaves the bitmap as it is, so pictures are never enlarged.
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = new File(destinationDirectoryPath);
        dir.mkdirs();
        // Strips only the last extension, so "a.b.png" becomes "a.b". Two sources with the same
        // base name overwrite each other's output.
        String name = file.getName().replaceFirst("\\.[^.]*$", "");
        File out = new File(dir, name + (format == Bitmap.CompressFormat.PNG ? ".png"
                : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp"));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(format, quality, fos);
            return out;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        }
    }

    /**
     * Every setter changes the helper created in the constructor, and build hands back that same
     * object.
     */
    public static class Builder {
        private final CompressHelper helper;

        public Builder(Context context) {
            helper = new CompressHelper(context);
        }

        public Builder setMaxWidth(float maxWidth) {
            helper.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            helper.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            helper.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            helper.format = format;
            return this;
        }

        public Builder setDestinationDirectoryPath(String path) {
            helper.destinationDirectoryPath = path;
            return this;
        }

        public CompressHelper build() {
            return helper;
        }
    }
}
