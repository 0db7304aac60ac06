/*
 * Formats and parses times with named patterns, computes the start and end of yesterday, labels a
 * timestamp as today, yesterday or a full date-time, and spells out durations in Chinese day,
 * hour, minute and second units. formatDate reuses one static SimpleDateFormat and re-applies a
 * pattern on each call. formatDuration writes into static counters. Both keep state shared by all
 * callers.
 */
package com.draneza.eronghui.pushmessage.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    public static final long MILLIS_PER_SECOND = 1000L;
    public static final long MILLIS_PER_MINUTE = 60000L;
    public static final long MILLIS_PER_HOUR = 3600000L;
    public static final long MILLIS_PER_DAY = 86400000L;
    public static final long MILLIS_PER_HALF_DAY = 43200000L;
    public static final long MILLIS_PER_WEEK = 604800000L;
    /**
     * Equals 210 × 86,400,000. The constant below is exactly half.
     */
    public static final long MILLIS_PER_210_DAYS = 18144000000L;
    public static final long MILLIS_PER_105_DAYS = 9072000000L;

    public static final String DATE_COMPACT_PATTERN = "yyyyMMdd";

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_TIME_SLASH_PATTERN = "dd/MM/yyyy, hh:mm";

    public static final String SHORT_DATE_TIME_PATTERN = "MM/dd HH:mm";

    public static final String TIME_SHORT_PATTERN = "HH:mm";

    public static final String TIME_PATTERN = "HH:mm:ss";

    /**
     * Its pattern is replaced on every formatDate call, so any pattern set from outside lasts only
     * until the next call.
     */
    public static SimpleDateFormat sharedFormat = new SimpleDateFormat();

    public static long getYesterdayEndMillis() {
        Calendar cal = Calendar.getInstance();
        long current = System.currentTimeMillis();
        Date now = new Date(current);
        cal.setTime(now);

        // The lenient Calendar normalises day-of-month minus 1, so on the 1st it rolls back to the
        // previous month's last day. Milliseconds are not reset and keep those of the current
        // time.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH) - 1, 23, 59, 59);
        return cal.getTimeInMillis();
    }

    public static String formatMillisDateTime(long millis) {
        return formatDate(new Date(millis), DATE_TIME_PATTERN);
    }

    public static String formatMillis(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String formatNow(String format) {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    public static String convertDateFormat(String origin,
                                           String originFormat, String destFormat) {
        Date date = parseDate(origin, originFormat);
        // parseDate returns null when parsing fails, so an unparsable origin throws
        // NullPointerException here.
        return formatMillisWithPattern(date.getTime(), destFormat);
    }

    public static String formatDate(Date date, String pattern) {
        // A null or empty pattern falls back to yyyyMMdd, and a null date falls back to the
        // current time.
        if (TextUtils.isEmpty(pattern)) {
            pattern = DATE_COMPACT_PATTERN;
        }

        sharedFormat.applyPattern(pattern);

        if (date == null) {
            date = new Date();
        }

        String formatDate = "";
        try {
            formatDate = sharedFormat.format(date);
        } catch (Exception e) {
        }

        return formatDate;
    }

    public static Date parseDate(String date, String timePattern) {
        DateFormat df = new SimpleDateFormat(timePattern);
        Date date1 = null;
        try {
            date1 = df.parse(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return date1;
    }

    public static long getYesterdayStartMillis() {
        Calendar cal = Calendar.getInstance();
        long current = System.currentTimeMillis();
        Date now = new Date(current);
        cal.setTime(now);
        // Same rollback as the end-of-day method, set to 00:00:00. The current milliseconds again
        // carry over.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                .get(Calendar.DAY_OF_MONTH) - 1, 0, 0, 0);
        return cal.getTimeInMillis();
    }

    /**
     * formatDuration clears these fields and then fills the units present in its argument.
     * A run on 90,061,000 ms gives "1天1小时1分钟1秒".
     */
    public static int days = 0;
    public static int minutes = 0;
    public static int seconds = 0;
    public static int hours = 0;

    public static String formatDuration(long duration) {
        days = 0;
        hours = 0;
        minutes = 0;
        seconds = 0;
        // The counters start at zero, so units absent from the duration print as 0. For example,
        // 3,600,000 ms gives "0天1小时0分钟0秒".
        fillDuration(duration);
        return days + "天" + hours + "小时" + minutes + "分钟" + seconds + "秒";
    }

    // Fills the static day/hour/minute/second fields recursively, largest unit first
    private static void fillDuration(long duration) {
        // Each branch takes the largest unit with a non-zero quotient and recurses on the
        // remainder. A remainder below 1,000 ms ends the recursion, so sub-second parts are
        // dropped. Negative durations follow the same path with negative counts.
        if (duration / MILLIS_PER_DAY != 0) {
            days = (int) (duration / MILLIS_PER_DAY);
            fillDuration(duration % MILLIS_PER_DAY);
        } else if (duration / MILLIS_PER_HOUR != 0) {
            hours = (int) (duration / MILLIS_PER_HOUR);
            fillDuration(duration % MILLIS_PER_HOUR);
        } else if (duration / MILLIS_PER_MINUTE != 0) {
            minutes = (int) (duration / MILLIS_PER_MINUTE);
            fillDuration(duration % MILLIS_PER_MINUTE);
        } else if (duration / MILLIS_PER_SECOND != 0) {
            seconds = (int) (duration / MILLIS_PER_SECOND);
            fillDuration(duration % MILLIS_PER_SECOND);
        }
    }

    public static String formatMillisWithPattern(long millis, String pattern) {
        Date date = new Date(millis);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    public static String formatRelativeDay(long millis) {
        String result = null;
        // Anything after yesterday's end, future times included, is labelled today. Each boundary
        // call reads the clock again.
        if (millis > getYesterdayEndMillis()) {
            result = "今天  " + TimeUtils.formatMillisWithPattern(millis, TIME_PATTERN);
        } else if (millis > getYesterdayStartMillis() && millis <= getYesterdayEndMillis()) {
            result = "昨天  " + TimeUtils.formatMillisWithPattern(millis, TIME_PATTERN);
        } else if (millis <= getYesterdayStartMillis()) {
            // Times at or before yesterday's start print as a full yyyy-MM-dd HH:mm:ss value.
            result = TimeUtils.formatMillisWithPattern(millis, DATE_TIME_PATTERN);
        }
        return result;
    }
}
