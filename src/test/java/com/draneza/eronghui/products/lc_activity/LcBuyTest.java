/*
 * Covers buying a wealth-management product: the detail screen, the order form, the confirmation,
 * SMS payment and the result screen. buy() signs in and clicks through from the detail screen to
 * the form's intent, and orderForm() builds that form and waits for its balance. The tests drive
 * the screens and then read the server's seeded per-user object, whose balances, SMS code,
 * holdings and trade records the payment changes. Refusals are checked through the latest alert
 * dialog, and also by showing that no further activity was started.
 */
package com.draneza.eronghui.products.lc_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.products.utils.TZLC_ProtocolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 理财购买: the checks, the order form, the confirmation, paying with the SMS code, and the result. */
public class LcBuyTest extends ServerTestCase {

	/** Signed in, from the product's detail screen to its order form. */
	private LcProductWriteBuyInfoActivity orderForm(String proId) {
		// The form is built from the intent the detail screen itself started, then the test waits
		// for the balance reply to fill the label.
		LcProductWriteBuyInfoActivity form = Robolectric.buildActivity(LcProductWriteBuyInfoActivity.class, buy(proId)).setup().get();
		TextView balance = (TextView) form.findViewById(R.id.lc_product_write_buy_info_balance);
		waitFor(() -> balance.getText().length() > 0);
		return form;
	}

