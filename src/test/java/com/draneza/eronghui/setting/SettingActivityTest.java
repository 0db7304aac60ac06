/*
 * Checks how the settings screen handles the session. Logging out after confirming clears the
 * stored user ID and token and the in-memory session, hides the logout button and closes settings.
 * For a logged-out user, password management first opens the login web page. The test signs in by
 * calling that page's JavaScript interface, after which settings itself opens password management
 * and shows the logout button.
 */
package com.draneza.eronghui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingActivityTest extends ServerTestCase {

	/**
	 * Returns the application's shared session object, the same one the screens read.
	 */
	private static AppSession session() {
		return ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
	}

	@Test
	public void logoutAfterConfirmationForgetsTheUserAndClosesSettings() {
		storeUser("u10001", "tk-u10001-7f3c9a");
		session().setUserId("u10001");
		session().setAccessToken("tk-u10001-7f3c9a");
		// as LoginSession.queryCardList keeps the cardlistQuery answer
		session().setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The logout button shows only because the session has a user.
		assertEquals(View.VISIBLE, settings.logoutButton.getVisibility());

		settings.logoutButton.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出登录？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets work posted by the confirmation finish before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(settings.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", null));
		assertNull(settings.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("token", null));
		assertNull(session().getUserId());
		assertNull(session().getUserInfo());
		assertEquals(View.GONE, settings.logoutButton.getVisibility());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void passwordManagementAsksALoggedOutUserToLogInAndOpensAfterwards() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// With no user in the session, the logout button is hidden.
		assertEquals(View.GONE, settings.logoutButton.getVisibility());

		settings.passwordLayout.performClick();
		// Without a login, the tap opens the login page instead of password management.
		Intent login = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginUtilsWebViewActivity.class.getName(), login.getComponent().getClassName());

		// the login page signs the user in through its JS object "android"
		LoginUtilsWebViewActivity page = Robolectric.buildActivity(LoginUtilsWebViewActivity.class, login).setup().get();
		Object js = shadowOf((WebView) page.findViewById(R.id.wv_login)).getJavascriptInterface("android");
		// The interface object's class is not known here, so loginSuccess is found by reflection
		// on its three string parameters.
		Method loginSuccess = js.getClass().getMethod("loginSuccess", String.class, String.class, String.class);
		// setAccessible lets the call go through even when the class or method is not public.
		loginSuccess.setAccessible(true);
		loginSuccess.invoke(js, "u10001", "tk-u10001-7f3c9a", "rt-u10001");
		// Settings opens password management only once the login result reaches it, which is why
		// the test waits.
		waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);

		assertEquals(PasswordManageActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.VISIBLE, settings.logoutButton.getVisibility());
	}
}
