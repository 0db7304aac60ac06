/*
 * Input filter that caps how many digits can follow the decimal point, trimming the extra typed
 * characters instead of rejecting the whole insertion.
 */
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
		if (!"".equals(source.toString())) {
			String dValue = dest.toString();
			int dotIndex = dValue.indexOf('.');
			
			// Only edits placed after an existing dot are limited; text before the dot, or input
			// while there is no dot yet, passes unchanged.
			if (dotIndex >= 0 && dstart > dotIndex) {
				String dPointValue = dValue.substring(dotIndex + 1);
				// 小数位超出限制时截掉多出的输入
				int diff = dPointValue.length() - (dend - dstart) + (end - start) - decimalPlaces;
				// Example with 2 places: dest "1.2", cursor at the end, typing "34" gives diff = 1
				// - 0 + 2 - 2 = 1, so only "3" is kept.
				if (diff > 0)
					return source.subSequence(start, Math.max(start, end - diff));
			}
		}
		// Returning null tells the framework to accept the input as typed.
		return null;
	}
}
