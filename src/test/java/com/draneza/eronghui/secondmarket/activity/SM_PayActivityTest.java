/*
 * Drives the second-market buy and sell flows end to end against the test server, from the list
 * screens through order commit or sale confirmation to SM_PayActivity and its result screen. Each
 * test walks the screens with next(), which takes the intent a screen started and builds the
 * following activity from it, so extras travel as they do in the app. Every payment needs the SMS
 * code, read back from the server's seed under sms, plus an eToken value typed into the pay
 * screen. Outcomes are checked both on screen and in the seed JSON that the server changes. The
 * pay field is kept so the @After method can stop the resend countdown.
 */
package com.draneza.eronghui.secondmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.secondmarket.SM_FunctionsActivity;
import com.draneza.eronghui.secondmarket.activity.bought.SM_BoughtOrderProDetActivity;
import com.draneza.eronghui.secondmarket.activity.bought.SM_BoughtProActivity;
import com.draneza.eronghui.secondmarket.activity.tobuy.SM_BuyProDetActivity;
import com.draneza.eronghui.secondmarket.activity.tosale.SM_SaleConfirmActivity;
import com.draneza.eronghui.secondmarket.activity.tosale.SM_SaleProDetActivity;
import com.draneza.eronghui.secondmarket.activity.tosale.SM_SaleProInfoActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 付款 / 卖出验证: buying a listing and listing a holding, each confirmed with the SMS code and eToken. */
public class SM_PayActivityTest extends ServerTestCase {

	private SM_PayActivity pay;

	/**
	 * Runs before each test: it registers the user and token with the test server and puts the
	 * same id and token in the app's session cache, so the screens' requests carry a login the
	 * server accepts.
	 */
	@Before
	public void logIn() {
		storeUser("u10001", "tk-u10001-7f3c9a");
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
	}

	@After
	public void endCountdown() {
		// the resend countdown thread stops at 0; after the test no looper counts it down
		if (pay != null) {
			pay.countdownSeconds = 0;
		}
	}

