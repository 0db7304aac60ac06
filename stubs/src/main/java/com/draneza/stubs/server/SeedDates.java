// Stands in for the bank's servers: the relative dates of the seed data, made real on first use.
package com.draneza.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A seed string "@-5d" is the date five days before today (yyyyMMdd), "@-5d:yyMMdd103000" the same
 * day in that pattern, "@now" the present moment (yyyyMMddHHmmss). Other strings stay as they are.
 */
class SeedDates {
	private static final Pattern RELATIVE_DATE = Pattern.compile("^@([+-]\\d+)d(?::(.+))?$");

	/** Turns every such string under node (object values and array items, at any depth) into its date. */
	static void resolve(Object node) {
		if (node instanceof JSONObject) {
			for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) {
				if (e.getValue() instanceof String) {
					e.setValue(resolve((String) e.getValue()));
				} else {
					resolve(e.getValue());
				}
			}
		} else if (node instanceof JSONArray) {
			JSONArray array = (JSONArray) node;
			for (int i = 0; i < array.size(); i++) {
				if (array.get(i) instanceof String) {
					array.set(i, resolve(array.getString(i)));
				} else {
					resolve(array.get(i));
				}
			}
		}
	}

	/** The date that value stands for, or value itself when it is no relative date. */
	static String resolve(String value) {
		if ("@now".equals(value)) {
			return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
		}
		Matcher m = RELATIVE_DATE.matcher(value);
		if (!m.matches()) {
			return value;
		}
		LocalDate day = LocalDate.now().plusDays(Integer.parseInt(m.group(1)));
		return day.format(DateTimeFormatter.ofPattern(m.group(2) == null ? "yyyyMMdd" : m.group(2)));
	}
}
