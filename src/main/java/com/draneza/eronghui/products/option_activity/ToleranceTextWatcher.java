package com.draneza.eronghui.products.option_activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 容忍点差输入框 → 拖动条（SeekBarProgressListener 的反向）。
 * 输入的点数在拖动条范围内时同步进度；不是数字或超出范围的文字不动拖动条，超出范围由提交时的校验提示。
 */
class ToleranceTextWatcher implements TextWatcher {
	final OptionProLdbDetailActivity activity;

	ToleranceTextWatcher(OptionProLdbDetailActivity activity) {
		this.activity = activity;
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
		if (points < 0 || points > activity.seekBarTolerance.getMax()
				|| points == activity.seekBarTolerance.getProgress()) {
			return;
		}
		// 进度一变，SeekBarProgressListener 就把整数写回输入框；光标放回末尾以便继续输入
		activity.seekBarTolerance.setProgress(points);
		activity.etTolerance.setSelection(activity.etTolerance.length());
	}
}
