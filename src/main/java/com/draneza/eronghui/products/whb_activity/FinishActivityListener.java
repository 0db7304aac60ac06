/*
 * Dialog button handler that finishes WHBProductDetailsActivity for whichever button triggers it,
 * without dismissing the dialog first.
 */
package com.draneza.eronghui.products.whb_activity;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

	final WHBProductDetailsActivity activity;

	FinishActivityListener(WHBProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
	
}
