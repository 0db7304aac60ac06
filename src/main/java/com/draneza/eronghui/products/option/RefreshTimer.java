package com.draneza.eronghui.products.option;

import android.os.Message;

//异步刷新
class RefreshTimer implements Runnable {
	final AccountMetalFragment owner;

	RefreshTimer(AccountMetalFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Posts what=1 to the owner's handler every 5 seconds. The loop never exits, and any
		// exception, including an interrupt, is only logged.
		while (true) {
			try {
				Thread.sleep(5000);
				Message message = new Message();
				message.what = 1;
				owner.handler.sendMessage(message);

			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}
}
