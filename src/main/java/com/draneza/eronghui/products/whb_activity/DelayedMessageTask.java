/*
 * Runnable that blocks the thread running it for five seconds, then sends a message with what set
 * to 111 to the activity's loginHandler. Any exception is only printed.
 */
package com.draneza.eronghui.products.whb_activity;

import android.os.Message;

class DelayedMessageTask implements Runnable {

	final WHBProductDetailsActivity activity;

	DelayedMessageTask(WHBProductDetailsActivity activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		try {
			Thread.sleep(5000L);
			Message message = new Message();
			message.what = 111;
			activity.loginHandler
					.sendMessage(message);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
