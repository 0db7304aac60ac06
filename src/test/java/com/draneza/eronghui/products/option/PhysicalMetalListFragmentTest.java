package com.draneza.eronghui.products.option;

import static com.draneza.eronghui.products.option.OptionListFragmentTest.page;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 实物贵金属 tab: one row per goods item of the point; another point's first page replaces the list. */
public class PhysicalMetalListFragmentTest extends ServerTestCase {

	@Test
	public void listsEachGoodsItemOfThePointOnce() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		PhysicalMetalListFragment page = (PhysicalMetalListFragment) page(8);
		ListView list = (ListView) page.getView().findViewById(R.id.listView);
		// every first-page request the tab sends has been answered
		waitFor(() -> Collections.frequency(server.calls(), "GET goodsList.do") >= 2 && page.goodsList.size() > 0);
		assertEquals(6, list.getAdapter().getCount() - 2);

		session.selectedNetwork.put("networkCode", "03101");
		page.onRefresh();
		waitFor(() -> "上海市".equals(session.cityName));
		assertEquals(4, page.goodsList.size());
	}
}
