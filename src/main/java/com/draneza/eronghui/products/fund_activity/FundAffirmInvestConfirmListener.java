/*
 * Confirm handler for the FundProductAffirmInvestOrRansomInfoActivity dialog: accepting it asks
 * the activity to submit the transaction, passing the flag "Y".
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;

/**
 * 定投确认交易
 */
class FundAffirmInvestConfirmListener implements
		DialogInterface.OnClickListener {

	final FundProductAffirmInvestOrRansomInfoActivity activity;

	FundAffirmInvestConfirmListener(FundProductAffirmInvestOrRansomInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * The dialog is closed before submitting.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.submitTransaction("Y");
	}
}
