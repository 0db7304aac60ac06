/*
 * Closes the dialog by cancelling it when the button this listener is attached to is clicked,
 * without calling the card info activity.
 */
package com.draneza.eronghui.personal;

import android.content.DialogInterface;

class CardInfoCancelListener implements DialogInterface.OnClickListener {
	final CardInfoActivity activity;

	CardInfoCancelListener(CardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
