/*
 * Checks the holdings screen's six tabs and the category grid in its popup. Checking the expand
 * box shows the grid. Tapping grid item 3 switches the pager to tab 3, closes the popup and
 * unchecks the box.
 */
package com.draneza.eronghui.hold_products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The holdings screen: six product tabs, and the category grid that jumps to one of them. */
public class HoldProductActivityTest extends ServerTestCase {

	@Test
	public void categoryGridOpensThatProductsHoldings() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		HoldProductActivity activity = Robolectric.buildActivity(HoldProductActivity.class).setup().get();
		assertEquals(6, activity.viewPager.getAdapter().getCount());

		activity.expandCheckBox.setChecked(true);
		assertTrue(activity.popupWindow.isShowing());
		activity.gridView.performItemClick(null, 3, 3);
		assertEquals(3, activity.viewPager.getCurrentItem());
		assertFalse(activity.popupWindow.isShowing());
		assertFalse(activity.expandCheckBox.isChecked());
		// The page on tab 3 then queries the server, so the test waits until the request log shows
		// that call.
		waitFor(() -> server.calls().contains("POST debit_multiblance_query"));
	}
}
