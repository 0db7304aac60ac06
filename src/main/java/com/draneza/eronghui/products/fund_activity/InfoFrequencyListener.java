/*
 * Applies a frequency choice on the fund invest info screen. Index 0 sets the Dt flag to "0", and
 * any other index sets it to "1". When this changes the day-choice flag, the day resets to a
 * default ("1日" or "周一", subday "01") and the first scheduled date is recomputed and shown.
 * requestFlag "0" works on the invest fields and firstDateText; anything else works on the ransom
 * fields, secondDate and settleDateText.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;
import android.widget.TextView;

import java.text.ParseException;

import com.draneza.commons.util.DateUtil;

/**
 * 设置基金申购界面定投频率的监听器
 */

class InfoFrequencyListener implements DialogInterface.OnClickListener {
	private final TextView optionView;
	private final String[] options;
	final FundInvestInfoActivity outerActivity;

	InfoFrequencyListener(FundInvestInfoActivity fundInvestInfoActivity,
			TextView optionView, String[] options) {
		this.outerActivity = fundInvestInfoActivity;
		this.optionView = optionView;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		optionView.setText(options[which]);

		if ("0".equals(outerActivity.requestFlag)) {// 申购

			if (which == 0) {
				outerActivity.investDtFlag = "0";

				// The reset runs only when investDayChoiceFlag was "1", so picking the same
				// frequency again keeps the user's chosen day. The flag is flipped first so that
				// the next switch is detected.
				if ("1".equals(outerActivity.investDayChoiceFlag)) {
					outerActivity.investDayChoiceFlag = "0";
					outerActivity.investDtDate = "1日";
					outerActivity.investSubday = "01";
					outerActivity.investDayText
							.setText(outerActivity.investDtDate);

					try {
						// A candidate is built from todayDate, length 6 and "01". If compareDates
						// of the candidate against todayDate returns 1 it is used; otherwise the
						// candidate built from nowDate is used.
						String testDate = DateUtil.truncateWithSuffix(
								outerActivity.todayDate, 6,
								outerActivity.investSubday);
						if (DateUtil.compareDates(testDate,
								outerActivity.todayDate) == 1) {
							outerActivity.firstDate = DateUtil
									.normalizeDateString(
											DateUtil.truncateWithSuffix(
													outerActivity.todayDate, 6,
													outerActivity.investSubday));
						} else {
							outerActivity.firstDate = DateUtil
									.normalizeDateString(
											DateUtil.truncateWithSuffix(
													outerActivity.nowDate, 6,
													outerActivity.investSubday));
						}

						outerActivity.firstDateText
								.setText(outerActivity.firstDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			} else {
				outerActivity.investDtFlag = "1";

				// Switching from the other frequency resets the day to "周一". Here the date comes
				// from resolveScheduledDate instead of the todayDate/nowDate comparison used
				// above.
				if ("0".equals(outerActivity.investDayChoiceFlag)) {
					outerActivity.investDayChoiceFlag = "1";
					outerActivity.investDtDate = "周一";
					outerActivity.investSubday = "01";

					outerActivity.investDayText
							.setText(outerActivity.investDtDate);

					outerActivity.firstDate = DateUtil
							.resolveScheduledDate(outerActivity.investSubday);

					outerActivity.firstDateText
							.setText(outerActivity.firstDate);
				}
			}

		} else { // 赎回

			// Mirrors the invest branch with ransomDtFlag, ransomDayChoiceFlag and ransomDayText,
			// writing the result to secondDate and settleDateText.
			if (which == 0) {
				outerActivity.ransomDtFlag = "0";
				if ("1".equals(outerActivity.ransomDayChoiceFlag)) {
					outerActivity.ransomDayChoiceFlag = "0";
					outerActivity.ransomDtDate = "1日";
					outerActivity.ransomSubday = "01";
					outerActivity.ransomDayText
							.setText(outerActivity.ransomDtDate);

					try {
						String testDate = DateUtil.truncateWithSuffix(
								outerActivity.todayDate, 6,
								outerActivity.ransomSubday);
						if (DateUtil.compareDates(testDate,
								outerActivity.todayDate) == 1) {
							outerActivity.secondDate = DateUtil
									.normalizeDateString(
											DateUtil.truncateWithSuffix(
													outerActivity.todayDate, 6,
													outerActivity.ransomSubday));
						} else {
							outerActivity.secondDate = DateUtil
									.normalizeDateString(
											DateUtil.truncateWithSuffix(
													outerActivity.nowDate, 6,
													outerActivity.ransomSubday));
						}

						outerActivity.settleDateText
								.setText(outerActivity.secondDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			} else {
				outerActivity.ransomDtFlag = "1";

				if ("0".equals(outerActivity.ransomDayChoiceFlag)) {
					outerActivity.ransomDayChoiceFlag = "1";
					outerActivity.ransomDtDate = "周一";
					outerActivity.ransomSubday = "01";

					outerActivity.ransomDayText
							.setText(outerActivity.ransomDtDate);

					outerActivity.secondDate = DateUtil
							.resolveScheduledDate(outerActivity.ransomSubday);

					outerActivity.settleDateText
							.setText(outerActivity.secondDate);

				}
			}
		}
	}
}
