/*
 * Sends buy orders from the 期权宝 detail screen for a session user, with the product info copied
 * from the server seed. Each test fills a face value of 10000 and a tolerance of 5, then taps
 * submit twice with the card list loading in between. It then answers the alert that appears,
 * which dialog() finds by its message text. Results are read back from the server's state and its
 * call log, so a refused or stopped trade shows as unchanged records and no buy request.
 */
package com.draneza.eronghui.products.option_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.personal.option_account.OptionAddAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 期权宝 detail: buying at the market price, and what stops a trade. */
public class OptionProDetailActivityTest extends ServerTestCase {

	@Test
	public void buysAtTheMarketPriceAndPaysThePremium() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// as the list row click stores it: OPB0001, EUR/USD, call bid 0.85
		session.setProductInfo(JSON.parseObject(server.state().seed.getJSONObject("products2")
				.getJSONArray("options").getJSONObject(0).toJSONString()));
		OptionProDetailActivity screen = Robolectric.buildActivity(OptionProDetailActivity.class).setup().get();

		((EditText) screen.findViewById(R.id.et_market_price_premium)).setText("10000");
		((EditText) screen.findViewById(R.id.etToleratePoor)).setText("5");
		// The estimate is the face value times the call bid as a percentage: 10000 × 0.85 / 100 =
		// 85.00, shown as soon as the fields change.
		assertEquals("85.00", ((TextView) screen.findViewById(R.id.tv_estimated_premium)).getText().toString());
		screen.findViewById(R.id.bt_submit).performClick();
		// the first tap loads the customer's card list, the second goes on to the account check
		waitFor(() -> session.getUserInfo() != null);
		screen.findViewById(R.id.bt_submit).performClick();
		dialog("你确定以市价买入10000.00面值的看涨欧元/看跌美元合约？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialog("买入成功").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		waitFor(screen::isFinishing);
		JSONObject holding = server.state().seed.getJSONObject("records").getJSONObject("users")
				.getJSONObject("u10001").getJSONArray("optionHoldings").getJSONObject(0);
		assertEquals("OPB0001", holding.getString("proId"));
		assertEquals("C", holding.getString("callorPut"));
		// Face value 10000.00 with two implied decimals, zero-padded to 18 digits.
		assertEquals("000000000001000000", holding.getString("amount1"));
		// The 0.85 bid times 10000, zero-padded to 10 digits.
		assertEquals("0000008500", holding.getString("premiumRatio"));
		assertEquals("0", holding.getString("state"));
		// The 85.00 premium is taken from the 20000.00 USD balance, which leaves 19915.00.
		assertEquals("19915.00", server.state().users.get("u10001").getJSONObject("accounts")
				.getJSONObject("optionAccount").getJSONObject("balances").getString("USD"));
	}

	@Test
	public void aQuoteThatMovedBeyondTheToleranceIsRefused() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// This is the seed object itself, not a copy, so changing it below changes the quote the
		// server checks against. The session holds its own parsed copy, which still reads 0.85.
		JSONObject product = server.state().seed.getJSONObject("products2").getJSONArray("options").getJSONObject(0);
		session.setProductInfo(JSON.parseObject(product.toJSONString()));
		OptionProDetailActivity screen = Robolectric.buildActivity(OptionProDetailActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_market_price_premium)).setText("10000");
		((EditText) screen.findViewById(R.id.etToleratePoor)).setText("5");
		screen.findViewById(R.id.bt_submit).performClick();
		waitFor(() -> session.getUserInfo() != null);
		screen.findViewById(R.id.bt_submit).performClick();
		AlertDialog confirm = dialog("你确定以市价买入");
		JSONArray holdings = server.state().seed.getJSONObject("records").getJSONObject("users")
				.getJSONObject("u10001").getJSONArray("optionHoldings");
		// The holdings are counted before the confirm, so the refusal can be shown by an unchanged
		// size.
		int held = holdings.size();
		// the call bid moves 0.10 while the customer confirms; 5 points allow 0.05
		synchronized (server.state()) {
			product.put("custcallBid", "0.95");
		}
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The refusal message names the new quote; after it the screen stays open.
		dialog("报价已变动为0.95，超出容忍点差");

		assertFalse(screen.isFinishing());
		assertEquals(held, holdings.size());
		// Still the full 20000.00, since no premium was charged.
		assertEquals("20000.00", server.state().users.get("u10001").getJSONObject("accounts")
				.getJSONObject("optionAccount").getJSONObject("balances").getString("USD"));
	}

	@Test
	public void aCustomerWithoutAnOptionAccountIsSentToOpenOne() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10002");
		session.setAccessToken("tk-u10002-51be07");
		session.setProductInfo(JSON.parseObject(server.state().seed.getJSONObject("products2")
				.getJSONArray("options").getJSONObject(0).toJSONString()));
		OptionProDetailActivity screen = Robolectric.buildActivity(OptionProDetailActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_market_price_premium)).setText("10000");
		((EditText) screen.findViewById(R.id.etToleratePoor)).setText("5");
		screen.findViewById(R.id.bt_submit).performClick();
		waitFor(() -> session.getUserInfo() != null);
		screen.findViewById(R.id.bt_submit).performClick();
		dialog("您尚未开通期权交易账户，请先去开通").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The next screen starts only after the dialog button, so this waits for it to be queued
		// before taking it.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(OptionAddAccountActivity.class.getName(), next.getComponent().getClassName());
		// server.calls() logs each request by method and name; no buy request means the trade
		// stopped before any order was sent.
		assertFalse(server.calls().contains("POST xpad_personal_option_buliding"));
	}

	@Test
	public void anAccountReportedLostEndsTheTrade() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setProductInfo(JSON.parseObject(server.state().seed.getJSONObject("products2")
				.getJSONArray("options").getJSONObject(0).toJSONString()));
		// validState 2 on the server's option account is what the account check answers with the
		// lost-account alert.
		server.state().users.get("u10001").getJSONObject("accounts").getJSONObject("optionAccount").put("validState", "2");
		OptionProDetailActivity screen = Robolectric.buildActivity(OptionProDetailActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_market_price_premium)).setText("10000");
		((EditText) screen.findViewById(R.id.etToleratePoor)).setText("5");
		screen.findViewById(R.id.bt_submit).performClick();
		waitFor(() -> session.getUserInfo() != null);
		screen.findViewById(R.id.bt_submit).performClick();
		dialog("您的期权交易账户已被挂失").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		waitFor(screen::isFinishing);
		assertFalse(server.calls().contains("POST xpad_personal_option_buliding"));
	}

	/** The alert showing this text, once it is up. */
	static AlertDialog dialog(String text) {
		// A one-element array, because the lambda cannot assign a local variable.
		AlertDialog[] found = new AlertDialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// ProgressDialog extends AlertDialog, so loading spinners are skipped. isShowing
				// drops alerts that getShownDialogs still lists after they were closed.
				if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
						&& String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)) {
					found[0] = (AlertDialog) d;
					return true;
				}
			}
			return false;
		});
		// When several alerts match, this returns the first in shown order.
		return found[0];
	}
}
