/*
 * Static helpers for text input: showing and hiding the soft keyboard for a given view, attaching
 * amount-entry watchers to an EditText, and pulling a six-digit verification code out of an SMS
 * body.
 */
package com.draneza.commons.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字输入：软键盘、输入限制、短信验证码
 */
public class TextUtil {

	/** 短信中独立的 6 位数字 */
	private static final Pattern SMS_CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

	/** 收起软键盘 */
	public static void hideKeyboard(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both keyboard helpers silently do nothing when the input method service or the view is
		// missing.
		if (manager != null && view != null) {
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 让 view 取得焦点并弹出软键盘 */
	public static void showKeyboard(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null && view != null) {
			// The view is made focusable and focused first because showSoftInput acts on the view
			// that has focus.
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** 金额输入：小数点后最多两位（TwoDecimalWatcher） */
	public static void bindDecimalWatcher(EditText editText) {
		editText.addTextChangedListener(new TwoDecimalWatcher(editText));
	}

	/** 金额输入：小数点后最多两位，整数部分最多 maxLength 位 */
	public static void bindMaxLengthWatcher(Context context, int maxLength, EditText editText) {
		editText.addTextChangedListener(new MaxLengthDecimalWatcher(editText, maxLength));
	}

	/** 取短信正文中的 6 位验证码，没有时返回 "" */
	public static String extractCode(String body) {
		if (body == null) {
			return "";
		}
		// find() returns the first standalone six-digit run, and the lookarounds reject longer
		// numbers, so "order 1234567, code 654321" yields "654321".
		Matcher matcher = SMS_CODE.matcher(body);
		return matcher.find() ? matcher.group() : "";
	}
}
