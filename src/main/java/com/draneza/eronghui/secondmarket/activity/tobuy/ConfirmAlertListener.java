/*
 * Leaves the button handler empty; an AlertDialog button still closes its dialog, so a press only
 * ends the non-cancelable error dialog from AccountCheckCallback.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;

class ConfirmAlertListener implements DialogInterface.OnClickListener{

	final AccountCheckCallback callback;
	
    ConfirmAlertListener(AccountCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
	}

}
