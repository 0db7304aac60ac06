/*
 * Single entry point to push: startPushService clears the saved kicked state and starts
 * GoPushService with the user id as the "userId" extra, and stopPushService stops it. One instance
 * is shared, but it is rebuilt whenever a different Context is passed.
 */
package com.draneza.gopushlibrary.service;

import android.content.Context;
import android.content.Intent;

import com.draneza.gopushlibrary.client.loader.ClientLoader;
import com.draneza.gopushlibrary.utils.Logger;

/**
 * 推送的入口：启动/停止GoPushService
 */
public class GoPushManage {

	private static final String TAG = "GoPushManage";
	private static GoPushManage instance;
	private final Context context;

	private GoPushManage(Context context) {
		this.context = context;
	}

	public static synchronized GoPushManage getInstance(Context context) {
		// 新的Application(如测试中重建)换用新的context
		if (instance == null || instance.context != context) {
			instance = new GoPushManage(context);
		}
		return instance;
	}

	/** 调试模式下输出推送日志 */
	public void setDebugMode(boolean debug) {
		Logger.setDebug(debug);
	}

	/** 以用户uid连接推送服务器，清除被踢下线(-s)状态 */
	public void startPushService(String uid) {
		Logger.i(TAG, "startPushService==>" + uid);
		// Resets the state that GoPushCli writes as "-s" on a kick, before the service is started.
		ClientLoader.writeClientState(context, "");
		Intent intent = new Intent(context, GoPushService.class);
		intent.putExtra("userId", uid);
		context.startService(intent);
	}

	/** 停止推送服务，断开连接 */
	public void stopPushService() {
		Logger.i(TAG, "stopPushService");
		context.stopService(new Intent(context, GoPushService.class));
	}
}