	/** Signed in, 购买 on the product's detail screen: the order form it starts. */
	private Intent buy(String proId) {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LcProductDetailsActivity.class);
		intent.putExtra("proId", proId);
		LcProductDetailsActivity detail = Robolectric.buildActivity(LcProductDetailsActivity.class, intent).setup().get();
		// 购买 is clicked only after the detail reply has put the product info into the session.
		waitFor(() -> session.getProductInfo() != null);
		detail.findViewById(R.id.requribuy_btn).performClick();
		Intent form = next();
		// This asserts that the click went straight to the order form and not to any other screen.
		assertEquals(LcProductWriteBuyInfoActivity.class.getName(), form.getComponent().getClassName());
		return form;
	}

	@Test
	public void buyingPaysWithTheSmsCodeAndAddsToTheHolding() {
		LcProductWriteBuyInfoActivity form = orderForm("AMSYLJ01");
		// The seeded card balance of 52340.00 is shown with a thousands separator.
		assertEquals("52,340.00", ((TextView) form.findViewById(R.id.lc_product_write_buy_info_balance)).getText().toString());
		((EditText) form.findViewById(R.id.lc_product_write_buy_info_amount)).setText("50000");
		((CheckBox) form.findViewById(R.id.lc_product_write_buy_info_agreement)).setChecked(true);
		form.findViewById(R.id.lc_product_write_buy_info_next).performClick();
		LcProductAffirmBuyInfoActivity affirm = Robolectric.buildActivity(LcProductAffirmBuyInfoActivity.class, next()).setup().get();
		TextView profit = (TextView) affirm.findViewById(R.id.product_center_profit_label);
		waitFor(() -> profit.getText().length() > 0);
		// The profit label comes from the confirmation's own request, hence the wait above.
		assertEquals("非保证收益", profit.getText().toString());
		assertEquals("50,000.00 元", ((TextView) affirm.findViewById(R.id.product_center_purSum)).getText().toString());
		affirm.findViewById(R.id.product_comfirm_next_btn_paynow).performClick();

		// The payment screen's intent is read at once, without next()'s wait.
		LcProductPaymentActivity pay = Robolectric.buildActivity(LcProductPaymentActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		pay.findViewById(R.id.lc_product_payment_send_code_layout).performClick();
		// The test waits both for the server to store a code in the seed and for the send control
		// to turn off, so the send has completed.
		waitFor(() -> personal().getString("smsCode") != null && !pay.sendCodeLayout.isEnabled());
		((EditText) pay.findViewById(R.id.lc_product_payment_code)).setText(personal().getString("smsCode"));
		pay.findViewById(R.id.lc_product_payment_next).performClick();

		LcProductTradeResultActivity result = Robolectric.buildActivity(LcProductTradeResultActivity.class, next()).setup().get();
		assertEquals("￥50,000.00", ((TextView) result.findViewById(R.id.lc_product_trade_result_amount)).getText().toString());
		assertEquals("50,000.00", ((TextView) result.findViewById(R.id.lc_product_trade_result_purchase_amount)).getText().toString());
		// before the value date the purchase waits, and the screen says so
		assertEquals(View.VISIBLE, result.findViewById(R.id.lc_product_trade_result_tip).getVisibility());

		// The card's first sub-account is left with 52,340.00 − 50,000.00 = 2,340.00.
		assertEquals("2340.00", ((JSONObject) personal().getJSONObject("balances").getJSONArray("6217000010000000011").get(0))
				.getString("amount"));
		JSONObject records = server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001");
		// The payment also writes a holding and a trade with status "00" into the user's records.
		assertEquals("0000010000000", records.getJSONArray("lcHoldings").getJSONObject(0).getString("holdcnt"));
		JSONObject trade = records.getJSONArray("lcTrades").getJSONObject(0);
		assertEquals("AMSYLJ01", trade.getString("proid"));
		assertEquals("00", trade.getString("status"));
		assertTrue(calledOverHttps("banking/querybilluser"));
		assertTrue(calledOverHttps("accoutStateQuery"));
	}

	@Test
	public void nextBeforeTheBalanceArrivesGoesOnToTheConfirmation() {
		Intent intent = buy("AMSYLJ01");
		// the balance reply is slow: the server answers once the customer has tapped 下一步
		synchronized (server.state()) {
			// The form is built inside the block so that its balance request is made while the
			// reply is held back, and the empty label proves the reply has not come yet.
			LcProductWriteBuyInfoActivity form = Robolectric.buildActivity(LcProductWriteBuyInfoActivity.class, intent).setup().get();
			assertEquals("", ((TextView) form.findViewById(R.id.lc_product_write_buy_info_balance)).getText().toString());
			((EditText) form.findViewById(R.id.lc_product_write_buy_info_amount)).setText("20000");
			((CheckBox) form.findViewById(R.id.lc_product_write_buy_info_agreement)).setChecked(true);
			// 下一步 works with the balance still unknown.
			form.findViewById(R.id.lc_product_write_buy_info_next).performClick();
		}
		Intent affirm = next();
		assertEquals(LcProductAffirmBuyInfoActivity.class.getName(), affirm.getComponent().getClassName());
		// pursum carries the amount as typed, unformatted: "20000".
		assertEquals("20000", affirm.getStringExtra("pursum"));
	}

	@Test
	public void aWrongSmsCodePaysNothing() {
		LcProductWriteBuyInfoActivity form = orderForm("AMSYLJ01");
		((EditText) form.findViewById(R.id.lc_product_write_buy_info_amount)).setText("20000");
		((CheckBox) form.findViewById(R.id.lc_product_write_buy_info_agreement)).setChecked(true);
		form.findViewById(R.id.lc_product_write_buy_info_next).performClick();
		Intent affirm = next();
		// The payment screen is built directly from the confirmation intent's trsseq, skipping the
		// confirmation screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LcProductPaymentActivity.class);
		intent.putExtra("trsseq", affirm.getStringExtra("trsseq"));
		intent.putExtra("pursum", "20,000.00");
		LcProductPaymentActivity pay = Robolectric.buildActivity(LcProductPaymentActivity.class, intent).setup().get();
		pay.findViewById(R.id.lc_product_payment_send_code_layout).performClick();
		waitFor(() -> personal().getString("smsCode") != null);
		((EditText) pay.findViewById(R.id.lc_product_payment_code)).setText("000000".equals(personal().getString("smsCode")) ? "111111" : "000000");
		pay.findViewById(R.id.lc_product_payment_next).performClick();
		waitFor(() -> "短信验证码错误".equals(message()));
		// No result screen opens, and the balance stays at 52340.00.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("52340.00", ((JSONObject) personal().getJSONObject("balances").getJSONArray("6217000010000000011").get(0))
				.getString("amount"));
	}

	@Test
	public void aProductBeyondTheCustomersRiskOrBelowTheFurtherPurchaseAmountIsRefused() {
		// AMJQ0001's risk level is above this customer's, so 下一步 is refused.
		LcProductWriteBuyInfoActivity form = orderForm("AMJQ0001");
		((EditText) form.findViewById(R.id.lc_product_write_buy_info_amount)).setText("20000");
		((CheckBox) form.findViewById(R.id.lc_product_write_buy_info_agreement)).setChecked(true);
		form.findViewById(R.id.lc_product_write_buy_info_next).performClick();
		waitFor(() -> "您的风险等级与产品风险等级不匹配".equals(message()));

		// held already: a further purchase starts at 1,000 yuan
		form = orderForm("AMSYLJ01");
		((EditText) form.findViewById(R.id.lc_product_write_buy_info_amount)).setText("500");
		((CheckBox) form.findViewById(R.id.lc_product_write_buy_info_agreement)).setChecked(true);
		form.findViewById(R.id.lc_product_write_buy_info_next).performClick();
		waitFor(() -> "追加购买起点金额为1000.00元".equals(message()));
		// The null also shows that the 500-yuan refusal started nothing.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theAgreementShowsTheCustomersName() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// The agreement screen is built with no intent, and its name field fills once a reply
		// arrives.
		TZLC_ProtocolActivity protocol = Robolectric.buildActivity(TZLC_ProtocolActivity.class).setup().get();
		TextView name = (TextView) protocol.findViewById(R.id.tv_cusName);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("张明", name.getText().toString());
		assertEquals("示例机构在线金融超市个人理财产品总协议书",
				((TextView) protocol.findViewById(R.id.tv_protocolTitle)).getText().toString());
	}

	private JSONObject personal() {
		// This is the live seed object for the user, so reads see the balance and SMS code the
		// server last wrote.
		return server.state().seed.getJSONObject("personal").getJSONObject("u10001");
	}

	private static String message() {
		// The method returns an empty string until a dialog exists, so waitFor can compare
		// messages with equals.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static Intent next() {
		Intent[] next = new Intent[1];
		// Each call consumes one started intent, which is why later null checks see only starts
		// made after it.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}
