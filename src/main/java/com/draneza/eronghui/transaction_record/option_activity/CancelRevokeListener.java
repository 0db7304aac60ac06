/*
 * Positive-button handler of the revoke confirmation dialog: any click calls cancelOrder on the
 * stored details activity, which sends the revocation request.
 */
package com.draneza.eronghui.transaction_record.option_activity;

import android.content.DialogInterface;

class CancelRevokeListener implements DialogInterface.OnClickListener {
	final OptionWTTransactionRecordDetailsActivity activity;

	CancelRevokeListener(OptionWTTransactionRecordDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cancelOrder();
	}

}
