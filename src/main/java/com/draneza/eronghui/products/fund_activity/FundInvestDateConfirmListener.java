/*
 * Applies a date chosen in a DateTimePicker to FundInvestInfoActivity: a date before today is
 * refused with a toast, otherwise the date is shown in the given TextView and saved as either the
 * invest or the ransom end date.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.draneza.commons.util.DateUtil;
import com.draneza.commons.widget.time.DateTimePicker;

/**
 * 指定日期确认监听类
 */
class FundInvestDateConfirmListener implements DialogInterface.OnClickListener {

	private final DateTimePicker datePicker;
	private final TextView dateView;
	final FundInvestInfoActivity activity;

	FundInvestDateConfirmListener(FundInvestInfoActivity activity,
			DateTimePicker datePicker, TextView dateView) {
		this.activity = activity;
		this.datePicker = datePicker;
		this.dateView = dateView;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A compareDates result of 1 for (today, selected) is handled as a selected date before
		// today; an equal or later date passes.
		if (DateUtil.compareDates(DateUtil.today(), this.datePicker.getSelectedDate()) == 1) {
			activity.showToast("指定日期要不小于当前日期");
			return;
		}else{
			dateView.setText(this.datePicker.getSelectedDate());
			// A requestFlag of "0" sends the date to investEndDate; any other value, including
			// null, sends it to ransomEndDate.
			if("0".equals(activity.requestFlag)){
				activity.investEndDate = datePicker.getSelectedDate();
			} else {
				activity.ransomEndDate = datePicker.getSelectedDate();
			}
		}

	}
}
