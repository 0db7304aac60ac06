/*
 * Applies a day picked from a list dialog on the fund invest change screen. The option text goes
 * to the label and to investDtDate or ransomDtDate, and the dayValues entry at the same index
 * becomes the subday. From that subday, the next execution date is derived and shown. options and
 * dayValues must line up index for index, or the lookup picks the wrong day or runs past the
 * array.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.draneza.commons.util.DateUtil;

import java.text.ParseException;

/**
 * 设置基金定投界面定投日期等选项的监听器
 */
class ChangeOptionListener implements DialogInterface.OnClickListener {
	private final TextView optionView;
	private final String[] options;
	final FundInvestChangeActivity outerActivity;

	ChangeOptionListener(FundInvestChangeActivity fundInvestChangeActivity,
			TextView optionView, String[] options) {
		this.outerActivity = fundInvestChangeActivity;
		this.optionView = optionView;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		optionView.setText(options[which]);

		if ("0".equals(outerActivity.requestFlag)) {// 申购

			outerActivity.investDtDate = options[which];
			outerActivity.investSubday = outerActivity.dayValues[which];
			try {
				// A candidate is built from todayDate, length 6 and the subday. If compareDates of
				// the candidate against todayDate returns 1, the normalized candidate is used;
				// otherwise the same call is made on nowDate instead.
				String testDate = DateUtil.truncateWithSuffix(
						outerActivity.todayDate, 6, outerActivity.investSubday);
				if (DateUtil.compareDates(testDate, outerActivity.todayDate) == 1) {
					outerActivity.investNextDate = DateUtil
							.normalizeDateString(DateUtil.truncateWithSuffix(
									outerActivity.todayDate, 6,
									outerActivity.investSubday));
				} else {
					outerActivity.investNextDate = DateUtil
							.normalizeDateString(DateUtil.truncateWithSuffix(
									outerActivity.nowDate, 6,
									outerActivity.investSubday));
				}
				outerActivity.investNextDateText
						.setText(outerActivity.investNextDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else { // 赎回
			// Same derivation for the ransom fields, shown in ransomNextDateText.
			outerActivity.ransomDtDate = options[which];
			outerActivity.ransomSubday = outerActivity.dayValues[which];
			try {
				String testDate = DateUtil.truncateWithSuffix(
						outerActivity.todayDate, 6, outerActivity.ransomSubday);
				if (DateUtil.compareDates(testDate, outerActivity.todayDate) == 1) {
					outerActivity.ransomNextDate = DateUtil
							.normalizeDateString(DateUtil.truncateWithSuffix(
									outerActivity.todayDate, 6,
									outerActivity.ransomSubday));
				} else {
					outerActivity.ransomNextDate = DateUtil
							.normalizeDateString(DateUtil.truncateWithSuffix(
									outerActivity.nowDate, 6,
									outerActivity.ransomSubday));
				}

				outerActivity.ransomNextDateText
						.setText(outerActivity.ransomNextDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
}
