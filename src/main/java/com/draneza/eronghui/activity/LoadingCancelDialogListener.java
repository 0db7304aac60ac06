/*
 * Moves the loading screen on through navigateNext and closes the dialog, without starting any
 * download.
 */
package com.draneza.eronghui.activity;

import android.content.DialogInterface;

class LoadingCancelDialogListener implements DialogInterface.OnClickListener {
	final LoadingActivity activity;

	LoadingCancelDialogListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.navigateNext();
		dialog.dismiss();
	}
}
