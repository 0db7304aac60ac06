package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.draneza.commons.widget.time.DateTimePicker;

/**
 * Writes the picked date to the filter view without the no-past-date check the invest picker uses.
 */
class TradeRecordFilterDateConfirmListener implements DialogInterface.OnClickListener {

	private final TextView dateView;
	private final DateTimePicker datePicker;
	final FundProductTradeRecordFilterActivity activity;

	TradeRecordFilterDateConfirmListener(FundProductTradeRecordFilterActivity paramTradeRecordFilterActivity,
			TextView paramTextView, DateTimePicker paramb) {
		this.activity = paramTradeRecordFilterActivity;
		dateView = paramTextView;
		datePicker = paramb;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
			// Only the view text changes, so any reader of the date must take it from dateView.
			dateView.setText(datePicker.getSelectedDate());
	}
}
