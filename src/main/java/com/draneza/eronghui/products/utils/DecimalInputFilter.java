package com.draneza.eronghui.products.utils;

import android.text.InputFilter;
import android.text.Spanned;

class DecimalInputFilter implements InputFilter {
	private final int decimalPlaces;

	DecimalInputFilter(int decimalPlaces) {
		this.decimalPlaces = decimalPlaces;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// An empty source (a deletion) is accepted unchanged; returning null keeps the input as
		// typed.
		if (!"".equals(source.toString())) {
			String dValue = dest.toString();
			String[] splitDValue = dValue.split("\\.");
			
			if (splitDValue.length > 1) {
				String dPointValue = splitDValue[1];
				// 小数位超出限制时截掉多出的输入
				int diff = dPointValue.length() + 1 - decimalPlaces;
				if (diff > 0)
					return source.subSequence(start, end - diff);
			}
		}
		return null;
	}
}
