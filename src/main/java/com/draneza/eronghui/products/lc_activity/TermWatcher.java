/*
 * Keeps the term field within the product's maximum and recalculates on each change, pairing the
 * new term with the current amount text.
 */
package com.draneza.eronghui.products.lc_activity;

import android.text.Editable;
import android.text.TextWatcher;

class TermWatcher implements TextWatcher {

	final LcProductYieldCalculatorActivity activity;

	TermWatcher(LcProductYieldCalculatorActivity LcProductPaymentActivity) {
		this.activity = LcProductPaymentActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Keeps the cursor at the end of the text, including after the reset below.
		activity.termInput.setSelection(s.length());
		if(s.length() > 0){
			// A term above the maximum is replaced with maxTerm. That setText fires this watcher
			// again with the capped value, and that pass does the calculation, so this one returns
			// early. Example: with a maxTerm of 90, an input of 120 becomes 90.
			if(Integer.parseInt(s + "") > activity.maxTerm){
				activity.termInput.setText(activity.maxTerm + "");
				return;
			}
		}
		// 根据分段和固定收益率产品进行分开处理， 统一调用activity中的计算方法
		if(activity.productType != null && activity.productType.equals("SYLJ")){
			activity.calculateTiered(activity.amountInput.getText().toString(), s + "");
		}else{
			activity.calculateFixed(activity.amountInput.getText().toString(), s + "");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
