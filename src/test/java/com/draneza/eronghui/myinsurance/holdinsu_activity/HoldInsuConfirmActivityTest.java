/*
 * Tests the screen that shows what is due on a held policy, in two modes chosen by the from extra.
 * With no from it shows the next instalment; with continue it quotes a renewal for a given start
 * date. Before each test, the seeded user and its cards go into the session, and mine points at
 * the user's seed record, which the server also changes. open sets a seeded policy as the selected
 * policy, passes its number as orderid and builds the screen. The pay button then passes the mode
 * and the instalment number or renewal id on to payment.
 */
package com.draneza.eronghui.myinsurance.holdinsu_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.personal.Alerts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 续期交费 / 续保: what is due on a held policy, before paying it. */
public class HoldInsuConfirmActivityTest extends ServerTestCase {
	/**
	 * mine is the live seed object, so changes the server makes to it can be asserted here.
	 */
	private JSONObject mine;

	@Before
	public void logIn() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// The cards are copied through JSON text into plain maps for the session's option list.
		session.setOptionList(new ArrayList<Object>(JSON.parseArray(
				server.state().users.get("u10001").getJSONArray("cards").toJSONString(), Map.class)));
		mine = server.state().seed.getJSONObject("personal").getJSONObject("u10001");
	}

	/** Selects the policy at index and opens the screen with these extras. */
	private HoldInsuConfirmActivity open(int index, Intent intent) {
		JSONObject policy = mine.getJSONObject("insurance").getJSONArray("policies").getJSONObject(index);
		((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().setSelectedPolicy(new HashMap<String, Object>(policy));
		intent.setClass(RuntimeEnvironment.getApplication(), HoldInsuConfirmActivity.class).putExtra("orderid", policy.getString("policyno"));
		return Robolectric.buildActivity(HoldInsuConfirmActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheNextInstalmentToPay() {
		HoldInsuConfirmActivity activity = open(0, new Intent());
		TextView number = (TextView) activity.findViewById(R.id.item10);
		// The fields fill after the server replies, so the test waits for non-empty text.
		waitFor(() -> number.getText().length() > 0);

		// Instalment 2 is the next one due; its due date and amount are in the neighbouring
		// fields.
		assertEquals("2", number.getText().toString());
		assertEquals("20160601", ((TextView) activity.findViewById(R.id.item9)).getText().toString());
		assertEquals("3600.00", ((TextView) activity.findViewById(R.id.item11)).getText().toString());
		activity.findViewById(R.id.toPayBtn).performClick();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		// Instalment payment sends from pay, with recvnum equal to the instalment number shown.
		assertEquals("pay", pay.getStringExtra("from"));
		assertEquals("2", pay.getStringExtra("recvnum"));
	}

	@Test
	public void quotesTheRenewal() {
		HoldInsuConfirmActivity activity = open(1, new Intent().putExtra("from", "continue")
				.putExtra("date", "20160521").putExtra("email", "zhangming@example.com"));
		TextView applno = (TextView) activity.findViewById(R.id.tvC3);
		waitFor(() -> applno.getText().length() > 0);

		assertEquals("RN2015052000002", applno.getText().toString());
		assertEquals("200.00", ((TextView) activity.findViewById(R.id.tvC5)).getText().toString());
		// The renewal quote writes the requested start date into the seeded policy's renewal
		// record.
		assertEquals("20160521", mine.getJSONObject("insurance").getJSONArray("policies").getJSONObject(1)
				.getJSONObject("renewal").getString("poleffdate"));
		activity.findViewById(R.id.toPayBtn).performClick();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		// Renewal payment uses from goon, with the renewal's application number as id.
		assertEquals("goon", pay.getStringExtra("from"));
		assertEquals("RN2015052000002", pay.getStringExtra("id"));
	}

	@Test
	public void aPolicyWithoutRenewalCannotBeRenewed() {
		// Policy 0 has no renewal record, so continue mode ends in an alert instead of a quote.
		open(0, new Intent().putExtra("from", "continue").putExtra("date", "20160602"));
		waitFor(() -> Alerts.message() != null);
		assertEquals("该保单不能续保", Alerts.message());
	}
}
