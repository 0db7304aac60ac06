/*
 * Signs in, opens the physical-metal functions screen and switches to the orders tab, then waits
 * for the order list. It checks that three orders are listed, that one of them is waiting for
 * pick-up, and that tapping an order opens the detail screen with that order chosen in the
 * session.
 */
package com.draneza.eronghui.physicalmetal.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.physicalmetal.PM_FunctionsActivity;
import com.draneza.eronghui.physicalmetal.activity.PM_OdersDetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 我的订单: the user's physical metal orders. */
public class OrderListFragmentTest extends ServerTestCase {

	@Test
	public void listsTheUsersOrdersAndOpensTheTappedOne() {
		storeUser("u10001", "tk-u10001-7f3c9a");
		PM_FunctionsActivity activity = Robolectric.buildActivity(PM_FunctionsActivity.class).setup().get();
		activity.findViewById(R.id.tab_two).performClick();
		// The list view exists only after the tab's fragment has been added, so the wait first
		// checks that it is present.
		waitFor(() -> activity.findViewById(R.id.order_list) != null
				&& activity.findViewById(R.id.order_list).getVisibility() == View.VISIBLE);
		ListView list = (ListView) activity.findViewById(R.id.order_list);

		// The adapter count includes header and footer rows, and these are taken off to leave just
		// the orders.
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertTrue(texts(list).contains("待取货"));

		// The click goes through the list's item-click path with no row view. The chosen order is
		// read back from the session's selectedOrder, not from the intent.
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PM_OdersDetActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("XO2015061800012",
				((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().selectedOrder.get("xpadgOrder"));
		assertTrue(calledOverHttps("online/query_xpadg_order"));
	}
}
