package com.draneza.eronghui.products.option_activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

/**
 * 容忍点差输入框 → 拖动条（期权宝、两得宝详情页拖动条监听的反向）。
 * 输入的点数在拖动条范围内时同步进度；不是数字或超出范围的文字不动拖动条，超出范围由提交时的校验提示。
 */
class ToleranceWatcher implements TextWatcher {
	final SeekBar seekBar;
	final EditText edit;

	ToleranceWatcher(SeekBar seekBar, EditText edit) {
		this.seekBar = seekBar;
		this.edit = edit;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		int points;
		try {
			points = (int) Float.parseFloat(s.toString().trim());
		} catch (NumberFormatException e) {
			return;
		}
		if (points < 0 || points > seekBar.getMax()
				|| points == seekBar.getProgress()) {
			return;
		}
		// 进度一变，拖动条监听就把整数写回输入框；光标放回末尾以便继续输入
		seekBar.setProgress(points);
		edit.setSelection(edit.length());
	}
}
