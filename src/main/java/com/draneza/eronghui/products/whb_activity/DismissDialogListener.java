/*
 * Dialog button handler that only closes the dialog it belongs to and leaves the activity as it
 * is.
 */
package com.draneza.eronghui.products.whb_activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final WHBProductDetailsActivity activity;

	DismissDialogListener(WHBProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
