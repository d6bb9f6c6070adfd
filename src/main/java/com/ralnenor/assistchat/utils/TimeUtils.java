package com.ralnenor.assistchat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time conversions.
 */
public class TimeUtils {

    /** Milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss" local time, the form formatSomeAgo reads. */
    public static String longToString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
