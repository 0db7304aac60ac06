/*
 * Registers a fund account that was opened elsewhere. The server's jjAccount is replaced with one
 * marked isOpen "1" and tied to no card, and the screen preselects the first card. The card picker
 * is then answered with the second card through receiveResult. The next button sends the
 * registration, and the test checks the success alert and that the server record now names the
 * picked card and is marked open.
 */
package com.draneza.eronghui.personal.fund_account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.personal.Alerts;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 登记资金账户: ties the customer's fund account to a card. */
public class FundRegisterAccountInfoActivityTest extends ServerTestCase {

	@Test
	public void registersThePickedCardAsTheMoneyAccount() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// a fund account opened elsewhere, with no money account yet
		JSONObject fund = new JSONObject(true);
		fund.put("isOpen", "1");
		fund.put("msgcde", "3800041");
		fund.put("fnacno", "JJ00010001");
		server.state().users.get("u10001").getJSONObject("accounts").put("jjAccount", fund);

		FundRegisterAccountInfoActivity activity = Robolectric.buildActivity(FundRegisterAccountInfoActivity.class).setup().get();
		// The preselected card is in place once this view shows the first card.
		waitFor(() -> "6217000010000000011".equals(activity.accountNoView.getText().toString()));
		// the card list page hands back the second card
		activity.findViewById(R.id.open_account_no_lay).performClick();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals("FundRegisterAccountInfoActivity", picker.getStringExtra("from"));
		// The picked card comes back as an activity result with result code 3, carrying the card's
		// accno and accrem as extras.
		shadowOf(activity).receiveResult(picker, 3,
				new Intent().putExtra("accno", "6217000010000000029").putExtra("accrem", "0002"));
		activity.findViewById(R.id.fund_register_account_next_btn).performClick();
		waitFor(() -> Alerts.message() != null);

		assertEquals("资金账户登记成功", Alerts.message());
		// isOpen goes from "1" to "0" once a card is registered, and the record takes the picked
		// card's number and accrem.
		assertEquals("0", fund.getString("isOpen"));
		assertEquals("6217000010000000029", fund.getString("cardno"));
		assertEquals("0002", fund.getString("accrem"));
	}
}
