/*
 * Sets the stored quote order, then opens the 外汇双向宝 page, so the first load comes back in that
 * order, and checks the top and bottom quotes. A row tap stores the pair in the session and starts
 * the two-way detail screen with the wh flag and the whole quote list.
 */
package com.draneza.eronghui.products.option;

import static com.draneza.eronghui.products.option.OptionListFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.products.sxb_activity.SxbProductDetailsActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 外汇双向宝 tab: quotes in the chosen order. */
public class TwDomesticQuoteFragmentTest extends ServerTestCase {

	@Test
	public void listsQuotesByChangeHighToLowAndOpensOne() {
		// 涨跌幅 high to low, as the tab's order popup stores it
		((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().twOrderDomestic = "1";
		TwDomesticQuoteFragment page = (TwDomesticQuoteFragment) page(5);
		waitFor(() -> page.quoteList != null && page.quoteList.size() == 6);
		ListView list = page.quoteListView;
		// Position 1 is the top quote, past the header.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("美元/日元", ((TextView) first.findViewById(R.id.pair_name_v)).getText().toString());
		// The change is shown with its sign and two decimals.
		assertEquals("+0.29%", ((TextView) first.findViewById(R.id.diff_percent)).getText().toString());
		assertEquals("澳元/美元", page.quoteList.get(5).get("ccygrpNm"));

		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(SxbProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("wh", next.getStringExtra("whOrgjs"));
		// priceList carries all six quotes, not only the tapped one.
		assertEquals(6, ((List<?>) next.getSerializableExtra("priceList")).size());
		assertEquals("012014", page.cacheBean.getProductInfo().get("ccygrp"));
	}
}
