/*
 * Receives messages for MainActivity but acts on none: every what value falls into the empty
 * default branch.
 */
package com.draneza.eronghui.activity;

import android.os.Handler;
import android.os.Message;

class MainEmptyHandler extends Handler {
	final MainActivity activity;

	MainEmptyHandler(MainActivity activity) {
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
