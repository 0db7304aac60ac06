/*
 * Filters a price as it is typed into an EditText. onTextChanged cuts the decimal part to one
 * digit, turns a lone point into "0." and drops digits typed after a leading zero. Each correction
 * is written back with setText and the cursor is moved to a fixed position.
 */
package com.draneza.eronghui.secondmarket.activity.tosale;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class PriceInputWatcher implements TextWatcher {
	final SM_SaleProInfoActivity activity;
	private final EditText input;

	PriceInputWatcher(SM_SaleProInfoActivity saleProInfoActivity,
			EditText etInputPrice) {
		activity = saleProInfoActivity;
		this.input = etInputPrice;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// keep at most one digit after the decimal point
		if (s.toString().contains(".")) {
			// The digits after the point number length minus one minus the point's index; for
			// "12.34" that is 5-1-2=2, so the text becomes "12.3" with the cursor at its end.
			if (s.length() - 1 - s.toString().indexOf(".") > 1) {
				s = s.toString().subSequence(0,
						s.toString().indexOf(".") + 2);
				input.setText(s);
				input.setSelection(s.length());
			}
		}
		// A bare "." becomes "0." and the cursor is placed at index 2, after the point.
		if (s.toString().trim().substring(0).equals(".")) {
			s = "0" + s;
			input.setText(s);
			input.setSelection(2);
		}
		// no leading zeros unless followed by the decimal point
		if (s.toString().startsWith("0")
				&& s.toString().trim().length() > 1) {
			// "05" is cut back to "0", while "0.5" is kept because its second character is the
			// point.
			if (!s.toString().substring(1, 2).equals(".")) {
				input.setText(s.subSequence(0, 1));
				input.setSelection(1);
			}
		}
	}
}
