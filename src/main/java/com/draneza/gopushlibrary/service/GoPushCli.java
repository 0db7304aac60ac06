/*
 * Runs one push-server connection at a time. start creates the Socket under the lock and hands it
 * to run, on the caller's thread or a new one. run connects, subscribes, delivers the offline
 * batch, then reads lines until end of stream or kick, and finish always runs afterwards. The
 * socket field acts as an owner token: destory and finish clear state only while it still refers
 * to their socket, so a stale reader ending after a restart cannot wipe the new connection or fire
 * a second onClose.
 */
package com.draneza.gopushlibrary.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draneza.gopushlibrary.bean.PushMessage;
import com.draneza.gopushlibrary.client.definition.ClientDefinition;
import com.draneza.gopushlibrary.client.loader.ClientLoader;
import com.draneza.gopushlibrary.listener.Listener;
import com.draneza.gopushlibrary.utils.IOUtil;
import com.draneza.gopushlibrary.utils.Logger;
import com.draneza.gopushlibrary.utils.StrUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GoPush客户端：和推送服务器(GoPushService.clientDef的host:port)保持一条TCP长连接。
 * 协议按行，UTF-8：
 *   客户端 -> 服务器："sub <key> <mid> <pmid> <gid>" 订阅；"h" 心跳
 *   服务器 -> 客户端：订阅后第一行是离线消息的JSON数组(没有时为"[]")，
 *                    之后每条在线消息一行JSON {"mid":..,"msg":"..","mtype":..}；
 *                    "h" 心跳应答；"kick" 该key在别处登录，随后断开
 * mtype为0的是个人消息(记下mid)，其他为公共消息(记下pmid)。
 */
public class GoPushCli {

	private static final String TAG = "GoPushCli";
	private static final int CONNECT_TIMEOUT = 10000;

	/** 连接状态 */
	public static final int DISCONNECT = 0;
	public static final int CONNECTING = 1;
	public static final int CONNECTED = 2;
	/**
	 * Read by other threads without the lock, hence volatile; it is only changed inside
	 * synchronized blocks.
	 */
	public volatile int CONN_STATE = DISCONNECT;
	/** 当前连接的写出流(心跳用)，未连接时为null */
	public volatile BufferedWriter writer;

	private final Context context;
	private final Listener listener;
	/** 当前连接，destory()或连接结束后为null */
	private Socket socket;

