/*
 * Dialog button handler that launches the card list screen from the callback's fragment, so the
 * result is delivered back to that fragment.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.CardListActivity;

class AccountBindCardClickListener implements DialogInterface.OnClickListener {
	final AccountListCallback callback;

	AccountBindCardClickListener(AccountListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(callback.fragment.getActivity(),
				CardListActivity.class);
		// Any button opens the screen because which is ignored; request code 6 tags the result for
		// the fragment.
		callback.fragment.startActivityForResult(intent, 6);
	}
}
