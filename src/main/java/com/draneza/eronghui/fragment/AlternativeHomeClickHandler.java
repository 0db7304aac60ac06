/*
 * A Handler created with no Looper argument, so it binds to the Looper of the thread that
 * constructs the fragment, and handleAction runs on that thread. Message codes other than 400 are
 * ignored.
 */
package com.draneza.eronghui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class AlternativeHomeClickHandler extends Handler {
	final AlternativeHomeFragment fragment;

	AlternativeHomeClickHandler(AlternativeHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 400 replays a click on the id the fragment last stored in lastClickId.
		case 400:
			fragment.handleAction(fragment.lastClickId);
			break;
		}
	}
}
