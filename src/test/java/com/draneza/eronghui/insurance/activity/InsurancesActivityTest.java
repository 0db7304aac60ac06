/*
 * Opens the product list for an insurance type placed in the session and checks it against the
 * test server's catalogue. The open helper sets the type name and code the way the home screen
 * would, then builds the activity. Each test waits for the asynchronous load to finish, either by
 * rows appearing in dataList or by the empty view turning visible.
 */
package com.draneza.eronghui.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The products of one insurance type, as the home screen's 乘机无忧 entry opens them. */
public class InsurancesActivityTest extends ServerTestCase {

	private InsurancesActivity open(String name, String code) {
		Map<String, Object> type = new HashMap<String, Object>();
		type.put("bxTypeName", name);
		type.put("bxTypeCode", code);
		((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().setInsuranceType(type);
		return Robolectric.buildActivity(InsurancesActivity.class).setup().get();
	}

	@Test
	public void listsTheProductsOfTheTypeAndOpensTheTappedOne() {
		InsurancesActivity products = open("乘机无忧", "623716713");
		// dataList fills only after the server replies, so the size checks below need this wait.
		waitFor(() -> products.dataList.size() > 0);
		ListView list = (ListView) products.findViewById(R.id.listview);

		assertEquals("乘机无忧", ((TextView) products.findViewById(R.id.title)).getText().toString());
		assertEquals(1, products.dataList.size());
		// Clicking position 1 when dataList holds a single product implies a header row at
		// position 0.
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(products).getNextStartedActivity();
		assertEquals(InsuranceDetailsActivity.class.getName(), next.getComponent().getClassName());
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		// The tapped row is copied into the session's insurance info, where the detail screen
		// reads it; riskcode and quotaprem come from the server's product.
		assertEquals("1201", session.getInsuranceInfo().get("riskcode"));
		assertEquals("20.00", session.getInsuranceInfo().get("quotaprem"));
	}

	@Test
	public void aTypeWithoutProductsSaysSo() {
		// No product on the test server has code 99, so the list stays empty and the empty view
		// shows its message.
		InsurancesActivity products = open("宠物险", "99");
		waitFor(() -> products.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

		assertEquals(0, products.dataList.size());
		assertEquals("暂无可投保的产品", ((TextView) products.findViewById(R.id.empty_txt)).getText().toString());
	}
}
