/*
 * Shows the end-setting option picked in a list dialog on the fund invest info screen and stores
 * its index as a string end flag. Depending on that index, at most one of three detail rows is
 * made visible. requestFlag "0" uses investEndFlag and the invest-side rows; anything else uses
 * ransomEndFlag and the ransom-side rows.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/**
 * 设置基金申购界面定投结束设置的监听器
 */
class InfoVisibilityListener implements DialogInterface.OnClickListener {
	private final TextView optionView;
	private final String[] options;
	final FundInvestInfoActivity outerActivity;

	InfoVisibilityListener(FundInvestInfoActivity fundInvestInfoActivity,
			TextView optionView, String[] options) {
		this.outerActivity = fundInvestInfoActivity;
		this.optionView = optionView;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		optionView.setText(options[which]);

		if ("0".equals(outerActivity.requestFlag)) {// 申购

			// The flag is the raw index as text. For example, picking the third option stores "2"
			// and leaves only ransomEndTypeRow visible.
			outerActivity.investEndFlag = which + "";

			if (1 == which) {
				outerActivity.investEndTypeRow.setVisibility(View.VISIBLE);
				outerActivity.ransomEndTypeRow.setVisibility(View.GONE);
				outerActivity.investAmountRow.setVisibility(View.GONE);
			} else if (2 == which) {
				outerActivity.ransomEndTypeRow.setVisibility(View.VISIBLE);
				outerActivity.investEndTypeRow.setVisibility(View.GONE);
				outerActivity.investAmountRow.setVisibility(View.GONE);
			} else if (3 == which) {
				outerActivity.investAmountRow.setVisibility(View.VISIBLE);
				outerActivity.investEndTypeRow.setVisibility(View.GONE);
				outerActivity.ransomEndTypeRow.setVisibility(View.GONE);
			} else {
				outerActivity.investEndTypeRow.setVisibility(View.GONE);
				outerActivity.ransomEndTypeRow.setVisibility(View.GONE);
				outerActivity.investAmountRow.setVisibility(View.GONE);
			}

		} else { // 赎回

			outerActivity.ransomEndFlag = which + "";

			if (1 == which) {
				// In this branch, index 1 shows investEndAmountRow, 2 shows ransomCountRow and 3
				// shows ransomAmountRow, each hiding the other two; the rows used here differ from
				// the invest branch's.
				outerActivity.investEndAmountRow.setVisibility(View.VISIBLE);
				outerActivity.ransomCountRow.setVisibility(View.GONE);
				outerActivity.ransomAmountRow.setVisibility(View.GONE);
			} else if (2 == which) {
				outerActivity.ransomCountRow.setVisibility(View.VISIBLE);
				outerActivity.investEndAmountRow.setVisibility(View.GONE);
				outerActivity.ransomAmountRow.setVisibility(View.GONE);
			} else if (3 == which) {
				outerActivity.ransomAmountRow.setVisibility(View.VISIBLE);
				outerActivity.investEndAmountRow.setVisibility(View.GONE);
				outerActivity.ransomCountRow.setVisibility(View.GONE);
			} else {
				outerActivity.investEndAmountRow.setVisibility(View.GONE);
				outerActivity.ransomCountRow.setVisibility(View.GONE);
				outerActivity.ransomAmountRow.setVisibility(View.GONE);
			}
		}
	}
}
