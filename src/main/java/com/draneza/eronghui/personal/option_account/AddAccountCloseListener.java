/*
 * Dialog button handler that finishes the owning OptionAddAccountActivity, whichever button index
 * was pressed, so the add-account screen closes.
 */
package com.draneza.eronghui.personal.option_account;

import android.content.DialogInterface;

class AddAccountCloseListener implements DialogInterface.OnClickListener {
	
	final OptionAddAccountActivity activity;
	
	AddAccountCloseListener(OptionAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
