/*
 * Holds the 期权 page test and page(), which every tab test in this package uses to reach its
 * fragment. page() builds a fresh MainActivity, opens the category tab and moves the pager to the
 * index. The option test unwraps the header adapter so that counts cover data rows only, then
 * narrows the list by type through the filter popup.
 */
package com.draneza.eronghui.products.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.activity.MainActivity;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 期权 tab: the option list and its type filter. */
public class OptionListFragmentTest extends ServerTestCase {

	@Test
	public void listsOptionProductsAndFiltersByType() {
		OptionListFragment page = (OptionListFragment) page(7);
		waitFor(() -> page.listView.getVisibility() == View.VISIBLE);
		// The wait below polls this same adapter, so it relies on the page refreshing this
		// instance rather than setting a new one.
		ListAdapter rows = ((HeaderViewListAdapter) page.listView.getAdapter()).getWrappedAdapter();
		// the server sends a 牛熊证 row too; the tab keeps 期权宝 and 两得宝 only
		assertEquals(8, rows.getCount());

		page.getActivity().findViewById(R.id.extra_checkbox_two).performClick();
		assertTrue(page.filterPopup.isShowing());
		GridView types = (GridView) page.filterPopup.getContentView().findViewById(R.id.product_type);
		types.performItemClick(null, 1, 1);
		page.filterPopup.getContentView().findViewById(R.id.confirm_filter).performClick();
		waitFor(() -> rows.getCount() == 3);
		// The second type choice keeps three rows, each with optionType S.
		for (int i = 0; i < 3; i++) {
			assertEquals("S", ((Map<?, ?>) rows.getItem(i)).get("optionType"));
		}
	}

	/** A page of the product category tab, opened the way the user does from MainActivity. */
	static Fragment page(int index) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_category).performClick();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		pager.setCurrentItem(index);
		// Callers read the fragment's view and fields, so getItem must hand back the instance the
		// pager attached, not a fresh one.
		return ((FragmentTabAdapter) pager.getAdapter()).getItem(index);
	}
}
