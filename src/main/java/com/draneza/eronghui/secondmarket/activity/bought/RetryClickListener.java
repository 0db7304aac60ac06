/*
 * Retries whichever cancel step has not completed. An empty bankCode means the card query never
 * succeeded, so it is asked for again; otherwise the cancel request is resent directly. Both paths
 * check the network first and show the no-network toast instead of sending.
 */
package com.draneza.eronghui.secondmarket.activity.bought;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.draneza.eronghui.R;

class RetryClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(TextUtils.isEmpty(activity.bCacheBean.bankCode)) {
			if(activity.appBean.isNetworkAvailable()) {
				activity.requestCardNo();
			}else {
				Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
			}
		}else {
			if(activity.appBean.isNetworkAvailable()) {
				activity.requestCancelOrder();
			}else {
				Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	RetryClickListener(SM_BoughtOrderProDetActivity activity) {
		this.activity = activity;
	}
	
	final SM_BoughtOrderProDetActivity activity;
}
