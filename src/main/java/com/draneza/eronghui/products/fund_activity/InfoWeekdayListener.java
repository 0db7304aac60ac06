/*
 * Dialog handler for the fund page's five-option day choice. It shows the label, maps the option
 * index to a two-digit code, asks DateUtil.resolveScheduledDate for the matching date and shows
 * it. Results go to the invest fields when requestFlag is "0" and to the ransom fields otherwise.
 * No checked exception is involved, and no dayValues array is needed.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.draneza.commons.util.DateUtil;

/**
 * 设置基金申购界面申购日/赎回日选项的监听器
 */
class InfoWeekdayListener implements DialogInterface.OnClickListener {
	private final TextView optionView;
	private final String[] options;
	final FundInvestInfoActivity outerActivity;

	InfoWeekdayListener(FundInvestInfoActivity fundInvestInfoActivity,
			TextView optionView, String[] options) {
		this.outerActivity = fundInvestInfoActivity;
		this.optionView = optionView;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		optionView.setText(options[which]);

		if ("0".equals(outerActivity.requestFlag)) {// 申购

			outerActivity.investDtDate = options[which];
			// Indexes 0 to 4 map to "01" to "05"; for example, which = 2 gives "03". An index of 5
			// or more leaves investSubday at its previous value, which is then resolved again.
			if (which == 0) {
				outerActivity.investSubday = "01";
			} else if (1 == which) {
				outerActivity.investSubday = "02";
			} else if (2 == which) {
				outerActivity.investSubday = "03";
			} else if (3 == which) {
				outerActivity.investSubday = "04";
			} else if (4 == which) {
				outerActivity.investSubday = "05";
			}

			// The date is recomputed on every click, even when the code did not change.
			outerActivity.firstDate = DateUtil
					.resolveScheduledDate(outerActivity.investSubday);

			outerActivity.firstDateText.setText(outerActivity.firstDate);

		} else { // 赎回
			outerActivity.ransomDtDate = options[which];

			// The same index-to-code mapping as the purchase branch, applied to ransomSubday.
			if (which == 0) {
				outerActivity.ransomSubday = "01";
			} else if (1 == which) {
				outerActivity.ransomSubday = "02";
			} else if (2 == which) {
				outerActivity.ransomSubday = "03";
			} else if (3 == which) {
				outerActivity.ransomSubday = "04";
			} else if (4 == which) {
				outerActivity.ransomSubday = "05";
			}

			outerActivity.secondDate = DateUtil
					.resolveScheduledDate(outerActivity.ransomSubday);

			outerActivity.settleDateText.setText(outerActivity.secondDate);
		}
	}
}
