/*
 * Opens the 基金 page, waits for its first ten funds, then picks the second status in the filter
 * popup and confirms. The reload replaces the list instead of adding to it, so three funds remain,
 * and their fncode values must come back in exactly this order.
 */
package com.draneza.eronghui.products.option;

import static com.draneza.eronghui.products.option.OptionListFragmentTest.page;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** 基金 tab: the fund list and its status filter. */
public class FundListFragmentTest extends ServerTestCase {

	@Test
	public void filtersFundsNotOnSale() {
		FundListFragment page = (FundListFragment) page(1);
		waitFor(() -> page.fundList != null && page.fundList.size() == 10);

		page.getActivity().findViewById(R.id.filter_checkbox).performClick();
		((GridView) page.filterPopup.getContentView().findViewById(R.id.grid_fund_status)).performItemClick(null, 1, 1);
		page.filterPopup.getContentView().findViewById(R.id.btn_filter_confirm).performClick();
		// Waiting for size 3 keeps the codes from being read off the unfiltered list.
		waitFor(() -> page.fundList.size() == 3);
		List<Object> codes = new ArrayList<Object>();
		for (Map<String, Object> fund : page.fundList) {
			codes.add(fund.get("fncode"));
		}
		assertEquals(Arrays.asList("A50012", "A90006", "A99001"), codes);
	}
}
