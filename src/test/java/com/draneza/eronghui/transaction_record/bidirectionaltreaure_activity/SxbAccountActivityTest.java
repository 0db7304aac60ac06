/*
 * Covers the 双向宝 accounts screen. It lists the first card's margin accounts followed by one footer
 * entry. Clicking an account puts it in the session and starts SxbTrustStatusActivity. The
 * footer's own click starts SxbAddAccountActivity with the shown card number as the "card" extra.
 * A user with no accounts gets only the footer.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 双向宝交易账户: the first card's margin accounts; one opens its queries, the footer signs another. */
public class SxbAccountActivityTest extends ServerTestCase {

	@Test
	public void anAccountOpensItsQueriesAndTheFooterSignsAnother() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		SxbAccountActivity activity = Robolectric.buildActivity(SxbAccountActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_sxb_account);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("6217000010000000011", ((TextView) activity.findViewById(R.id.tv_sxb_account_cardno)).getText().toString());
		// One trailing footer means the two accounts sit at positions 0 and 1 and the footer at 2.
		assertEquals(2, list.getAdapter().getCount() - 1);

		// Position 1 is the second account, stored in the session with lmtamt "0102" and sccyid
		// "001".
		list.performItemClick(null, 1, 1);
		assertEquals(SxbTrustStatusActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0102", session.getSxbAccount().get("lmtamt"));
		assertEquals("001", session.getSxbAccount().get("sccyid"));

		// The footer is clicked through its own view rather than as a list item. It passes the
		// card shown at the top in the "card" extra.
		list.getAdapter().getView(2, null, list).performClick();
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(SxbAddAccountActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("6217000010000000011", add.getStringExtra("card"));
	}

	@Test
	public void withoutAccountsTheFooterSignsOne() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		// User u10002 has its own token and no margin accounts.
		session.setUserId("u10002");
		session.setAccessToken("tk-u10002-51be07");
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10002").getJSONObject("info")));
		SxbAccountActivity activity = Robolectric.buildActivity(SxbAccountActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list_sxb_account);
		waitFor(() -> list.getAdapter() != null);
		// With no accounts, count minus the footer is 0, so the footer is at position 0.
		assertEquals(0, list.getAdapter().getCount() - 1);
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals(SxbAddAccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
