/*
 * Dialog button handler that dismisses the dialog whose button was pressed, whatever the button
 * index.
 */
package com.draneza.eronghui.secondmarket.activity.bought;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
	DismissClickListener(SM_BoughtOrderProDetActivity activity) {
		this.activity = activity;
	}
	
	final SM_BoughtOrderProDetActivity activity;
}
