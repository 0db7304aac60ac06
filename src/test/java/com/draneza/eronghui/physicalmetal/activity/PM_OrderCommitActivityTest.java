/*
 * Drives the physical-metal order form from choosing a quantity to payment. open() signs the
 * customer in, puts a chosen pick-up network and city in the session, and waits for the buyer's
 * name. The tests then add a bar and go on to pay, show that an order started from a collection
 * needs a network picked first, and show that a buyer with no ID number must bind a card before
 * the pay button appears. Starts are read from the form's own queue of started intents, and each
 * getNextStartedActivity call takes one intent off that queue.
 */
package com.draneza.eronghui.physicalmetal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 提交订单: quantity, pick-up point and the buyer, then on to paying. */
public class PM_OrderCommitActivityTest extends ServerTestCase {

	private PM_OrderCommitActivity open(String from) {
		storeUser("u10001", "tk-u10001-7f3c9a");
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		Map<String, String> network = new HashMap<String, String>();
		network.put("networkCode", "02321");
		network.put("networkName", "北京东城支行");
		// The network and city go into the session before setup, because the form reads them from
		// there when it builds the pick-up point line.
		session.selectedNetwork = network;
		session.cityName = "北京市";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PM_OrderCommitActivity.class)
				.putExtra("unitPrice", "2980.00").putExtra("from", from)
				.putExtra("cPM_bankId", "0100").putExtra("cPM_bankName", "北京市");
		PM_OrderCommitActivity form = Robolectric.buildActivity(PM_OrderCommitActivity.class, intent).setup().get();
		// The buyer's name is filled only when the user query answers, so callers always get a
		// form whose data has arrived.
		waitFor(() -> form.nameView.getText().length() > 0);
		return form;
	}

	@Test
	public void takesTwoBarsForTheChosenPointAndGoesToPay() {
		PM_OrderCommitActivity form = open("PM_CommodityFragment");
		assertEquals("张明", form.nameView.getText().toString());
		assertEquals("北京东城支行", ((TextView) form.findViewById(R.id.tvTakeGoodNetPoint)).getText().toString());

		form.findViewById(R.id.ivAdd).performClick();
		// One tap on add takes the quantity to 2, so the pay amount is 2 × 2980.00 = 5,960.00,
		// shown with the currency sign and thousands grouping; the same text travels on as payAmt.
		assertEquals("￥5,960.00", form.payAmountView.getText().toString());

		form.findViewById(R.id.btnPay).performClick();
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(PM_PayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("amount", 0));
		assertEquals("￥5,960.00", next.getStringExtra("payAmt"));
		assertEquals("张明", ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().getUserInfo().get("cusname"));
	}

	@Test
	public void fromACollectionThePointMustBeChosenFirst() {
		PM_OrderCommitActivity form = open("PM_CollectFragment");
		form.findViewById(R.id.btnPay).performClick();

		// When the order comes from a collection, the pay tap starts nothing even though the
		// session already holds a network. The reason appears in the app's own toast layout, read
		// through its tv_myToast text view.
		assertNull(shadowOf(form).getNextStartedActivity());
		assertEquals("请选择网点",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_myToast)).getText().toString());
		form.findViewById(R.id.llSelectNetPoint).performClick();
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(PM_SelectNetPointActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("OrderCommit", next.getStringExtra("from"));
	}

	@Test
	public void aBuyerWhoBindsACardFirstCanThenPay() {
		JSONObject info = server.state().users.get("u10001").getJSONObject("info");
		// The ID number is removed from the server's user info before signing in, so the form
		// finds no bound card and shows the bind panel; the value is kept so it can be put back.
		Object idNo = info.remove("idno");
		storeUser("u10001", "tk-u10001-7f3c9a");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PM_OrderCommitActivity.class)
				.putExtra("unitPrice", "2980.00").putExtra("from", "PM_CommodityFragment");
		PM_OrderCommitActivity form = Robolectric.buildActivity(PM_OrderCommitActivity.class, intent).setup().get();
		View bind = form.findViewById(R.id.llInfoNoCard);
		waitFor(() -> bind.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, form.payButton.getVisibility());

		form.findViewById(R.id.btnBindCard).performClick();
		Intent cards = shadowOf(form).getNextStartedActivity();
		// The ID number is restored before RESULT_OK is delivered so that the form's follow-up
		// query sees a bound buyer. In the other order the query would still find none and the
		// bind panel would stay.
		info.put("idno", idNo);
		shadowOf(form).receiveResult(cards, Activity.RESULT_OK, null);
		waitFor(() -> bind.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, form.payButton.getVisibility());
		assertEquals("张明", form.nameView.getText().toString());
	}
}
