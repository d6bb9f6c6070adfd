package com.ralnenor.assistchat.publicclass.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts. Dates are "yyyy-MM-dd HH:mm:ss" in local time unless a format is given.
 */
public class StringUtils {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The current time in the given format. */
    public static String getDataTime(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /** Milliseconds since the epoch, as a decimal string, to a date. */
    public static String getTimeFromLongType(String millis) {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /**
     * How long ago the date was: "刚刚" under a minute (or in the future), then "x分钟前",
     * "x小时前", "x天前" up to 30 days, else the day "yyyy-MM-dd". A text that is no date is
     * returned as it is.
     */
    public static String formatSomeAgo(String date) {
        Date time;
        try {
            time = new SimpleDateFormat(FORMAT, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return date;
        }
        long minutes = (System.currentTimeMillis() - time.getTime()) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        if (minutes <= 30 * 24 * 60) return minutes / (24 * 60) + "天前";
        return date.substring(0, 10);
    }
}
