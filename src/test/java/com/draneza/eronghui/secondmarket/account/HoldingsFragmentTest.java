/*
 * Checks the sell tab's holdings list: the row for a holding with its on-sale and remaining
 * shares, paging with pull-to-refresh and load-more, and the risk-assessment gate in front of the
 * list. The tests change the server's seed data before opening the tab, so the fragment's first
 * queries already see those changes. openHoldings logs the customer in through the shared session
 * and returns the fragment that the tab click added.
 */
package com.draneza.eronghui.secondmarket.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.secondmarket.SM_FunctionsActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 我要卖: the holdings a customer may sell. */
public class HoldingsFragmentTest extends ServerTestCase {

	/** Logs u10001 in, opens the second market and its 我要卖 tab. */
	private HoldingsFragment openHoldings() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		SM_FunctionsActivity home = Robolectric.buildActivity(SM_FunctionsActivity.class).setup().get();
		home.findViewById(R.id.sm_funaction_orders).performClick();
		// plv_holdings_essay exists only after the tab's layout is inflated, so the fragment is
		// attached before the search below.
		waitFor(() -> home.findViewById(R.id.plv_holdings_essay) != null);
		for (Fragment fragment : home.getFragmentManager().getFragments()) {
			if (fragment instanceof HoldingsFragment) {
				return (HoldingsFragment) fragment;
			}
		}
		throw new AssertionError("no 我要卖 tab");
	}

	@Test
	public void listsTheHoldingsWithWhatIsOnSaleAndWhatIsLeft() {
		HoldingsFragment holdings = openHoldings();
		waitFor(() -> holdings.listView.getVisibility() == View.VISIBLE);

		// The customer starts with three holdings, fewer than a page, so no second page is
		// involved here.
		assertEquals(3, holdings.positionList.size());
		List<String> row = texts(holdings.adapter.getView(0, null, holdings.listView));
		assertTrue(row.toString(), row.containsAll(List.of("稳享收益理财01期", "允许部分售卖", "50.0万份", "20.0万份",
				"30.0万份", "10.0万份")));
		// Loading the list also leaves the customer's rank in the shared session.
		assertEquals("3", holdings.session.customerRank);
	}

	@Test
	public void loadingMoreAndPullingToRefreshBothEnd() {
		// thirteen holdings: ten a page
		JSONArray mine = server.state().seed.getJSONObject("secondmarket").getJSONObject("holdings").getJSONArray("u10001");
		// Ten copies of holding 1, each given its own serailNo ending in 0 to 9, bring the total
		// to 13. That is a full page of 10 and a second page of 3.
		for (int i = 0; i < 10; i++) {
			JSONObject copy = (JSONObject) mine.getJSONObject(1).clone();
			copy.put("serailNo", "00000000090" + i);
			mine.add(copy);
		}
		// the list is used with a finger, as on the phone (outside touch mode the top row is skipped)
		new Instrumentation().setInTouchMode(true);
		HoldingsFragment holdings = openHoldings();
		waitFor(() -> holdings.listView.getVisibility() == View.VISIBLE);
		assertEquals(10, holdings.positionList.size());

		long down = SystemClock.uptimeMillis();
		// A press at y=10, dragged down to y=300 in two moves and then released, pulls the list
		// far enough to refresh. isRefreshing is already true right after the release.
		holdings.listView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 50, 10, 0));
		holdings.listView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 50, 120, 0));
		holdings.listView.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 50, 300, 0));
		holdings.listView.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, 50, 300, 0));
		assertTrue(holdings.listView.isRefreshing);
		waitFor(() -> !holdings.listView.isRefreshing);
		// A refresh reloads only the first page, so the count stays at 10 and is not 20.
		assertEquals(10, holdings.positionList.size());

		HeaderViewListAdapter adapter = (HeaderViewListAdapter) holdings.listView.getAdapter();
		((ViewGroup) adapter.getView(adapter.getCount() - 1, null, holdings.listView)).getChildAt(0).performClick();
		// The loading flag is set at the click itself, before the server answers.
		assertTrue(holdings.listView.isLoadingMore);
		// 10 already shown plus the 3 on the second page make 13.
		waitFor(() -> holdings.positionList.size() == 13);
		assertFalse(holdings.listView.isLoadingMore);
	}

	@Test
	public void anExpiredRiskAssessmentAsksForANewOneInsteadOfListing() {
		// An evadate in the past makes the risk check find the assessment expired. The fragment
		// then shows a dialog instead of asking for holdings.
		server.state().seed.getJSONObject("secondmarket").getJSONObject("risk").getJSONObject("u10001").put("evadate", "20240101");
		HoldingsFragment holdings = openHoldings();
		// ProgressDialog is itself an AlertDialog, so the loading dialog is skipped to reach the
		// message dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的风险评估已过期，请您重新进行风险测评", shadowOf(dialog).getMessage().toString());
		assertTrue(holdings.session.riskExpired);
		assertTrue(holdings.positionList.isEmpty());
		// The position query is never sent, which is why positionList stays empty.
		assertFalse(server.calls().contains("POST custom_position_query"));
	}
}
