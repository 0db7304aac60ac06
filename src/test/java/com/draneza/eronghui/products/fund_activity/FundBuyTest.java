/*
 * Covers buying a fund through the order form, confirmation and result screens, the e-contract
 * step, the risk check, the first-purchase minimum, and a redemption's result screen. chooseFund
 * sets the session's user, token and fund account plus a copy of the chosen seeded fund, which the
 * form and confirmation screens read. confirm builds the confirmation screen straight from a sum
 * and taps its button, skipping the form. Outcomes are read from the server's seed JSON, which the
 * server changes in place. Started screens come from the application's queue, and waitForNext
 * polls that queue until an intent appears.
 */
package com.draneza.eronghui.products.fund_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.hold_products.fund_activity.FundRedeemProductAffirmActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 基金购买: the order form, the confirmation and the result; the risk and minimum rules; a redemption's result. */
public class FundBuyTest extends ServerTestCase {

	/** Signed in with the fund account known and the fund chosen, as the detail screen leaves them. */
	private AppSession chooseFund(String fncode) {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		Map<String, Object> account = new HashMap<String, Object>();
		account.put("accrem", "0001");
		account.put("fnacno", "JJ00010001");
		account.put("cardno", "6217000010000000011");
		session.setFundAccount(account);
		// Each seeded fund whose code matches is copied into the session, so the last match wins.
		// With no match, any product info set earlier stays, which matters when one test calls
		// chooseFund twice.
		for (Object f : server.state().seed.getJSONObject("products2").getJSONArray("funds")) {
			if (fncode.equals(((JSONObject) f).getString("fncode"))) {
				session.setProductInfo(new HashMap<String, Object>((JSONObject) f));
			}
		}
		return session;
	}

