/*
 * String helpers that mask ids, card and phone numbers, check mainland mobile numbers, and convert
 * money strings between decimal yuan and cent strings, padded or not. They work on text alone;
 * only formatThousands parses a number, through Double, for its grouping. Most return null or the
 * input unchanged for null or empty input, but several need a minimum length.
 */
package com.draneza.commons.util;

import android.util.Log;

import java.text.DecimalFormat;

public class TextFormatter {

    /**
     * Keeps the first 5 and last 6 characters around "...", so "110101199001011234" becomes
     * "11010...011234". Input shorter than 6 throws from substring; null and "" come back
     * unchanged.
     */
    public static String maskIdCard(String s) {
        String s1 = "";
        if (s != null && !"".equals(s)) {
            int i = s.length();
            String s2 = s.substring(0, 5);
            String s3 = s.substring(i - 6);
            s1 = s2 + "..." + s3;
        } else {
            s1 = s;
        }
        return s1;
    }

    /**
     * Same as maskIdCard with a 4-character head: "6222020200112233" becomes "6222...112233".
     */
    public static String maskAccountTail(String s) {
        String s1 = "";
        if (s != null && !"".equals(s)) {
            int i = s.length();
            String s2 = s.substring(0, 4);
            String s3 = s.substring(i - 6);
            s1 = s2 + "..." + s3;
        } else {
            s1 = s;
        }
        return s1;
    }

    /**
     * Keeps the first and last 4 characters and puts length minus 10 stars between them, so the
     * output is 2 characters shorter than the input. For example, 16 digits become 4 + 6 stars +
     * 4. Below 10 characters no stars are added, and below 4 it throws.
     */
    public static String maskMiddleWithStars(String s) {
        String s1 = s;
        if (s != null && !"".equals(s)) {
            int i = s.length();
            String s2 = s.substring(0, 4);
            String s3 = s.substring(i - 4);
            for (int j = 0; j < i - 10; j++)
                s2 = s2 + "*";

            s1 = s2 + s3;
        } else {
            s1 = s;
        }
        return s1;
    }

    /**
     * Spaces are removed first. The number must then fully match one of three 11-digit patterns
     * that start with 1; "138 0013 8000" becomes "13800138000" and matches the first. Null input
     * throws at contains.
     */
    public static boolean isValidPhone(String num) {
        if (num.contains(" ")) {
            num = num.replaceAll(" ", "");
        }

		/* 移动号段 */
        String yd = "^1(34[0-8]|(3[5-9]|5[0127-9]|8[23478]|7[0-9])\\d)\\d{7}$";
		/* 联通号段 */
        String lt = "^1(3[0-2]|5[56]|8[56]|7[6])\\d{8}$";
		/* 电信号段 */
        String dx = "^1((33|53|8[09]|7[0-9])[0-9]|349)\\d{7}$";
        boolean b1 = num.matches(yd);
        boolean b2 = num.matches(lt);
        boolean b3 = num.matches(dx);
        return b1 || b2 || b3;
    }

    /**
     * Builds a cent string left-padded with zeros to 12 digits. "12.5" becomes "1250", then
     * "000000001250"; "12.345" is cut to "1234"; "7" becomes "700". "12." splits into one part,
     * which also gives "1200". Results longer than 12 digits are not padded.
     */
    public static String formatAmountToCents(String s) {
        String as[] = s.split("\\.");
        String s1 = "";
        int i;
        if (as.length > 1) {
            if (as[as.length - 1].length() > 1)
                as[as.length - 1] = as[as.length - 1].substring(0, 2);
            else
                as[as.length - 1] = as[as.length - 1] + "0";
            for (int j = 0; j < as.length; j++)
                s1 = s1 + as[j];

        } else {
            s1 = s.replace(".", "") + "00";
        }
        i = s1.length();
        for (int k = 0; k < 12 - i; k++)
            s1 = "0" + s1;

        return s1;
    }

    /**
     * Like maskMiddleWithStars with a 6-character head: 16 digits become 6 + 6 stars + 4. Input
     * shorter than 6 throws.
     */
    public static String maskBankCardNumber(String s) {
        String s1 = s;
        if (s != null && !"".equals(s)) {
            int i = s.length();
            String s2 = s.substring(0, 6);
            String s3 = s.substring(i - 4);
            for (int j = 0; j < i - 10; j++)
                s2 = s2 + "*";

            s1 = s2 + s3;
        } else {
            s1 = s;
        }
        return s1;
    }

    /**
     * Joins characters 0–3, 4–7 and 8–11 and the last four with spaces; a 16-character input is
     * shown whole. Input under 12 characters throws.
     */
    public static String formatCardNumber(String num) {
        String result = num;
        if (num != null && !"".equals(num)) {
            int length = num.length();
            String s2 = num.substring(0, 4);
            String s3 = num.substring(4, 8);
            String s4 = num.substring(8, 12);
            String s5 = num.substring(length - 4);
            result = s2 + " " + s3 + " " + s4 + " " + s5;
        }
        return result;
    }

