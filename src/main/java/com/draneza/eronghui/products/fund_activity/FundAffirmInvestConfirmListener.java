package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;

import java.text.ParseException;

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
	 * The dialog is closed before submitting, so it is already gone if submission throws.
	 */
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		try {
			activity.submitTransaction("Y");
		} catch (ParseException localParseException) {
			localParseException.printStackTrace();
		}
	}
}
