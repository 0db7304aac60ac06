/*
 * Polls every 100 ms. Each time more than a second has passed, it asks countdownHandler for a
 * tick, or, once countdownSeconds reaches 0, for the finish, and then exits. The activity's
 * startTime and endTime fields hold its timing, and an interrupt ends the loop quietly.
 */
package com.draneza.eronghui.products.lc_activity;

class CountdownThread extends Thread {

	final LcProductPaymentActivity activity;

	CountdownThread(LcProductPaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startTime = System.currentTimeMillis();
		while (true) {
			try {
				Thread.sleep(100); // 不空转
			} catch (InterruptedException e) {
				break;
			}
			activity.endTime = System.currentTimeMillis();
			if (activity.endTime - activity.startTime > 1000) {
				activity.startTime = System.currentTimeMillis();
				// Starting from 59, 59 ticks bring the count to 0 and the following second sends
				// 3.
				if (activity.countdownSeconds > 0) {
					activity.countdownHandler.sendEmptyMessage(2);
				} else {
					// 计时结束
					activity.countdownHandler.sendEmptyMessage(3);
					break;
				}
			}
		}
	}
}
