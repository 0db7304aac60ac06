/*
 * Button listener that only dismisses its dialog; it serves as the cancel choice of
 * AccountListCallback's error dialog.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final AccountListCallback callback;

	DismissClickListener(AccountListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
