/*
 * Cancel handler for a dialog on FundProductTradeRecordFilterActivity; onClick has an empty body,
 * so the button leaves any date field as it was.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;

class TradeRecordFilterCancelListener implements DialogInterface.OnClickListener {

	final FundProductTradeRecordFilterActivity activity;

	TradeRecordFilterCancelListener(FundProductTradeRecordFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
