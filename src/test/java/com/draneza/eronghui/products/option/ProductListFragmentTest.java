/*
 * Opens the 理财 page and works its list. The footer loads page two, the sort popup reloads from
 * page one, and the filter popup can leave nothing at all. Each step waits on productList before
 * any row is read.
 */
package com.draneza.eronghui.products.option;

import static com.draneza.eronghui.products.option.OptionListFragmentTest.page;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import org.junit.Test;

/** 理财 tab: paging, sorting and filtering the product list. */
public class ProductListFragmentTest extends ServerTestCase {

	@Test
	public void loadsTheNextPageAndSortsByYield() {
		ProductListFragment page = (ProductListFragment) page(0);
		waitFor(() -> page.productList != null && page.productList.size() == 10);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) page.listView.getAdapter();
		// 查看更多 at the foot of the list asks for page 2
		((ViewGroup) rows.getView(rows.getCount() - 1, null, page.listView)).getChildAt(0).performClick();
		// Page two adds two products, so 10 becomes 12.
		waitFor(() -> page.productList.size() == 12);

		page.getActivity().findViewById(R.id.popup_checkbox).performClick();
		((ListView) page.sortPopup.getContentView().findViewById(R.id.sort_list)).performItemClick(null, 1, 1);
		// The second sort choice reloads from the first page, so the list drops back to ten with
		// AMJQ0001 on top.
		waitFor(() -> "AMJQ0001".equals(page.productList.get(0).get("proId")));
		assertEquals(10, page.productList.size());
		// Position 1 is the first product, past the header row.
		TextView yield = (TextView) rows.getView(1, null, page.listView).findViewById(R.id.item_productlist_expectedyield);
		assertEquals("6.50%", yield.getText().toString());
	}

	@Test
	public void aFilterNothingMatchesShowsTheEmptyView() {
		ProductListFragment page = (ProductListFragment) page(0);
		waitFor(() -> page.productList != null && page.productList.size() == 10);
		page.getActivity().findViewById(R.id.filter_checkbox).performClick();
		View filter = page.filterPopup.getContentView();
		((GridView) filter.findViewById(R.id.expect_grid)).performItemClick(null, 0, 0);
		((GridView) filter.findViewById(R.id.risk_grid)).performItemClick(null, 4, 4);
		// Item 0 of the expected-yield grid and item 4 of the risk grid are both set before this
		// one confirm sends them together.
		filter.findViewById(R.id.btn_confirm).performClick();
		// under 3% and 进取型: no such product
		waitFor(() -> page.productList.isEmpty());
		// An empty result shows the empty view and removes the list from layout (GONE, not
		// INVISIBLE).
		assertEquals(View.VISIBLE, page.getView().findViewById(R.id.empty_view).getVisibility());
		assertEquals(View.GONE, page.listView.getVisibility());
		assertEquals("暂无相关理财产品", ((TextView) page.getView().findViewById(R.id.empty_text)).getText().toString());
	}
}
