/*
 * Button listener that does nothing itself; CardInfoCallback's dialog still closes through default
 * button dismissal.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
	final CardInfoCallback callback;

	EmptyClickListener(CardInfoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
