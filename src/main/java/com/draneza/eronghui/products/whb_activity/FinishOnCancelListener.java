/*
 * Dialog cancel listener that finishes the input-info activity, so cancelling the dialog also
 * closes that screen.
 */
package com.draneza.eronghui.products.whb_activity;

import android.content.DialogInterface;

class FinishOnCancelListener implements
		android.content.DialogInterface.OnCancelListener {

	final WHBProductInputInfoActivity activity;

	FinishOnCancelListener(WHBProductInputInfoActivity activity) {
		super();
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialogInterface) {
		activity.finish();
	}
}
