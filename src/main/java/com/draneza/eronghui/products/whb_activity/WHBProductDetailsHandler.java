/*
 * Handler that turns message codes into dialog actions on WHBProductDetailsActivity. Code 666
 * creates the loading dialog and stores it in activity.dialog. Codes 400 and 500 cancel that
 * dialog if it is showing and then call requestMetalUser. Code 111 closes loadingPopup only while
 * the activity is active, and any other code is ignored.
 */
package com.draneza.eronghui.products.whb_activity;

import android.os.Handler;
import android.os.Message;

import com.draneza.commons.util.DialogHelper;

/**
 * <p>
 * 交易详情页Handler
 * </p>
 * 
 */
class WHBProductDetailsHandler extends Handler {

	final WHBProductDetailsActivity activity;

    WHBProductDetailsHandler(WHBProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 666:
			// 显示加载对话框
			activity.dialog = DialogHelper.createProgressDialog(activity, DialogHelper.TYPE_LOADING);
			break;
		case 400:
		case 500:
			if (activity.dialog != null && activity.dialog.isShowing()) {
				activity.dialog.cancel();
			}
			activity.requestMetalUser();
			break;
		case 111:
			if (activity.loadingPopup != null && activity.loadingPopup.isShowing() && activity.isActive){
				activity.loadingPopup.dismiss();
			}
			break;
		}
	}
	
}