	/** Waits for the screen that one starts, checks its class and starts it. */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		// Peeking first and only then taking the intent lets the wait end without consuming it.
		// Building the activity from that same intent keeps its extras, and the class-name check
		// makes a wrong navigation fail here rather than later.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private JSONObject market() {
		// Returns the server's live seed object, not a copy of a response, so reads after an
		// action see whatever the server changed.
		return server.state().seed.getJSONObject("secondmarket");
	}

	@Test
	public void buysPartOfAListingAndPaysForIt() {
		SM_FunctionsActivity home = Robolectric.buildActivity(SM_FunctionsActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.product_listview);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		// List position 2 opens the listing stored first in the seed's listings array; the
		// surCashUnit assertion at the end of this test reads that same entry.
		list.performItemClick(null, 2, 0);
		SM_BuyProDetActivity detail = next(home, SM_BuyProDetActivity.class);
		// The amount is typed only after the listing's detail, including bidStrat, has reached the
		// shared cache bean.
		waitFor(() -> detail.bCacheBean.productDetailMap.containsKey("bidStrat"));
		((EditText) detail.findViewById(R.id.sm_et_amount)).setText("5");
		((CheckBox) detail.findViewById(R.id.sm_cb_agree)).setChecked(true);
		detail.findViewById(R.id.sm_btn_pay).performClick();

		SM_OrderCommitActivity commit = next(detail, SM_OrderCommitActivity.class);
		// The 5 typed on the detail screen comes back as 5.0, and 1.0040 is the listing's price.
		assertTrue(texts(commit.getWindow().getDecorView()).containsAll(List.of("稳享收益理财01期", "5.0", "1.0040", "15分钟")));
		commit.findViewById(R.id.btnConfirm).performClick();
		pay = next(commit, SM_PayActivity.class);
		waitFor(() -> pay.findViewById(R.id.llWriteEToken).getVisibility() == View.VISIBLE);
		// Tapping the eToken container sends the SMS. The countdown label proves the send
		// finished, which must happen before the code is read from the seed.
		pay.findViewById(R.id.etcontainer).performClick();
		waitFor(() -> pay.sendCodeText.getText().toString().endsWith("秒后重新获取"));
		pay.verifyCodeBox.setText(market().getJSONObject("sms").getJSONObject("u10001").getString("code"));
		pay.dynamicPassBox.setText("246810");
		pay.payButton.performClick();

		SM_PayResultActivity result = next(pay, SM_PayResultActivity.class);
		assertTrue(texts(result.getWindow().getDecorView()).containsAll(List.of("支付成功", "产品名称：稳享收益理财01期",
				"买入份额(万份)：5.0", "买入价格(元/份)：1.0040")));
		// 50 000 shares at 1.0040 paid from the trade account's card, now on sale 150 000 of 200 000
		JSONObject order = market().getJSONArray("orders").getJSONObject(6);
		assertEquals("02", order.getString("state"));
		assertEquals("2140.00", server.state().seed.getJSONObject("personal").getJSONObject("u10001")
				.getJSONObject("balances").getJSONArray("6217000010000000011").getJSONObject(0).getString("amount"));
		assertEquals("150000", market().getJSONArray("listings").getJSONObject(0).getString("surCashUnit"));
		assertEquals("550000", market().getJSONObject("holdings").getJSONArray("u10001").getJSONObject(0).getString("holdCnt"));
		assertTrue(calledOverHttps("update_buy_treaty"));
	}

	@Test
	public void listsPartOfAHoldingForSale() {
		SM_FunctionsActivity home = Robolectric.buildActivity(SM_FunctionsActivity.class).setup().get();
		home.findViewById(R.id.sm_funaction_orders).performClick();
		waitFor(() -> home.findViewById(R.id.plv_holdings_essay) != null
				&& home.findViewById(R.id.plv_holdings_essay).getVisibility() == View.VISIBLE);
		ListView holdings = (ListView) home.findViewById(R.id.plv_holdings_essay);
		holdings.performItemClick(null, 1, 0);
		SM_SaleProDetActivity holding = next(home, SM_SaleProDetActivity.class);
		// 50.0, 30.0 and 20.0 are share figures of the chosen holding, in units of 10 000.
		assertTrue(texts(holding.getWindow().getDecorView()).containsAll(List.of("稳享收益理财01期", "50.0", "30.0", "20.0")));
		holding.findViewById(R.id.sale_det_btn_pay).performClick();

		SM_SaleProInfoActivity info = next(holding, SM_SaleProInfoActivity.class);
		((EditText) info.findViewById(R.id.et_salePrice)).setText("1.01");
		((EditText) info.findViewById(R.id.et_saleShare)).setText("10");
		((EditText) info.findViewById(R.id.et_expirePeriod)).setText("10");
		((CheckBox) info.findViewById(R.id.personAgreement)).setChecked(true);
		info.findViewById(R.id.payMoney).performClick();

		SM_SaleConfirmActivity confirm = next(info, SM_SaleConfirmActivity.class);
		List<String> shown = texts(confirm.getWindow().getDecorView());
		// 10 typed becomes 10.0. The fee 101.00 is 0.1 % of 100 000 × 1.01 = 101 000.
		assertTrue(shown.toString(), shown.containsAll(List.of("1.0100", "10.0", "不允许部分购买", "101.00元")));
		confirm.findViewById(R.id.sale_comfirm_btn_confirm).performClick();
		pay = next(confirm, SM_PayActivity.class);
		waitFor(() -> pay.findViewById(R.id.llWriteEToken).getVisibility() == View.VISIBLE);
		pay.findViewById(R.id.etcontainer).performClick();
		waitFor(() -> pay.sendCodeText.getText().toString().endsWith("秒后重新获取"));
		pay.verifyCodeBox.setText(market().getJSONObject("sms").getJSONObject("u10001").getString("code"));
		pay.dynamicPassBox.setText("246810");
		pay.sellButton.performClick();

		SM_PayResultActivity result = next(pay, SM_PayResultActivity.class);
		assertTrue(texts(result.getWindow().getDecorView()).containsAll(List.of("卖出成功", "卖出份额(万份)：10.0",
				"卖出价格(元/份)：1.0100")));
		// The sale creates the sixteenth listing, in state 00, offering 10 × 10 000 = 100 000
		// shares.
		JSONObject listing = market().getJSONArray("listings").getJSONObject(15);
		assertEquals("00", listing.getString("state"));
		assertEquals("100000", listing.getString("surCashUnit"));
		assertEquals("300000", market().getJSONObject("holdings").getJSONArray("u10001").getJSONObject(0).getString("sellBal"));
		assertTrue(calledOverHttps("hangOrderPublish.do"));
	}

	@Test
	public void aWrongSmsCodeLeavesTheOrderUnpaidUntilTheRightOne() {
		// 我的账户 → 已买到的产品, as the app gets there (the account tab caches the trade account)
		SM_FunctionsActivity home = Robolectric.buildActivity(SM_FunctionsActivity.class).setup().get();
		home.findViewById(R.id.sm_funaction_account).performClick();
		waitFor(() -> home.findViewById(R.id.balance_text) != null
				&& ((TextView) home.findViewById(R.id.balance_text)).getText().length() > 0);
		home.findViewById(R.id.bought_layout).performClick();
		SM_BoughtProActivity orders = next(home, SM_BoughtProActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.lv_loan_require_search);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		list.performItemClick(null, 1, 0);
		SM_BoughtOrderProDetActivity order = next(orders, SM_BoughtOrderProDetActivity.class);
		assertEquals("待付款", ((TextView) order.findViewById(R.id.stateText)).getText().toString());
		order.findViewById(R.id.payButton).performClick();
		pay = next(order, SM_PayActivity.class);
		waitFor(() -> pay.findViewById(R.id.llWriteEToken).getVisibility() == View.VISIBLE);
		pay.findViewById(R.id.etcontainer).performClick();
		waitFor(() -> pay.sendCodeText.getText().toString().endsWith("秒后重新获取"));
		// The real code is kept because the retry below needs it. The wrong code is picked so it
		// can never equal the real one: 111111 when the real code is 000000, otherwise 000000.
		String code = market().getJSONObject("sms").getJSONObject("u10001").getString("code");
		pay.verifyCodeBox.setText(code.equals("000000") ? "111111" : "000000");
		pay.dynamicPassBox.setText("246810");
		pay.payButton.performClick();
		waitFor(() -> texts(ShadowToast.getLatestToast().getView()).contains("验证验证码失败，请稍后再试。"));
		// pending is the server's live object, so the same reference shows 00 after the failed try
		// and 02 after the good one.
		JSONObject pending = market().getJSONArray("orders").getJSONObject(4);
		assertEquals("00", pending.getString("state"));

		// The retry stays on the same pay screen and reuses the SMS already sent; no new code is
		// requested.
		pay.verifyCodeBox.setText(code);
		pay.payButton.performClick();
		SM_PayResultActivity result = next(pay, SM_PayResultActivity.class);
		assertTrue(texts(result.getWindow().getDecorView()).contains("订单号：" + pending.getString("serialNo")));
		assertEquals("02", pending.getString("state"));
	}

	@Test
	public void anOrderTheTradeAccountCannotCoverStaysUnpaid() {
		// Sets the trade card's balance to 50 000.00, which the pending order needs in full.
		server.state().seed.getJSONObject("personal").getJSONObject("u10001").getJSONObject("balances")
				.getJSONArray("6217000010000000011").getJSONObject(0).put("amount", "50000.00");
		// 我的账户 → 已买到的产品, as the app gets there (the account tab caches the trade account)
		SM_FunctionsActivity home = Robolectric.buildActivity(SM_FunctionsActivity.class).setup().get();
		home.findViewById(R.id.sm_funaction_account).performClick();
		waitFor(() -> home.findViewById(R.id.balance_text) != null
				&& ((TextView) home.findViewById(R.id.balance_text)).getText().length() > 0);
		home.findViewById(R.id.bought_layout).performClick();
		SM_BoughtProActivity orders = next(home, SM_BoughtProActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.lv_loan_require_search);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		list.performItemClick(null, 1, 0);
		SM_BoughtOrderProDetActivity order = next(orders, SM_BoughtOrderProDetActivity.class);
		order.findViewById(R.id.payButton).performClick();
		pay = next(order, SM_PayActivity.class);
		waitFor(() -> pay.findViewById(R.id.llWriteEToken).getVisibility() == View.VISIBLE);
		pay.findViewById(R.id.etcontainer).performClick();
		waitFor(() -> pay.sendCodeText.getText().toString().endsWith("秒后重新获取"));
		pay.verifyCodeBox.setText(market().getJSONObject("sms").getJSONObject("u10001").getString("code"));
		pay.dynamicPassBox.setText("246810");
		pay.payButton.performClick();

		// 50 000 shares at 1.0060 cost 50 300.00
		waitFor(() -> texts(ShadowToast.getLatestToast().getView()).contains("账户余额不足"));
		assertEquals("00", market().getJSONArray("orders").getJSONObject(4).getString("state"));
		// A refused payment leaves the app on the pay screen, with no result screen started.
		assertEquals(null, shadowOf(pay).peekNextStartedActivity());
	}
}
