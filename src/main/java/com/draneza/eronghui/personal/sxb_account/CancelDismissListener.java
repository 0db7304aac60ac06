/*
 * Negative-button handler for the termination dialog. It only dismisses the dialog and leaves the
 * activity and its fields unchanged.
 */
package com.draneza.eronghui.personal.sxb_account;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnClickListener {

	final SxbManyFunctionActivity activity;
	
	CancelDismissListener(SxbManyFunctionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
