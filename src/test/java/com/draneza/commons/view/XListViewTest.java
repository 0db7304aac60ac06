/*
 * Tests that XListView calls its listener's onRefresh and onLoadMore once per refresh or load.
 * Repeated requests are ignored until stopRefresh or stopLoadMore, and footer clicks are ignored
 * while loading is disabled.
 */
package com.draneza.commons.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pull-to-refresh list tells its listener once per refresh or load, as the list screens expect. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private XListView list;
	/**
	 * Index 0 counts onRefresh calls, and index 1 counts onLoadMore calls.
	 */
	private final int[] calls = new int[2];

	@Before
	public void setUp() {
		list = new XListView(RuntimeEnvironment.getApplication());
		list.setPullRefreshEnable(true);
		list.setXListViewListener(new XListViewListener() {
			@Override
			public void onRefresh() {
				calls[0]++;
			}

			@Override
			public void onLoadMore() {
				calls[1]++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
	}

	/**
	 * A depth-first search that returns the view itself, or its first descendant with a click
	 * listener, or null.
	 */
	private View clickableIn(View view) {
		if (view.hasOnClickListeners()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = clickableIn(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void clickFooter() {
		// Takes the item at the adapter's last position, built fresh with a null convertView, and
		// clicks the first clickable view inside it.
		clickableIn(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).performClick();
	}

	@Test
	public void aRefreshRunsOnceUntilItIsStopped() {
		list.startRefresh();
		list.autoRefresh();
		// Together the two calls give one onRefresh, because the refresh is still running.
		assertEquals(1, calls[0]);
		list.stopRefresh();
		// Once the refresh is stopped, a new autoRefresh counts again.
		list.autoRefresh();
		assertEquals(2, calls[0]);
	}

	@Test
	public void theFooterLoadsMoreOnlyWhenEnabledAndNotBusy() {
		list.setPullLoadEnable(false);
		clickFooter();
		assertEquals(0, calls[1]);
		list.setPullLoadEnable(true);
		clickFooter();
		// The second click comes while loading is still running and is ignored.
		clickFooter();
		assertEquals(1, calls[1]);
		list.stopLoadMore();
		// After stopLoadMore, a click loads again.
		clickFooter();
		assertEquals(2, calls[1]);
	}
}
