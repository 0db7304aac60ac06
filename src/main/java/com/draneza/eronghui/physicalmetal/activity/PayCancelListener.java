/*
 * Cancel button of the price or stock confirmation dialog. It only dismisses the dialog, so no
 * order is submitted.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnClickListener {
	OrderConfirmCallback owner;
	
	PayCancelListener(OrderConfirmCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
