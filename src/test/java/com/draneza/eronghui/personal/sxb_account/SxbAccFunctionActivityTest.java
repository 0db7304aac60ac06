/*
 * Checks the margin account screen: its currency, net balance, fund and rate figures once the
 * balance query answers, then the detail screen it opens with that screen's profit, margin, trade
 * amount, call flag and item list. A second case shows that the detail screen opens and stays open
 * while the balance is still pending, with its fields empty. Both cases start from
 * signInWithAccount, which puts the contract map in the session before any activity is built,
 * because both screens read the account from there rather than from an intent.
 */
package com.draneza.eronghui.personal.sxb_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 双向宝账户信息: the margin account's balance and rates, and its detail page. */
public class SxbAccFunctionActivityTest extends ServerTestCase {

	/** The signed-in customer with the SXB account the account list hands over (its accrem as lmtamt). */
	private static void signInWithAccount() {
		// The map matches what the account list hands over, and the function screen takes the
		// card, account and currency fields from the session's copy.
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		Map<String, Object> contract = new HashMap<String, Object>();
		contract.put("cardno", "6217000010000000011");
		contract.put("acctno", "TW0001001401");
		contract.put("sccyid", "014");
		contract.put("lmtamt", "0101");
		session.setSxbAccount(contract);
	}

	@Test
	public void showsTheMarginAccountAndItsDetails() {
		signInWithAccount();
		SxbAccFunctionActivity activity = Robolectric.buildActivity(SxbAccFunctionActivity.class).setup().get();
		TextView openRate = (TextView) activity.findViewById(R.id.open_rate_text);
		// Waiting until the open-rate text is non-empty stands for waiting on the whole reply; the
		// other fields are read only after that.
		waitFor(() -> openRate.getText().length() > 0);

		assertEquals("美元", ((TextView) activity.findViewById(R.id.currency_text)).getText().toString());
		// 4,000.00 cash with a 35.20 floating loss
		assertEquals("3,964.80", ((TextView) activity.findViewById(R.id.net_balance_text)).getText().toString());
		assertEquals("4,000.00", ((TextView) activity.findViewById(R.id.fund_text)).getText().toString());
		assertEquals("5.00%", ((TextView) activity.findViewById(R.id.margin_rate_text)).getText().toString());
		assertEquals("100.00%", openRate.getText().toString());

		// The detail screen is built from the intent the tap recorded, so it gets exactly the
		// extras the function screen passes on.
		activity.findViewById(R.id.sxb_account_layout).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		SxbAccountInfoActivity info = Robolectric.buildActivity(SxbAccountInfoActivity.class, next).setup().get();
		assertEquals("-35.20", ((TextView) info.findViewById(R.id.pl_text)).getText().toString());
		assertEquals("650.00", ((TextView) info.findViewById(R.id.margin_text)).getText().toString());
		// The available margin is the net balance less the margin in use: 3,964.80 − 650.00 =
		// 3,314.80, and the net balance itself is 4,000.00 less the 35.20 loss.
		assertEquals("3,314.80", ((TextView) info.findViewById(R.id.available_margin_text)).getText().toString());
		assertEquals("13,000.00", ((TextView) info.findViewById(R.id.trade_amt_text)).getText().toString());
		assertEquals("否", ((TextView) info.findViewById(R.id.call_flag_text)).getText().toString());
		assertEquals(1, ((ListView) info.findViewById(R.id.item_list)).getAdapter().getCount());
		assertTrue(calledOverHttps("platform/foreigner/query_info_balance"));
	}

	@Test
	public void theAccountDetailsOpenBeforeTheBalanceArrives() {
		signInWithAccount();
		SxbAccountInfoActivity info;
		// the balance is slow to come: the customer taps the account while it is on its way
		synchronized (server.state()) {
			// Both screens are built and the tap is made while the block holds the server state's
			// monitor. A server handler that locks the same object cannot answer until the block
			// ends, so the detail screen opens with no balance yet.
			SxbAccFunctionActivity activity = Robolectric.buildActivity(SxbAccFunctionActivity.class).setup().get();
			activity.findViewById(R.id.sxb_account_layout).performClick();
			Intent next = shadowOf(activity).getNextStartedActivity();
			info = Robolectric.buildActivity(SxbAccountInfoActivity.class, next).setup().get();
		}
		// With no data, the detail screen must neither finish nor fill its profit field; pl_text
		// stays empty and only the fixed title shows.
		assertFalse(info.isFinishing());
		assertEquals("账户详细信息", ((TextView) info.findViewById(R.id.back_title)).getText().toString());
		assertEquals("", ((TextView) info.findViewById(R.id.pl_text)).getText().toString());
	}
}
