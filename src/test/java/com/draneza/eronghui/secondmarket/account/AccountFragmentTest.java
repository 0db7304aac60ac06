/*
 * Tests the second market's 我的账户 tab for u10001 against the fake server. openAccount signs the
 * user in, opens the second-market screen, taps the account tab and returns the AccountFragment
 * found among the activity's fragments once its views exist. One test checks the customer, the
 * masked card, the balance and the link to the account setting. The other removes the trade
 * account from the server state first and checks that no balance is requested.
 */
package com.draneza.eronghui.secondmarket.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.secondmarket.SM_FunctionsActivity;
import com.draneza.eronghui.secondmarket.activity.SM_SettingAccActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 我的二级: the customer, the trade account and its balance. */
public class AccountFragmentTest extends ServerTestCase {

	/** Logs u10001 in, opens the second market and its 我的账户 tab. */
	private AccountFragment openAccount() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		SM_FunctionsActivity home = Robolectric.buildActivity(SM_FunctionsActivity.class).setup().get();
		home.findViewById(R.id.sm_funaction_account).performClick();
		// name_text exists once the tab's fragment has its view, so the fragment can be looked up
		// after this wait.
		waitFor(() -> home.findViewById(R.id.name_text) != null);
		for (Fragment fragment : home.getFragmentManager().getFragments()) {
			if (fragment instanceof AccountFragment) {
				return (AccountFragment) fragment;
			}
		}
		// Reached only when the tap produced no AccountFragment.
		throw new AssertionError("no 我的账户 tab");
	}

	@Test
	public void showsTheTradeAccountWithItsBalanceAndOpensItsSetting() {
		AccountFragment account = openAccount();
		waitFor(() -> account.balanceText.getText().length() > 0);

		assertEquals("张明", account.nameText.getText().toString());
		// The card number is masked, keeping its first six and last four digits.
		assertEquals("621700*********0011", account.cardNoText.getText().toString());
		assertEquals("52,340.00元", account.balanceText.getText().toString());
		// Loading the account also stores its remark in the fragment's session.
		assertEquals("0001", account.session.accountRemark);

		account.accountLayout.performClick();
		Intent next = shadowOf(account.getActivity()).getNextStartedActivity();
		assertEquals(SM_SettingAccActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(calledOverHttps("querymoremoneybalance"));
	}

	@Test
	public void withoutATradeAccountItSaysSoAndShowsNoBalance() {
		// Removing lcAccount from the live user state leaves the customer without a trade account.
		server.state().users.get("u10001").getJSONObject("accounts").remove("lcAccount");
		AccountFragment account = openAccount();
		waitFor(() -> account.emptyHintText.getVisibility() == View.VISIBLE);

		assertEquals(View.GONE, account.balanceLayout.getVisibility());
		assertEquals("张明", account.nameText.getText().toString());
		assertTrue(server.calls().contains("POST querybilluser"));
		// querybilluser is still called, but querymoremoneybalance is not.
		assertFalse(server.calls().contains("POST querymoremoneybalance"));
	}
}
