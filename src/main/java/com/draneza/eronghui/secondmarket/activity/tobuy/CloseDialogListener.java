/*
 * Dialog button handler that only dismisses the dialog and leaves the screen as it is.
 * BankCardListCallback uses it for its error-message dialog.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
	final BankCardListCallback owner;

	CloseDialogListener(BankCardListCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
