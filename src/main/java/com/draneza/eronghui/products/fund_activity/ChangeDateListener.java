/*
 * Handles the confirm click of a date-picker dialog on the fund invest change screen. A date the
 * comparison rejects only gets a toast; otherwise the date is shown in dateView and stored on the
 * activity as the invest or ransom end date.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.draneza.commons.util.DateUtil;
import com.draneza.commons.widget.time.DateTimePicker;

class ChangeDateListener implements DialogInterface.OnClickListener {

	private final TextView dateView;
	private final DateTimePicker datePicker;
	final FundInvestChangeActivity outerActivity;

	ChangeDateListener(FundInvestChangeActivity fundInvestChangeActivity,
			DateTimePicker datePicker, TextView dateView) {
		this.outerActivity = fundInvestChangeActivity;
		this.datePicker = datePicker;
		this.dateView = dateView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Only a compareDates result of exactly 1 (today against the picked date) is rejected;
		// despite the variable name, every other result is accepted.
		boolean isToday = DateUtil.compareDates(DateUtil.today(), datePicker
				.getSelectedDate()) == 1;

		if (isToday) {
			outerActivity.showToast("指定日期要不小于当前日期");
		} else {

			dateView.setText(datePicker.getSelectedDate());
			// requestFlag "0" writes investEndFlagDate; any other value, including null, writes
			// ransomEndFlagDate.
			if ("0".equals(outerActivity.requestFlag)) {// 定投
				outerActivity.investEndFlagDate = datePicker.getSelectedDate();
			} else {
				outerActivity.ransomEndFlagDate = datePicker.getSelectedDate();
			}
		}
	}
}
