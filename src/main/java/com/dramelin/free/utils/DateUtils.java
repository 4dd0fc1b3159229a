/*
 * Formats timestamps that may be in seconds or in milliseconds. toMillis normalises them first;
 * they are then formatted with Locale.CHINA patterns or turned into a relative description. getDay
 * gives a day number that sorts by date.
 */
package com.dramelin.free.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    // 早于 1973 年的毫秒值按秒级时间戳处理（服务端的时间多为秒）
    private static final long SECONDS_LIMIT = 100000000000L;

    public static String formatTime(long time) {
        return format(toMillis(time), "yyyy-MM-dd HH:mm");
    }

    public static String formatDate(long time) {
        return format(toMillis(time), "yyyy-MM-dd");
    }

    /**
     * 当天的日期数字 yyyyMMdd，例如 20240131；越晚的日子数字越大。
     */
    public static int getDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // The month is zero-based in Calendar, hence the + 1; for example, month index 0 and day
        // 31 give YEAR * 10000 + 100 + 31.
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 刚刚 / N分钟前 / N小时前 / N天前（一周内）/ 日期。
     */
    public static String getTimeDescription(long time, Long now) {
        long t = toMillis(time);
        // now lets callers pin the reference time; null uses the current clock.
        long current = now == null ? System.currentTimeMillis() : now;
        long diff = current - t;
        // A timestamp in the future gives a negative diff and is also shown as just now.
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division rounds down; for example, a diff of 119 seconds gives 1 minute.
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            // A diff of 6 days 23 hours shows as 6 days; 7 days or more falls through to the plain
            // date.
            return diff / DAY + "天前";
        }
        return format(t, "yyyy-MM-dd");
    }

    static String format(long millis, String pattern) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static long toMillis(long time) {
        // For example, 1,700,000,000 is below the limit, so it is multiplied by 1000; zero and
        // negative values are returned unchanged.
        return (time > 0 && time < SECONDS_LIMIT) ? time * 1000 : time;
    }
}
