/*
 * Text watcher that keeps an amount field to at most two decimal places. It rewrites a lone "." to
 * "0." and keeps a leading zero from being followed by a digit. Unlike MaxLengthDecimalWatcher, it
 * sets no length cap.
 */
package com.draneza.commons.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 小数后两位输入限制
 */
class TwoDecimalWatcher implements TextWatcher {

	private final EditText editText;
	
	TwoDecimalWatcher(EditText editText) {
		this.editText = editText;
	}
	
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 *  输入框控制
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 判断小数点后位数
		if (s.toString().contains(".")) {
			// Keeps at most two digits after the point: "12.345" is cut to "12.34". The cursor is
			// then moved to the end.
			if (s.length() - 1 - s.toString().indexOf(".") > 2) {
				s = s.toString().subSequence(0,
						s.toString().indexOf(".") + 3);
				editText.setText(s);
				editText.setSelection(s.length());
			}
		} 
		// 判断第一位是否为小数点
		if (s.toString().trim().substring(0).equals(".")) {
			// Reached only when the whole trimmed text is ".", so "." becomes "0." with the cursor
			// after the point.
			s = "0" + s;
			editText.setText(s);
			editText.setSelection(s.length());
		} 
		
		// 判断第一位是否为"0"，第二为不为小数点
		if (s.toString().startsWith("0")
				&& s.toString().trim().length() > 1) {
			// E.g. "07" is reset to "0". The setText call re-runs this watcher on the new text.
			if (!s.toString().substring(1, 2).equals(".")) {
				editText.setText(s.subSequence(0, 1));
				editText.setSelection(1);
				return;
			}
		}
		
	}
}
