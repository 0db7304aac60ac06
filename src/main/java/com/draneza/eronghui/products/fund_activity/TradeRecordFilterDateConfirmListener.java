/*
 * Confirm handler for the trade-record filter's date dialog: the date selected in the
 * DateTimePicker is copied into the given TextView.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.draneza.commons.widget.time.DateTimePicker;

class TradeRecordFilterDateConfirmListener implements DialogInterface.OnClickListener {

	private final TextView dateView;
	private final DateTimePicker datePicker;
	final FundProductTradeRecordFilterActivity activity;

	TradeRecordFilterDateConfirmListener(FundProductTradeRecordFilterActivity activity,
			TextView dateText, DateTimePicker picker) {
		this.activity = activity;
		dateView = dateText;
		datePicker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			// No range check is made here, unlike the invest date listener, so any picked date is
			// shown.
			dateView.setText(datePicker.getSelectedDate());
	}
}
