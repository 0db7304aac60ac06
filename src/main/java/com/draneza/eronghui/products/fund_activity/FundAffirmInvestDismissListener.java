/*
 * Dismiss-only handler for the FundProductAffirmInvestOrRansomInfoActivity dialogs: whichever
 * button it is bound to, the dialog closes and nothing is submitted or changed.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;

/**
 * 	定投确认监听
 */
class FundAffirmInvestDismissListener implements
		DialogInterface.OnClickListener {

	final FundProductAffirmInvestOrRansomInfoActivity activity;

	FundAffirmInvestDismissListener(FundProductAffirmInvestOrRansomInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
