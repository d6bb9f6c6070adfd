package com.ralnenor.assistchat.publicclass.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pictures picked from the album or taken by the camera.
 */
public class ImageUtils {

    /**
     * The picture's path: the path of a file Uri, or the media store's path of a content Uri
     * (null when it has none).
     */
    public static String getImagePath(Uri uri, Context context) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * The picture as a file: its own file when it has a path, else a copy of its content in the
     * cache folder ("avatar.jpg"); null when it cannot be read.
     */
    public static File getFileFromUri(Context context, Uri uri) {
        String path = getImagePath(uri, context);
        if (path != null) {
            return new File(path);
        }
        File file = new File(context.getCacheDir(), "avatar.jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
