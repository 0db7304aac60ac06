/*
 * Dialog button handler that closes the owning OptionAddAccountActivity by calling finish,
 * ignoring which button was pressed.
 */
package com.draneza.eronghui.personal.option_account;

import android.content.DialogInterface;

class AddAccountDismissListener implements DialogInterface.OnClickListener {
	final OptionAddAccountActivity activity;
	AddAccountDismissListener(OptionAddAccountActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
