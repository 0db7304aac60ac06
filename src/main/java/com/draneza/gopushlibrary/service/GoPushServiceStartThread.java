/*
 * Connects off the calling thread: a client in DISCONNECT starts, and a client in any other state
 * is left untouched.
 */
package com.draneza.gopushlibrary.service;

import com.draneza.gopushlibrary.utils.Logger;

/**
 * startThread启动线程
 * 
 */
public class GoPushServiceStartThread extends Thread {
	final GoPushService service;

	public GoPushServiceStartThread(GoPushService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.goPushCli.CONN_STATE == service.goPushCli.DISCONNECT) {
			Logger.e(GoPushService.TAG, "启动推送之前判断，发现未连接，马上开始启动。");
			service.goPushCli.start(true);
		}else{
			Logger.e(GoPushService.TAG, "启动推送之前判断，发现已经连接，取消当次启动。");
		}
	}
}
