/*
 * Checks two tabs of the holdings screen against user u10001's trade-account balances on the
 * server. Tab 2 lists held metals and opens the sell form; tab 3 lists foreign-currency balances.
 * The tab method signs in, builds HoldProductActivity, moves the pager and idles the looper so the
 * fragment has a view, and the page method then waits until the reply has set the list's adapter.
 * Each adapter holds two rows besides the holdings, with the first holding at position 1, so the
 * counts subtract 2.
 */
package com.draneza.eronghui.hold_products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;
import com.draneza.eronghui.products.gjs_activity.GjsProductInputInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 账户贵金属 and 外汇买卖 holdings: the metal and the foreign-currency balances of the trade account. */
public class MetalHoldingsTest extends ServerTestCase {

	/** The signed-in user's holdings, on the tab at the index: that tab's view. */
	private View tab(int index) {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		HoldProductActivity activity = Robolectric.buildActivity(HoldProductActivity.class).setup().get();
		activity.viewPager.setCurrentItem(index);
		// Idling lets the pager attach the fragment at that index; without it, getView() would be
		// null.
		shadowOf(Looper.getMainLooper()).idle();
		return ((FragmentTabAdapter) activity.viewPager.getAdapter()).getItem(index).getView();
	}

	private ListView page(int index, int listId) {
		ListView list = (ListView) tab(index).findViewById(listId);
		// The adapter is set only when the balances reply is handled, so its presence means the
		// data has arrived.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void metalsHeldOverBothBalancePagesAndOneIsSold() {
		ListView list = page(2, R.id.hold_product_list);
		// Two metal holdings, one from each page of balances.
		assertEquals(2, list.getAdapter().getCount() - 2);
		View gold = list.getAdapter().getView(1, null, list);
		assertEquals("人民币黄金", ((TextView) gold.findViewById(R.id.item_holdmetal_name)).getText().toString());
		assertEquals("100.00", ((TextView) gold.findViewById(R.id.payTOCardLabelView)).getText().toString());
		View second = list.getAdapter().getView(2, null, list);
		assertEquals("美元黄金(汇)", ((TextView) second.findViewById(R.id.item_holdmetal_name)).getText().toString());
		// Tapping position 1, the gold row, must open the metal form in sell mode.
		list.performItemClick(gold, 1, 1);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(GjsProductInputInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("sell", next.getStringExtra("type"));
		// The tapped holding is put in the session as the product info, carrying its subaccount
		// type.
		assertEquals("GLD0", ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().getProductInfo().get("subacctype"));
		// The metal user query must have gone over https, judged from the addresses the app logs.
		assertTrue(calledOverHttps("querymetaluser"));
	}

	@Test
	public void reloadingAnEmptyListAsksForBothBalancePagesAgain() {
		// The seed is edited in place, and the server answers every request from it, so the next
		// reply reflects the change.
		JSONArray balances = server.state().seed.getJSONObject("personal").getJSONObject("u10001")
				.getJSONObject("balances").getJSONArray("6217000010000000029");
		// Balances 2 and 10 are the two metals, one on each balance page; zeroing both leaves no
		// holdings, so the empty view shows.
		balances.getJSONObject(2).put("amount", "0.00");
		balances.getJSONObject(10).put("amount", "0.00");
		View tab = tab(2);
		waitFor(() -> tab.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

		// gold bought meanwhile, on the first page of balances
		balances.getJSONObject(2).put("amount", "100.00");
		// Tapping the empty view reloads the list. Gold on the first page now shows up, so the
		// first page is requested again and not only the page last fetched.
		tab.findViewById(R.id.empty_view).performClick();
		ListView list = (ListView) tab.findViewById(R.id.hold_product_list);
		waitFor(() -> list.getAdapter() != null);
		// After the two extra rows are removed from the count, one holding remains.
		assertEquals(1, list.getAdapter().getCount() - 2);
		View gold = list.getAdapter().getView(1, null, list);
		assertEquals("人民币黄金", ((TextView) gold.findViewById(R.id.item_holdmetal_name)).getText().toString());
	}

	@Test
	public void foreignCurrencyBalancesLeaveOutMetalsRmbAndEmptyOnes() {
		ListView list = page(3, R.id.hp_fragment_lv);
		// Three currencies remain once metals, RMB and zero balances are left out.
		assertEquals(3, list.getAdapter().getCount() - 2);
		// Position 2 is the second currency, because position 0 is an extra row.
		View usd = list.getAdapter().getView(2, null, list);
		assertEquals("美元(钞)", ((TextView) usd.findViewById(R.id.fund_balance_name_text)).getText().toString());
		// The amount is shown with a thousands separator and two decimals.
		assertEquals("1,000.00", ((TextView) usd.findViewById(R.id.fund_balance_balance_avi_text)).getText().toString());
	}
}
