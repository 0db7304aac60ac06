/*
 * Turns push-message and message-update broadcasts into the same empty message on the fragment's
 * messageHandler, so both cases lead to one handling path.
 */
package com.draneza.eronghui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draneza.eronghui.activity.MainActivity;

public class MessageReceiver extends BroadcastReceiver {

	final AlternativeHomeFragment fragment;

	public MessageReceiver(AlternativeHomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored; both branches send the identical messageWhat code.
		if (MainActivity.ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
			fragment.messageHandler.sendEmptyMessage(fragment.messageWhat);
		}
		else if (MainActivity.ACTION_MESSAGE_UPDATE.equals(intent.getAction())) {
			fragment.messageHandler.sendEmptyMessage(fragment.messageWhat);
		}
	}

}
