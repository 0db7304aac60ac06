/*
 * Runs on the main thread for MsgListActivity. A message whose what equals the activity's
 * refreshWhat reloads the stored messages, and every other message is ignored.
 */
package com.draneza.eronghui.pushmessage.activity;

import android.os.Handler;
import android.os.Message;

class MsgListHandler extends Handler {
	final MsgListActivity activity;

	MsgListHandler(MsgListActivity msgListActivity) {
		super();
		activity = msgListActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 推送消息到达(MsgListMessageReceiver)，重新读本地消息
		if (msg.what == activity.refreshWhat) {
			activity.refreshLocalMessages();
		}


	}

}
