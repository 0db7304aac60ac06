/*
 * Positive-button handler for the card-change dialog. It hands control back to the activity's
 * requestChangeCard, which builds and posts the change request.
 */
package com.draneza.eronghui.personal.sxb_account;

import android.content.DialogInterface;

class ChangeConfirmListener implements DialogInterface.OnClickListener {

	final SxbManyFunctionActivity activity;
	
	ChangeConfirmListener(SxbManyFunctionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestChangeCard();
	}
}
