/*
 * Runs as an Android service that keeps one push connection open through the static goPushCli and
 * passes its events to the host app as broadcasts limited to the app's own package. onCreate loads
 * the client configuration into clientDef, builds goPushCli, derives the action strings from the
 * package name and registers GoPushServiceMyReceiver. Each start command goes through onCommand,
 * which chooses between connecting with the stored uid, switching to a new uid, or doing nothing.
 * startGoPush hands the connect to a GoPushServiceStartThread, and the listener callbacks onOpen
 * and onClose start and stop the repeating heartbeat alarm that the receiver answers.
 */
package com.draneza.gopushlibrary.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.SystemClock;

import com.draneza.gopushlibrary.bean.PushMessage;
import com.draneza.gopushlibrary.bean.PushMessageMap;
import com.draneza.gopushlibrary.client.definition.ClientDefinition;
import com.draneza.gopushlibrary.client.loader.ClientLoader;
import com.draneza.gopushlibrary.listener.Listener;
import com.draneza.gopushlibrary.utils.Logger;
import com.draneza.gopushlibrary.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoPushService extends Service implements Listener {
	/** 
	 * TAG
	 */
	public static final String TAG = "GoPushService";
	/**
	 * 客户端定义文件对象
	 */
	public static ClientDefinition clientDef = new ClientDefinition();
	/**
	 * GoPushCli工具类对象
	 */
	public static GoPushCli goPushCli = null;
	/**
	 * GoPushServiceStartThread
	 */
	public Thread startThread = null;

	/**
	 * 默认心跳间隔频率
	 */
	private static long HEARTBEAT_INTERVAL = 30 * 1000;
	/**
	 * Doubles as the heartbeat flag: it is non-null only between startHeart and stopHeart, so
	 * startHeart uses it to avoid scheduling a second alarm.
	 */
	private AlarmManager mAlarmManager;
	private PendingIntent mPendingIntent;
	private GoPushServiceMyReceiver myReceiver;
	
	/**
	 * 发送请求开始心跳的广播Action
	 */
	public static String ACTION_HEARTBEAT = null;
	/**
	 * 接收开始心跳后发心跳的广播Action
	 */
	public static String ACTION_START_HEART = null;
	/**
	 * 发送请求停止心跳的广播Action
	 */
	public static String ACTION_STOP_HEART = null;
	/**
	 * 发送请求获取在线消息的广播Action
	 */
	public static String ACTION_GET_ONLINE_MSG = null;
	/**
	 * 发送请求获取离线消息的广播Action
	 */
	public static String ACTION_GET_OFFLINE_MSG = null;
	/**
	 * 发送请求清除系统通知栏消息的广播Action
	 */
	public static String ACTION_CLEAR_NOTIFIC_MSG = null;
	/**
	 * 用来存取在线消息的Extra
	 */
	public static String ONLINE_Extra = "online_msg";
	/**
	 * 用来存取离线消息的Extra
	 */
	public static String OFFLINE_Extra = "offline_msgs";
	/**
	 * 通知类
	 */
	public NotificationManager mNotificationManager;
	/**
	 * 启动Intent中存放用户Uid的Extra
	 */
	public final String Extra_USERID = "userId";
	
	public GoPushService() {
		super();
	}

	/**
	 * 在GoPushService接收到在线消息后的响应处理 ==> 清空通知栏消息
	 * 
	 * @param context
	 */
	public static void clearNofitic(Context context) {
		// All action strings are set together in initGoPushCli, so this check sends nothing before
		// that has run.
		if (ACTION_GET_ONLINE_MSG != null) {
			Logger.i(TAG, "onOnlineMessage(.)==>通知客户端需要清理当前通知栏!");
			Intent intent = new Intent();
			intent.setAction(ACTION_CLEAR_NOTIFIC_MSG);
			// Limiting the broadcast to this package keeps it from reaching receivers in other
			// apps.
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Emptying the stored uid means later start commands without a userId extra take the empty-uid
	 * branch in onCommand and do not reconnect.
	 */
	@Override
	public void breakSocket() {
		// 重置配置文件的currUid
		ClientLoader.setUidKey(this, "");
		Logger.e(TAG, TAG + "==>当前用户已在其他设备上登录。。。推送服务器连接被断开!");
	}

	/**
	 * 初始化GoPushCli组件
	 */
	public void initGoPushCli(Context context) {
		Logger.d(TAG, "初始化GoPushCli组件==>initGoPushCli()");
		// 开启GoPushCli
		goPushCli = new GoPushCli(context, this);
		// 声明接收开始心跳后发心跳的广播Action
		ACTION_START_HEART = context.getPackageName() + ".intent.STARTPUSH";
		// Prefixing with the package name gives each host app its own action names. These must be
		// set before registerMyReceiver, whose IntentFilter reads them.
		ACTION_HEARTBEAT = context.getPackageName() + ".intent.HEARTBEAT";
		ACTION_STOP_HEART = context.getPackageName() + ".intent.STOPPUSH";
		ACTION_GET_ONLINE_MSG = context.getPackageName() + ".intent.GET_ONLINE_MSG";
		ACTION_GET_OFFLINE_MSG = context.getPackageName() + ".intent.GET_OFFLINE_MSG";
		ACTION_CLEAR_NOTIFIC_MSG = context.getPackageName() + ".intent.CLEAR_NOTIFIC_MSG";
		// 注册广播接收器
		registerMyReceiver(context);
	}

	/**
	 * 停止推送
	 */
	public void nullify() {
		Logger.d(TAG, "注销推送==>nullify()");
		// The receiver is unregistered only when goPushCli exists, which initGoPushCli guarantees
		// once onCreate has run.
		if (null != goPushCli) {
			goPushCli.destory();
			// 关闭广播
			unregisterMyReceiver();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.e(TAG, TAG + "==>onBind()");
		// Binding is not supported; the service is driven only through start commands.
		return null;
	}

	@Override
	public void onClose() {
		Logger.i(TAG, "onClose()");
		// Clearing startThread lets the next startGoPush spawn a fresh start thread after the
		// connection closes.
		startThread = null;
		stopHeart();
	}

	/**
	 * onCommand处理
	 * 
	 * @param intent
	 */
	public void onCommand(Intent intent) {
		// 如果状态为-s,非重新连接状态
		if ("-s".equals(ClientLoader.getClientState(getBaseContext()))) {
			// While the stored client state is "-s", which the log treats as the user having been
			// kicked off, start commands attempt no connection.
			Logger.i(TAG, "onStartCommand()==>用户处于被T状态，需要重新登录");
		}else{
			// 获取当前Uid
			String currUid = ClientLoader.getUidKey();
			// 判断intent中是否带有Uid
			if (intent == null || !intent.hasExtra(Extra_USERID)) {
				// This branch also covers the null intent the system can pass when it recreates a
				// START_STICKY service, so the stored uid is reused.
				Logger.i(TAG, "onStartCommand()==>intent no userId");
				if (!StrUtils.StringIsEmpty(currUid)) {
					// Only a DISCONNECT state starts a connection; any other state is treated as a
					// connection already open or under way.
					if (goPushCli.CONN_STATE == goPushCli.DISCONNECT) {
						Logger.i(TAG, "onStartCommand()==>使用currUid='" + currUid + "'连接");
						startGoPush();
					}else{
						Logger.i(TAG, "onStartCommand()==>‘"+currUid+"’连接中。。。");
					}
				}else{
					Logger.i(TAG, "onStartCommand()==>currUid为空。。。可能已经被踢下线了");
				}
			}else{
				String startUid = intent.getExtras().getString(Extra_USERID);
				// A differing uid is written to the configuration and forces a reconnect. For
				// example, stored "u1" and extra "u2" lead to setUidKey("u2"), goPushCli.destory()
				// and startGoPush(). The null key and secret leave those settings unchanged.
				if (!currUid.equals(startUid)) {
					Logger.i(TAG, "onStartCommand()==>UID改变,修改配置并重连。");
					// 修改配置
					updateCfg(startUid, null, null, true);
				}else{
					if (goPushCli.CONN_STATE == goPushCli.DISCONNECT) {
						// 开启推送
						startGoPush();
					}else{
						Logger.i(TAG, "onStartCommand()==>‘"+startUid+"’连接中。。。");
					}
				}
			}
		}
	}

	@Override
	public void onCreate() {
		Logger.e(TAG, TAG + "==>onCreate()");
		super.onCreate();
		// 设置startThread为空
		startThread = null;
		// 加载客户端配置信息
		ClientLoader.initDef(this, clientDef);
		// 初始化GoPushCli组件
		initGoPushCli(this);
	}

	@Override
	public void onDestroy() {
		Logger.e(TAG, TAG + "==>onDestroy()");
		nullify();
		super.onDestroy();
	}

	@Override
	public void onError(final Throwable e,final String mes) {
		// Errors are only logged here; reconnecting after heartbeat failures is done by the
		// receiver.
		Logger.i(TAG, "onError(..)==>连接出错:" + e.getMessage());
	}

	@Override
	public void onNetWotkChange(String mes, int isOnline) {
		Logger.i(TAG, "onNetWotkChange(..)");
	}

	@Override
	public void onOfflineMessage(final Map<String, List<PushMessage>> msg) {
		Logger.i(TAG, "onOfflineMessage(.)==>接受离线消息");
		ArrayList<PushMessageMap> mapBeanList = new ArrayList<PushMessageMap>();
		// Each map entry becomes one PushMessageMap. For example, {"a": [m1, m2], "b": [m3]}
		// yields two beans, typed "a" and "b".
		for (Map.Entry<String, List<PushMessage>> entry : msg.entrySet()) {
			PushMessageMap mapBean = new PushMessageMap();
			mapBean.type = entry.getKey();
			// The cast succeeds only if the client supplies each list as an ArrayList at runtime.
			mapBean.pushMessages = (ArrayList<PushMessage>) entry.getValue();
			mapBeanList.add(mapBean);
		}
		// 创建一个Action为ACTION_GET_OFFLINE_MSG的Intent
		Intent intent = new Intent();
		intent.setAction(ACTION_GET_OFFLINE_MSG);
		intent.setPackage(getPackageName());
		intent.putExtra(OFFLINE_Extra, mapBeanList);
		// 发送广播
		sendBroadcast(intent);
	}

	@Override
	public void onOnlineMessage(final PushMessage msg) {
		Logger.i(TAG, "onOnlineMessage(.)==>接受在线消息");
		// 创建一个Action为ACTION_GET_ONLINE_MSG的Intent
		Intent intent = new Intent();
		intent.setAction(ACTION_GET_ONLINE_MSG);
		intent.setPackage(getPackageName());
		intent.putExtra(ONLINE_Extra, msg);
		// 发送广播
		sendBroadcast(intent);
	}

	@Override
	public void onOpen() {
		// 开启心跳服务
		Logger.i(TAG, "onOpen()");
		Logger.i(TAG, "onOpen()==>startThread的任务完成!");
		startThread = null;
		// The heartbeat runs only while a connection is open; onClose cancels it again.
		startHeart();
	}

	@Override
	public void onRebind(Intent intent) {
		Logger.e(TAG, TAG + "==>onRebind()");
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.e(TAG, TAG + "==>onStartCommand():startId=" + startId);
		// 启动推送
		onCommand(intent);
		// START_STICKY asks the system to recreate the service after it is killed, possibly with a
		// null intent, which onCommand handles.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.e(TAG, TAG + "==>onUnbind()");
		return super.onUnbind(intent);
	}

	/**
	 * 注册广播(心跳)
	 */
	public void registerMyReceiver(Context context) {
		// Unregistering first means repeated calls never register twice, so the null check below
		// always passes.
		unregisterMyReceiver();
		if (null == myReceiver) {
			Logger.d(TAG, "注册广播(心跳，网络监听)");
			myReceiver = new GoPushServiceMyReceiver(this);
			// 注册广播 - 监听网络
			IntentFilter filter = new IntentFilter();
			// This one receiver handles connectivity changes and the three heartbeat actions. The
			// message and clear-notification actions are left for the host app's receivers.
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction(ACTION_HEARTBEAT);
			filter.addAction(ACTION_START_HEART);
			filter.addAction(ACTION_STOP_HEART);
			context.registerReceiver(myReceiver, filter);
		}
	}

	/**
	 * 启动推送
	 */
	public void startGoPush() {
		if (null != goPushCli) {
			// startThread is non-null from spawn until onOpen or onClose clears it, so overlapping
			// start requests launch only one connect.
			if (null == startThread) {
				Logger.d(TAG, "启动推送==>startThread任务开始");
				startThread = new GoPushServiceStartThread(this);
				startThread.start();
			}else{
				Logger.e(TAG, "启动推送==>startThread正在执行中。。。");
			}
		}
	}

	/**
	 * 开启心跳服务
	 */
	public void startHeart() {
		if (null == mAlarmManager) {
			mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
			// 定时给服务器发送一个心跳Intent
			Intent heartbeatIntent = new Intent(ACTION_HEARTBEAT);
			heartbeatIntent.setPackage(getPackageName());
			// Request code 0 with FLAG_UPDATE_CURRENT yields a PendingIntent that matches the one
			// stopHeart cancels.
			mPendingIntent = PendingIntent.getBroadcast(this, 0, heartbeatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			if(null != ClientLoader.getHeartBeat() && !ClientLoader.getHeartBeat().equals("")){
				// The configured value is in seconds, so "60" gives 60000 ms. Because the field is
				// static, the last configured value carries over to later calls, and an empty
				// setting keeps it (30000 ms at first).
				HEARTBEAT_INTERVAL =  1000 * Long.parseLong(ClientLoader.getHeartBeat());
				Logger.d(TAG, "开启心跳服务==>startHeart()==>心跳间隔>>>"+ClientLoader.getHeartBeat());
			}
			long triggerAtTime = SystemClock.elapsedRealtime() + HEARTBEAT_INTERVAL;
			// ELAPSED_REALTIME does not wake a sleeping device, and inexact repeating lets the
			// system batch alarms. The first beat comes one interval from now.
			mAlarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, HEARTBEAT_INTERVAL, mPendingIntent);
		}else{
			Logger.d(TAG, "开启心跳服务==>心跳进行中...");
		}
	}

	/**
	 * 关闭心跳服务
	 */
	public void stopHeart() {
		if (null != mAlarmManager ) {
			Logger.d(TAG, "关闭心跳服务==>stopHeart()");
			mAlarmManager.cancel(mPendingIntent);
			// Nulling the manager lets the next startHeart build the alarm again and reread the
			// interval.
			mAlarmManager = null;
		}else{
			Logger.d(TAG, "关闭心跳服务==>心跳关闭中...");
		}
	}

	/**
	 * 注销广播(心跳)
	 */
	public void unregisterMyReceiver() {
		if (null != myReceiver) {
			Logger.i(TAG, "注销广播(心跳，网络监听)");
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}
	}

	/**
	 * 修改配置
	 * 
	 * @param u uid
	 * @param k key
	 * @param s secret
	 * @param isStart
	 */
	public void updateCfg(final String u,final String k,final String s,final boolean isStart) {
		// 置currUid
		Logger.d(TAG, "更改当前配置文件的Uid从'"+ClientLoader.getUidKey()+"'==>'"+u+"'");
		// The uid is always overwritten, even with an empty value, while key and secret change
		// only when non-empty.
		ClientLoader.setUidKey(this, u);
		// 置key
		if (!StrUtils.StringIsEmpty(k)) {
			Logger.d(TAG, "更改当前配置文件的key==>'"+k+"'");
			ClientLoader.setClientKey(this, k);			
		}
		// 置secret
		if (!StrUtils.StringIsEmpty(s)) {
			Logger.d(TAG, "更改当前配置文件的secret");
			ClientLoader.setClientSecret(this, s);			
		}
		if (null != this && isStart) {
			Logger.d(TAG, "重连推送！");
			// The current connection is closed before startGoPush, which spawns a start thread
			// only when none is pending.
			goPushCli.destory();
			startGoPush();
		}
	}
}
