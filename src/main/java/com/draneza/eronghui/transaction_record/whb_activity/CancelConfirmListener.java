/*
 * Positive-button handler of the cancel confirmation dialog; a click goes straight to
 * WHBRecordDetailsActivity.cancelTransaction, which sends the cancellation request.
 */
package com.draneza.eronghui.transaction_record.whb_activity;

import android.content.DialogInterface;

class CancelConfirmListener implements DialogInterface.OnClickListener {

	final WHBRecordDetailsActivity activity;

	CancelConfirmListener(WHBRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cancelTransaction();
	}
}
