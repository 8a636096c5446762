/*
 * Formats millisecond timestamps as dates in the default time zone, turns them into relative "ago"
 * text, or splits durations into days, hours and minutes. Every division uses the MINUTE, HOUR and
 * DAY constants.
 */
package com.cyvator.zhuishu.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。参数均为毫秒时间戳（服务器给的秒需先乘 1000）。
 */
public class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 按 yyyy-MM-dd HH:mm:ss 格式化
     */
    public static String getDateTimeFromMillisecond(long millisecond) {
        return getDateTimeFromMillisecond(millisecond, DEFAULT_PATTERN);
    }

    public static String getDateTimeFromMillisecond(long millisecond, String pattern) {
        // A fresh SimpleDateFormat is built on every call, so no formatter instance is shared
        // between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millisecond));
    }

    /**
     * 距现在的时间：一分钟内“刚刚”，一小时内“N分钟前”，一天内“N小时前”，更早按 yyyy-MM-dd HH:mm 格式化
     */
    public static String getSpaceTime(long millisecond) {
        return getSpaceTime(millisecond, "yyyy-MM-dd HH:mm");
    }

    /**
     * 同上，一天以前的时间按 pattern 格式化
     */
    public static String getSpaceTime(long millisecond, String pattern) {
        // A timestamp in the future gives a negative diff, which reads as 刚刚. Example: a diff of
        // 150000 ms is past MINUTE and under HOUR, and 150000 / 60000 truncates to 2, giving 2分钟前.
        long diff = System.currentTimeMillis() - millisecond;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return getDateTimeFromMillisecond(millisecond, pattern);
    }

    /**
     * 时长拆成 {天, 时, 分}
     */
    public static int[] getTimesFromMillisecond(long millisecond) {
        int days = (int) (millisecond / DAY);
        // Each remainder keeps its part below the next unit. Example: 90061000 ms is 1 day plus
        // 3661000; that is 1 hour plus 61000, which is 1 minute. The result is {1, 1, 1}, and
        // leftover seconds are dropped.
        int hours = (int) (millisecond % DAY / HOUR);
        int minutes = (int) (millisecond % HOUR / MINUTE);
        return new int[]{days, hours, minutes};
    }

    /**
     * 时长折合的整分钟数
     */
    public static long getMinFromMillisecond(long millisecond) {
        return millisecond / MINUTE;
    }

    /**
     * 该时刻所在整点（本地时区，分、秒、毫秒清零）的时间戳
     */
    public static long getTimeToLastHour(long millisecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millisecond);
        // Only minute, second and millisecond are cleared, so 10:47:30 maps to 10:00:00 of the
        // same day in the default time zone.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
