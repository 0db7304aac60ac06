package com.draneza.eronghui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ClickHandler2 extends Handler {
	final HomeFragmentTest fragment;

	ClickHandler2(HomeFragmentTest fragmentTest) {
		this.fragment = fragmentTest;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 400 replays a click on the id the fragment last stored in lastClickId.
		case 400:
			fragment.onClick(fragment.lastClickId);
			break;
		}
	}
}
