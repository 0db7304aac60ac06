/*
 * Tests the pay screen end to end against the server's seeded state, which the fake server changes
 * in place. pay() leaves the session and the intent as the order form would, waits for the eToken
 * section and the balance, asks for an SMS code, stops the countdown and fills in both codes. Each
 * test then submits and checks the next screen together with the seed: the card's balance, the
 * point's stock and the order list. The cases are a normal purchase, short stock that the buyer
 * accepts, a changed price that the buyer accepts, and a wrong token that leaves everything as it
 * was.
 */
package com.draneza.eronghui.physicalmetal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 付款: paying an order of 足金金条10克 at 北京东城支行 with a card, the SMS code and the eToken. */
public class PM_PayActivityTest extends ServerTestCase {

	/** The server's data of physical metal, and the paying card's RMB. */
	private JSONObject metal;
	/**
	 * metal and rmb are references into the live seed and are reset on every pay() call.
	 * Assertions made after submitting therefore see whatever the server wrote.
	 */
	private JSONObject rmb;

	/** Opens the pay screen for count bars, as the order form does, and fills in the SMS code and the eToken password. */
	private PM_PayActivity pay(int count, String etoken) {
		metal = server.state().seed.getJSONObject("metal");
		JSONObject personal = server.state().seed.getJSONObject("personal").getJSONObject("u10001");
		// First sub-account of the paying card's balances, which holds 52,340.00 before any test
		// pays.
		rmb = personal.getJSONObject("balances").getJSONArray("6217000010000000011").getJSONObject(0);
		storeUser("u10001", "tk-u10001-7f3c9a");
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		Map<String, String> goods = new HashMap<String, String>();
		goods.put("goodsId", "AU9999G010");
		goods.put("goodsName", "足金金条10克");
		// saleValue is an 18-digit amount with two implied decimals, so 298000 reads as 2,980.00.
		// That is the unit price the result screen receives.
		goods.put("saleValue", "000000000000298000");
		session.selectedGoods = goods;
		Map<String, String> network = new HashMap<String, String>();
		network.put("networkCode", "02321");
		network.put("networkName", "北京东城支行");
		session.selectedNetwork = network;
		session.bankId = "0100";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PM_PayActivity.class)
				.putExtra("amount", count).putExtra("payAmt", "￥" + 2980 * count + ".00").putExtra("remark", "");
		PM_PayActivity pay = Robolectric.buildActivity(PM_PayActivity.class, intent).setup().get();
		// The bound-eToken layout and the balance hint are both filled by server calls after
		// setup, so the wait needs both conditions to be true.
		waitFor(() -> pay.findViewById(R.id.lla_etoken_bound).getVisibility() == View.VISIBLE
				&& pay.accountHintText.getText().length() > 0);
		// Sending the code starts a countdown whose label ends in 秒后重新获取. Seeing that label shows
		// the request went out.
		pay.sendCodeLayout.performClick();
		waitFor(() -> pay.sendCodeText.getText().toString().endsWith("秒后重新获取"));
		pay.countdownSeconds = 0; // ends the countdown thread at its next tick
		((EditText) pay.findViewById(R.id.et_sms_code)).setText(personal.getString("smsCode"));
		((EditText) pay.findViewById(R.id.et_dynamic_password)).setText(etoken != null ? etoken
				: metal.getJSONArray("etokens").getJSONObject(0).getString("code"));
		return pay;
	}


	@Test
	public void paysForTwoBarsAndTheOrderIsReadyToCollect() {
		// A null etoken means the first seeded eToken code is used, which the server accepts.
		PM_PayActivity pay = pay(2, null);
		assertEquals("余额：￥52,340.00", pay.accountHintText.getText().toString());

		pay.findViewById(R.id.btn_submit_order).performClick();
		// Submitting is asynchronous. peek leaves the intent queued, so getNextStartedActivity
		// below can still take it.
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(PM_CommitoderResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2980.00", next.getStringExtra("saleValue"));
		assertEquals(2, next.getIntExtra("sum", 0));
		// 52,340.00 − 2 x 2,980.00 = 46,380.00.
		assertEquals("46380.00", rmb.getString("amount"));
		// The stock of AU9999G010 at point 02321 is read from the seed, as the server left it
		// after the sale.
		assertEquals("18", metal.getJSONObject("stock").getJSONObject("02321").getString("AU9999G010"));
		// The new order sits at index 0, ahead of the three seeded orders.
		JSONObject order = metal.getJSONObject("orders").getJSONArray("u10001").getJSONObject(0);
		assertEquals("1", order.getString("status"));
		// Status "1" marks the paid order, and saleAmt 596000 with two implied decimals is
		// 5,960.00, here padded to 20 digits.
		assertEquals("00000000000000596000", order.getString("saleAmt"));
	}

	@Test
	public void whenThePointIsShortTheBuyerConfirmsAndTheOrderWaitsForStock() {
		PM_PayActivity pay = pay(2, null);
		// The stock is cut to 1 only after the screen is open, so the shortage is found at submit
		// time.
		metal.getJSONObject("stock").getJSONObject("02321").put("AU9999G010", "1");
		pay.findViewById(R.id.btn_submit_order).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("北京东城支行库存不足正在备货中"));
		// Agreeing still places the order. The result gets stockStat "NO", the order stays at
		// status "0", the stock stays at 1 and the card is still charged 5,960.00.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

		assertEquals("NO", shadowOf(pay).getNextStartedActivity().getStringExtra("stockStat"));
		assertEquals("0", metal.getJSONObject("orders").getJSONArray("u10001").getJSONObject(0).getString("status"));
		assertEquals("1", metal.getJSONObject("stock").getJSONObject("02321").getString("AU9999G010"));
		assertEquals("46380.00", rmb.getString("amount"));
	}

	@Test
	public void aNewPriceIsShownAndPaidOnlyWhenTheBuyerAgrees() {
		PM_PayActivity pay = pay(1, null);
		// The server's price of the first goods is raised to 3000.00 after the screen was built
		// with 2980.00, so submitting meets the difference.
		metal.getJSONArray("goods").getJSONObject(0).put("saleValue", "3000.00");
		pay.findViewById(R.id.btn_submit_order).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("足金金条10克商品价格已变动为3000.00元/件，是否按照新的价格继续购买？", shadowOf(dialog).getMessage().toString());
		// Accepting pays at the new price: 52,340.00 − 3,000.00 = 49,340.00 for one bar.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);

		assertEquals("3000.00", shadowOf(pay).getNextStartedActivity().getStringExtra("saleValue"));
		assertEquals("49340.00", rmb.getString("amount"));
	}

	@Test
	public void aWrongTokenPasswordPlacesNoOrder() {
		// "000000" is not the seeded eToken code, so the server turns the token down.
		PM_PayActivity pay = pay(2, "000000");
		pay.findViewById(R.id.btn_submit_order).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

		assertEquals("动态口令错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(pay).getNextStartedActivity());
		// Three is the seeded number of orders, so nothing was added, and the balance is
		// untouched.
		assertEquals(3, metal.getJSONObject("orders").getJSONArray("u10001").size());
		assertEquals("52340.00", rmb.getString("amount"));
	}
}
