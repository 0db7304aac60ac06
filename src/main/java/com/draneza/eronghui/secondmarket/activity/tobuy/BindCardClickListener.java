/*
 * Dialog button handler that opens CardListActivity for card binding. It tags the launch with type
 * "bindCard" and from "buydetail" and starts it for a result with request code 7 on the owning
 * callback's activity.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.CardListActivity;

class BindCardClickListener implements DialogInterface.OnClickListener {
	final BankCardListCallback owner;

	BindCardClickListener(BankCardListCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(owner.activity, CardListActivity.class);
		i.putExtra("type", "bindCard");
		i.putExtra("from", "buydetail");
		owner.activity.startActivityForResult(i, 7);
	}
}
