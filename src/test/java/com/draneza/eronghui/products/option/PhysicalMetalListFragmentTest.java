/*
 * Logs u10001 in by filling the session, opens the 实物贵金属 page and counts its goods rows. It then
 * switches the selected network and refreshes. The refresh must replace the list, so six rows
 * become four, not ten.
 */
package com.draneza.eronghui.products.option;

import static com.draneza.eronghui.products.option.OptionListFragmentTest.page;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** 实物贵金属 tab: one row per goods item of the point; another point's first page replaces the list. */
public class PhysicalMetalListFragmentTest extends ServerTestCase {

	@Test
	public void listsEachGoodsItemOfThePointOnce() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// A new top-level map holding the server's user info, so the session and the server don't
		// share one map object.
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		PhysicalMetalListFragment page = (PhysicalMetalListFragment) page(8);
		ListView list = (ListView) page.getView().findViewById(R.id.listView);
		// both first-page requests the tab sends have been answered, so no late reply follows the refresh
		waitFor(() -> ShadowLog.getLogsForTag("saf").stream()
				.filter(log -> log.msg.startsWith("Response：--url:") && log.msg.endsWith("/goodsList.do")).count() == 2);
		// The count without the header and footer rows.
		assertEquals(6, list.getAdapter().getCount() - 2);

		session.selectedNetwork.put("networkCode", "03101");
		page.onRefresh();
		// The test takes cityName turning to 上海市 as the sign that the refresh reply is in.
		waitFor(() -> "上海市".equals(session.cityName));
		assertEquals(4, page.goodsList.size());
	}
}
