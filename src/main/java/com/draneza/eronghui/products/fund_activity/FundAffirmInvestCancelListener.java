/*
 * Cancel-side handler for the recurring-investment confirmation dialog: pressing the button only
 * dismisses the dialog, so this path submits no transaction.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;

/**
 * 	 定投取消监听
 */
class FundAffirmInvestCancelListener implements
		DialogInterface.OnClickListener {

	final FundProductAffirmInvestOrRansomInfoActivity activity;

	FundAffirmInvestCancelListener(FundProductAffirmInvestOrRansomInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
