/*
 * Handles messages posted for FundProductDetailsActivity: 666 creates a loading dialog, while 400
 * and 500 close that dialog and start the next request; other codes are ignored.
 */
package com.draneza.eronghui.products.fund_activity;

import android.os.Handler;
import android.os.Message;

import com.draneza.commons.util.DialogHelper;

/**
 * 基金详情界面handler类
 */
class FundProductDetailsHandler extends Handler {
	final FundProductDetailsActivity activity;

	FundProductDetailsHandler(FundProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 666:
			activity.dialog = DialogHelper.createProgressDialog(activity, DialogHelper.TYPE_LOADING);
			break;
		case 400:
		case 500:
			// The dialog can still be null if no 666 message arrived first, so it is checked
			// before cancelling.
			if (activity.dialog != null) {
				if (activity.dialog.isShowing())
					activity.dialog.cancel();
			}
			// Without a fund account the business query is requested; once one is cached, the fund
			// balance is requested instead.
			if(activity.bCacheBean.getFundAccount() == null){
				activity.requestBusinessQuery();
			}else{
				activity.requestFundsBalance();
				}
			break;
		};
	}
}
