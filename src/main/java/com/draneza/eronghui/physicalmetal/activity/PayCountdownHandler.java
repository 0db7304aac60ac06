/*
 * Updates the resend-code link on the pay screen from countdown messages. Message 2 counts
 * countdownSeconds down by one and shows the remaining seconds in grey. Message 3 restores a blue,
 * clickable resend link and resets the counter to 59.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.os.Handler;
import android.os.Message;

import com.draneza.eronghui.R;

class PayCountdownHandler extends Handler {

	PM_PayActivity activity;
	
	PayCountdownHandler(PM_PayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 1, sent by SmsCodeCallback, matches no case and is ignored.
		switch (msg.what) {
		case 2:
			activity.countdownSeconds -- ;
			activity.sendCodeText.setText(activity.countdownSeconds+"秒后重新获取");
			activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.colorGrey));
			break;
		case 3:
			activity.sendCodeText.setText("重新获取");
			activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.colorBlue));
			activity.sendCodeLayout.setEnabled(true);
			activity.sendCodeLayout.setClickable(true);
			activity.countdownSeconds = 60 - 1;
			break;
		}
	}
	
}
