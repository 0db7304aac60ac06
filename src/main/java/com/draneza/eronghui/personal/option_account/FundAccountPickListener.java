/*
 * Copies the picked entry's card number and its lmtamt limit into the options account page's
 * shared fields; it does no length check and does not dismiss the dialog itself.
 */
package com.draneza.eronghui.personal.option_account;

import android.content.DialogInterface;

/**
 * 资金账号选择监听器
 *
 */
class FundAccountPickListener implements DialogInterface.OnClickListener {
	/** 期权账户页 */
	private final OptionAccountActivity activity;
	
	FundAccountPickListener(OptionAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which must index cardNoItems and accountList alike, so both lists need the same order.
		activity.cardNoText.setText(activity.cardNoItems[which]);
		activity.limitAmount = activity.accountList.get(which).get("lmtamt");
	}

}
