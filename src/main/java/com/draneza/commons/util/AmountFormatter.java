/*
 * Converts numeric strings between display form and fixed-width digit strings with an implied
 * decimal point, and reformats date strings. Each static helper builds its own DecimalFormat or
 * SimpleDateFormat per call, so calls share no formatter state. Parsing goes through Double, so
 * non-numeric input throws NumberFormatException rather than returning a fallback.
 */
package com.draneza.commons.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AmountFormatter {

	/**
	 * Returns six rounded fraction digits after an integer part zero-padded to ten digits, with no
	 * point between them. For example, "12.5" formats to "12.500000" and returns
	 * "0000000012500000". A longer integer part is kept whole, so the result grows past sixteen
	 * digits.
	 */
	public static String padAmount(String num) {
		DecimalFormat df = new DecimalFormat("###,###,###,###,##0.000000");
		num = df.format(Double.valueOf(num)).replace(",", "");

		String number1 = "";
		String number2 = "000000";
		if (num.contains(".")) {
			int index = num.indexOf(".");
			number1 = num.substring(0, index);
			number2 = num.substring(index + 1, num.length());
		} else {
			number1 = num;
		}

		String shiAppend = "";
		for (int i = 0; i < 10 - number1.length(); i++) {
			shiAppend = shiAppend + "0";
		}
		number1 = shiAppend + number1;

		return number1 + number2;
	}

	public static String insertDecimalPoint(String value, int index) {
		// Leading zeros are then stripped, and a "0" is restored before a bare point. For example,
		// "000012" at index 4 becomes "0000.12", then ".12", then "0.12". Trailing zeros stay.
		value = value.substring(0, index) + "." + value.substring(index);
		while (value.indexOf("0") == 0) {
			value = value.substring(1);
		}
		if (value.indexOf(".") == 0) {
			value = "0" + value;
		}
		return value;
	}

	/**
	 * Removes the point, zero-pads the integer part on the left to lefts and the fraction on the
	 * right to rights, and never cuts longer parts. So ("12.5", 4, 2) gives "001250", and ("7", 3,
	 * 2) gives "00700".
	 */
	public static String padDecimalDigits(String value, int lefts, int rights) {
		StringBuffer finalValue = new StringBuffer();

		int pointIndex = value.indexOf(".");
		if (pointIndex != -1) {
			String left = value.substring(0, pointIndex);
			String right = value.substring(pointIndex + 1);
			for (int i = 0; i < lefts - left.length(); i++) {
				finalValue.append("0");
			}
			finalValue.append(left);
			finalValue.append(right);
			for (int i = right.length(); i < rights; i++) {
				finalValue.append("0");
			}
		} else {
			for (int i = 0; i < lefts - value.length(); i++) {
				finalValue.append("0");
			}
			finalValue.append(value);
			for (int i = 0; i < rights; i++) {
				finalValue.append("0");
			}
		}

		return finalValue.toString();
	}

	public static String formatWithDecimalPoint(String value, int index, DecimalFormat format) {
		if (value == null || "".equals(value)) {
			return "";
		}
		value = value.substring(0, index) + "." + value.substring(index);
		return format.format(Double.valueOf(value));
	}

	public static String formatDateWithSeparator(String value, String from, String to) {
		if (value == null || "".equals(value)) {
			return "";
		}
		// When the old separator is absent, the value is taken as compact yyyyMMdd and the new
		// separator goes after the fourth and sixth characters. Values shorter than six characters
		// throw.
		if (value.contains(from)) {
			return value.replace(from, to);
		} else {
			return value.substring(0, 4) + to + value.substring(4, 6) + to + value.substring(6);
		}
	}

	public static String formatNumber(String num, DecimalFormat df) {
		return df.format(Double.valueOf(num));
	}

	/** 先在第 index 位插入小数点，再按 format 格式化 */
	public static String formatNumber(String value, int index, DecimalFormat format) {
		return formatWithDecimalPoint(value, index, format);
	}

	public static String formatDate(Date date, String format) {
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(date);
	}

	/**
	 * Works like padAmount but with two fraction digits and a fourteen-digit integer part. For
	 * example, "3.456" rounds to "3.46" and returns thirteen zeros, then "3", then "46".
	 */
	public static String padCentAmount(String num) {
		DecimalFormat df = new DecimalFormat("###,###,###,###,##0.00");
		num = df.format(Double.valueOf(num)).replace(",", "");

		String number1 = "";
		String number2 = "00";
		if (num.contains(".")) {
			int index = num.indexOf(".");
			number1 = num.substring(0, index);
			number2 = num.substring(index + 1, num.length());
		} else {
			number1 = num;
		}

		String shiAppend = "";
		for (int i = 0; i < 14 - number1.length(); i++) {
			shiAppend = shiAppend + "0";
		}
		number1 = shiAppend + number1;

		return number1 + number2;
	}

	/**
	 * fracDigits counts the characters kept before the inserted point, so ("00012345", 6) becomes
	 * "000123.45" and then "123.45". A value exactly that long gets no point and only loses
	 * leading zeros. A shorter value becomes "".
	 */
	public static String normalizeAmount(String value, int fracDigits) {
		if (value.length() != fracDigits) {
			if (value.length() > fracDigits) {
				value = value.substring(0, fracDigits) + "." + value.substring(fracDigits);
			} else {
				value = "";
			}
		}
		while (value.indexOf("0") == 0) {
			value = value.substring(1);
		}
		if (value.indexOf(".") == 0) {
			value = "0" + value;
		}
		return value;
	}

	/*
	 * 截取整数位与小数位，去掉整数前面没用的 "0" 和小数末尾的 "0"
	 */
	public static String stripTrailingZeros(String amountStr, final int INTEGER_DIGITS_COUNT,
			final int FRACTION_DIGITS_COUNT) {

		// With counts 6 and 4, "0001234500" yields 123 and "0.4500", so the result is "123.4500"
		// trimmed to "123.45". A zero fraction returns just "123". Any failure, such as a short
		// string, non-digits or an integer part beyond int range, returns the input unchanged.
		try {
			String balance1 = amountStr.substring(0, INTEGER_DIGITS_COUNT);
			String balance2 = "0." + amountStr.substring(INTEGER_DIGITS_COUNT, INTEGER_DIGITS_COUNT + FRACTION_DIGITS_COUNT);
			Integer integerPart = Integer.valueOf(balance1);
			Float floatPart = Float.valueOf(balance2);
			if (floatPart != 0) {
				String balance = "";
				balance += integerPart + ""; // 整数部分
				balance += balance2.substring(1); // 小数部分

				int n = 0;
				while (n < balance.length() && (balance.substring(balance.length() - 1, balance.length()).equals("0"))) {
					balance = balance.substring(0, balance.length() - 1);
					n++;
				}

				amountStr = balance;
			} else {
				amountStr = integerPart + "";
			}

		} catch (Exception e) {
		}

		return amountStr;
	}

	// 在指定位置插入小数点后解析为 Double
	public static Double parseDecimal(String valueTmp, int fracDigits) {
		valueTmp = valueTmp.substring(0, fracDigits) + "." + valueTmp.substring(fracDigits);

		return Double.parseDouble(valueTmp);
	}

	/**
	 * Joins characters 0-3, 5-6 and 8-9, which drops the separators of a yyyy-MM-dd style value.
	 * Null or shorter input comes back unchanged.
	 */
	public static String compactDate(String dateString) {
		if (!TextUtils.isEmpty(dateString) && dateString.length() >= 10) {
			return dateString.substring(0, 4) + dateString.substring(5, 7) + dateString.substring(8, 10);
		} else {
			return dateString;
		}
	}

	// 格式化整数,每隔3位加一逗号
	public static String formatIntegerWithCommas(String value) {
		String s = "";
		if (!TextUtils.isEmpty(value)) {
			DecimalFormat df = new DecimalFormat("##,###,###,###,##0");
			s = df.format(Double.parseDouble(value));

		}
		return s;
	}

	/**
	 * 功能：格式化金额,每隔3位加一逗号,并保留2位小数
	 */
	public static String formatAmountWithCommas(String amount) {
		String s = "";
		if (!TextUtils.isEmpty(amount)) {
			DecimalFormat df = new DecimalFormat("##,###,###,###,##0.00");
			s = df.format(Double.parseDouble(amount));

		}

		return s;
	}

	/**
	 * The last two characters are dropped rather than made a fraction, so "123456" shows as
	 * "1,234". Non-empty inputs under three characters fail with an exception.
	 */
	public static String formatCentsWithCommas(String amount) {
		String s = "";
		if (!TextUtils.isEmpty(amount)) {
			String intpart = amount.substring(0, amount.length() - 2);
			DecimalFormat df = new DecimalFormat("##,###,###,###,##0");
			s = df.format(Double.parseDouble(intpart));

		}
		return s;
	}

	/*
	 * 去掉末尾两位后格式化为每隔3位加一逗号、保留2位小数的金额
	 */
	public static String formatCentsAmount(String amount) {
		// The two dropped characters are never used, so the fraction is always ".00"; for example,
		// "123456" gives "1,234.00".
		String s = "";
		if (!TextUtils.isEmpty(amount)) {
			String intpart = amount.substring(0, amount.length() - 2);
			DecimalFormat df = new DecimalFormat("##,###,###,###,##0.00");
			s = df.format(Double.parseDouble(intpart));

		}
		return s;
	}

}
