/*
 * Checks the LC trade account screen. The session holds a copy of the server's lcAccount, and the
 * screen fetches its balances. Once the list shows, the masked card and the eleven rows are
 * checked, and then the modify button leads to the shared card screen in its "alterLC" mode.
 */
package com.draneza.eronghui.personal.lc_account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.personal.lc_fund_gjs_account.LC_Fund_GJS_AccountInfoActivity;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 理财交易账户: the account's card and its balances. */
public class LCAlterAccountInfoActivityTest extends ServerTestCase {

	@Test
	public void showsTheAccountWithItsBalancesAndOffersTheChange() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// The HashMap copy keeps later session edits out of the server's own JSON object. The copy
		// is shallow, so nested objects are still shared.
		session.setLcAccount(new HashMap<String, Object>(
				server.state().users.get("u10001").getJSONObject("accounts").getJSONObject("lcAccount")));
		LCAlterAccountInfoActivity activity = Robolectric.buildActivity(LCAlterAccountInfoActivity.class).setup().get();
		ListView balances = (ListView) activity.findViewById(R.id.accountlist);
		// The card text and the row count are only meaningful after the balance reply, which the
		// list's visibility signals.
		waitFor(() -> balances.getVisibility() == View.VISIBLE);

		assertEquals("621700*********0011", ((TextView) activity.findViewById(R.id.lc_account_no)).getText().toString());
		assertEquals(11, balances.getAdapter().getCount());

		activity.findViewById(R.id.personcenter_modify_button).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Changing the LC card is not done on this screen. It hands off to
		// LC_Fund_GJS_AccountInfoActivity, which picks its mode from the "type" extra.
		assertEquals(LC_Fund_GJS_AccountInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("alterLC", next.getStringExtra("type"));
	}
}
