/*
 * Text watcher for an amount field. It limits digits after the point to two and caps the length of
 * text without a point. It also turns a lone point into "0." and stops a leading zero from being
 * followed by another digit.
 */
package com.draneza.commons.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 小数后两位输入限制,加最大长度
 */
class MaxLengthDecimalWatcher implements TextWatcher {

	private final EditText editText;
	private final int maxLength;
	
	MaxLengthDecimalWatcher(EditText editText, int maxLength) {
		this.editText = editText;
		this.maxLength = maxLength;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Moves the cursor to the end after every change, including the changes made by setText
		// below.
		Selection.setSelection(this.editText.getText(), this.editText.getText().length());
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
			// E.g. "12.345" becomes "12.34". setText re-enters this method with the shortened
			// text.
			if (s.length() - 1 - s.toString().indexOf(".") > 2) {
				s = s.toString().subSequence(0,
						s.toString().indexOf(".") + 3);
				editText.setText(s);
				editText.setSelection(s.length());
			}
		} else {
			// 未输入小数点，控制最大长度
			if(s.toString().length() > maxLength){
				// With maxLength 5, "123456" becomes "12345". Text containing a point is never
				// length-checked.
				s= s.toString().subSequence(0, maxLength);
				editText.setText(s);
				editText.setSelection(s.length());
			}
		}
		
		// 判断第一位是否为小数点
		if (s.toString().trim().substring(0).equals(".")) {
			s = "0" + s;
			editText.setText(s);
			editText.setSelection(2);
		} 
		
		// 判断第一位是否为"0"，第二位不为小数点
		if (s.toString().startsWith("0")
				&& s.toString().trim().length() > 1) {
			// "05" is cut back to "0", while "0.5" passes unchanged.
			if (!s.toString().substring(1, 2).equals(".")) {
				editText.setText(s.subSequence(0, 1));
				editText.setSelection(1);
				return;
			}
		}
		
	}
}
