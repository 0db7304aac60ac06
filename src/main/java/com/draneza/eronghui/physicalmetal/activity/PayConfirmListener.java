/*
 * Pay button of the price or stock confirmation dialog. It dismisses the dialog and then submits
 * the order through the owning callback's activity.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.content.DialogInterface;

class PayConfirmListener implements DialogInterface.OnClickListener {
	OrderConfirmCallback owner;
	
	PayConfirmListener(OrderConfirmCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.activity.submitOrder();
	}
}
