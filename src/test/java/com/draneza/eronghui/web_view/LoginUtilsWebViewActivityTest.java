/*
 * Covers what happens after the login web page reports a login through the JavaScript bridge.
 * pageLogsIn() fetches the object the activity registered under the name android and calls it on a
 * separate thread. It joins that thread, so the call has returned before the caller goes on. The
 * success case checks stored preferences, session, the push service and the gesture-lock prompt.
 * The rejected case checks that everything is cleared and that the session's handler never gets
 * the message code 666.
 */
package com.draneza.eronghui.web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.setting.LockSetupActivity;
import com.draneza.gopushlibrary.service.GoPushService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginUtilsWebViewActivityTest extends ServerTestCase {

	/** The login page calls window.android.loginSuccess(...) from the WebView's JS thread. */
	private static void pageLogsIn(LoginUtilsWebViewActivity activity, String userId, String token) throws Exception {
		// getJavascriptInterface returns the object the activity registered with
		// addJavascriptInterface under that name.
		LoginJsInterface android = (LoginJsInterface) shadowOf(activity.webView).getJavascriptInterface("android");
		Thread js = new Thread(() -> android.loginSuccess(userId, token, "rt-" + userId));
		js.start();
		// join waits only for the bridge call itself, so callers still wait for its effects on the
		// main thread.
		js.join();
	}

	@Test
	public void loginSavesTheUserLoadsTheCardsStartsPushAndOffersAGestureLock() throws Exception {
		LoginUtilsWebViewActivity activity = Robolectric.buildActivity(LoginUtilsWebViewActivity.class).setup().get();
		assertEquals("https://open.bank.example/draneza/#/app/login", shadowOf(activity.webView).getLastLoadedUrl());

		pageLogsIn(activity, "u10001", "tk-u10001-7f3c9a");
		// The gesture-lock dialog is taken as the sign that the login work has finished.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		// The credentials are persisted in the userinfo preferences under userid and token.
		SharedPreferences prefs = activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		assertEquals("u10001", prefs.getString("userid", null));
		assertEquals("tk-u10001-7f3c9a", prefs.getString("token", null));
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		assertEquals("张明", session.getUserInfo().get("cusname"));
		assertEquals(2, session.getOptionList().size()); // the 621759 joint card is left out
		// The push service is started on the application, with the user id as an extra.
		Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GoPushService.class.getName(), push.getComponent().getClassName());
		assertEquals("u10001", push.getStringExtra("userId"));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("为了您的账户安全，建议设置手势密码", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting posts work to the main thread, and idle() runs it so the lock setup start and
		// the finish are visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LockSetupActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aRejectedTokenLogsOutAndDoesNotTellTheWaitingScreenItSucceeded() throws Exception {
		List<Integer> told = new ArrayList<Integer>();
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		// The handler runs on the main looper, so messages are recorded only when that looper is
		// idled, as done after the finish.
		session.setHandler(new Handler(Looper.getMainLooper(), msg -> told.add(msg.what)));
		LoginUtilsWebViewActivity activity = Robolectric.buildActivity(LoginUtilsWebViewActivity.class).setup().get();

		pageLogsIn(activity, "u10001", "tk-stale");
		waitFor(() -> activity.isFinishing());
		// Runs any messages still queued, so a late success message would reach told before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(told.contains(666));
		assertNull(session.getUserId());
		assertNull(session.getUserInfo());
		assertNull(activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", null));
		// Exactly one request was made, the card list query, and nothing followed it.
		assertEquals("[POST cardlistQuery]", calls().toString());
	}
}
