/*
 * OK button listener of AccountListCallback's error dialog; it finishes the activity hosting the
 * fragment.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	final AccountListCallback callback;

	FinishClickListener(AccountListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.fragment.getActivity().finish();
	}
}
