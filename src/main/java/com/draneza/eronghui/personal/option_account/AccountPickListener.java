/*
 * Handles a tap in the fund-account picker by closing the dialog, then either rejecting the entry
 * with a toast or copying its number and limit into the activity's shared fields.
 */
package com.draneza.eronghui.personal.option_account;

import android.content.DialogInterface;

/**
 * 资金账号选择监听器
 *
 */
class AccountPickListener implements DialogInterface.OnClickListener {
	/** 期权账户开通页 */
	private final OptionAddAccountActivity activity;
	
	AccountPickListener( OptionAddAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Only 19-character account numbers are accepted; which indexes accountNumbers and
		// accounts alike, because loadAccounts fills both in the same order.
		if(activity.accountNumbers[which].length() != 19){
			activity.showToast("暂不支持信用卡");
		}else{
			activity.selectedAccountText.setText(activity.accountNumbers[which]);
			activity.accountLimit = activity.accounts.get(which).get("lmtamt");
		}
		
	}

}
