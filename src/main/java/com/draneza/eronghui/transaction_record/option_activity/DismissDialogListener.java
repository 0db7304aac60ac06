/*
 * Negative-button handler of the revoke confirmation dialog: it only dismisses the dialog, so no
 * request is sent, and the stored activity is never read.
 */
package com.draneza.eronghui.transaction_record.option_activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final OptionWTTransactionRecordDetailsActivity activity;

	DismissDialogListener(OptionWTTransactionRecordDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
