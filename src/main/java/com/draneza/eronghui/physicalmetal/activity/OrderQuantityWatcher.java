/*
 * Keeps the quantity box and the total in step as the user edits. It disables the minus button at
 * a quantity of 1 and puts 1 back when the box is cleared or set to 0. Otherwise it recomputes
 * totalAmount as quantity times unitPrice and shows it formatted.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.text.Editable;
import android.text.TextWatcher;

class OrderQuantityWatcher implements TextWatcher {

	PM_OrderCommitActivity activity;
	
	OrderQuantityWatcher(PM_OrderCommitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.amountEdit.getText().toString().equals("1")) {
			activity.minusButton.setEnabled(false);
		} else {
			activity.minusButton.setEnabled(true);
		}
		if (activity.amountEdit.getText().toString().equals("0") && "".equals(activity.amountEdit.getText().toString())) {
			activity.amountEdit.setText("1");
		}
		if (activity.amountEdit.getText().toString().equals("0") || "".equals(activity.amountEdit.getText().toString())) {
			// Setting the text runs this watcher again, and that second run sees 1 and computes
			// the total.
			activity.amountEdit.setText("1");
		} else {
			activity.amount = Integer.parseInt(activity.amountEdit.getText().toString());
			activity.totalAmount = activity.amount*activity.unitPrice;
			activity.payAmountView.setText("￥"+PM_OrderCommitActivity.formatMoney(activity.totalAmount.toString()));
		}
		// Keeps the cursor at the end after any rewrite of the text.
		activity.amountEdit.setSelection(activity.amountEdit.getText().length());
	}

}
