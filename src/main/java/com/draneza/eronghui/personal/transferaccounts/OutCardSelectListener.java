/*
 * Handles a pick in the payer spinner, whose positions index outCards. A number shorter than 19
 * characters disables the transfer button. Any other number enables it, becomes the chosen payer
 * and has its balance queried.
 */
package com.draneza.eronghui.personal.transferaccounts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Map;

/**
 * 下拉选择出账账号监听类
 * 
 */
class OutCardSelectListener implements AdapterView.OnItemSelectedListener {
	final CardToCardActivity activity;

	OutCardSelectListener(CardToCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int res, long id) {
		String format = activity.outCards.get(res).get("accno");
		if (format.length() < 19) {
			if (activity.toast == null) {
				activity.toast = Toast.makeText(activity, "不支持信用卡转账", Toast.LENGTH_SHORT);
			}
			activity.transferButton.setEnabled(false);
		} else {
			activity.transferButton.setEnabled(true);
			// outIndex is set only on this branch, so a rejected pick leaves the previous payer
			// index in place.
			activity.outIndex = res;
			activity.queryBalance();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
