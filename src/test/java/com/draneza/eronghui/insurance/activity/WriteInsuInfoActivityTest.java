/*
 * Fills in and submits insurance applications as user u10001, and checks the saved order the
 * server keeps under 暂存保单. The signIn method puts the user, the user's info and one seed product
 * into the session. The open method adds a mailing address, an optional insured area in
 * "CITYINFO", the e-mail and the ticked agreement around building the form. The reopen method
 * loads a saved order as the form's temporary detail and submits it at once. Tests then read the
 * seed's saved order, which the server updates in place.
 */
package com.draneza.eronghui.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.insurance.bean.BillInfoBean;
import com.draneza.eronghui.insurance.bean.PostAddInfoBean;
import com.draneza.eronghui.personal.Alerts;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 投保: the application for 乘机无忧, as the product screen opens it. */
public class WriteInsuInfoActivityTest extends ServerTestCase {

	/** u10001 signed in, with the seed's insurance product at that index as the one the detail screen chose. */
	private AppSession signIn(int product) {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// The info and product are copied into new maps, so the app's changes don't touch the
		// server's records.
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		session.setInsuranceInfo(new HashMap<String, Object>(
				server.state().seed.getJSONObject("metal").getJSONArray("insuranceProducts").getJSONObject(product)));
		return session;
	}

	/**
	 * The form for the product the detail screen left in the session, with the mailing address the
	 * address screen left, the e-mail and the agreement filled in; area is the insured area chosen (or null).
	 */
	private WriteInsuInfoActivity open(String areaCode, String areaName) {
		AppSession session = signIn(0);
		PostAddInfoBean post = new PostAddInfoBean();
		post.setPostAdd("北京市朝阳区");
		post.setProvinceAdd("北京市");
		post.setCityAdd("北京市");
		post.setAreaAdd("朝阳区");
		post.setDetailPostAdd("建国路1号院3号楼1201");
		post.setPostCode("100020");
		// The mailing address is stored in the session, where the address screen would have left
		// it.
		session.setPostAddInfo(post);
		// With a null code, no area is saved, which the form reports on submit.
		if (areaCode != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences("CITYINFO", 0).edit()
					.putString("CITYKEY", areaCode).putString("CITYNAME", areaName).commit();
		}
		// The premium of 20.00 arrives as the "money" extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteInsuInfoActivity.class).putExtra("money", "20.00");
		WriteInsuInfoActivity form = Robolectric.buildActivity(WriteInsuInfoActivity.class, intent).setup().get();
		((EditText) form.findViewById(R.id.insu_email)).setText("zhangming@example.com");
		((CheckBox) form.findViewById(R.id.agree_html)).setChecked(true);
		return form;
	}

	/** The saved order at that index of 我的保险 -> 暂存保单. */
	private JSONObject savedOrder(int index) {
		return server.state().seed.getJSONObject("personal").getJSONObject("u10001")
				.getJSONObject("insurance").getJSONArray("temporary").getJSONObject(index);
	}

