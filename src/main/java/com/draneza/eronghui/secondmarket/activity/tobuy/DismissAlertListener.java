/*
 * Dismisses the dialog when its cancel button is pressed; AccountCheckCallback attaches it to the
 * set-account prompt it shows for error code 3800015.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;

class DismissAlertListener implements DialogInterface.OnClickListener{

	final AccountCheckCallback callback;
	
    DismissAlertListener(AccountCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
	}

}
