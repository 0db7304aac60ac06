/*
 * Checks the records screen's pager and its filter popup for user u10001. The pager has seven
 * product tabs. Checking filterCheckBox shows a grid whose position n selects pager item n, hides
 * the popup and unchecks the box. The fund and physical-metal tabs are then read to show that the
 * chosen page loads its list. Clicking a physical-metal order stores it in the session and starts
 * PM_OdersDetActivity.
 */
package com.draneza.eronghui.transaction_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.physicalmetal.activity.PM_OdersDetActivity;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The records screen: seven product tabs, and the category grid that jumps to one of them. */
public class TransactionRecordActivityTest extends ServerTestCase {

	@Test
	public void categoryGridOpensThatProductsRecords() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		TransactionRecordActivity activity = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
		// There are seven tabs, with index 3 titled 外汇买卖.
		assertEquals(7, activity.viewPager.getAdapter().getCount());
		assertEquals("外汇买卖", activity.viewPager.getAdapter().getPageTitle(3));

		// Checking the box shows popupWindow, and choosing in filterGrid later closes it and
		// unchecks the box, so the two stay in step.
		activity.filterCheckBox.setChecked(true);
		assertTrue(activity.popupWindow.isShowing());
		activity.filterGrid.performItemClick(null, 1, 1);
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertFalse(activity.popupWindow.isShowing());
		assertFalse(activity.filterCheckBox.isChecked());
		ListView list = (ListView) ((FragmentTabAdapter) activity.viewPager.getAdapter()).getItem(1).getView()
				.findViewById(R.id.lv_items);
		waitFor(() -> list.getAdapter() != null);
		// These are the same four fund trades that FundRecordsTest reads.
		assertEquals(4, list.getAdapter().getCount() - 2);
	}

	@Test
	public void physicalMetalOrdersOpenTheirDetail() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		TransactionRecordActivity activity = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
		assertEquals("实物贵金属", activity.viewPager.getAdapter().getPageTitle(4));
		activity.filterCheckBox.setChecked(true);
		// Grid position 4 is the 实物贵金属 tab.
		activity.filterGrid.performItemClick(null, 4, 4);
		ListView list = (ListView) ((FragmentTabAdapter) activity.viewPager.getAdapter()).getItem(4).getView()
				.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		// Three orders are listed, and position 2 is the second of them.
		assertEquals(3, list.getAdapter().getCount() - 2);
		list.performItemClick(null, 2, 2);
		assertEquals(PM_OdersDetActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// The clicked order is placed in session.selectedOrder, and its xpadgOrder identifies it.
		assertEquals("XO2015052000008", session.selectedOrder.get("xpadgOrder"));
	}
}
