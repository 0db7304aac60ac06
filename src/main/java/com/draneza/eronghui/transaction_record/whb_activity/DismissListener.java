/*
 * Negative-button handler of the cancel confirmation dialog; it only closes the dialog, so no
 * cancellation request is sent.
 */
package com.draneza.eronghui.transaction_record.whb_activity;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	final WHBRecordDetailsActivity activity;

	DismissListener(WHBRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
