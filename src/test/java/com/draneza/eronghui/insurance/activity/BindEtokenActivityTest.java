/*
 * Binds an eToken for user u10002, who has none, and checks both the server's record and the
 * screen. The bind method signs the user in, copies the user's server-side info into the session,
 * opens the screen, types the token number and taps the bind button; the tests then wait on the
 * reply. One of the token numbers used is free, and the other already belongs to someone else.
 */
package com.draneza.eronghui.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 开通交易验证: binding an eToken to 李华, who has none. */
public class BindEtokenActivityTest extends ServerTestCase {

	private BindEtokenActivity bind(String etokenno) {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10002");
		session.setAccessToken("tk-u10002-51be07");
		// The info is copied into a new map, so the app's changes can't alter the server's own
		// record, which the tests read back.
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10002").getJSONObject("info")));
		BindEtokenActivity activity = Robolectric.buildActivity(BindEtokenActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_etoken_num)).setText(etokenno);
		activity.findViewById(R.id.get_etoken_btn).performClick();
		return activity;
	}

	@Test
	public void bindsAFreeTokenAndReturnsToThePayScreen() {
		BindEtokenActivity activity = bind("BOC100000002");
		// A successful bind finishes the screen.
		waitFor(activity::isFinishing);

		// Result code 1 is what the calling pay screen receives on success.
		assertEquals(1, shadowOf(activity).getResultCode());
		// Seed token 1 is the token that was typed, and its userid now names the binding user.
		JSONObject token = server.state().seed.getJSONObject("metal").getJSONArray("etokens").getJSONObject(1);
		assertEquals("u10002", token.getString("userid"));
		// The user's info now records the bind as "Y".
		assertEquals("Y", server.state().users.get("u10002").getJSONObject("info").getString("bindetoken"));
		assertTrue(calledOverHttps("bindetoken"));
	}

	@Test
	public void anotherUsersTokenIsRefused() {
		BindEtokenActivity activity = bind("BOC100000001");
		// A ProgressDialog is also an AlertDialog, so the wait skips it and stops at the message
		// dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

		assertEquals("该中银e令已被他人绑定", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(activity.isFinishing());
		// After the refusal, the user's info still has no bindetoken value.
		assertTrue(server.state().users.get("u10002").getJSONObject("info").getString("bindetoken") == null);
	}
}
