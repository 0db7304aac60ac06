/*
 * Reformats date strings between fixed patterns through static SimpleDateFormat instances and
 * builds Chinese relative-time labels. Every parse failure is swallowed and gives null.
 * toRelativeTime turns a null from parseDateTime into "Unknown". SimpleDateFormat holds mutable
 * state and is not thread-safe, so concurrent callers of these shared formatters can interfere
 * with each other.
 */
package com.draneza.eronghui.pushmessage.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat shortCompactDateFormat = new SimpleDateFormat("yyMMdd");
    private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat("yy-MM-dd");
    private static final SimpleDateFormat compactTimeFormat = new SimpleDateFormat("HHmmss");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private static final SimpleDateFormat shortDateTimeCompactFormat = new SimpleDateFormat("yyMMddHHmmss");
    private static final SimpleDateFormat dotDateTimeFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    public static String toDotDateTime(String timestamp) {
        String result = null;
        try {
            // The input is yyMMddHHmmss with a two-digit year, and the output spells out the
            // four-digit year with dots.
            Date value = shortDateTimeCompactFormat.parse(timestamp);
            result = dotDateTimeFormat.format(value);
        } catch (ParseException e) {
        }
        return result;
    }

    public static String formatDateTime(Date value) {
        return dateTimeFormat.format(value);
    }


    public static String toSlashDate(String value) {
        String result = null;
        try {
            Date date = compactDateFormat.parse(value);
            result = slashDateFormat.format(date);
        } catch (ParseException e) {
        }
        return result;
    }

    public static String toShortDate(String value) {
        String result = null;
        try {
            Date date = shortCompactDateFormat.parse(value);
            result = shortDateFormat.format(date);
        } catch (ParseException e) {
        }
        return result;
    }

    public static String toTimeOfDay(String value) {
        String result = null;
        try {
            // For example, "143000" becomes "14:30:00".
            Date date = compactTimeFormat.parse(value);
            result = timeFormat.format(date);
        } catch (ParseException e) {
        }
        return result;
    }

    public static Date parseDateTime(String value) {
        Date result = null;

        try {
            result = dateTimeFormat.parse(value);
        } catch (ParseException e) {
        }

        return result;
    }

    public static Date parseShortDate(String value) {
        Date result = null;
        try {
            result = shortCompactDateFormat.parse(value);
        } catch (ParseException e) {
        }
        return result;
    }


    /**
     * Labels a yyyy-MM-dd HH:mm:ss string relative to now. The result is minutes or hours ago on
     * the same day, yesterday, the day before, N days ago up to 10, or otherwise the plain
     * yyyy-MM-dd date.
     */
    public static String toRelativeTime(String value) {
        Date date = parseDateTime(value);

        String result;
        if (date == null) {
            result = "Unknown";
        } else {
            result = "";
            Calendar today = Calendar.getInstance();
            String todayString = dateFormat.format(today.getTime());
            String dateString = dateFormat.format(date);
            // Same local calendar day. For example, 150 minutes ago gives diff 9,000,000 ms, hours
            // 2, and "2小时前". Under an hour the label shows at least 1 minute, so 20 seconds ago
            // gives "1分钟前".
            if (todayString.equals(dateString)) {
                long diff = today.getTimeInMillis() - date.getTime();
                int hours = (int) (diff / (1000 * 60 * 60));

                if (hours == 0) {
                    long minutes = Math.max(diff / (1000 * 60), 1L);
                    result = minutes + "分钟前";
                } else {
                    result = hours + "小时前";
                }
            } else {
                // These are whole UTC days since the epoch, not local days, so they can disagree
                // with the local-date comparison above.
                long days = date.getTime() / (1000 * 60 * 60 * 24);
                long todayDays = today.getTimeInMillis() / (1000 * 60 * 60 * 24);

                int diff = (int) (todayDays - days);

                // Reached when the local dates differ but the UTC day numbers match, which a
                // time-zone offset can cause. It uses the same hour/minute labelling as the
                // same-day branch.
                if (diff == 0) {
                    long diffTime = today.getTimeInMillis() - date.getTime();
                    int hours = (int) (diffTime / (1000 * 60 * 60));

                    if (hours == 0) {
                        long minutes = Math.max(diffTime / (1000 * 60), 1L);
                        result = minutes + "分钟前";
                    } else {
                        result = hours + "小时前";
                    }
                } else if (diff == 1) {
                    result = "昨天";
                } else if (diff == 2) {
                    result = "前天";
                } else if (diff > 2 && diff <= 10) {
                    result = diff + "天前";
                } else if (diff > 10) {
                    result = dateFormat.format(date);
                }
            }
        }

        return result;
    }

    public static boolean isTodayDateTime(String value) {
        Date date = parseDateTime(value);
        Date today = new Date();
        // Compares yyyy-MM-dd renderings, so any time on the current local day counts. An
        // unparsable value gives false.
        return (date != null && dateFormat.format(today).equals(dateFormat.format(date)));
    }

    public static boolean isTodayShortDate(String value) {
        // The input is yyMMdd, parsed through parseShortDate.
        Date date = parseShortDate(value);
        Date today = new Date();
        return (date != null && dateFormat.format(today).equals(dateFormat.format(date)));
    }
}
