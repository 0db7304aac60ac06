/*
 * Dialog click handler that only dismisses the dialog; the stored SxbConfirmInfoActivity reference
 * is never read.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.content.DialogInterface;

class ConfirmInfoDismissListener implements DialogInterface.OnClickListener {

	ConfirmInfoDismissListener(SxbConfirmInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final SxbConfirmInfoActivity activity;
}
