/*
 * Tests the buy-order list and the order detail opened from its top row, which is the fifth stored
 * order and still unpaid. It cancels that order in time and too late, and it filters the list by a
 * date range returned from SMQueryByDateActivity. Each test reads or changes the server's seed and
 * then checks both the app screens and the stored order and listing.
 */
package com.draneza.eronghui.secondmarket.activity.bought;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 买入订单: the customer's buy orders, and cancelling one still to pay. */
public class SM_BoughtProActivityTest extends ServerTestCase {

	/**
	 * Live reference to the fifth stored order; the tests change it and read it back after the app
	 * acts.
	 */
	private JSONObject pending;

	@Before
	public void logIn() {
		storeUser("u10001", "tk-u10001-7f3c9a");
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		pending = server.state().seed.getJSONObject("secondmarket").getJSONArray("orders").getJSONObject(4);
	}

	/** Opens 买入订单 and the order at the top of the list, the one still to pay. */
	private SM_BoughtOrderProDetActivity openFirstOrder() {
		SM_BoughtProActivity orders = Robolectric.buildActivity(SM_BoughtProActivity.class).setup().get();
		waitFor(() -> orders.orderListView.getVisibility() == View.VISIBLE);
		// All five stored orders are listed. The adapter's row 0 is the same order that list
		// position 1 opens, so the list's position 0 is not an order.
		assertEquals(5, orders.orderList.size());
		List<String> row = texts(orders.orderAdapter.getView(0, null, orders.orderListView));
		assertTrue(row.toString(), row.containsAll(List.of(pending.getString("serialNo"), "稳享收益理财01期", "5.0", "1.0060", "待支付")));
		orders.orderListView.performItemClick(null, 1, 0);
		return Robolectric.buildActivity(SM_BoughtOrderProDetActivity.class, shadowOf(orders).getNextStartedActivity())
				.setup().get();
	}

	@Test
	public void cancelsAnOrderStillToPay() {
		SM_BoughtOrderProDetActivity order = openFirstOrder();
		assertEquals("待付款", ((TextView) order.findViewById(R.id.stateText)).getText().toString());
		assertEquals("621700*********0011", ((TextView) order.findViewById(R.id.accountText)).getText().toString());

		order.findViewById(R.id.cancelButton).performClick();
		// Confirms the cancel in the dialog that asks for it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		assertEquals(SM_BoughtProActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("订单已取消"));
		// the 50 000 shares it held are for sale again
		assertEquals("03", pending.getString("state"));
		// Cancelling gives the 50 000 shares back to the seventh listing, which returns to state
		// 00.
		JSONObject listing = server.state().seed.getJSONObject("secondmarket").getJSONArray("listings").getJSONObject(6);
		assertEquals("50000", listing.getString("subPickCashUnit"));
		assertEquals("00", listing.getString("state"));
		assertTrue(calledOverHttps("portal/app/useridquery"));
	}

	@Test
	public void anOrderPastItsTimeLimitCannotBeCancelled() {
		SM_BoughtOrderProDetActivity order = openFirstOrder();
		// The pick time is moved to 16 minutes ago after the detail has opened, which puts the
		// order past the 15-minute limit shown on the commit screen, so the server rejects the
		// cancel.
		pending.put("pickTime", LocalDateTime.now().minusMinutes(16).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));

		order.findViewById(R.id.cancelButton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null && texts(ShadowToast.getLatestToast().getView()).contains("订单已失效"));
		// The late cancel marks the order 04 instead of 03 and keeps the app on the detail screen.
		assertEquals("04", pending.getString("state"));
		assertEquals(null, shadowOf(order).peekNextStartedActivity());
	}

	@Test
	public void aPickedDateRangeListsTheOrdersOfItsWholeFirstAndLastDays() {
		SM_BoughtProActivity orders = Robolectric.buildActivity(SM_BoughtProActivity.class).setup().get();
		waitFor(() -> orders.orderListView.getVisibility() == View.VISIBLE);
		DateTimeFormatter day = DateTimeFormatter.BASIC_ISO_DATE;
		JSONObject first = server.state().seed.getJSONObject("secondmarket").getJSONArray("orders").getJSONObject(2);
		JSONObject last = server.state().seed.getJSONObject("secondmarket").getJSONArray("orders").getJSONObject(1);
		// The two edge orders are placed one second inside each end of the range: 00:00:01 on the
		// first day and 23:59:58 on the last. The pick times use the yyyyMMddHHmmss form.
		first.put("pickTime", LocalDate.now().minusDays(4).format(day) + "000001");
		last.put("pickTime", LocalDate.now().minusDays(1).format(day) + "235958");

		orders.findViewById(R.id.ib_my_money_my_loan_chooseData).performClick();
		Intent asked = shadowOf(orders).getNextStartedActivity();
		assertEquals(SMQueryByDateActivity.class.getName(), asked.getComponent().getClassName());
		// Simulates the date picker returning request code 8, with both dates in yyyyMMdd form.
		shadowOf(orders).receiveResult(asked, 8, new Intent().putExtra("startDate", LocalDate.now().minusDays(4).format(day))
				.putExtra("endDate", LocalDate.now().minusDays(1).format(day)));
		// The list is checked only once the loading view hides, which is after the filtered
		// reload.
		waitFor(() -> orders.loadingView.getVisibility() == View.GONE);
		// 4 days ago 00:00:01 to yesterday 23:59:58, and the two of 2 days ago and yesterday 10:00
		assertEquals(List.of("000000000123", "000000000128", "000000000126", "000000000125"),
				orders.orderList.stream().map(o -> o.get("serialNo")).collect(Collectors.toList()));
	}
}