	/** The saved order reopened from 暂存保单 as the form of its product, with the agreement ticked. */
	private WriteInsuInfoActivity reopen(int product, JSONObject order, String money) {
		// Round-tripping through JSON text gives a deep copy, so only what the form submits
		// reaches the seed's order.
		signIn(product).setTemporaryDetail(new HashMap<String, Object>(JSONObject.parseObject(order.toJSONString())));
		// Every reopened order uses area 0010, 北京.
		RuntimeEnvironment.getApplication().getSharedPreferences("CITYINFO", 0).edit()
				.putString("CITYKEY", "0010").putString("CITYNAME", "北京").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteInsuInfoActivity.class)
				.putExtra("from", "temp").putExtra("money", money);
		WriteInsuInfoActivity form = Robolectric.buildActivity(WriteInsuInfoActivity.class, intent).setup().get();
		((CheckBox) form.findViewById(R.id.agree_html)).setChecked(true);
		form.findViewById(R.id.submit_order).performClick();
		// Waits for either the next screen or an alert, so a refused submission also ends the
		// wait; the tests then assert that no alert appeared.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null || Alerts.message() != null);
		return form;
	}

	@Test
	public void submitsTheApplicationAndOpensItsConfirmation() {
		WriteInsuInfoActivity form = open("0010", "北京");
		// The shown address joins the post address and the detail line.
		assertEquals("北京市朝阳区建国路1号院3号楼1201", ((TextView) form.findViewById(R.id.post_address_text)).getText().toString());
		form.findViewById(R.id.submit_order).performClick();
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);

		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(InsuConfirmActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("乘机无忧", next.getStringExtra("proName"));
		assertEquals("北京", next.getStringExtra("areaName"));
		JSONObject order = server.state().seed.getJSONObject("personal").getJSONObject("u10001")
				.getJSONObject("insurance").getJSONArray("temporary").getJSONObject(0);
		// The server's saved order holds the product's risk code, a start date of tomorrow and the
		// chosen area code.
		assertEquals("1201", order.getString("riskcode"));
		assertEquals(LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE), order.getString("poleffdate"));
		assertEquals("0010", order.getString("zoneno"));
		// The order ID the server created is the one left in the session for the confirmation
		// screen.
		assertEquals(order.getString("orderId"),
				((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().getOrderInfo().get("orderId"));
		assertTrue(calledOverHttps("bxOrderCreate"));
	}

	@Test
	public void withoutAnInsuredAreaNothingIsSubmitted() {
		WriteInsuInfoActivity form = open(null, null);
		form.findViewById(R.id.submit_order).performClick();

		// Without an area, the form shows a toast with a custom view and stops there.
		assertEquals("请选择承保地区",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.insu_toast_text)).getText().toString());
		assertNull(shadowOf(form).getNextStartedActivity());
		// No create request reached the server.
		assertFalse(server.calls().contains("POST bxOrderCreate"));
	}

	@Test
	public void aSavedTravelOrderIsResubmittedWithItsDestination() {
		// the saved 旅行无忧境外版 order to Japan
		JSONObject order = savedOrder(1);
		WriteInsuInfoActivity form = reopen(4, order, "50.00");
		// The destination is shown as a name followed by its code.
		assertEquals("日本(JP)", ((TextView) form.findViewById(R.id.destination_text)).getText().toString());

		assertNull(Alerts.message());
		// With no alert, the submission went through to the confirmation screen.
		assertEquals(InsuConfirmActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// The resubmitted order keeps its destination code.
		assertEquals("JP", order.getString("destination"));
		// the saved order now holds the new start date
		assertEquals(form.dateText.getText().toString().replaceAll("\\D", ""), order.getString("poleffdate"));
		// its start date had passed, so it now starts today
		assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), order.getString("poleffdate"));
	}

	@Test
	public void aSavedHouseOrderIsResubmittedWithItsOwnAddress() {
		// the saved 家财无忧 order, for a house in Shanghai
		JSONObject order = savedOrder(0);
		// The house address is edited before reopening, so the form loads these values.
		order.put("provincehouseaddr", "上海");
		order.put("cityhouseaddr", "上海");
		order.put("districthouseaddr", "徐汇区");
		reopen(5, order, "200.00");

		assertNull(Alerts.message());
		// After resubmission, the order still holds its own house address.
		assertEquals("上海", order.getString("provincehouseaddr"));
		assertEquals("上海", order.getString("cityhouseaddr"));
		assertEquals("徐汇区", order.getString("districthouseaddr"));
	}

	@Test
	public void renewingAfterFillingInAnInvoiceOpensTheRenewal() {
		// Product 5 is the one the held house policy belongs to.
		AppSession session = signIn(5);
		// an invoice filled in for an application earlier in the session
		BillInfoBean bill = new BillInfoBean();
		// An invoice left in the session by an earlier application.
		bill.setCompany("北京示例科技有限公司");
		session.setBillInfo(bill);
		// 我的保险 -> the held 家财无忧 policy -> 续保
		JSONObject policy = server.state().seed.getJSONObject("personal").getJSONObject("u10001")
				.getJSONObject("insurance").getJSONArray("policies").getJSONObject(1);
		// A copy of the held policy, as the held-policy screen leaves it in the session.
		session.setHoldInsuDetail(new HashMap<String, Object>(JSONObject.parseObject(policy.toJSONString())));
		// Coming from HoldInsuDetailActivity with a policy number opens the form as a renewal.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteInsuInfoActivity.class)
				.putExtra("from", "HoldInsuDetailActivity").putExtra("orderid", "PL2015052000002");
		WriteInsuInfoActivity form = Robolectric.buildActivity(WriteInsuInfoActivity.class, intent).setup().get();

		assertEquals("续保", ((TextView) form.findViewById(R.id.title_label)).getText().toString());
		// The invoice title shown comes from the session's bill info.
		assertEquals("北京示例科技有限公司", ((TextView) form.findViewById(R.id.invoice_title)).getText().toString());
	}

	@Test
	public void aSavedOrderStartingLaterKeepsItsStartDate() {
		// the saved 旅行无忧境外版 order, starting in ten days
		JSONObject order = savedOrder(1);
		// Ten days ahead, in yyyyMMdd form, so the start date has not passed.
		String start = LocalDate.now().plusDays(10).format(DateTimeFormatter.BASIC_ISO_DATE);
		order.put("poleffdate", start);
		reopen(4, order, "50.00");

		assertNull(Alerts.message());
		// A start date that has not passed is left unchanged on resubmission.
		assertEquals(start, order.getString("poleffdate"));
	}
}
