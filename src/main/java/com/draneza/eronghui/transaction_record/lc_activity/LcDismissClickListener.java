/*
 * Dialog button handler that only closes its dialog, leaving the details screen unchanged; the
 * stored activity is not used.
 */
package com.draneza.eronghui.transaction_record.lc_activity;

import android.content.DialogInterface;

class LcDismissClickListener implements DialogInterface.OnClickListener {
	final LcTransactionRecordDetailsActivity activity;

	LcDismissClickListener(LcTransactionRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
