/*
 * Reacts to a pick in the card chooser dialog. It records the chosen account number and its lmtamt
 * on the activity and shows the number. For numbers of 19 or more characters it shows a cached
 * balance or starts a balance query, while shorter numbers get a toast and an empty hint.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.draneza.commons.util.AmountFormatter;

import java.text.DecimalFormat;

class CardSelectListener implements DialogInterface.OnClickListener {

	PM_PayActivity activity;
	
	CardSelectListener(PM_PayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.accountNumbers[which].length() < 19) {
			Toast.makeText(activity, "暂不支持信用卡支付", Toast.LENGTH_SHORT).show();
		}
		activity.firstAccountNo = activity.accountList.get(which).get("accno");
		activity.accountNumberText.setText(activity.accountNumbers[which]);
		activity.limitAmount = activity.accountList.get(which).get("lmtamt");
		if (activity.accountNumbers[which].length() < 19) {
			activity.accountHintText.setText("");
		} else {
			activity.accountHintText.setText("");
			// The cache is keyed by lmtamt and filled by BalanceQueryCallback. A missing entry, or
			// an empty key, triggers queryBalance instead.
			if (activity.extraParams.get(activity.limitAmount) != null && !"".equals(activity.limitAmount)) {
				String amount = activity.extraParams.get(activity.limitAmount);
				activity.accountHintText.setText("余额：￥"+AmountFormatter.formatWithDecimalPoint(amount, 30, new DecimalFormat("#,###,###,##0.00")));
			} else {
				activity.queryBalance();
			}
		}
	}

}