	/**
	 * Only the sum travels as an extra; everything else the confirmation needs comes from the
	 * session that chooseFund filled. The returned intent is the one built here, not a started
	 * one.
	 */
	private Intent confirm(String sum) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundProductAffirmBuyInfoActivity.class);
		intent.putExtra("sum", sum);
		FundProductAffirmBuyInfoActivity affirm = Robolectric.buildActivity(FundProductAffirmBuyInfoActivity.class, intent).setup().get();
		affirm.findViewById(R.id.affirmbuyinfo_affirm_button).performClick();
		return intent;
	}

	@Test
	public void buyingAFundPaysFromTheCardAndRecordsTheTrade() {
		chooseFund("A70021");
		FundProductWriteBuyInfoActivity form = Robolectric.buildActivity(FundProductWriteBuyInfoActivity.class).setup().get();
		TextView balance = (TextView) form.findViewById(R.id.yue_balance);
		waitFor(() -> balance.getText().length() > 0);
		assertEquals("52,340.00", balance.getText().toString());
		((EditText) form.findViewById(R.id.et_buy_money_fund)).setText("2000");
		((CheckBox) form.findViewById(R.id.checkBoxAgree)).setChecked(true);
		form.findViewById(R.id.m_next_step_button).performClick();
		// The application's queue holds starts from every activity built here, and reading an
		// intent removes it, so the next read sees the next start.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FundProductAffirmBuyInfoActivity.class.getName(), next.getComponent().getClassName());

		FundProductAffirmBuyInfoActivity affirm = Robolectric.buildActivity(FundProductAffirmBuyInfoActivity.class, next).setup().get();
		assertEquals("2,000.00 元", ((TextView) affirm.findViewById(R.id.affirmbuyinfo_money)).getText().toString());
		assertEquals("人民币", ((TextView) affirm.findViewById(R.id.affirmbuyinfo_goldtype)).getText().toString());
		affirm.findViewById(R.id.affirmbuyinfo_affirm_button).performClick();
		// The purchase call answers asynchronously, so the result screen's intent is polled for
		// rather than read once.
		Intent result = waitForNext();
		assertEquals(FundProductTradeResultActivity.class.getName(), result.getComponent().getClassName());
		FundProductTradeResultActivity done = Robolectric.buildActivity(FundProductTradeResultActivity.class, result).setup().get();
		assertEquals("买入成功", ((TextView) done.findViewById(R.id.buySuccessText)).getText().toString());
		TextView phone = (TextView) done.findViewById(R.id.serviceTelText);
		waitFor(() -> phone.getText().length() > 0);
		assertEquals("鸿基金管理有限公司客服电话：400-820-6688", phone.getText().toString());

		// The card's CNY0 sub-account drops by the amount bought: 52,340.00 − 2,000.00 =
		// 50,340.00, stored without grouping.
		assertEquals("50340.00", cash().getString("amount"));
		JSONObject trade = fundTrades().getJSONObject(0);
		assertEquals("A70021", trade.getString("fncode"));
		assertEquals("022", trade.getString("txcde"));
		assertEquals("2000.00", trade.getString("txnamt"));
	}

	@Test
	public void aFundWithAnEContractIsSignedBeforeTheConfirmation() {
		// an aggressive customer, so the equity fund's risk suits
		server.state().seed.getJSONObject("products1").getJSONObject("users").getJSONObject("u10001")
				.getJSONObject("fundRisk").put("cusrank", "5");
		// With the seeded customer rank raised to 5, the risk check does not stop this equity
		// fund, so only the e-contract step stands before the confirmation.
		chooseFund("A50011");
		FundProductWriteBuyInfoActivity form = Robolectric.buildActivity(FundProductWriteBuyInfoActivity.class).setup().get();
		TextView balance = (TextView) form.findViewById(R.id.yue_balance);
		waitFor(() -> balance.getText().length() > 0);
		((EditText) form.findViewById(R.id.et_buy_money_fund)).setText("3000");
		((CheckBox) form.findViewById(R.id.checkBoxAgree)).setChecked(true);
		form.findViewById(R.id.m_next_step_button).performClick();
		Intent next = waitForNext();
		assertEquals(FundProductAffirmBuyInfoActivity.class.getName(), next.getComponent().getClassName());
		// The server records the signing in the customer's signed list before the confirmation
		// screen opens, and the HTTPS check at the end covers that call.
		assertTrue(signed().contains("A50011"));

		Robolectric.buildActivity(FundProductAffirmBuyInfoActivity.class, next).setup().get()
				.findViewById(R.id.affirmbuyinfo_affirm_button).performClick();
		assertEquals(FundProductTradeResultActivity.class.getName(), waitForNext().getComponent().getClassName());
		assertEquals("A50011", fundTrades().getJSONObject(0).getString("fncode"));
		assertTrue(calledOverHttps("electronic_signature_contract"));
	}

	@Test
	public void aFundOneRiskLevelAboveTheCustomerIsBoughtWithTheRiskConfirmed() {
		chooseFund("A60003");
		confirm("1500");
		assertEquals(FundProductTradeResultActivity.class.getName(), waitForNext().getComponent().getClassName());
		assertEquals("A60003", fundTrades().getJSONObject(0).getString("fncode"));
		// The server's call list must contain this POST, which the confirmed purchase sends before
		// the result screen starts.
		assertTrue(server.calls().contains("POST fund900"));
	}

	@Test
	public void aFundTooRiskyOrAnAmountBelowTheMinimumIsRefused() {
		int trades = fundTrades().size();
		// Marking A50011 as already signed removes the e-contract step, so with the rank left as
		// seeded only the risk check can refuse it.
		signed().add("A50011");
		chooseFund("A50011");
		confirm("3000");
		waitFor(() -> "您的风险等级与产品风险等级不匹配".equals(message()));

		chooseFund("A60008");
		// 500 is below this fund's first-purchase minimum, so this refusal comes from the amount
		// and not from the risk.
		confirm("500");
		waitFor(() -> "购买金额小于个人首次购买下限".equals(message()));
		// Neither refusal may record a trade, change the cash or start any screen, and the counts
		// taken before the refusals must still hold.
		assertEquals(trades, fundTrades().size());
		assertEquals("52340.00", cash().getString("amount"));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aRedemptionEndsOnTheResultWithTheCompanysPhone() {
		AppSession session = chooseFund("A70021");
		// The second holding (index 1) of the seeded list is copied into the session as the held
		// product the redemption screen reads. held itself stays the server's object, so it
		// reflects the redemption.
		JSONObject held = (JSONObject) server.state().seed.getJSONObject("records").getJSONObject("users")
				.getJSONObject("u10001").getJSONArray("fundHoldings").get(1);
		session.setHoldProduct(new HashMap<String, Object>(held));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundRedeemProductAffirmActivity.class);
		intent.putExtra("cntflg", "不连续赎回");
		intent.putExtra("txnquty", "1000");
		Robolectric.buildActivity(FundRedeemProductAffirmActivity.class, intent).setup().get()
				.findViewById(R.id.frpa_btn_submit).performClick();
		Intent result = waitForNext();
		assertEquals("sell", result.getStringExtra("type"));
		FundProductTradeResultActivity done = Robolectric.buildActivity(FundProductTradeResultActivity.class, result).setup().get();
		assertNotEquals("买入成功", ((TextView) done.findViewById(R.id.buySuccessText)).getText().toString());
		TextView phone = (TextView) done.findViewById(R.id.serviceTelText);
		waitFor(() -> phone.getText().length() > 0);
		assertEquals("鸿基金管理有限公司客服电话：400-820-6688", phone.getText().toString());
		// The held entry's available balance is read back in its stored sixteen-digit, zero-padded
		// form after the redemption.
		assertEquals("0000000000300000", held.getString("avbal"));
	}

	private JSONObject cash() {
		for (Object sub : server.state().seed.getJSONObject("personal").getJSONObject("u10001")
				.getJSONObject("balances").getJSONArray("6217000010000000011")) {
			// The first sub-account of type CNY0 is returned. With none, null comes back and the
			// caller's getString throws.
			if ("CNY0".equals(((JSONObject) sub).getString("subacctype"))) {
				return (JSONObject) sub;
			}
		}
		return null;
	}

	private JSONArray fundTrades() {
		return server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("fundTrades");
	}

	private JSONArray signed() {
		return server.state().seed.getJSONObject("products1").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("signed");
	}

	private static String message() {
		// Returns an empty string when no dialog has shown, so waitFor predicates can compare
		// without a null check. String.valueOf turns a null message into the text "null".
		return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static Intent waitForNext() {
		// A one-element array gives the lambda a slot it can write the polled intent into, because
		// a lambda may capture only effectively final locals.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}
