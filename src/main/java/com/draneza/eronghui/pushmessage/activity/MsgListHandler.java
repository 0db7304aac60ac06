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
		switch (msg.what) {
			default:
				break;
		}


	}

}
