/*
 * Opens the card list screen so the user can bind a card when the no-card prompt's button is
 * pressed. It reaches the activity through the owning BankCardListCallback.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.CardListActivity;

class GoToCardListListener implements DialogInterface.OnClickListener {
	
	final BankCardListCallback owner;
	
	GoToCardListListener(BankCardListCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 跳转到卡列表进行绑卡
		Intent intent = new Intent(owner.activity, CardListActivity.class);
		// The screen is started for a result with request code 8, so control returns to the
		// settings activity's result handling when binding ends.
		owner.activity.startActivityForResult(intent, 8);
	}

}
