package com.draneza.gopushlibrary.listener;

import com.draneza.gopushlibrary.bean.PushMessage;

import java.util.List;
import java.util.Map;

/**
 * GoPushCli的连接事件回调
 */
public interface Listener {

	/** 订阅成功，连接建立 */
	void onOpen();

	/** 连接关闭 */
	void onClose();

	/** 收到在线消息 */
	void onOnlineMessage(PushMessage msg);

	/** 收到离线消息，按消息类型分组 */
	void onOfflineMessage(Map<String, List<PushMessage>> msg);

	/** 连接出错 */
	void onError(Throwable e, String mes);

	/** 网络变化，isOnline 1连上 0断开 */
	void onNetWotkChange(String mes, int isOnline);

	/** 当前用户在别处登录，服务器断开了连接 */
	void breakSocket();
}
