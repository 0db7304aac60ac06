/*
 * Opens the 账户贵金属 page and waits for its eight quotes. It then changes the first quote's sell
 * price in the server's seed and waits for the page's own polling to bring the new price in, with
 * no refresh from the test. A row tap stores the product in the session and starts the metal
 * detail screen.
 */
package com.draneza.eronghui.products.option;

import static com.draneza.eronghui.products.option.OptionListFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.products.gjs_activity.GjsProductDetailsActivity;

import org.junit.Test;

/** 账户贵金属 tab: quotes refreshed every 5 seconds. */
public class AccountMetalFragmentTest extends ServerTestCase {

	@Test
	public void showsNewPricesOnTheNextPollAndOpensAQuote() {
		AccountMetalFragment page = (AccountMetalFragment) page(3);
		waitFor(() -> page.metalList != null && page.metalList.size() == 8);
		ListView list = (ListView) page.getView().findViewById(R.id.xlv_fund_items);
		// The footer with the update time is the second-to-last row of the wrapping adapter.
		View footer = ((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 2, null, list);
		assertTrue(((TextView) footer.findViewById(R.id.tv_metal_footer)).getText().toString()
				.startsWith("价格最后更新于北京时间："));

		// The server answers on other threads; the lock keeps this edit apart from a reply being
		// built.
		synchronized (server.state()) {
			server.state().seed.getJSONObject("products2").getJSONArray("metalQuotes").getJSONObject(0).put("sellprice", "250.16");
		}
		waitFor(() -> "250.16".equals(page.metalList.get(0).get("sellprice")));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("黄金(克)/人民币", ((TextView) row.findViewById(R.id.currencyNameLabel)).getText().toString());
		// The label holds only 250. and not the digits of 250.16 after the point.
		assertEquals("250.", ((TextView) row.findViewById(R.id.sellPriceLabel)).getText().toString());

		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(GjsProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("035", page.cacheBean.getProductInfo().get("firstcoincode"));
	}
}
