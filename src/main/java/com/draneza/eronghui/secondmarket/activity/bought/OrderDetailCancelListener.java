/*
 * Cancelling the detail dialog aborts the activity's pending request, if httpHandler holds one,
 * and then finishes the activity.
 */
package com.draneza.eronghui.secondmarket.activity.bought;

import android.content.DialogInterface;

class OrderDetailCancelListener implements DialogInterface.OnCancelListener {
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if(activity.httpHandler != null) {
			activity.httpHandler.cancel();
		}
		activity.finish();
	}
	
	OrderDetailCancelListener(SM_BoughtOrderProDetActivity activity) {
		this.activity = activity;
	}
	
	final SM_BoughtOrderProDetActivity activity;
}
