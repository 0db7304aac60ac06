/*
 * Accepts messages for OtherActivity and ignores them all, since only an empty default branch
 * exists.
 */
package com.draneza.eronghui.activity;

import android.os.Handler;
import android.os.Message;

class OtherHandler extends Handler {
	final OtherActivity activity;

	OtherHandler(OtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
}
