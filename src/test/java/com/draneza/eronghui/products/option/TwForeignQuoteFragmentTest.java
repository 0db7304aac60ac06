/*
 * Opens the 贵金属双向宝 page, waits for four metal quotes and taps the row at position 1. The same
 * two-way detail screen starts, this time with the gjs flag and the quote's moneytype. The session
 * keeps the quote's ccygrp.
 */
package com.draneza.eronghui.products.option;

import static com.draneza.eronghui.products.option.OptionListFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.products.sxb_activity.SxbProductDetailsActivity;

import org.junit.Test;

/** 贵金属双向宝 tab: metal quotes and opening one. */
public class TwForeignQuoteFragmentTest extends ServerTestCase {

	@Test
	public void listsMetalQuotesAndOpensOne() {
		TwForeignQuoteFragment page = (TwForeignQuoteFragment) page(6);
		waitFor(() -> page.quoteList != null && page.quoteList.size() == 4);
		page.quoteListView.performItemClick(null, 1, 1);
		Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(SxbProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("gjs", next.getStringExtra("whOrgjs"));
		assertEquals("美元金", next.getStringExtra("moneytype"));
		assertEquals("034014", page.cacheBean.getProductInfo().get("ccygrp"));
	}
}
