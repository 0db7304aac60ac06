/*
 * Receives the push service's online and offline message broadcasts, told apart by intent action.
 * An online broadcast carries a single PushMessage, and an offline one carries a list of
 * PushMessageMap groups. onReceive stores the context and notification manager in fields.
 * handleMessage then saves the messages as unread through MessageDao and posts a status-bar
 * notification that opens MsgListActivity. Finally, forwardToMainActivity rebroadcasts the payload
 * under MainActivity's matching action.
 */
package com.draneza.eronghui.pushmessage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.R;
import com.draneza.eronghui.activity.MainActivity;
import com.draneza.eronghui.pushmessage.storage.MessageDao;
import com.draneza.eronghui.pushmessage.activity.MsgListActivity;
import com.draneza.eronghui.pushmessage.util.TimeUtils;
import com.draneza.gopushlibrary.bean.PushMessage;
import com.draneza.gopushlibrary.bean.PushMessageMap;
import com.draneza.gopushlibrary.service.GoPushService;
import com.draneza.gopushlibrary.utils.Logger;

import java.util.ArrayList;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String PUSH_TAG = "JPush";

	private static final int TYPE_ONLINE = 0;
	private static final int TYPE_OFFLINE = 1;
	private static final int TYPE_ALL = 2;
	private static final int TYPE_COUNT = 3;

	private NotificationManager notificationManager;// 通知栏管理类
	private Context context;

	/**
	 * 将广播转发到MainActivity(首页)和消息列表中去。
	 */
	private void forwardToMainActivity(Context context, Intent intent){
		// Forwarded whether or not MainActivity is in the foreground: the message list screen
		// (MsgListActivity) listens for these actions too, while MainActivity is paused under it.
			if (intent.getAction().equals(GoPushService.ACTION_GET_ONLINE_MSG)) {
				PushMessage message = (PushMessage) intent.getExtras().get(GoPushService.ONLINE_Extra);
				//转发在线消息到MainActivity中
				Intent forwardIntent = new Intent();
				forwardIntent.setAction(MainActivity.onlineAction);
				forwardIntent.putExtra(GoPushService.ONLINE_Extra,message);
				context.sendBroadcast(forwardIntent);
			} else if (intent.getAction().equals(GoPushService.ACTION_GET_OFFLINE_MSG)) {
				ArrayList<PushMessageMap> list = (ArrayList<PushMessageMap>) intent.getExtras().get(GoPushService.OFFLINE_Extra);
				//转发离线消息到MainActivity中
				Intent forwardIntent = new Intent();
				forwardIntent.setAction(MainActivity.offlineAction);
				// The offline list goes under the ONLINE_Extra key, not OFFLINE_Extra, so
				// receivers of offlineAction must read it from ONLINE_Extra.
				forwardIntent.putExtra(GoPushService.ONLINE_Extra,list);
				context.sendBroadcast(forwardIntent);
			}
	}

	/**
	 * 将广播转发到AppBean中去。
	 */
	private void broadcastToAppBean(Context context, Intent intent){
			// Builds the same rebroadcast as forwardToMainActivity, but for AppBean's online and
			// offline actions, again with the list under ONLINE_Extra.
			if (intent.getAction().equals(GoPushService.ACTION_GET_ONLINE_MSG)) {
				PushMessage message = (PushMessage) intent.getExtras().get(GoPushService.ONLINE_Extra);
				//转发在线消息到AppBean中
				Intent forwardIntent = new Intent();
				forwardIntent.setAction(AppBean.onlineAction);
				forwardIntent.putExtra(GoPushService.ONLINE_Extra,message);
				context.sendBroadcast(forwardIntent);
			} else if (intent.getAction().equals(GoPushService.ACTION_GET_OFFLINE_MSG)) {
				ArrayList<PushMessageMap> list = (ArrayList<PushMessageMap>) intent.getExtras().get(GoPushService.OFFLINE_Extra);
				//转发离线消息到AppBean中
				Intent forwardIntent = new Intent();
				forwardIntent.setAction(AppBean.offlineAction);
				forwardIntent.putExtra(GoPushService.ONLINE_Extra,list);
				context.sendBroadcast(forwardIntent);
			}
	}

	/**
	 * 处理消息
	 */
	private void handleMessage(Context context, Intent intent){
		if (intent.getAction().equals(GoPushService.ACTION_GET_ONLINE_MSG)) {
			//获取消息
			PushMessage message = (PushMessage) intent.getExtras().get(GoPushService.ONLINE_Extra);
			// A missing message, or one whose msg is blank after trimming, is neither stored nor
			// notified, though onReceive still forwards the original broadcast afterwards.
			if(message==null || "".equals(message.msg.trim())){return;}
			//保存消息和发出通知
			message.isRead = "0";//0代表未读
			new MessageDao(context).insert(message);
			showNotification(message);
		} else if (intent.getAction().equals(GoPushService.ACTION_GET_OFFLINE_MSG)) {
			ArrayList<PushMessageMap> list = (ArrayList<PushMessageMap>) intent.getExtras().get(GoPushService.OFFLINE_Extra);
			//保存离线消息
			ArrayList<PushMessage> offlineMessages = new ArrayList<>();
			// Flattens every group's pushMessages into one list, marking each unread, so a single
			// insertAll stores them all and the total feeds the notification; for example, groups
			// of 2 and 3 messages give one notification counting 5.
			for (PushMessageMap map : list){
				for(PushMessage message : map.pushMessages){
					message.isRead = "0";//0代表未读
					offlineMessages.add(message);
				}
			}
			// insertAll runs even when nothing was collected; only the notification is skipped for
			// an empty list.
			new MessageDao(context).insertAll(offlineMessages);
			//发通知
			if(offlineMessages.size()>0){
				showOfflineNotification(offlineMessages);
			}
			return;
		}
	}
	/**
	 * 发送通知.
	 */
	public void showNotification(PushMessage message) {

		//取出msg和msgType
		String msg = (String) JsonUtils.parseObjectMap(message.msg).get("msg");
		int mtype = message.mtype;

		// context and notificationManager are only set in onReceive, so this method must only be called
		// after it.
		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notify_view);
		remoteView.setImageViewResource(R.id.icon, R.drawable.logo);
		// The title is the msg field parsed from the JSON in message.msg, and the text line shows
		// the current time as hours and minutes, such as 14:05.
		remoteView.setTextViewText(R.id.title, msg);
		remoteView.setTextViewText(R.id.text, TimeUtils.formatNow("HH:mm"));

		Intent intent = new Intent(context, MsgListActivity.class);
		// NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP reuses
		// an existing MsgListActivity below the top instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("msg", message);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for online
		// notifications and replaces its extras, so a tap opens the list with the newest message.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.notific_icon);//通知栏标题下面的图标
		mBuilder.setTicker("您有一条新消息！");
		mBuilder.setAutoCancel(true);
		mBuilder.setDefaults(Notification.DEFAULT_ALL);
		mBuilder.setContent(remoteView);
		mBuilder.setContentIntent(contentIntent);
		Notification notification = mBuilder.getNotification();
		// Id 0 makes each online notification replace the previous one rather than stack.
		notificationManager.notify(0, notification);// 发送信息到通知栏
	}

	/**
	 * 发送离线通知.
	 */
	public void showOfflineNotification(ArrayList<PushMessage> list) {

		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notify_view);
		remoteView.setImageViewResource(R.id.icon, R.drawable.logo);
		remoteView.setTextViewText(R.id.title, "您有" + list.size() + "条离线消息，点击查看！");
		remoteView.setTextViewText(R.id.text, TimeUtils.formatNow("HH:mm"));

		Intent intent = new Intent(context, MsgListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 1 and notification id 1 keep the offline notification separate from the
		// online one, and this intent carries no message extra.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.notific_icon);//通知栏标题下面的图标
		mBuilder.setTicker("您有一条新消息！");
		mBuilder.setAutoCancel(true);
		mBuilder.setDefaults(Notification.DEFAULT_ALL);
		mBuilder.setContent(remoteView);
		mBuilder.setContentIntent(contentIntent);
		Notification notification = mBuilder.getNotification();
		notificationManager.notify(1, notification);// 发送信息到通知栏
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.i("GoPush", "MyReceiver==>数据传递中。。。");
		// Both fields are set on every broadcast before handleMessage runs, because the
		// notification methods read them instead of taking a context.
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		//保存数据库并且发通知，做出提醒。
		handleMessage(context,intent);
		// Forwarding runs after storing and notifying, even when handleMessage dropped a blank
		// online message.
		forwardToMainActivity(context,intent);
	}
}
