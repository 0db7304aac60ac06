/*
 * Keeps the buy amount field of FundProductWriteBuyInfoActivity in money form as the user types: a
 * leading dot becomes "0.", decimals are cut to two places, and more than 14 integer digits gives
 * a toast; the caret is moved to the end after edits.
 */
package com.draneza.eronghui.products.fund_activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * 基金买入填写购买金额回调监听
 */
class WriteBuyAmountTextWatcher implements TextWatcher {

	final FundProductWriteBuyInfoActivity activity;

	WriteBuyAmountTextWatcher(FundProductWriteBuyInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Moves the caret to the end after every change, including the ones made by setText in
		// onTextChanged.
		Selection.setSelection(activity.amountInput.getText(), activity.amountInput.getText().length());
	}
	@Override
	public void beforeTextChanged(CharSequence s,
								  int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s,
			int start, int before, int count) {
		// Typing "." first turns the text into "0."; setText re-enters this watcher with the new
		// text.
		if (activity.amountInput.getText().toString().trim().startsWith(".")) {
			activity.amountInput.setText("0.");
		}
		String arrayOfString[] = activity.amountInput.getText().toString()
				.trim().split("\\.");
		// Only a third decimal triggers trimming, e.g. "12.345" becomes "12.34"; the byte count is
		// used, so each ASCII digit counts as one.
		if ((arrayOfString.length == 2) && (arrayOfString[1].getBytes().length > 2)) {
			if(arrayOfString[0].length() > 14){
				Toast.makeText(activity, "整数位数不能超过14位！", Toast.LENGTH_SHORT).show();
				return ;
			}
			String str;
			str = "" + arrayOfString[0] + "." + ((char) arrayOfString[1].getBytes()[0])
					+ ((char) arrayOfString[1].getBytes()[1]);
			activity.amountInput.setText(str);
		}else{
			// Past 14 integer digits the toast shows and the text stays as typed, returning before
			// the caret is moved.
			if(arrayOfString[0].length() > 14){
				Toast.makeText(activity, "整数位数不能超过14位！", Toast.LENGTH_SHORT).show();
				return ;
			}
		}
		Selection.setSelection(activity.amountInput.getText(), activity.amountInput.getText().length());
	}

}
