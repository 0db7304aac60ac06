/*
 * Times the SMS resend countdown on a background thread. Each time a second has elapsed it sends
 * message 2 to the activity handler while countdownSeconds is positive. Once the count is zero it
 * sends message 3 and stops.
 */
package com.draneza.eronghui.physicalmetal.activity;

class CountdownThread extends Thread {

	SmsCodeCallback callback;
	
	CountdownThread(SmsCodeCallback callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.countdownStart = System.currentTimeMillis();
		while (true) {
			callback.activity.countdownEnd = System.currentTimeMillis();
			if (callback.activity.countdownEnd - callback.activity.countdownStart > 1000) {
				callback.activity.countdownStart = System.currentTimeMillis();
				if (callback.activity.countdownSeconds > 0) {
					callback.activity.handler.sendEmptyMessage(2);
				} else {
					callback.activity.handler.sendEmptyMessage(3);
					break;
				}
			}
		}
	}
	
}
