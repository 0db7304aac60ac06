/*
 * Covers the 账户贵金属 tab for user u10001, where the list holds one deal and one pending order. The
 * details helper walks the whole path from sign-in to the details screen, so a test chooses deal
 * or pending order by position alone. A pending order is cancelled and checked in the server's
 * metalTrades, while a deal's details hide the cancel button.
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
import com.draneza.eronghui.transaction_record.gjs_activity.GjsRecordDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 账户贵金属 tab of the records: deals and pending orders; a pending order can be cancelled. */
public class MetalRecordsTest extends ServerTestCase {

	/**
	 * Signs in, shows tab 2, waits for the list and checks it holds two records. It then clicks
	 * the given position and builds GjsRecordDetailsActivity from the intent that click started.
	 */
	private GjsRecordDetailsActivity details(int position) {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		TransactionRecordActivity activity = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
		activity.viewPager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) ((FragmentTabAdapter) activity.viewPager.getAdapter()).getItem(2).getView()
				.findViewById(R.id.lv_items);
		waitFor(() -> list.getAdapter() != null);
		// Two records are listed: position 1 is a deal (买入) and position 2 a pending take-profit
		// order (获利挂单).
		assertEquals(2, list.getAdapter().getCount() - 2);
		list.performItemClick(null, position, position);
		return Robolectric.buildActivity(GjsRecordDetailsActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	@Test
	public void cancellingAPendingSale() {
		GjsRecordDetailsActivity details = details(2);
		assertEquals("卖出", ((TextView) details.findViewById(R.id.transaction_record_details_direction)).getText().toString());
		assertEquals("50.00克", ((TextView) details.findViewById(R.id.transaction_record_details_amount)).getText().toString());
		assertEquals("获利挂单", ((TextView) details.findViewById(R.id.transaction_record_details_trantype)).getText().toString());
		// Cancel, then confirm on the dialog's positive button, as on the other tabs.
		details.findViewById(R.id.base_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "恭喜您，撤销成功。".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// The cancelled order, metalTrades index 1, gets status "C" on the server.
		assertEquals("C", server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("metalTrades").getJSONObject(1).getString("status"));
	}

	@Test
	public void aDealCannotBeCancelled() {
		GjsRecordDetailsActivity details = details(1);
		assertEquals("买入", ((TextView) details.findViewById(R.id.transaction_record_details_direction)).getText().toString());
		// A deal's details keep base_cancel GONE, so there is nothing to press.
		assertEquals(View.GONE, details.findViewById(R.id.base_cancel).getVisibility());
	}
}
