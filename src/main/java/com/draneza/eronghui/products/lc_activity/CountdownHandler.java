/*
 * Applies CountdownThread's ticks to the payment screen on the handler's thread. Message 2
 * decrements countdownSeconds and shows the seconds left. Message 3 restores the resend text, its
 * colour and the clickable layout.
 */
package com.draneza.eronghui.products.lc_activity;

import android.os.Handler;
import android.os.Message;

import com.draneza.eronghui.R;

class CountdownHandler extends Handler {

	final LcProductPaymentActivity activity;

	CountdownHandler(LcProductPaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			activity.countdownSeconds--;
			activity.sendCodeText.setText(activity.countdownSeconds + "秒后重新获取");
			break;
		case 3:
			activity.sendCodeText.setText("重新获取");
			activity.sendCodeText.setTextColor(activity.getResources().getColor(R.color.theme_color));
			activity.sendCodeLayout.setEnabled(true);
			// Resetting to 59 makes the next CountdownThread count down from there again.
			activity.countdownSeconds = 59;
			break;
		default:
			break;
		}
	}
}
