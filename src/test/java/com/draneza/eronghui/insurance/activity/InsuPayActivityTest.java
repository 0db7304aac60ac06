/*
 * Pays premiums from user u10001's card and checks what the server recorded. The tests cover a new
 * application, a wrong SMS code, an instalment of a held policy and a renewal. The pay method
 * opens the screen with the given extras, waits for the bound-eToken section, asks for an SMS
 * code, ends the countdown and fills in the SMS code and the eToken password from the seed. Each
 * test first puts its order or policy in the session, then taps confirm and reads the balance and
 * insurance records that the server changed in place.
 */
package com.draneza.eronghui.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 付款: paying a premium with a card, the SMS code and the eToken. */
public class InsuPayActivityTest extends ServerTestCase {

	/** The user's insurance data on the server, and the paying card's RMB. */
	private JSONObject insurance;
	/**
	 * The RMB entry of the paying card's balances, whose amount is checked after each payment.
	 */
	private JSONObject rmb;

	/** Opens the pay screen with these extras and fills in the SMS code sent (or smsCode) and the eToken password. */
	private InsuPayActivity pay(Intent intent, String smsCode) {
		// The fields point at live seed objects, so later reads see whatever the server changed.
		JSONObject personal = server.state().seed.getJSONObject("personal").getJSONObject("u10001");
		insurance = personal.getJSONObject("insurance");
		rmb = personal.getJSONObject("balances").getJSONArray("6217000010000000011").getJSONObject(0);
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		InsuPayActivity pay = Robolectric.buildActivity(InsuPayActivity.class,
				intent.setClass(RuntimeEnvironment.getApplication(), InsuPayActivity.class)).setup().get();
		// The SMS button is pressed only once the bound-eToken layout is visible, meaning the
		// user's token state has loaded.
		waitFor(() -> pay.findViewById(R.id.layout_etoken_bound).getVisibility() == View.VISIBLE);
		pay.findViewById(R.id.btn_get_sms_code).performClick();
		// "秒后重新获取" (retry after N seconds) appears once the code has been sent and the countdown
		// has begun.
		waitFor(() -> pay.sendCodeText.getText().toString().endsWith("秒后重新获取"));
		pay.countdownSeconds = 0; // ends the countdown thread at its next tick
		((EditText) pay.findViewById(R.id.edit_sms_code)).setText(smsCode != null ? smsCode : personal.getString("smsCode"));
		((EditText) pay.findViewById(R.id.edit_etoken_code)).setText(
				server.state().seed.getJSONObject("metal").getJSONArray("etokens").getJSONObject(0).getString("code"));
		return pay;
	}

	/** The saved application of 家财无忧, starting tomorrow, as the confirmation screen hands it on. */
	private void application() {
		JSONObject order = server.state().seed.getJSONObject("personal").getJSONObject("u10001")
				.getJSONObject("insurance").getJSONArray("temporary").getJSONObject(0);
		// The start date is set to tomorrow in yyyyMMdd form, so it has not passed when the test
		// pays.
		order.put("poleffdate", LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE));
		((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().setOrderInfo(new HashMap<String, Object>(order));
	}

	@Test
	public void paysTheApplicationAndThePolicyIsIssued() {
		application();
		InsuPayActivity pay = pay(new Intent().putExtra("money", "200.00"), null);
		pay.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(InsuPayResultActivity.class.getName(), next.getComponent().getClassName());
		// The issued policy is placed first in the user's policies.
		JSONObject policy = insurance.getJSONArray("policies").getJSONObject(0);
		assertEquals("家财无忧", policy.getString("riskchnnm"));
		assertEquals(policy.getString("policyno"), next.getStringExtra("applno"));
		assertEquals("200.00", next.getStringExtra("money"));
		// The paid application leaves the saved ones, so the count drops from 2 to 1.
		assertEquals(1, insurance.getJSONArray("temporary").size());
		// The premium is deducted from the card: 52340.00 minus 200.00 leaves 52140.00.
		assertEquals("52140.00", rmb.getString("amount"));
		assertTrue(calledOverHttps("bxOrderTrade"));
	}

	@Test
	public void aWrongSmsCodeLeavesTheApplicationUnpaid() {
		application();
		InsuPayActivity pay = pay(new Intent().putExtra("money", "200.00"), "000000");
		pay.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

		assertEquals("短信验证码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(pay).getNextStartedActivity());
		// Nothing changes on refusal: both saved applications remain and the balance stays at
		// 52340.00.
		assertEquals(2, insurance.getJSONArray("temporary").size());
		assertEquals("52340.00", rmb.getString("amount"));
	}

	@Test
	public void paysTheNextInstalmentOfAHeldPolicy() {
		// The held policy as it sits in the session when its instalment is paid.
		Map<String, Object> policy = new HashMap<String, Object>();
		policy.put("trandate", "20150601");
		policy.put("traceno", "0000152301");
		policy.put("insuid", "00001");
		policy.put("riskcode", "1101");
		((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().setSelectedPolicy(policy);
		// from=pay marks an instalment payment, and the extras carry the policy details the screen
		// shows, including a 3600.00 premium.
		InsuPayActivity pay = pay(new Intent().putExtra("from", "pay").putExtra("policyno", "PL2015060100001")
				.putExtra("riskchnnm", "安康终身寿险").putExtra("applname", "张明").putExtra("recvdate", "20160601")
				.putExtra("recvnum", "2").putExtra("riskprem", "3600.00"), null);
		pay.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

		assertEquals("pay", shadowOf(pay).getNextStartedActivity().getStringExtra("from"));
		// The paid count on the server becomes 2, matching the recvnum extra.
		assertEquals("2", insurance.getJSONArray("policies").getJSONObject(0).getJSONObject("instalments").getString("paid"));
		// 52340.00 minus the 3600.00 premium leaves 48740.00.
		assertEquals("48740.00", rmb.getString("amount"));
	}

	@Test
	public void paysTheRenewalOfAHeldPolicyForAnotherYear() {
		Map<String, Object> policy = new HashMap<String, Object>();
		policy.put("trandate", "20150520");
		policy.put("traceno", "0000148802");
		policy.put("insuid", "00002");
		policy.put("riskcode", "2201");
		((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().setSelectedPolicy(policy);
		// from=goon marks a renewal, and id names the renewal application.
		InsuPayActivity pay = pay(new Intent().putExtra("from", "goon").putExtra("id", "RN2015052000002"), null);
		// the renewal the confirmation screen asked for (query_renewal)
		JSONObject held = insurance.getJSONArray("policies").getJSONObject(1);
		// The renewal is added to the held policy after the screen opens but before confirm, so
		// the server finds it at payment time. fastjson's ordered constructor keeps the keys in
		// insertion order.
		JSONObject renewal = new JSONObject(true);
		renewal.put("applno", "RN2015052000002");
		renewal.put("applemail", "zhangming@example.com");
		renewal.put("riskprem", "200.00");
		held.put("renewal", renewal);
		pay.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals("goon", next.getStringExtra("from"));
		assertEquals("PL2015052000002", next.getStringExtra("policyno"));
		// The end date moves on by one year and is handed to the next screen in the 年月日 format.
		assertEquals("2017年05月20日", next.getStringExtra("enddate"));
		assertEquals("20170520", held.getString("polenddate"));
		// The pending renewal is cleared once it has been paid.
		assertNull(held.get("renewal"));
		// 52340.00 minus the 200.00 renewal premium leaves 52140.00.
		assertEquals("52140.00", rmb.getString("amount"));
	}
}
