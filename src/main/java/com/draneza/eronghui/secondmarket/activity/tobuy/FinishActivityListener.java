/*
 * Dialog button handler that finishes the agreement activity held by its
 * BuyAgreementQueryCallback. It is used when no buy agreement record exists.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
	final BuyAgreementQueryCallback owner;

	FinishActivityListener(BuyAgreementQueryCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
	}
}
