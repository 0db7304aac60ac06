package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;

class TradeRecordFilterCancelListener implements DialogInterface.OnClickListener {

	final FundProductTradeRecordFilterActivity activity;

	TradeRecordFilterCancelListener(FundProductTradeRecordFilterActivity paramTradeRecordFilterActivity) {
		this.activity = paramTradeRecordFilterActivity;
	}

	/**
	 * Does nothing, so the filter date view keeps its earlier text.
	 */
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
