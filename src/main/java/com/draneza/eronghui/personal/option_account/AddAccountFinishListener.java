/*
 * Dialog button handler that ends the owning OptionAddAccountActivity through finish, regardless
 * of the button index passed in.
 */
package com.draneza.eronghui.personal.option_account;

import android.content.DialogInterface;

class AddAccountFinishListener implements DialogInterface.OnClickListener {
	final OptionAddAccountActivity activity;

	AddAccountFinishListener(OptionAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
