/*
 * Dialog handler for FundInvestInfoActivity's day-of-month choices. It shows the chosen label and
 * stores it, with its dayValues code, in the invest fields when requestFlag is "0" and in the
 * ransom fields otherwise. It then derives a date and writes it to firstDateText or
 * settleDateText. All state lives on the activity.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;
import android.widget.TextView;

import java.text.ParseException;

import com.draneza.commons.util.DateUtil;

/**
 * 设置基金申购界面定投日期等选项的监听器
 */
class InfoMonthDayListener implements DialogInterface.OnClickListener {
	private final TextView optionView;
	private final String[] options;
	final FundInvestInfoActivity outerActivity;

	InfoMonthDayListener(FundInvestInfoActivity fundInvestInfoActivity,
			TextView optionView, String[] options) {
		this.outerActivity = fundInvestInfoActivity;
		this.optionView = optionView;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		optionView.setText(options[which]);

		// Any requestFlag other than "0", including null, takes the redemption branch.
		if ("0".equals(outerActivity.requestFlag)) {// 申购

			outerActivity.investDtDate = options[which];
			// options and dayValues share the index which, so dayValues must be at least as long
			// as options.
			outerActivity.investSubday = outerActivity.dayValues[which];
			try {
				String testDate = DateUtil.truncateWithSuffix(
						outerActivity.todayDate, 6, outerActivity.investSubday);
				// A candidate date is built from todayDate and the chosen day and compared with
				// todayDate. A result of 1 keeps todayDate as the base; any other result rebuilds
				// the date from nowDate.
				if (DateUtil.compareDates(testDate, outerActivity.todayDate) == 1) {

					outerActivity.firstDate = DateUtil
							.normalizeDateString(DateUtil.truncateWithSuffix(
									outerActivity.todayDate, 6,
									outerActivity.investSubday));
				} else {

					outerActivity.firstDate = DateUtil
							.normalizeDateString(DateUtil.truncateWithSuffix(
									outerActivity.nowDate, 6,
									outerActivity.investSubday));
				}
				outerActivity.firstDateText.setText(outerActivity.firstDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else { // 赎回

			// Mirrors the purchase branch, using the ransom fields and settleDateText.
			outerActivity.ransomDtDate = options[which];
			outerActivity.ransomSubday = outerActivity.dayValues[which];
			try {
				String testDate = DateUtil.truncateWithSuffix(
						outerActivity.todayDate, 6, outerActivity.ransomSubday);
				if (DateUtil.compareDates(testDate, outerActivity.todayDate) == 1) {

					outerActivity.secondDate = DateUtil
							.normalizeDateString(DateUtil.truncateWithSuffix(
									outerActivity.todayDate, 6,
									outerActivity.ransomSubday));
				} else {
					outerActivity.secondDate = DateUtil
							.normalizeDateString(DateUtil.truncateWithSuffix(
									outerActivity.nowDate, 6,
									outerActivity.ransomSubday));
				}

				outerActivity.settleDateText.setText(outerActivity.secondDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
}
