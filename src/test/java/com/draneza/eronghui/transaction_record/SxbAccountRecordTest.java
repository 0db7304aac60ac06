/*
 * Covers the 双向宝 tab for user u10001, which lists margin accounts for one card at a time. Picking
 * another card in the selector dialog relabels the card and refills the list. Clicking an account
 * stores it in the session and starts SxbTrustStatusActivity. With no accounts, the tab offers
 * signing one through SxbAddAccountActivity.
 */
package com.draneza.eronghui.transaction_record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;
import com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity.SxbAddAccountActivity;
import com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity.SxbTrustStatusActivity;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 双向宝 tab of the records: the margin accounts by card; one opens that account's order queries. */
public class SxbAccountRecordTest extends ServerTestCase {

	/**
	 * Signs in with the server user's info, selects tab 5 and idles the looper before returning
	 * the page's view.
	 */
	private View sxbPage() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		TransactionRecordActivity activity = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
		activity.viewPager.setCurrentItem(5);
		shadowOf(Looper.getMainLooper()).idle();
		return ((FragmentTabAdapter) activity.viewPager.getAdapter()).getItem(5).getView();
	}

	@Test
	public void anotherCardsAccountOpensItsOrderQueries() {
		View page = sxbPage();
		ListView list = (ListView) page.findViewById(R.id.record_list);
		waitFor(() -> list.getAdapter() != null);
		// The page starts on the first card, whose two accounts are counted as is, with no extra
		// entries in this list.
		assertEquals("6217000010000000011", ((TextView) page.findViewById(R.id.card_no_txt)).getText().toString());
		assertEquals(2, list.getAdapter().getCount());

		page.findViewById(R.id.card_selector).performClick();
		// Item 1 of the card dialog switches to the second card. The label and the one-account
		// list are asserted right away, without waitFor.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("6217000010000000029", ((TextView) page.findViewById(R.id.card_no_txt)).getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		// The clicked account is kept in the session as a map, and its lmtamt and sccyid values
		// identify which account was chosen.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SxbTrustStatusActivity.class.getName(), next.getComponent().getClassName());
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		assertEquals("0201", session.getSxbAccount().get("lmtamt"));
		assertEquals("038", session.getSxbAccount().get("sccyid"));
	}

	@Test
	public void withoutAMarginAccountTheTabOffersSigningOne() {
		// Clearing the user's sxb array in the personal seed leaves no accounts, so
		// view_not_opened and its open button are shown.
		server.state().seed.getJSONObject("personal").getJSONObject("u10001").getJSONArray("sxb").clear();
		View page = sxbPage();
		waitFor(() -> page.findViewById(R.id.view_not_opened).getVisibility() == View.VISIBLE);
		page.findViewById(R.id.open_button).performClick();
		assertEquals(SxbAddAccountActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
