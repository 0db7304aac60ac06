package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;

/**
 * 定投确认交易
 */
class FundAffirmInvestConfirmListener implements
		DialogInterface.OnClickListener {

	final FundProductAffirmInvestOrRansomInfoActivity activity;

	FundAffirmInvestConfirmListener(FundProductAffirmInvestOrRansomInfoActivity paramFundProductAffirmBuyInfoActivity) {
		this.activity = paramFundProductAffirmBuyInfoActivity;
	}

	/**
	 * The dialog is closed before submitting.
	 */
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		activity.submitTransaction("Y");
	}
}
