/*
 * Checks that the push service stores pushed messages as unread and raises notifications, both for
 * a push sent before the user connects and for one sent while connected. A stub PushServer runs on
 * a free local port, and the service is created and pointed at that port before its start command
 * connects it for u10001. After each publish the test waits on the store's unread count. The
 * service and the server are shut down in finally, before the stored messages and notifications
 * are checked.
 */
package com.draneza.eronghui.pushmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.pushmessage.storage.MessageDao;
import com.draneza.gopushlibrary.bean.PushMessage;
import com.draneza.gopushlibrary.client.loader.ClientLoader;
import com.draneza.gopushlibrary.service.GoPushService;
import com.draneza.stubs.push.PushServer;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class MyReceiverTest extends ServerTestCase {

	@Test
	public void pushesSentWhileAwayAndWhileConnectedAreStoredUnreadAndNotified() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		int port;
		// Binding port 0 lets the system pick an unused port, and the socket is closed at once so
		// the stub server can bind that number.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		PushServer push = new PushServer();
		push.start(port);
		push.publish("u10001", "您的理财产品已到期"); // nobody subscribed: kept for the next login
		MessageDao dao = new MessageDao(app);
		// as AppBean.startPush(userId) starts it
		ServiceController<GoPushService> service = Robolectric.buildService(GoPushService.class,
				new Intent(app, GoPushService.class).putExtra("userId", "u10001"));
		try {
			service.create();
			// The port is set after create and before startCommand, so the client started by the
			// command uses the stub server.
			ClientLoader.setPort(service.get(), String.valueOf(port)); // the manifest names 18090
			service.startCommand(0, 1);
			waitFor(() -> dao.countUnread("u10001") == 1);

			// The second publish waits for the subscription, so it is delivered live rather than
			// kept for the next login.
			waitFor(() -> push.isSubscribed("u10001"));
			push.publish("u10001", "基金申购成功");
			waitFor(() -> dao.countUnread("u10001") == 2);
		} finally {
			// Because destroy and stop run in finally, a failed wait does not leave the service
			// connected or the port bound.
			service.destroy();
			push.stop();
		}

		List<PushMessage> stored = dao.queryByUserId("u10001");
		// queryByUserId returns the newest first, and each stored body wraps the text in a JSON
		// object under "msg".
		assertEquals("{\"msg\":\"基金申购成功\"}", stored.get(0).msg);
		assertEquals("{\"msg\":\"您的理财产品已到期\"}", stored.get(1).msg);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(2, shadowOf(nm).size()); // the offline summary (id 1) and the new message (id 0)
		assertEquals("您有一条新消息！", shadowOf(nm).getNotification(0).tickerText.toString());
	}
}
