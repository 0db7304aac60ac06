/*
 * Checks the order detail screen, which takes its order from session.selectedOrder rather than
 * from an intent. The test copies u10001's first seeded order into a string map, as the order list
 * hands it over, and builds the screen with no intent at all. It then looks for every expected
 * text anywhere in the view tree.
 */
package com.draneza.eronghui.physicalmetal.activity;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.ServerTestCase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 订单详情: one order as the order list hands it over. */
public class PM_OdersDetActivityTest extends ServerTestCase {

	@Test
	public void showsTheOrderTheListHandsOver() {
		JSONObject order = server.state().seed.getJSONObject("metal").getJSONObject("orders").getJSONArray("u10001").getJSONObject(0);
		Map<String, String> row = new HashMap<String, String>();
		// Every value goes in through getString, so numeric seed values also arrive as strings,
		// which is the map type the session field holds.
		for (String key : order.keySet()) {
			row.put(key, order.getString(key));
		}
		((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().selectedOrder = row;
		PM_OdersDetActivity detail = Robolectric.buildActivity(PM_OdersDetActivity.class).setup().get();

		// texts gathers the strings of the whole decor view, so the check passes whichever view
		// shows each value; on failure the full list is printed as the message.
		List<String> texts = texts(detail.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("订单详情", "XO2015061800012", "足金金条10克",
				"￥2980.00 x 2", "待取货", "北京东城支行", "实付：￥5960.00", "张明", "身份证", "人民币")));
	}
}
