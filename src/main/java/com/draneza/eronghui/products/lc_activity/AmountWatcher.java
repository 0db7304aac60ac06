/*
 * Recalculates the calculator's figures on every change to the amount field, pairing the new
 * amount text with the current term text.
 */
package com.draneza.eronghui.products.lc_activity;

import android.text.Editable;
import android.text.TextWatcher;

class AmountWatcher implements TextWatcher {

	final LcProductYieldCalculatorActivity activity;

	AmountWatcher(LcProductYieldCalculatorActivity LcProductPaymentActivity) {
		this.activity = LcProductPaymentActivity;
	}

	/**
	 * Products typed "SYLJ" go to the tiered calculation and all others to the fixed rate; an
	 * empty amount shows "-" in both.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// 根据分段和固定收益率产品进行分开处理， 统一调用activity中的计算方法
		if(activity.productType != null && activity.productType.equals("SYLJ")){
			activity.calculateTiered(s + "", activity.termInput.getText().toString());
		}else{
			activity.calculateFixed(s + "", activity.termInput.getText().toString());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
