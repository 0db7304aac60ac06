/*
 * Checks the buy list: the first page of listings, the load-more footer that brings the rest, and
 * a name search started with the Enter key. It reaches into the fragment's products list and list
 * view directly. It waits on them because every step is answered by the server after the call
 * returns.
 */
package com.draneza.eronghui.secondmarket.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.secondmarket.SM_FunctionsActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 我要买: the listings on sale in the second market. */
public class BuyListFragmentTest extends ServerTestCase {

	@Test
	public void listsTheListingsOnSalePageByPageAndSearchesByName() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		SM_FunctionsActivity activity = Robolectric.buildActivity(SM_FunctionsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SM_FunctionsActivity.class)).setup().get();
		// The activity shows BuyListFragment in sm_funaction_fragment from the start, so no tab
		// click is needed here.
		BuyListFragment list = (BuyListFragment) activity.getFragmentManager().findFragmentById(R.id.sm_funaction_fragment);
		waitFor(() -> list.listView.getVisibility() == View.VISIBLE);

		// twelve listings are on sale, newest first, ten a page
		assertEquals(10, list.products.size());
		// Building row 0 through the adapter, with no recycled view, shows what the newest
		// listing's row displays.
		List<String> row = texts(list.adapter.getView(0, null, list.listView));
		assertTrue(row.toString(), row.containsAll(List.of("智盈系列理财07期", "不允许部分购买", "185天", "10.0万份", "1.0090元/份", "中等")));

		// the footer brings the last page, which has no footer
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.listView.getAdapter();
		((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list.listView)).getChildAt(0).performClick();
		// Of the 12 listings, 10 came on the first page, so the second page adds the remaining 2.
		// isLoadingMore being false afterwards shows that the load ended.
		waitFor(() -> list.products.size() == 12);
		assertFalse(list.listView.isLoadingMore);

		list.searchEdit.setText("鸿运");
		// A key-down Enter submits the search. The matching listings replace the list rather than
		// being added to it, which takes it from 12 to 3.
		list.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> list.products.size() == 3);
		for (Map<String, String> product : list.products) {
			assertEquals("鸿运添利理财03期", product.get("proName"));
		}
		// The header with the search box stays visible while results are shown.
		assertEquals(View.VISIBLE, list.headerLayout.getVisibility());
	}
}
