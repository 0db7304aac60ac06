/*
 * Static helpers that format the current local date as yyyyMMdd and time as HHmmss by zero-padding
 * Calendar fields, test an email string against one regular expression, and turn any object into a
 * string. toSafeString is the shared step both time formatters use before padding.
 */
package com.draneza.eronghui.insurance.datepicker;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * 返回yyyyMMdd格式的当前日期字符串
     *
     * @return yyyyMMdd格式的当前日期字符串
     */
    public static String currentDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String year = toSafeString(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based (January is 0), so one is added to get 1 to 12.
        String month = toSafeString(calendar.get(Calendar.MONTH) + 1);
        String day = toSafeString(calendar.get(Calendar.DAY_OF_MONTH));
        // Padding only touches single-digit values; a year such as 2024 stays "2024", while month
        // 3 becomes "03" and day 5 becomes "05", giving "20240305".
        if (year.length() == 1)
            year = "0" + year;
        if (month.length() == 1)
            month = "0" + month;
        if (day.length() == 1)
            day = "0" + day;
        return year + month + day;
    }
    /**
     * 把一个Object转化为String，异常返回""字符串
     *
     * @param obj 要转化的对象
     * @return 转化后的字符串
     */
    public static String toSafeString(Object obj) {
        String str = "";
        try {
            // String.valueOf returns the text "null" for a null argument rather than "", so the
            // catch only matters if the object's toString throws.
            str = String.valueOf(obj);
        } catch (Exception e) {
        }
        return str;
    }


    /**
     * 判断一个邮箱地址格式是否有效
     *
     * @param email 判断的邮箱地址
     * @return 地址有效则返回true, 否则false
     */
    public static boolean isValidEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        // A null email makes Pattern.matcher throw NullPointerException, and matches() requires
        // the whole string to fit.
        Matcher m = p.matcher(email);
        return m.matches();
    }
    /**
     * 返回HHmmss格式的当前时间字符串
     *
     * @return HHmmss格式的当前时间字符串
     */
    public static String currentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // HOUR_OF_DAY is 0 to 23, so 9:05:07 in the evening gives "210507" and just after midnight
        // gives "00".
        String hour = toSafeString(calendar.get(Calendar.HOUR_OF_DAY));
        String minuts = toSafeString(calendar.get(Calendar.MINUTE));
        String seconds = toSafeString(calendar.get(Calendar.SECOND));
        if (hour.length() == 1)
            hour = "0" + hour;
        if (minuts.length() == 1)
            minuts = "0" + minuts;
        if (seconds.length() == 1)
            seconds = "0" + seconds;
        return hour + minuts + seconds;
    }
}
