/*
 * Exercises the margin-account query screen under Robolectric. usdAccount puts a seeded account
 * into the AppSession, opens the screen and waits for its first list. The tests then switch
 * queries through the title's popup menu, narrow one query by date, open row details, cancel an
 * order and tap the account header. Row counts always subtract three non-data items (pull header,
 * account header, footer), so position 0 is the pull header, 1 the account header and 2 the first
 * data row. A finished query is detected by the list's adapter object changing. A cancelled order
 * is checked against the server's records.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** One margin account's queries (orders in force, history, deals, positions, forced closes, statement) and cancelling an order. */
public class SxbTrustStatusTest extends ServerTestCase {

	/**
	 * The account map is set before the activity is built; its sccyid "014" is what the screen
	 * shows as 美元. The screen opens on the orders-in-force query, which the details title
	 * "当前有效委托状况" confirms.
	 */
	private SxbTrustStatusActivity usdAccount() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		Map<String, Object> account = new HashMap<String, Object>();
		account.put("cardno", "6217000010000000011");
		account.put("acctno", "TW0001001401");
		account.put("sccyid", "014");
		account.put("lmtamt", "0101");
		session.setSxbAccount(account);
		SxbTrustStatusActivity activity = Robolectric.buildActivity(SxbTrustStatusActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.search_listview);
		// The adapter is set only after the first query's reply, so a non-null adapter marks the
		// screen ready.
		waitFor(() -> list.getAdapter() != null);
		return activity;
	}

	@Test
	public void eachQueryListsItsRowsOfTheAccount() {
		SxbTrustStatusActivity activity = usdAccount();
		ListView list = (ListView) activity.findViewById(R.id.search_listview);
		assertEquals("美元", ((TextView) activity.findViewById(R.id.currency)).getText().toString());
		// pull header, account header, footer
		assertEquals(1, list.getAdapter().getCount() - 3);
		// Each menu item is looked up by its resource name through getIdentifier and paired with
		// its expected row count. For example, history_entrust_item gives 5 + 3 = 8 adapter
		// entries.
		String[] items = {"history_entrust_item", "deal_item", "liquidated_item", "open_position_item", "statement_item"};
		int[] rows = {5, 2, 1, 2, 2};
		for (int i = 0; i < items.length; i++) {
			// Every query installs a new adapter, so comparing identity with the previous one
			// shows the reply has arrived.
			ListAdapter before = list.getAdapter();
			activity.titleText.performClick();
			activity.popupMenu.getContentView().findViewById(activity.getResources().getIdentifier(items[i], "id",
					activity.getPackageName())).performClick();
			waitFor(() -> list.getAdapter() != before);
			// The item name is the failure message, so a wrong count names the query that failed.
			assertEquals(items[i], rows[i], list.getAdapter().getCount() - 3);
		}
		// The title follows the last query chosen, here the statement.
		assertEquals("对账单", activity.titleText.getText().toString());

		// history of a chosen range: six to five days ago
		ListAdapter statement = list.getAdapter();
		// The history item is clicked without reopening the popup, since its content view stays
		// reachable through the field.
		activity.popupMenu.getContentView().findViewById(R.id.history_entrust_item).performClick();
		waitFor(() -> list.getAdapter() != statement);
		// The date filter starts SxbQueryByDateActivity for a result. Its reply is faked below
		// instead of running that screen.
		activity.findViewById(R.id.date_filter_button).performClick();
		Intent asked = shadowOf(activity).getNextStartedActivity();
		assertEquals(SxbQueryByDateActivity.class.getName(), asked.getComponent().getClassName());
		DateTimeFormatter day = DateTimeFormatter.BASIC_ISO_DATE;
		// BASIC_ISO_DATE gives yyyyMMdd strings for the days six and five before today.
		Intent range = new Intent().putExtra("startDate", LocalDate.now().minusDays(6).format(day))
				.putExtra("endDate", LocalDate.now().minusDays(5).format(day));
		ListAdapter before = list.getAdapter();
		// The faked reply is delivered with result code 8 and the two date extras.
		shadowOf(activity).receiveResult(asked, 8, range);
		waitFor(() -> list.getAdapter() != before);
		// The narrowed range leaves one of the five history rows.
		assertEquals(1, list.getAdapter().getCount() - 3);
		assertTrue(calledOverHttps("query_current_valid_pending_bail"));
	}

	@Test
	public void cancellingAnOrderInForce() {
		SxbTrustStatusActivity activity = usdAccount();
		ListView list = (ListView) activity.findViewById(R.id.search_listview);
		// Position 2 is the first data row, here the only order in force.
		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("当前有效委托状况", next.getStringExtra("title"));
		SxbTrustStatusDetailsActivity details = Robolectric.buildActivity(SxbTrustStatusDetailsActivity.class, next).setup().get();
		assertEquals("交易状态：有效", ((TextView) details.findViewById(R.id.sxb_trust_status_details_status_text)).getText().toString());
		details.findViewById(R.id.sxb_trust_status_details_cancel_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 确认
		// The details screen finishes only after the cancel reply, so waiting for isFinishing
		// waits for the server.
		waitFor(() -> details.isFinishing());

		SxbCancelOrderResultActivity result = Robolectric.buildActivity(SxbCancelOrderResultActivity.class,
				shadowOf(details).getNextStartedActivity()).setup().get();
		assertEquals("挂单序号：D201500000301", ((TextView) result.findViewById(R.id.tv_sequence_no)).getText().toString());
		assertEquals("卡号：621700*********0011", ((TextView) result.findViewById(R.id.et_card_no)).getText().toString());
		// The cancel is checked on the server side too: the user's first sxb order now has status
		// "C".
		assertEquals("C", server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("sxbOrders").getJSONObject(0).getString("status"));
		result.findViewById(R.id.bt_confirm).performClick();
		assertEquals(SxbTrustStatusActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tappingTheAccountHeaderOpensNothing() {
		SxbTrustStatusActivity activity = usdAccount();
		ListView list = (ListView) activity.findViewById(R.id.search_listview);
		// Adapter position 1 is the account header. Subtracting the first visible position turns
		// it into the child index, which is needed if the list has scrolled.
		View header = list.getChildAt(1 - list.getFirstVisiblePosition());
		float x = header.getWidth() / 2f;
		float y = header.getTop() + header.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A real down/up touch pair is sent at the header's centre instead of performItemClick, so
		// the list's own hit-testing and click handling run. idleFor then runs any click posted to
		// the main looper before the check that nothing started.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aDealOffersNoCancel() {
		SxbTrustStatusActivity activity = usdAccount();
		ListView list = (ListView) activity.findViewById(R.id.search_listview);
		ListAdapter before = list.getAdapter();
		// The deals query is chosen directly from the menu's content view, without opening the
		// popup.
		activity.popupMenu.getContentView().findViewById(R.id.deal_item).performClick();
		waitFor(() -> list.getAdapter() != before);
		list.performItemClick(null, 2, 2);
		SxbTrustStatusDetailsActivity details = Robolectric.buildActivity(SxbTrustStatusDetailsActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("交易状态：成交", ((TextView) details.findViewById(R.id.sxb_trust_status_details_status_text)).getText().toString());
		// A deal has status 成交, and its cancel layout is GONE rather than just disabled.
		assertEquals(View.GONE, details.findViewById(R.id.sxb_trust_status_details_cancel_layout).getVisibility());
	}
}
