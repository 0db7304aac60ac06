/*
 * Handles a tap on an item in the account-picker dialog: the tapped index picks the masked number
 * out of accountNos, writes it into both card views, and copies that same entry's lmtamt into
 * limitAmount, which later submissions send. It relies on accountNos and accountList keeping the
 * same order.
 */
package com.draneza.eronghui.personal.lc_fund_gjs_account;

import android.content.DialogInterface;

import com.draneza.commons.util.TextFormatter;

class AccountSelectListener implements android.content.DialogInterface.OnClickListener {
	final LC_Fund_GJS_AccountInfoActivity activity;

	AccountSelectListener(LC_Fund_GJS_AccountInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.cardNoView.setText(TextFormatter.maskBankCardNumber(activity.accountNos[which]));
		activity.selectedCardView.setText(TextFormatter.maskBankCardNumber(activity.accountNos[which]));
		activity.limitAmount = activity.accountList.get(which).get("lmtamt");
		dialog.dismiss();
		
	}
}
