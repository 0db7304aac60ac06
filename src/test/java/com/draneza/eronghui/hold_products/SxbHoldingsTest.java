/*
 * Closes one margin position at the market rate. The test signs in as u10001, opens tab 4 and taps
 * the first of two accounts. On the positions screen it renders the first position, presses its
 * close button and confirms the alert. It waits for the success toast and for the refreshed list
 * with one position left. It then checks that the server kept one position and recorded the order.
 */
package com.draneza.eronghui.hold_products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.hold_products.sxb_activity.SXB_HoldProductListActivity;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 双向宝 holdings: a margin account's open positions; one is closed at the market rate. */
public class SxbHoldingsTest extends ServerTestCase {

	@Test
	public void closingAPositionAtTheMarketRate() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		HoldProductActivity activity = Robolectric.buildActivity(HoldProductActivity.class).setup().get();
		activity.viewPager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		ListView accounts = (ListView) ((FragmentTabAdapter) activity.viewPager.getAdapter()).getItem(4).getView()
				.findViewById(R.id.draneza_listview);
		waitFor(() -> accounts.getAdapter() != null);
		// The account list has no extra rows, so its count is the two accounts themselves. The
		// positions list below has two non-position rows, hence the minus 2.
		assertEquals(2, accounts.getAdapter().getCount());
		accounts.performItemClick(null, 0, 0);
		SXB_HoldProductListActivity positions = Robolectric.buildActivity(SXB_HoldProductListActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView list = (ListView) positions.findViewById(R.id.productList);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount() - 2);
		// A failed load shows this retry prompt, so its absence shows that the positions came back
		// from the server.
		assertFalse(texts(positions.getWindow().getDecorView()).contains("加载失败，点击重试"));
		View usdJpy = list.getAdapter().getView(1, null, list);
		assertEquals("美元/日元", ((TextView) usdJpy.findViewById(R.id.currencyPairView)).getText().toString());
		assertEquals("120.7000", ((TextView) usdJpy.findViewById(R.id.curCodeView)).getText().toString());
		assertEquals("1,000.00 美元", ((TextView) usdJpy.findViewById(R.id.totalProfitView)).getText().toString());

		usdJpy.findViewById(R.id.positionCloseButton).performClick();
		ListAdapter before = list.getAdapter();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Both conditions are awaited. The toast reports the server's answer, and the count,
		// dropping from two positions to one, shows the list was reloaded.
		waitFor(() -> "平仓成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() - 2 == 1);
		assertEquals(1, server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("sxbPositions").size());
		// The close is recorded on the server as an order of type MI.
		assertEquals("MI", server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("sxbOrders").getJSONObject(0).getString("ordertype"));
	}
}
