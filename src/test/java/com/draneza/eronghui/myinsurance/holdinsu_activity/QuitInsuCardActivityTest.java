/*
 * Checks surrender from the card screen. The session gets the user's bound cards as its option
 * list and policy 0 as the selected policy, and the activity, built without extras, reads both
 * from the session. After the withdraw tap and the positive button of the confirmation, the test
 * waits for the result screen to start. It then checks that screen's extras, the policy's new
 * status and the first card's balance.
 */
package com.draneza.eronghui.myinsurance.holdinsu_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 退保: surrendering pays the policy's cash value back. */
public class QuitInsuCardActivityTest extends ServerTestCase {

	@Test
	public void surrenderPaysTheCashValue() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// The cards are round-tripped through JSON text into plain maps, the shape the option list
		// holds.
		session.setOptionList(new ArrayList<Object>(JSON.parseArray(
				server.state().users.get("u10001").getJSONArray("cards").toJSONString(), Map.class)));
		JSONObject mine = server.state().seed.getJSONObject("personal").getJSONObject("u10001");
		JSONObject policy = mine.getJSONObject("insurance").getJSONArray("policies").getJSONObject(0);
		session.setSelectedPolicy(new HashMap<String, Object>(policy));

		QuitInsuCardActivity activity = Robolectric.buildActivity(QuitInsuCardActivity.class).setup().get();
		// The first bound card is preselected as the account to pay into.
		assertEquals("6217000010000000011", activity.accountNoText.getText().toString());
		activity.findViewById(R.id.hold_insu_withdraw_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals("quit", result.getStringExtra("from"));
		assertEquals("2880.00", result.getStringExtra("backprem"));
		// Surrender leaves status "4", where cancelling in the detail test leaves "3"; the 2880.00
		// paid back is also the amount the result screen receives as backprem.
		assertEquals("4", policy.getString("status"));
		assertEquals("55220.00", mine.getJSONObject("balances").getJSONArray("6217000010000000011").getJSONObject(0).getString("amount"));
	}
}
