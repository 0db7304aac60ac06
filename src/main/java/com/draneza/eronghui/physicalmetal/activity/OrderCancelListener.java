/*
 * Cancellation listener for a dialog on the order-commit screen; it takes no action when the
 * dialog is cancelled.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.content.DialogInterface;

class OrderCancelListener implements DialogInterface.OnCancelListener {

	PM_OrderCommitActivity activity;
	
	OrderCancelListener(PM_OrderCommitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {		
	}

}
