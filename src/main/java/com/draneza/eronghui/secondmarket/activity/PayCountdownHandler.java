/*
 * Applies countdown ticks to SM_PayActivity on the handler's thread. Message 2 decrements
 * countdownSeconds and shows the seconds that remain. Message 3 restores the resend label,
 * re-enables the send button and resets countdownSeconds to 59 for the next run.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 倒计时
 */
class PayCountdownHandler extends Handler {
	
	/**
	 * 外层类对象
	 */
	final SM_PayActivity payActivity;
	
	/**
	 * 构造函数
	 * 
	 * @param payActivity 外层类对象
	 */
	PayCountdownHandler(SM_PayActivity payActivity) {
		this.payActivity = payActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
        case 2:// 减
        	payActivity.countdownSeconds--;
        	payActivity.sendCodeText.setText(payActivity.countdownSeconds + "秒后重新获取");
          break;
        case 3:
        	payActivity.sendCodeText.setText("重新获取");
        	payActivity.sendCodeLayout.setEnabled(true);
        	payActivity.sendCodeLayout.setClickable(true);
        	payActivity.countdownSeconds = 59;
        	break;
		}
	}
}
