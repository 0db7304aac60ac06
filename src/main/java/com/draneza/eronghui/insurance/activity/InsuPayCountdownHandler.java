/*
 * Drives InsuPayActivity's send-code countdown. Message 1 ticks the shared countdownSeconds down
 * and greys the label. Message 2 restores the label, re-enables the layout and resets the counter.
 */
package com.draneza.eronghui.insurance.activity;

import android.os.Handler;
import android.os.Message;

import com.draneza.eronghui.R;

class InsuPayCountdownHandler extends Handler {
	
	final InsuPayActivity activity;
	
	InsuPayCountdownHandler(InsuPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int nKey = msg.what;
		switch (nKey) {
		case 1: 
			// The value is decremented before it is displayed, so the first tick from 59 shows 58.
			activity.countdownSeconds--;
			activity.sendCodeText.setText(activity.countdownSeconds + "秒后重新获取");
			activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.btn_disable_color));
			break;
		case 2:
			activity.sendCodeText.setText("重新获取");
			activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.btn_normal));
			activity.sendCodeLayout.setEnabled(true);
			activity.countdownSeconds = 59;
			break;
		default:
			break;
		}
	}
}
