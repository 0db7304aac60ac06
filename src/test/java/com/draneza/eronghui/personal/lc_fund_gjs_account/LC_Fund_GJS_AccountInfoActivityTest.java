/*
 * Exercises the card-binding screen that several account kinds share. Each test first shapes the
 * server's account data. Then submit opens the screen with a type code, optionally picks a card
 * from the dialog, taps next and finish, and waits for the alert text. Assertions read both the
 * server's live accounts JSON and the session, so a change made on only one side is caught.
 */
package com.draneza.eronghui.personal.lc_fund_gjs_account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.personal.Alerts;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Registering the LC account on a card, and moving the fund account to another card. */
public class LC_Fund_GJS_AccountInfoActivityTest extends ServerTestCase {
	private AppSession session;
	/**
	 * This is the live object inside the server state, not a copy, so removing or reading keys
	 * here changes or shows what the server holds.
	 */
	private JSONObject accounts;

	@Before
	public void logIn() {
		session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		accounts = server.state().users.get("u10001").getJSONObject("accounts");
		session.setFundAccount(new HashMap<String, Object>(accounts.getJSONObject("jjAccount")));
	}

	/** Opens the screen of this type, picks the card at index (when not null), confirms and submits. */
	private LC_Fund_GJS_AccountInfoActivity submit(String type, Integer card) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LC_Fund_GJS_AccountInfoActivity.class).putExtra("type", type);
		LC_Fund_GJS_AccountInfoActivity activity = Robolectric.buildActivity(LC_Fund_GJS_AccountInfoActivity.class, intent).setup().get();
		// accountNos being set means the card list has arrived; the card dialog would be empty
		// before it.
		waitFor(() -> activity.accountNos != null);
		if (card != null) {
			activity.findViewById(R.id.card_choice).performClick();
			// Index 1 is card …0029 in the user's card list. A null card keeps whatever card the
			// screen preselected.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(card);
		}
		activity.findViewById(R.id.next_btn).performClick();
		activity.findViewById(R.id.finish_btn).performClick();
		waitFor(() -> Alerts.message() != null);
		return activity;
	}

	@Test
	public void registersTheLcAccountOnThePickedCard() {
		// Without an existing lcAccount, the "LC" type is a fresh registration rather than a
		// change.
		accounts.remove("lcAccount");
		submit("LC", 1);

		assertEquals("理财交易账户登记成功", Alerts.message());
		assertEquals("6217000010000000029", accounts.getJSONObject("lcAccount").getString("accno"));
		// The session takes the new card's accrem "0002" along with its number.
		assertEquals("0002", session.getLcAccount().get("accrem"));
		assertEquals("6217000010000000029", session.getLcAccount().get("accno"));
	}

	@Test
	public void movesTheFundAccountToAnotherCard() {
		submit("alterFUND", 1);

		assertEquals("资金账户换卡成功", Alerts.message());
		assertEquals("6217000010000000029", accounts.getJSONObject("jjAccount").getString("cardno"));
		assertEquals("0002", session.getFundAccount().get("accrem"));
	}

	@Test
	public void movingTheFundAccountToItsOwnCardIsRefused() {
		// With no pick, the preselected card is the fund account's current one, so the server
		// refuses and accrem stays "0001".
		submit("alterFUND", null);

		assertEquals("新资金账户与原资金账户相同", Alerts.message());
		assertEquals("0001", accounts.getJSONObject("jjAccount").getString("accrem"));
	}
}
