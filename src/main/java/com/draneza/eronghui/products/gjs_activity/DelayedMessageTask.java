/*
 * Runnable for a background thread that waits five seconds, then sends a message with what set to
 * 111 through the details activity's handler.
 */
package com.draneza.eronghui.products.gjs_activity;

import android.os.Message;

/**
 * 延时5秒后向页面发送消息。
 */


class DelayedMessageTask implements Runnable {
	final GjsProductDetailsActivity activity;

	DelayedMessageTask(GjsProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(5000L);
			Message messageVo = new Message();
			messageVo.what = 111;
			activity.handler.sendMessage(messageVo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
