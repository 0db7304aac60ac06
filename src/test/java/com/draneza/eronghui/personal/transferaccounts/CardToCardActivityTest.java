/*
 * Tests transfers between two of the user's cards. confirm opens the form, waits for the paying
 * card's balance and picks the second card as the receiver. It then enters the amount and follows
 * the intent to AffirmCardToCardActivity, where the second tap sends the transfer. The alert
 * message and the server's seed balances give the outcome. The last test taps transfer while the
 * card reply is held back.
 */
package com.draneza.eronghui.personal.transferaccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.personal.Alerts;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 转账 between two of the customer's own cards. */
public class CardToCardActivityTest extends ServerTestCase {
	private JSONObject balances;

	@Before
	public void logIn() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// These are live seed balances keyed by card number, so the server's bookings show up
		// here.
		balances = server.state().seed.getJSONObject("personal").getJSONObject("u10001").getJSONObject("balances");
	}

	/** Fills the form (second card in, amount) and confirms it; returns the confirmation screen. */
	private AffirmCardToCardActivity confirm(String amount) {
		CardToCardActivity activity = Robolectric.buildActivity(CardToCardActivity.class).setup().get();
		TextView balance = (TextView) activity.findViewById(R.id.tv_balance);
		waitFor(() -> balance.getVisibility() == View.VISIBLE);
		assertEquals("52,340.00 元", balance.getText().toString());

		((Spinner) activity.findViewById(R.id.sp_incard)).setSelection(1);
		// Waiting on inIndex makes sure the screen has taken the spinner selection before the
		// amount and the tap rely on it.
		waitFor(() -> activity.inIndex == 1);
		((EditText) activity.findViewById(R.id.et_amount)).setText(amount);
		activity.findViewById(R.id.btn_transfer).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The two cards' codes, "0001" for …011 and "0002" for …029, are passed on to the
		// confirmation screen.
		assertEquals("0001", next.getStringExtra("lmtamtout"));
		assertEquals("0002", next.getStringExtra("lmtamtin"));
		AffirmCardToCardActivity affirm = Robolectric.buildActivity(AffirmCardToCardActivity.class, next).setup().get();
		affirm.findViewById(R.id.btn_transfer).performClick();
		waitFor(() -> Alerts.message() != null);
		return affirm;
	}

	/** The balances of the paying card (…011) and the receiving card (…029) on the server. */
	private void assertBalances(String out, String in) {
		assertEquals(out, balances.getJSONArray("6217000010000000011").getJSONObject(0).getString("amount"));
		assertEquals(in, balances.getJSONArray("6217000010000000029").getJSONObject(0).getString("amount"));
	}

	@Test
	public void movesTheAmountBetweenTheCards() {
		confirm("100.25");
		assertEquals("恭喜您，转账成功。", Alerts.message());
		// 52,340.00 − 100.25 = 52,239.75, and 50,000.00 + 100.25 = 50,100.25.
		assertBalances("52239.75", "50100.25");
	}

	@Test
	public void moreThanTheBalanceIsRefused() {
		AffirmCardToCardActivity affirm = confirm("60000");
		assertEquals("账户余额不足", Alerts.message());
		// 60000 is over the 52,340.00 balance, so neither card changes and the confirmation screen
		// stays open.
		assertBalances("52340.00", "50000.00");
		assertFalse(affirm.isFinishing());
	}

	@Test
	public void anAmountEndingInAPointMovesThatManyYuan() {
		confirm("12.");
		assertEquals("恭喜您，转账成功。", Alerts.message());
		// "12." is taken as 12: 52,340.00 − 12 = 52,328.00, and 50,000.00 + 12 = 50,012.00.
		assertBalances("52328.00", "50012.00");
	}

	@Test
	public void tappingTransferBeforeTheCardsArriveAsksForACard() {
		CardToCardActivity activity;
		// the card list is slow to come: the customer taps 转账 while it is on its way
		synchronized (server.state()) {
			activity = Robolectric.buildActivity(CardToCardActivity.class).setup().get();
			((EditText) activity.findViewById(R.id.et_amount)).setText("100");
			activity.findViewById(R.id.btn_transfer).performClick();
		}
		assertEquals("付款卡号为空，请绑卡！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
