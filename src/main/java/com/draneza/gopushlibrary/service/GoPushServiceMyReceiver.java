/*
 * Turns broadcasts into connection control for GoPushService's static goPushCli. Losing the
 * network destroys the connection, and regaining it restarts a disconnected client, except on the
 * first connectivity broadcast. Each heartbeat alarm writes "h" to the client's writer, and a
 * ConnectException or SocketException restarts a disconnected client. Start and stop heartbeat
 * broadcasts are only logged.
 */
package com.draneza.gopushlibrary.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.draneza.gopushlibrary.utils.IOUtil;
import com.draneza.gopushlibrary.utils.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;

/**
 * Service中广播接收器类
 * 
 */
public class GoPushServiceMyReceiver extends BroadcastReceiver {

	// 声明服务
	final GoPushService service;
	// 标示，网络是否断开
	boolean disconnected;
	/**
	 * Counts connectivity broadcasts. CONNECTIVITY_ACTION is sticky, so the one delivered on
	 * registration comes while connectivityBroadcastCount is 0 and triggers no reconnect.
	 */
	int connectivityBroadcastCount = 0;

	/**
	 * 构造函数
	 * 
	 * @param service
	 */
	public GoPushServiceMyReceiver(GoPushService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取Action
		String action = intent.getAction();
		// 网络连接变化的广播
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// A missing extra reads as false, so any connectivity broadcast without it counts
				// as connected.
				disconnected = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			}
			// 网络断开
			if (disconnected) {
				connectivityBroadcastCount++;
				Logger.i(GoPushService.TAG, "网络断开");
				service.onNetWotkChange("网络断开", 0);
				// The counter is raised first so that the next connected broadcast is recognised
				// as a real reconnection.
				GoPushService.goPushCli.destory();
			}else{
				Logger.i(GoPushService.TAG, "连接到网络");
				// The restart runs only if an earlier connectivity broadcast was seen and the
				// client is in DISCONNECT.
				if (connectivityBroadcastCount != 0) {
					service.onNetWotkChange("连接到网络", 1);
					if (GoPushService.goPushCli.CONN_STATE == GoPushService.goPushCli.DISCONNECT) {
						 GoPushService.goPushCli.reStart();
					}
				}
				connectivityBroadcastCount++;
			}
		} else if (GoPushService.ACTION_START_HEART.equals(action)) {
			Logger.i(GoPushService.TAG, "Start heart");
		// 定时发送心跳包
		} else if (GoPushService.ACTION_HEARTBEAT.equals(action)) {
			try {
				IOUtil.sendMessage(GoPushService.goPushCli.writer, "h");
				Logger.i(GoPushService.TAG, "【发送】=>心跳包'h'");
			} catch (final IOException e) {
				Logger.e(GoPushService.TAG, "心跳异常...");
				service.onError(e, e.getMessage());
				// ConnectException extends SocketException, so both branches run the same restart.
				// Other IOExceptions are only reported.
				if (e instanceof ConnectException) {
					Logger.e(GoPushService.TAG, "心跳异常，准备重连！");
					if(GoPushService.goPushCli.CONN_STATE == GoPushService.goPushCli.DISCONNECT){
						GoPushService.goPushCli.reStart();
					}
				} else if (e instanceof SocketException) {
					Logger.e(GoPushService.TAG, "心跳异常，准备重连！");
					if(GoPushService.goPushCli.CONN_STATE == GoPushService.goPushCli.DISCONNECT){
						GoPushService.goPushCli.reStart();
					}
				}
			} catch (final NullPointerException e) {
				Logger.e(GoPushService.TAG, "心跳异常..." + e.getMessage());
				service.onError(e, e.getMessage());
			} catch (final Exception e) {
				Logger.e(GoPushService.TAG, "心跳异常..." + e.getMessage());
				service.onError(e, e.getMessage());
			}
		} else if (GoPushService.ACTION_STOP_HEART.equals(action)) {
			Logger.i(GoPushService.TAG, "Stop heart");
		}
	}
}
