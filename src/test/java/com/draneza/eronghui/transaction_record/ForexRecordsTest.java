/*
 * Signs in as u10001, opens the records screen on its fourth pager tab and waits for the forex
 * list, then opens a pending stop-loss order's details and confirms its cancellation. The result
 * is checked twice: in the dialog's message and in the server's seeded forexTrades entry. The
 * session id and token are set first, ahead of building the activity, so the screen is created for
 * a signed-in user.
 */
package com.draneza.eronghui.transaction_record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;
import com.draneza.eronghui.transaction_record.whb_activity.WHBRecordDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 外汇买卖 tab of the records: a pending stop-loss order is cancelled from its details. */
public class ForexRecordsTest extends ServerTestCase {

	@Test
	public void cancellingAPendingStopLossOrder() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		TransactionRecordActivity activity = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
		// Tab index 3 is 外汇买卖, as TransactionRecordActivityTest checks with getPageTitle(3).
		// Idling the main looper lets the pager attach that page before its view is read.
		activity.viewPager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) ((FragmentTabAdapter) activity.viewPager.getAdapter()).getItem(3).getView()
				.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		// The adapter counts two entries beyond the records, so a total of 4 means two forex
		// trades.
		assertEquals(2, list.getAdapter().getCount() - 2);
		// Position 2 is the second trade. It matches forexTrades index 1, whose status is checked
		// at the end.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("买港币/卖美元", ((TextView) row.findViewById(R.id.exchange_record_currency_tv)).getText().toString());
		assertEquals("有效", ((TextView) row.findViewById(R.id.exchange_record_type_tv)).getText().toString());

		// The click starts WHBRecordDetailsActivity, and the next started intent is replayed to
		// build it with the chosen record.
		list.performItemClick(row, 2, 2);
		WHBRecordDetailsActivity details = Robolectric.buildActivity(WHBRecordDetailsActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		assertEquals("止损挂单", ((TextView) details.findViewById(R.id.tv_whb_money_transaction_details_tran_type)).getText().toString());
		details.findViewById(R.id.btn_whb_money_transaction_details_cancel).performClick();
		// The first dialog asks for confirmation, and its positive button sends the cancel.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "恭喜您，撤销成功。".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// Reading "C" from the server's own seed shows the request reached the server and changed
		// that very trade.
		assertEquals("C", server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("forexTrades").getJSONObject(1).getString("status"));
	}
}
