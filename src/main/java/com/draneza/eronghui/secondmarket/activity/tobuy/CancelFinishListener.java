/*
 * Cancel handler for a dialog: it stops the pending request in requestHandler, when one is set,
 * and then finishes the buy detail activity.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
	final SM_BuyProDetActivity activity;

	CancelFinishListener(SM_BuyProDetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.requestHandler != null) {
			activity.requestHandler.cancel();
		}
		activity.finish();
	}

}