	public GoPushCli(Context context, Listener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * 连接并订阅。sync为true时在当前线程读消息直到连接断开，否则开新线程。
	 * 已连接或连接中时不做事。
	 */
	public void start(boolean sync) {
		final Socket s;
		synchronized (this) {
			// Checked and set under one lock, so two concurrent calls cannot both create a socket.
			if (CONN_STATE != DISCONNECT) {
				Logger.i(TAG, "start()==>已连接或连接中");
				return;
			}
			CONN_STATE = CONNECTING;
			// The socket is registered before connecting so that destory can close it while
			// connect or readLine is still blocking.
			s = new Socket();
			socket = s;
		}
		if (sync) {
			run(s);
		} else {
			new Thread(() -> run(s), "GoPushCli").start();
		}
	}

	/** 断开后重新连接 */
	public void reStart() {
		start(false);
	}

	/** 断开当前连接 */
	public void destory() {
		Socket s;
		// Clearing socket first makes the running thread treat itself as stale: it neither reports
		// the resulting exception through onError nor calls onClose again. onClose is fired here
		// instead, and only if a socket existed.
		synchronized (this) {
			s = socket;
			socket = null;
			writer = null;
			CONN_STATE = DISCONNECT;
		}
		if (s != null) {
			Logger.i(TAG, "destory()==>断开连接");
			close(s);
			listener.onClose();
		}
	}

	private void run(Socket s) {
		// Read at connect time so that the latest saved mid and pmid go into the sub line.
		ClientDefinition def = GoPushService.clientDef;
		String key = def.getKey();
		try {
			// An empty or blank key is treated like a connection failure: it goes through the
			// catch to onError and then finish.
			if (StrUtils.StringIsEmpty(key)) {
				throw new IOException("没有用户key，不连接推送服务器");
			}
			Logger.i(TAG, "连接" + def.getHost() + ":" + def.getPort() + " key=" + key);
			s.connect(new InetSocketAddress(def.getHost(), def.getPort()), CONNECT_TIMEOUT);
			BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			BufferedWriter w = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"));
			// Example: key u1, mid 5, pmid 0 and gid 2 send the line "sub u1 5 0 2".
			IOUtil.sendMessage(w, "sub " + key + " " + def.getMid() + " " + def.getPmid() + " " + def.getGid());
			String first = reader.readLine();
			// Any first reply that is not a JSON array, including end of stream (null), counts as
			// a failed subscription.
			if (first == null || !first.startsWith("[")) {
				throw new IOException("订阅失败:" + first);
			}
			// If destory or a restart replaced the socket during subscribing, the thread returns
			// quietly; finish then closes this socket without notifying.
			synchronized (this) {
				if (socket != s) {
					return;
				}
				writer = w;
				CONN_STATE = CONNECTED;
			}
			listener.onOpen();
			// onOpen fires before the offline messages are delivered; a "[]" reply produces no
			// offline callback.
			onOffline(JSON.parseArray(first), key);
			String line;
			while ((line = reader.readLine()) != null) {
				if ("h".equals(line)) {
					Logger.i(TAG, "【接收】=>心跳应答'h'");
				} else if ("kick".equals(line)) {
					Logger.e(TAG, "key'" + key + "'已在别处登录，连接被断开");
					// Persists "-s" through ClientLoader so the kicked state survives;
					// GoPushManage.startPushService writes an empty state to clear it.
					ClientLoader.writeClientState(context, "-s");
					listener.breakSocket();
					break;
				} else if (line.startsWith("{")) {
					PushMessage message = toMessage(JSON.parseObject(line), key);
					listener.onOnlineMessage(message);
					saveId(message);
				}
			}
		} catch (Exception e) {
			// Errors from a socket that is no longer current are expected after destory closes it,
			// so they are not reported.
			if (isCurrent(s)) {
				Logger.e(TAG, "连接出错:" + e.getMessage());
				listener.onError(e, e.getMessage());
			}
		} finally {
			finish(s);
		}
	}

	/** 离线消息按类型分组交给listener，并记下最新的id */
	private void onOffline(JSONArray array, String key) {
		if (array == null || array.isEmpty()) {
			return;
		}
		// LinkedHashMap keeps types in order of first appearance: messages with mtypes 0, 3, 0
		// give {"0":[m1,m3], "3":[m2]}.
		Map<String, List<PushMessage>> map = new LinkedHashMap<String, List<PushMessage>>();
		List<PushMessage> all = new ArrayList<PushMessage>();
		for (int i = 0; i < array.size(); i++) {
			PushMessage message = toMessage(array.getJSONObject(i), key);
			String type = String.valueOf(message.mtype);
			if (!map.containsKey(type)) {
				map.put(type, new ArrayList<PushMessage>());
			}
			map.get(type).add(message);
			all.add(message);
		}
		listener.onOfflineMessage(map);
		// Ids are checked only after the listener returns, in array order, each against the stored
		// value inside saveId.
		for (PushMessage message : all) {
			saveId(message);
		}
	}

	private PushMessage toMessage(JSONObject json, String key) {
		PushMessage message = new PushMessage();
		// Fields missing from the JSON become 0 or null through fastjson's getters; isRead is left
		// null.
		message.mid = json.getLongValue("mid");
		message.msg = json.getString("msg");
		message.mtype = json.getIntValue("mtype");
		message.userId = key;
		return message;
	}

	/** 记下收到的最新mid(个人消息)或pmid(公共消息)，下次订阅时带上 */
	private void saveId(PushMessage message) {
		ClientDefinition def = GoPushService.clientDef;
		// Any nonzero mtype is filed as public: mtype 0 is compared with mid, while mtype 2, for
		// example, is compared with pmid.
		int type = message.mtype == 0 ? 0 : 1;
		long last = type == 0 ? def.getMid() : def.getPmid();
		// Only a larger id is written, so a message with mid 90 after a stored 100 changes
		// nothing. A failed write is only logged.
		if (message.mid > last) {
			try {
				ClientLoader.updateProperty(String.valueOf(message.mid), type, def);
			} catch (IOException e) {
				Logger.e(TAG, "保存消息id失败:" + e.getMessage());
			}
		}
	}

	private synchronized boolean isCurrent(Socket s) {
		return socket == s;
	}

	/** 连接结束：仍是当前连接时复位状态并通知onClose */
	private void finish(Socket s) {
		boolean current;
		synchronized (this) {
			// Same ownership test as isCurrent, done inside the lock so that the check and the
			// reset are one atomic step.
			current = socket == s;
			if (current) {
				socket = null;
				writer = null;
				CONN_STATE = DISCONNECT;
			}
		}
		close(s);
		if (current) {
			listener.onClose();
		}
	}

	/**
	 * A failure while closing is ignored, since the socket is being discarded anyway.
	 */
	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException e) {
			// 已关闭
		}
	}
}
