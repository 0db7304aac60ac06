/*
 * Answers the reopen prompt shown for a closed options account by closing the dialog and revealing
 * the sign-up form, so the user can submit again.
 */
package com.draneza.eronghui.personal.option_account;

import android.content.DialogInterface;
import android.view.View;

/**
 * 重新开通监听器
 *
 */
class ReopenClickListener implements DialogInterface.OnClickListener {
	/** 期权账户开通页 */
	private final OptionAddAccountActivity activity;
	
	ReopenClickListener( OptionAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.formScroll.setVisibility(View.VISIBLE);
	}

}
