package com.ralnenor.assistchat.publicclass.utils;

import java.io.File;
import java.util.Locale;

/**
 * File sizes.
 */
public class FileUtil {

    /** Bytes of all files in the folder and its subfolders; 0 for a missing folder. */
    public static long getDirSize(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return 0;
        long size = 0;
        for (File f : files) {
            size += f.isDirectory() ? getDirSize(f) : f.length();
        }
        return size;
    }

    /** A byte count as "512B", "1.50KB", "2.25MB" or "1.00GB". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) return bytes + "B";
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int i = 0;
        for (; i < 2 && size >= 1024; i++) size /= 1024;
        return String.format(Locale.US, "%.2f%s", size, units[i]);
    }
}
