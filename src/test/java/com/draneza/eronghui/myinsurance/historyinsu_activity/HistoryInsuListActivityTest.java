/*
 * Tests the transaction history list for a date window passed as the startdate and enddate extras.
 * logIn puts the seeded user and token in the session before each test, so the screen's request
 * carries them. Each test then waits until either the list or the empty view becomes visible once
 * the server answers.
 */
package com.draneza.eronghui.myinsurance.historyinsu_activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 历史交易: the policy transactions between two dates. */
public class HistoryInsuListActivityTest extends ServerTestCase {

	@Before
	public void logIn() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
	}

	private HistoryInsuListActivity open(String from, String to) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryInsuListActivity.class)
				.putExtra("startdate", from).putExtra("enddate", to);
		return Robolectric.buildActivity(HistoryInsuListActivity.class, intent).setup().get();
	}

	@Test
	public void listsTheTransactionsOfThePeriodNewestFirst() {
		HistoryInsuListActivity activity = open("2015-05-01", "2015-07-31");
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// The list stays hidden until the reply arrives, so the counts below need this wait.
		waitFor(() -> list.getVisibility() == View.VISIBLE);

		assertEquals(3, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// The first data row comes after any header rows; since the order is newest first, it
		// holds the most recent policy.
		Map<?, ?> newest = (Map<?, ?>) list.getItemAtPosition(list.getHeaderViewsCount());
		assertEquals("PL2015060500003", newest.get("policyno"));
		// The row map keeps riskprem as the server's zero-padded digit string.
		assertEquals("000000015000", newest.get("riskprem"));
	}

	@Test
	public void aPeriodWithoutTransactionsShowsSo() {
		// No seeded transactions fall in this window, so the empty view shows with its message.
		HistoryInsuListActivity activity = open("2015-08-01", "2015-10-31");
		View empty = activity.findViewById(R.id.empty);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
		assertEquals("没有历史交易", ((TextView) activity.findViewById(R.id.emptydes)).getText().toString());
	}
}
