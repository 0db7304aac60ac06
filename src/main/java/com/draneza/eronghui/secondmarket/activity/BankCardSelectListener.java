/*
 * Applies the user's choice from the card picker dialog. The which index reads both cardNames and
 * accountList, so the two must be built in the same order.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.content.DialogInterface;

class BankCardSelectListener implements DialogInterface.OnClickListener {
	
	final SM_SettingAccActivity activity;
	
	BankCardSelectListener(SM_SettingAccActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 设置卡号
		if (activity.cardNames[which].length() < 19) {
			// A masked name shorter than 19 characters is refused as a credit card. accountNo, the
			// card text, limitAmount and alias then keep their previous values.
			activity.showMessage("不支持信用卡");
		} else {
			activity.accountNo = activity.accountList.get(which).get("accno");
			activity.cardNoText.setText(activity.cardNames[which]);
			// 获取限额
			activity.limitAmount = activity.accountList.get(which).get("lmtamt");
			// 获取别名
			activity.alias = activity.accountList.get(which).get("alias");
		}

	}

}
