/*
 * Covers the 理财 tab, which is the pager's first page, for user u10001. It cancels an open
 * subscription through its details screen and follows the confirm dialog, the success dialog and
 * the closing of the details. It also has the server refuse a cancel after the trade's iscncl flag
 * changes, and loads a second page through the list footer. Last, it shows that a user without
 * lcAccount is sent to the shared account registration.
 */
package com.draneza.eronghui.transaction_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.personal.lc_fund_gjs_account.LC_Fund_GJS_AccountInfoActivity;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;
import com.draneza.eronghui.transaction_record.lc_activity.LcTransactionRecordDetailsActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 理财 tab of the records: the last three months' trades, a trade's details and its cancelling. */
public class LcRecordsTest extends ServerTestCase {

	/**
	 * Item 0 is the pager's starting page, so unlike the other tabs no setCurrentItem or looper
	 * idle comes before reading its view.
	 */
	private View lcPage() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		TransactionRecordActivity activity = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
		return ((FragmentTabAdapter) activity.viewPager.getAdapter()).getItem(0).getView();
	}

	@Test
	public void cancellingAnOpenTradeMarksItCancelled() {
		ListView list = (ListView) lcPage().findViewById(R.id.record_list);
		waitFor(() -> list.getAdapter() != null);
		// three months back: the trade of 200 days ago is left out
		assertEquals(2, list.getAdapter().getCount() - 2);
		// Position 2 is lcTrades index 1, an open subscription marked 委托待处理.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("委托待处理", ((TextView) row.findViewById(R.id.transaction_status)).getText().toString());
		list.performItemClick(row, 2, 2);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		LcTransactionRecordDetailsActivity details = Robolectric.buildActivity(LcTransactionRecordDetailsActivity.class, next).setup().get();
		assertEquals("认购", ((TextView) details.findViewById(R.id.transaction_record_details_trade_state)).getText().toString());

		details.findViewById(R.id.base_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "恭喜您，撤销成功。".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// "03" is the status the server writes for the cancelled trade.
		assertEquals("03", server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("lcTrades").getJSONObject(1).getString("status"));
		// The success dialog's positive button closes the details screen. Idling the looper runs
		// the queued work before isFinishing is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(details.isFinishing());
	}

	@Test
	public void aTradeNoLongerCancellableShowsTheBanksAnswer() {
		ListView list = (ListView) lcPage().findViewById(R.id.record_list);
		waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, 2, 2);
		LcTransactionRecordDetailsActivity details = Robolectric.buildActivity(LcTransactionRecordDetailsActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// This is the server's live seed object, so the change below is made after the details
		// screen has already shown the trade, and its cancel button is still offered.
		JSONObject trade = server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("lcTrades").getJSONObject(1);
		trade.put("iscncl", "1"); // dealt with at the counter meanwhile
		details.findViewById(R.id.base_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The server's refusal text reaches the dialog, and the trade's status stays other than
		// "03".
		waitFor(() -> "该交易不可撤销".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertNotEquals("03", trade.getString("status"));
	}

	@Test
	public void tradesBeyondTheFirstPageLoadOnDemand() {
		JSONArray trades = server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("lcTrades");
		// Ten entries dated today, with trsseq endings 0 to 9, are put at the head of lcTrades so
		// they fall inside the three-month window.
		for (int i = 0; i < 10; i++) {
			JSONObject copy = new JSONObject(trades.getJSONObject(0));
			copy.put("trsseq", "LC20159000" + i);
			copy.put("tsdate", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
			trades.add(0, copy);
		}
		ListView list = (ListView) lcPage().findViewById(R.id.record_list);
		waitFor(() -> list.getAdapter() != null);
		// The first page shows exactly ten records, even though more exist in the window.
		assertEquals(10, list.getAdapter().getCount() - 2);
		// The last adapter position is the footer, and its first child is the control that asks
		// for more.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
		// The list grows to twelve records once the next page is added.
		waitFor(() -> list.getAdapter().getCount() - 2 == 12);
	}

	@Test
	public void anUnregisteredCustomerIsOfferedTheRegistration() {
		// With lcAccount gone, the tab shows no_account and its register button instead of
		// records.
		server.state().users.get("u10001").getJSONObject("accounts").remove("lcAccount");
		View page = lcPage();
		View noAccount = page.findViewById(R.id.no_account);
		waitFor(() -> noAccount.getVisibility() == View.VISIBLE);
		page.findViewById(R.id.btn_register).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LC_Fund_GJS_AccountInfoActivity.class.getName(), next.getComponent().getClassName());
		// The shared account screen is opened with the "type" extra set to "LC" for this tab.
		assertEquals("LC", next.getStringExtra("type"));
	}
}
