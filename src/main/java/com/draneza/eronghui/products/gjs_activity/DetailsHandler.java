/*
 * Reacts to message codes on the handler's thread by changing GjsProductDetailsActivity state. 111
 * dismisses the collect popup, but only when it is showing and popupEnabled is set. 666 creates
 * the loading dialog. 400 and 500 cancel a showing loading dialog and then call requestMetalUser.
 */
package com.draneza.eronghui.products.gjs_activity;

import android.os.Handler;
import android.os.Message;

import com.draneza.commons.util.DialogHelper;

class DetailsHandler extends Handler {
	final GjsProductDetailsActivity activity;

	DetailsHandler(GjsProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 111:
			if (activity.collectPopup != null && activity.collectPopup.isShowing() && activity.popupEnabled)
				activity.collectPopup.dismiss();
			break;
		case 666:
			activity.loadingDialog = DialogHelper.createProgressDialog(activity, DialogHelper.TYPE_LOADING);
			break;
		case 400:
		case 500:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
				activity.loadingDialog.cancel();
			activity.requestMetalUser();
			break;
		}
	}
}
