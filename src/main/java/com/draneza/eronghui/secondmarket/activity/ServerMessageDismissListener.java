/*
 * Closes the dialog that shows the server's rtnmsg. The settings screen and its fields stay as
 * they are.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.content.DialogInterface;

class ServerMessageDismissListener implements DialogInterface.OnClickListener {
	
	final BankCardListCallback owner;
	
	ServerMessageDismissListener(BankCardListCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
