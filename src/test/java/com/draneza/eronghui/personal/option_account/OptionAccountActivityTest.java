/*
 * Opens the option trading account screen as a signed-in customer, waits for the list of card
 * balances, then moves the account to another card and checks the alert, the stored account and
 * the HTTPS call. The intent extras come from the server's seeded option account, in the same
 * shape as the ones the personal page passes. The session's user, token and info copy are set
 * before the activity is built, because the screen reads them during setup.
 */
package com.draneza.eronghui.personal.option_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.personal.Alerts;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 期权交易账户: its fund card with the card's currency balances, and changing that card. */
public class OptionAccountActivityTest extends ServerTestCase {

	@Test
	public void showsTheFundCardAndMovesTheAccountToAnotherCard() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		// option is the server-state object itself, not a copy, so after the modify call it holds
		// what the server stored; the assertion on currentAccount near the end relies on this.
		JSONObject option = server.state().users.get("u10001").getJSONObject("accounts").getJSONObject("optionAccount");
		// the extras the personal page passes from accountQuery's optionAccount
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptionAccountActivity.class)
				.putExtra("currentAccount", option.getString("currentAccount"))
				.putExtra("centerBankId", option.getString("centerBankId"))
				.putExtra("account", option.getString("account")).putExtra("cardType", option.getString("cardType"));
		OptionAccountActivity activity = Robolectric.buildActivity(OptionAccountActivity.class, intent).setup().get();
		ListView balances = (ListView) activity.findViewById(R.id.listView);
		// The list becomes visible only once the balance query answers, and the count and text
		// checks are meaningless before that.
		waitFor(() -> balances.getVisibility() == View.VISIBLE);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.existingPanel).getVisibility());
		assertEquals("621700*********0011", ((TextView) activity.findViewById(R.id.currentAccountText)).getText().toString());
		// currencies holding money; metals left out
		assertEquals(5, balances.getAdapter().getCount());

		// The steps are change, open the card chooser, pick the second entry (index 1) of its list
		// dialog, confirm the pick, then submit. Each step needs the view or dialog that the one
		// before it brought up, so their order cannot change.
		activity.findViewById(R.id.changeAccountButton).performClick();
		activity.findViewById(R.id.accountSelectionLayout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		activity.findViewById(R.id.confirmButton).performClick();
		activity.findViewById(R.id.modifyButton).performClick();
		waitFor(() -> Alerts.message() != null);

		assertEquals("期权交易账户修改成功", Alerts.message());
		assertEquals("6217000010000000029", option.getString("currentAccount"));
		assertTrue(calledOverHttps("xpadPersonalCustomQuery_op"));
	}
}
