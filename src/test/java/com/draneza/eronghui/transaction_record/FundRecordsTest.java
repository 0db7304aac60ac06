/*
 * Covers the fund tab of the records screen for user u10001. It revokes an in-transit purchase and
 * an in-transit redemption from their details and checks both the dialog text and the server's
 * seed. It also checks that a finished trade opens a different details screen, and that the tab
 * reports a missing fund account. fundPage is the common entry point, and each test still waits
 * for the list adapter before reading rows.
 */
package com.draneza.eronghui.transaction_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;
import com.draneza.eronghui.transaction_record.fund_activity.FundTransactionRecordDetailsActivity;
import com.draneza.eronghui.transaction_record.fund_activity.FundTransitRecordDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 基金 tab of the records: in-transit and finished trades, their details, revoking in-transit ones. */
public class FundRecordsTest extends ServerTestCase {

	/**
	 * Signs in, switches the pager to tab 1 and idles the main looper so that page exists, then
	 * returns its root view. It does not wait for data, which is left to each test.
	 */
	private View fundPage() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		TransactionRecordActivity activity = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
		activity.viewPager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		return ((FragmentTabAdapter) activity.viewPager.getAdapter()).getItem(1).getView();
	}

	@Test
	public void revokingAnInTransitPurchase() {
		ListView list = (ListView) fundPage().findViewById(R.id.lv_items);
		waitFor(() -> list.getAdapter() != null);
		// Two extra entries surround the records, so 4 fund trades are listed. Position 1 is
		// fundTrades index 0, positions 1 and 2 are in transit, and position 3 is finished.
		assertEquals(4, list.getAdapter().getCount() - 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("已受理", ((TextView) row.findViewById(R.id.transaction_status)).getText().toString());
		// An in-transit row opens FundTransitRecordDetailsActivity, the screen that carries the
		// cancel button.
		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		FundTransitRecordDetailsActivity details = Robolectric.buildActivity(FundTransitRecordDetailsActivity.class, next).setup().get();
		assertEquals("鸿稳健债券", ((TextView) details.findViewById(R.id.fundname)).getText().toString());

		details.findViewById(R.id.cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "恭喜您，撤销成功。".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// Revoking a purchase goes to revocation_transaction, while the redemption test expects
		// recalbill, so the kind of trade chooses the call.
		assertTrue(server.calls().contains("POST revocation_transaction"));
		JSONObject trade = server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("fundTrades").getJSONObject(0);
		// The server marks the revoked trade 已撤单 and sets its cancelflag to "N".
		assertEquals("已撤单", trade.getString("status"));
		assertEquals("N", trade.getString("cancelflag"));
	}

	@Test
	public void revokingAnInTransitRedemptionFreesItsShares() {
		ListView list = (ListView) fundPage().findViewById(R.id.lv_items);
		waitFor(() -> list.getAdapter() != null);
		// No row view is passed, only position 2, which is the in-transit redemption.
		list.performItemClick(null, 2, 2);
		FundTransitRecordDetailsActivity details = Robolectric.buildActivity(FundTransitRecordDetailsActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		details.findViewById(R.id.cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "恭喜您，撤销成功。".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertTrue(server.calls().contains("POST recalbill"));
		JSONArray holdings = server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("fundHoldings");
		// After the revocation, the holding at index 1 has the expected avbal, and its dtbal is
		// all zeros.
		assertEquals("0000000000500000", holdings.getJSONObject(1).getString("avbal"));
		assertEquals("0000000000000000", holdings.getJSONObject(1).getString("dtbal"));
	}

	@Test
	public void aFinishedTradeOpensItsDetailsWithoutCancel() {
		ListView list = (ListView) fundPage().findViewById(R.id.lv_items);
		waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("成功", ((TextView) row.findViewById(R.id.transaction_status)).getText().toString());
		list.performItemClick(row, 3, 3);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A finished trade goes to FundTransactionRecordDetailsActivity rather than the transit
		// screen. The target class is checked before it is built.
		assertEquals(FundTransactionRecordDetailsActivity.class.getName(), next.getComponent().getClassName());
		FundTransactionRecordDetailsActivity details = Robolectric.buildActivity(FundTransactionRecordDetailsActivity.class, next).setup().get();
		assertEquals("鸿货币A", ((TextView) details.findViewById(R.id.fundname)).getText().toString());
	}

	@Test
	public void withoutAFundAccountTheTabSaysSo() {
		// Removing jjAccount from the server's user before the page is built makes the tab show
		// not_opened_view instead of a list.
		server.state().users.get("u10001").getJSONObject("accounts").remove("jjAccount");
		View page = fundPage();
		waitFor(() -> page.findViewById(R.id.not_opened_view).getVisibility() == View.VISIBLE);
		assertEquals("您还未开通基金交易账户", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
	}
}
