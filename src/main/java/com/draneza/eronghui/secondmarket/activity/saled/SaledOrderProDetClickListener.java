/*
 * Handles a confirm-dialog button for SM_SaledOrderProDetActivity. With the network available, it
 * first requests the card number when bankCode or accountNo is missing, and otherwise sends the
 * cancel request; without the network it only shows a toast.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.draneza.eronghui.R;

class SaledOrderProDetClickListener implements
		DialogInterface.OnClickListener {
	final SM_SaledOrderProDetActivity activity;

	SaledOrderProDetClickListener(
			SM_SaledOrderProDetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is not checked, so every button this listener is attached to behaves the same way.
		if (TextUtils.isEmpty(activity.bCacheBean.bankCode)
				|| TextUtils.isEmpty(activity.bCacheBean.accountNo)) {

			if (activity.appBean.isNetworkAvailable()) {

				activity.requestCardNo();
			} else {
				Toast.makeText(activity, R.string.error_network,
						Toast.LENGTH_LONG).show();
			}
		} else {

			if (activity.appBean.isNetworkAvailable()) {

				activity.sendCancelRequest();// 发送撤单请求
			} else {
				Toast.makeText(activity, R.string.error_network,
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
