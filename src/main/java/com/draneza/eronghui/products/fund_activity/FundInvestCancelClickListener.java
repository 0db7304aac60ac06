/*
 * Cancel handler for the date dialog on FundInvestInfoActivity: onClick has an empty body, so no
 * date or field on the activity changes when it runs.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.DialogInterface;

/**
 * 取消日期监听回调
 */
class FundInvestCancelClickListener implements
		DialogInterface.OnClickListener {

	final FundInvestInfoActivity activity;

	FundInvestCancelClickListener(FundInvestInfoActivity paramTextView) {
		this.activity = paramTextView;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
