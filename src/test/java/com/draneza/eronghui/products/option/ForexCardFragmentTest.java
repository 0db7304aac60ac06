/*
 * Opens the 外汇买卖 page, waits for seven quotes and checks the pair in row 2. Tapping that row
 * starts the forex detail screen and leaves the quote, with firstcoincode 038, in the session as
 * product info.
 */
package com.draneza.eronghui.products.option;

import static com.draneza.eronghui.products.option.OptionListFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.products.whb_activity.WHBProductDetailsActivity;

import org.junit.Test;

/** 外汇买卖 tab: forex quotes and opening one. */
public class ForexCardFragmentTest extends ServerTestCase {

	@Test
	public void listsForexQuotesAndOpensOne() {
		ForexCardFragment page = (ForexCardFragment) page(4);
		waitFor(() -> page.cardList != null && page.cardList.size() == 7);
		ListView list = (ListView) page.getView().findViewById(R.id.xlistview_quote);
		TextView pair = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.coin_pair_text);
		assertEquals("欧元/美元", pair.getText().toString());

		// The click at position 2 hits the same row whose pair was checked above.
		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
		assertEquals(WHBProductDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("038", page.cacheBean.getProductInfo().get("firstcoincode"));
	}
}
