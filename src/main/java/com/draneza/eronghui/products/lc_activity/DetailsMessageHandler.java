/*
 * Handles status messages for the product details screen. 666 creates the loading dialog. 400
 * closes it and then calls requestAccountState or requestBillUser, depending on whether
 * bCacheBean.getLcAccount() is null. 500 closes it, clears the stored login data and asks the user
 * to log in again.
 */
package com.draneza.eronghui.products.lc_activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.LoginSession;

class DetailsMessageHandler extends Handler {

	final LcProductDetailsActivity activity;

	DetailsMessageHandler(LcProductDetailsActivity ProductDetailsActivity) {
		this.activity = ProductDetailsActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 666:
			// The dialog is kept on the activity so the other cases can cancel it; their isShowing
			// checks make those cancels do nothing when it is absent or already closed.
			activity.dialog = DialogHelper.createProgressDialog(activity, DialogHelper.TYPE_LOADING);
			break;
		case 400:
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.cancel();
			}
			if(activity.bCacheBean.getLcAccount() != null){
				activity.requestAccountState();
			}else{
				activity.requestBillUser();
			}
			break;
		case 500:
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.cancel();
			}
			LoginSession.clearLoginInfo(activity);
			Toast.makeText(activity, "登录失败，请重新登录!", Toast.LENGTH_LONG).show();
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.cancel();
			}
			break;
		default:
			break;
		}

	}
}
