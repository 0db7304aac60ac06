/*
 * Tests the product search screen against BankServer. Typing a text and pressing enter queries the
 * server, then shows matching products below a header row, or an empty view. Tapping a row starts
 * that product's detail page. Started with type all, the search covers every kind and stores the
 * text in the history preferences. Without that extra, the session's menuIndex limits results to
 * the product page's own type.
 */
package com.draneza.eronghui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.products.fund_activity.FundProductDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchActivityTest extends ServerTestCase {

	/** Types the text and presses the enter key, as the keyboard does. */
	private static void search(SearchActivity activity, String text) {
		// searchEdit is used as a field of the activity, so it must stay visible to this package.
		activity.searchEdit.setText(text);
		activity.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void searchFromHomeListsMatchingProductsAndOpensTheTappedOne() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", "all");
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.productList);

		search(activity, "鸿");
		// The list turns visible only once results arrive, which marks that the reply was handled.
		waitFor(() -> list.getVisibility() == View.VISIBLE);

		// header row + 鸿货币A + 鸿稳健债券
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// The history preference holds the searched text, here a single entry.
		assertEquals("鸿", activity.getSharedPreferences("history", Context.MODE_PRIVATE).getString("history", ""));
		assertTrue(server.calls().contains("POST proQuery"));

		// Position 1 is the first product after the header; the fund code travels under fnname.
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FundProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("A80003", next.getStringExtra("fnname"));
	}

	@Test
	public void searchFromProductPageAsksOnlyForThatPagesType() {
		// 账户贵金属 page (MENU_INDEX_3): only type "3" products, whatever the name says
		((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().menuIndex = 3;
		// This intent carries no type extra, unlike the other tests, so the session's menuIndex
		// decides the type.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.productList);

		search(activity, "人民币");
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// A second search on the same screen replaces the list; a name that exists under another
		// type gives the empty view.
		search(activity, "鸿");
		waitFor(() -> activity.findViewById(R.id.emptyResultView).getVisibility() == View.VISIBLE);
		assertEquals("未找到相关产品", ((TextView) activity.findViewById(R.id.emptyText)).getText().toString());
	}

	@Test
	public void anOptionFoundInSearchHasNoDetailPageToOpen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", "all");
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.productList);
		search(activity, "OPT001");
		waitFor(() -> list.getVisibility() == View.VISIBLE);

		list.performItemClick(null, 1, 0);
		// Tapping an option row starts nothing and leaves the search screen open.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}
}
