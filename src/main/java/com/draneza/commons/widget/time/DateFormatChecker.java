/*
 * Strict whole-string date check: empty or null text is rejected, and the ParsePosition test
 * rejects text with anything left after the parsed date.
 */
package com.draneza.commons.widget.time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 日期文字格式检查
 */
public class DateFormatChecker {

	/** text 整段能按 format 解析为日期时返回 true */
	public static boolean isDateFormat(String text, String format) {
		if (text == null || text.length() == 0) {
			return false;
		}
		ParsePosition position = new ParsePosition(0);
		// E.g. "2024-01-05x" with "yyyy-MM-dd" parses a date but stops at index 10, so the result
		// is false.
		return new SimpleDateFormat(format).parse(text, position) != null
				&& position.getIndex() == text.length();
	}
}
