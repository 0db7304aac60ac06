package com.draneza.eronghui.products.option;

import android.os.Message;
import android.view.View;

//异步刷新
class RefreshTimer implements Runnable {
	final AccountMetalFragment owner;
	/** 启动时的页面视图，视图销毁后线程结束 */
	final View view;

	RefreshTimer(AccountMetalFragment owner) {
		this.owner = owner;
		this.view = owner.getView();
	}

	@Override
	public void run() {
		// Posts what=1 to the owner's handler every 5 seconds until the view it started with is
		// destroyed. Any exception, including an interrupt, is only logged.
		while (owner.getView() == view) {
			try {
				Thread.sleep(5000);
				Message message = new Message();
				message.what = 1;
				owner.handler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
