package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;

/**
 * 	定投确认监听
 */
class FundAffirmInvestDismissListener implements
		DialogInterface.OnClickListener {

	final FundProductAffirmInvestOrRansomInfoActivity activity;

	FundAffirmInvestDismissListener(FundProductAffirmInvestOrRansomInfoActivity paramFundProductAffirmBuyInfoActivity) {
		this.activity = paramFundProductAffirmBuyInfoActivity;
	}

	/**
	 * Only closes the dialog; nothing is submitted and the activity state stays as it was.
	 */
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
