/*
 * Formats times given in milliseconds in two ways. An instance holds one Calendar, set by the
 * constructor or setTime, and every getter and pattern reads it. Static helpers need no instance.
 * Instance patterns use Locale.CHINA and the default time zone. getTimeText compares the held time
 * with the current day to choose between a short clock time and the date.
 */
package com.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化；所有 long 参数均为毫秒.
 */
public class DateTimeUtils {

    /**
     * Holds the current time until setTime is called, so a no-arg instance formats the moment it
     * was built.
     */
    private final Calendar calendar = Calendar.getInstance();

    public DateTimeUtils() {
    }

    public DateTimeUtils(long millis) {
        setTime(millis);
    }

    public void setTime(long millis) {
        calendar.setTimeInMillis(millis);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 1-12.
     */
    public int getMonth() {
        // Calendar.MONTH counts from 0, so March reads 2 and this returns 3.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 两位月份, 如 "03".
     */
    public String getMonthText() {
        return String.format(Locale.CHINA, "%02d", getMonth());
    }

    private String pattern(String p) {
        // Builds a new formatter on every call and formats the instant held by the calendar.
        return new SimpleDateFormat(p, Locale.CHINA).format(calendar.getTime());
    }

    /** yyyy-MM-dd HH:mm:ss */
    public String format() {
        return pattern("yyyy-MM-dd HH:mm:ss");
    }

    /** yyyy-MM-dd */
    public String formatDate() {
        return pattern("yyyy-MM-dd");
    }

    /** yyyy-MM-dd HH:mm */
    public String formatDateTime() {
        return pattern("yyyy-MM-dd HH:mm");
    }

    /** MM-dd HH:mm */
    public String formatTime() {
        return pattern("MM-dd HH:mm");
    }

    /**
     * 当天只显示时分, 否则显示日期.
     */
    public String getTimeText() {
        Calendar now = Calendar.getInstance();
        // Both year and day of year must match; checking day of year alone would treat the same
        // date a year ago as today.
        if (now.get(Calendar.YEAR) == getYear() && now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
            return pattern("HH:mm");
        }
        return formatDate();
    }

    /** 毫秒 → yyyy.MM.dd */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(millis));
    }

    /** 秒（十进制文本）→ yyyy.MM.dd；无法解析时原样返回 */
    public static String formatTime(String seconds) {
        try {
            // The text is read as seconds and multiplied by 1000 for the long overload. trim lets
            // " 60 " parse; a null input throws on trim and comes back as null.
            return formatTime(Long.parseLong(seconds.trim()) * 1000L);
        } catch (NumberFormatException | NullPointerException e) {
            return seconds;
        }
    }
}
