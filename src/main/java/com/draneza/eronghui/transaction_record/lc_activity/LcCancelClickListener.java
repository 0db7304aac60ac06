/*
 * Dialog button handler that, when pressed, tells the owning details activity to send its
 * cancellation request to the server.
 */
package com.draneza.eronghui.transaction_record.lc_activity;

import android.content.DialogInterface;

class LcCancelClickListener implements DialogInterface.OnClickListener {
	final LcTransactionRecordDetailsActivity activity;

	LcCancelClickListener(LcTransactionRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog and button index are ignored; any press of this button starts the
		// cancellation.
		activity.cancelTransaction();
	}
}
