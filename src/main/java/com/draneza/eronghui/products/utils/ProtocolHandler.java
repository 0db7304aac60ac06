/*
 * Handler bound to a TZLC_ProtocolActivity. A message whose what is 400 makes it call the
 * activity's initData, and it ignores every other code.
 */
package com.draneza.eronghui.products.utils;

import android.os.Handler;
import android.os.Message;

class ProtocolHandler extends Handler {

	final TZLC_ProtocolActivity activity;
	
	ProtocolHandler(TZLC_ProtocolActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 400:
			activity.initData();
			break;
			default:
				break;
		}
	}
}
