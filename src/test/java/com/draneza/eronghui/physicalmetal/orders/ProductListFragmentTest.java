/*
 * Tests the goods list on the functions activity's product screen. With the default position, the
 * nearest point 02321, its bank 0100 and its city are chosen and six goods are listed; tapping a
 * row stores the goods in session.selectedGoods and opens the detail screen. With the location set
 * to fail, the screen shows a toast and falls back to the bank and city stored in the userinfo
 * preferences.
 */
package com.draneza.eronghui.physicalmetal.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.physicalmetal.PM_FunctionsActivity;
import com.draneza.eronghui.physicalmetal.activity.PM_CommodityDetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 实物贵金属: the goods of the network point near the user. */
public class ProductListFragmentTest extends ServerTestCase {

	/**
	 * The user is stored before setup, because the goods list starts loading during it.
	 */
	private PM_FunctionsActivity open() {
		storeUser("u10001", "tk-u10001-7f3c9a");
		return Robolectric.buildActivity(PM_FunctionsActivity.class).setup().get();
	}

	@Test
	public void listsTheGoodsOfTheNearestPointAndOpensTheTappedOne() {
		PM_FunctionsActivity activity = open();
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		ListView list = (ListView) activity.findViewById(R.id.lvProductInfo);
		// The list stays hidden until the goods have arrived.
		waitFor(() -> list.getVisibility() == View.VISIBLE);

		// the position is the centre of Beijing: 北京东城支行 is nearest, its branch sells six goods
		assertEquals("北京市", ((TextView) activity.findViewById(R.id.btnCityLoc)).getText().toString());
		assertEquals("02321", session.selectedNetwork.get("networkCode"));
		assertEquals("0100", session.bankId);
		// Six goods remain once the header and footer views are subtracted from the adapter's
		// count.
		assertEquals(6, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// Adapter position 2, headers included, selects AU9999G050. Its saleValue 1475000 has two
		// implied decimals, so it reads as 14,750.00.
		list.performItemClick(null, 2, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PM_CommodityDetActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("AU9999G050", next.getStringExtra("goodsId"));
		assertEquals("000000000001475000", session.selectedGoods.get("saleValue"));
	}

	@Test
	public void withoutAPositionListsTheGoodsOfTheBranchUsedLastTime() {
		// commit() writes synchronously, so branch 0300 and 上海市 are already stored when the
		// activity reads them during setup.
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putString("bankId", "0300").putString("belongCity", "上海市").commit();
		// With location.locType set to this value, the test expects the screen to report 定位失败！ and
		// use the stored branch.
		System.setProperty("location.locType", "167");
		try {
			PM_FunctionsActivity activity = open();
			ListView list = (ListView) activity.findViewById(R.id.lvProductInfo);
			waitFor(() -> list.getVisibility() == View.VISIBLE);

			assertEquals("定位失败！", ShadowToast.getTextOfLatestToast());
			assertEquals("上海市", ((TextView) activity.findViewById(R.id.btnCityLoc)).getText().toString());
			assertEquals("03101", ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().selectedNetwork.get("networkCode"));
			assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
			// The goods came from a GET to goodsList.do, as the server's call log shows.
			assertTrue(server.calls().contains("GET goodsList.do"));
		} finally {
			// The property is cleared in finally so that later tests locate normally, even when an
			// assertion above fails.
			System.clearProperty("location.locType");
		}
	}
}
