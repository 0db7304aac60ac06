/*
 * Calls AlternativeHomeFragment.updateMessageBadge when a message with what 0 arrives; other codes
 * are ignored.
 */
package com.draneza.eronghui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class MessageBadgeHandler extends Handler {
	/**
	 * The handler holds the fragment strongly for as long as it lives.
	 */
	final AlternativeHomeFragment fragment;

	MessageBadgeHandler(AlternativeHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.updateMessageBadge();
			break;
		}
	}
}