    /**
     * Reads the input as cents and puts a point before the last two digits: "12345" becomes
     * "123.45元". Null, empty or fewer than 3 characters return null, so "99" gives null.
     */
    public static String formatAmountWithYuan(String num) {
        if (num != null && !"".equals(num) && num.length() >= 3) {
            return num.substring(0, num.length() - 2) + "."
                    + num.substring(num.length() - 2, num.length()) + "元";
        }
        return null;
    }


    /**
     * Same as formatAmountWithYuan without the unit suffix: "100" becomes "1.00".
     */
    public static String formatAmount(String num) {
        if (num != null && !"".equals(num) && num.length() >= 3) {
            return num.substring(0, num.length() - 2) + "."
                    + num.substring(num.length() - 2, num.length());
        }
        return null;
    }


    /**
     * Converts to an unpadded cent string: "12" becomes "1200", "12.5" becomes "1250", "12.345"
     * becomes "1234" and "12." becomes "1200". Null, empty, or more than one point returns null.
     */
    public static String toCents(String num) {
        StringBuilder result = new StringBuilder();
        if (num != null && !"".equals(num)) {
            if (!num.contains(".")) {
                return result.append(num).append("00").toString();
            }
            String[] arr = num.split("\\.");
            if (arr.length == 2) {
                if (arr[1].length() == 2) {
                    String res = arr[0] + arr[1];
                    result.append(arr[0]).append(arr[1]);
                } else if (arr[1].length() == 1) {
                    result.append(arr[0]).append(arr[1]).append("0");
                } else if (arr[1].length() > 2) {
                    arr[1] = arr[1].substring(0, 2);
                    result.append(arr[0]).append(arr[1]);
                } else if (arr[1].length() == 0) {
                    result.append(arr[0]).append("00");
                }
                return result.toString();
            } else if (arr.length == 1) {
                result.append(arr[0]).append("00");
                return result.toString();
            }
        }
        return null;
    }

    /**
     * Drops a ".00" fraction: "15.00" becomes "15", "15.50" is unchanged and "15." becomes "15".
     * Null, empty, or more than one point returns null.
     */
    public static String trimAmountZeros(String num) {
        String res = null;
        if (num != null && !"".equals(num)) {
            if (num.contains(".")) {
                String[] aa = num.split("\\.");
                if (aa.length == 2) {
                    if (aa[1].equals("00")) {
                        res = aa[0];
                        return res;
                    } else {
                        return num;
                    }
                } else if (aa.length == 1) {
                    res = aa[0];
                    return res;
                }
            } else {
                return num;
            }
        }
        return res;
    }

    /**
     * Normalises to exactly two decimals, cutting extra digits and filling an empty integer part
     * with 0: ".5" becomes "0.50", "3.456" becomes "3.45" and "3" becomes "3.00". Null, empty or
     * multi-point input gives null.
     */
    public static String formatAmountTwoDecimals(String num) {
        StringBuilder result = new StringBuilder();
        if (num != null && !"".equals(num)) {
            if (!num.contains(".")) {
                return result.append(num).append(".00").toString();
            }
            String[] arr = num.split("\\.");
            Log.i("length------------", arr.length + "----------");
            if (arr.length == 2) {
                if (arr[1].length() == 2) {
                    if (arr[0].length() == 0) {
                        arr[0] = "0";
                    }
                    result.append(arr[0]).append(".").append(arr[1]);
                } else if (arr[1].length() == 1) {
                    if (arr[0].length() == 0) {
                        arr[0] = "0";
                    }
                    result.append(arr[0]).append(".").append(arr[1]).append("0");
                } else if (arr[1].length() > 2) {
                    if (arr[0].length() == 0) {
                        arr[0] = "0";
                    }
                    arr[1] = arr[1].substring(0, 2);
                    result.append(arr[0]).append(".").append(arr[1]);
                } else if (arr[1].length() == 0) {
                    if (arr[0].length() == 0) {
                        arr[0] = "0";
                    }
                    result.append(arr[0]).append(".").append("00");
                }
                return result.toString();
            } else if (arr.length == 1) {
                result.append(arr[0]).append(".").append("00");
                return result.toString();
            }
        }
        return null;
    }

    /**
     * Groups the integer part only when the input has exactly one point with text on both sides
     * and an integer part of 2 or more characters. "1234567.89" becomes "1,234,567.89", and the
     * separator follows the default locale. "5.1" comes back unchanged; input with no point, or
     * with "12.", returns "".
     */
    public static String formatThousands(String num) {
        StringBuilder result = new StringBuilder();
        if (num != null && !"".equals(num) && num.contains(".")) {
            String[] arr = num.split("\\.");
            if (arr.length == 2) {
                if (arr[0].length() > 1) {
                    DecimalFormat myformat = new DecimalFormat();
                    myformat.applyPattern("##,###");
                    result.append(myformat.format(Double.parseDouble(arr[0]))).append(".").append(arr[1]);
                } else {
                    result.append(num);
                }
            }
        }
        return result.toString();
    }

    /**
     * Shows the first 3 and last 4 characters of an 11-character number: "13800138000" becomes
     * "138****8000". Any other length gives "", and null throws.
     */
    public static String maskMobileNumber(String num) {
        String res = "";
        if (num.length() == 11) {
            res = num.substring(0, 3) + "****" + num.substring(7, 11);
        }
        return res;
    }
}
