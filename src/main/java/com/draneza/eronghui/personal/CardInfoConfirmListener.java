/*
 * When the dialog's confirm button is clicked, asks the card info activity to unbind the card and
 * then dismisses the dialog.
 */
package com.draneza.eronghui.personal;

import android.content.DialogInterface;

class CardInfoConfirmListener implements DialogInterface.OnClickListener {
	final CardInfoActivity activity;

	CardInfoConfirmListener(CardInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.unbindCard();
		dialog.dismiss();
	}
}
