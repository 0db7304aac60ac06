/*
 * Drives the fund holdings flow against the test server: sign in as u10001, open the holdings
 * screen on tab 1, pick the first fund holding, open its details and then its redeem screen.
 * redeemScreen() builds this shared path, and each step builds the next activity from the intent
 * the previous screen started. One test submits a redemption and checks the holding and trade the
 * server stored. The other enters more than is available and expects a toast and no next screen.
 */
package com.draneza.eronghui.hold_products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.hold_products.fund_activity.FundHoldProductDetailsActivity;
import com.draneza.eronghui.hold_products.fund_activity.FundRedeemProductActivity;
import com.draneza.eronghui.hold_products.fund_activity.FundRedeemProductAffirmActivity;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;
import com.draneza.eronghui.products.fund_activity.FundProductTradeResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 基金 holdings: a fund's details and redeeming shares of it. */
public class FundHoldingsTest extends ServerTestCase {

	/**
	 * Returns the redeem screen for the first fund holding on tab 1. Both tests start here, so a
	 * change in tab order or list order affects both.
	 */
	private FundRedeemProductActivity redeemScreen() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		// The screens read the user and token from the shared session, so both are set before any
		// activity is built.
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		HoldProductActivity activity = Robolectric.buildActivity(HoldProductActivity.class).setup().get();
		activity.viewPager.setCurrentItem(1);
		// Runs pending main-thread work so the tab-1 fragment has its view before getView() is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) ((FragmentTabAdapter) activity.viewPager.getAdapter()).getItem(1).getView()
				.findViewById(R.id.hold_product_list);
		waitFor(() -> list.getAdapter() != null);
		// The adapter counts two rows that are not holdings. A count of 4 therefore means two
		// holdings, and position 1 is the first of them.
		assertEquals(2, list.getAdapter().getCount() - 2);
		list.performItemClick(null, 1, 1);
		FundHoldProductDetailsActivity details = Robolectric.buildActivity(FundHoldProductDetailsActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("鸿货币A", ((TextView) details.findViewById(R.id.fhp_tv_name)).getText().toString());
		details.findViewById(R.id.fhp_btn_redm).performClick();
		return Robolectric.buildActivity(FundRedeemProductActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
	}

	@Test
	public void redeemingSharesPutsARedemptionInTransit() {
		FundRedeemProductActivity redeem = redeemScreen();
		((EditText) redeem.findViewById(R.id.frp_et_amount)).setText("500");
		redeem.findViewById(R.id.frp_btn_next).performClick();
		Intent next = shadowOf(redeem).getNextStartedActivity();
		assertEquals("连续赎回", next.getStringExtra("cntflg"));
		FundRedeemProductAffirmActivity affirm = Robolectric.buildActivity(FundRedeemProductAffirmActivity.class, next).setup().get();
		affirm.findViewById(R.id.frpa_btn_submit).performClick();
		Intent[] result = new Intent[1];
		// The answer to submit arrives asynchronously, and getNextStartedActivity() removes the
		// intent it returns. The lambda therefore keeps the intent in the array as it polls.
		waitFor(() -> (result[0] = shadowOf(affirm).getNextStartedActivity()) != null);
		assertEquals("sell", result[0].getStringExtra("type"));
		Robolectric.buildActivity(FundProductTradeResultActivity.class, result[0]).setup();

		JSONObject mine = server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001");
		// Balances are fixed-width strings with two implied decimals. The 500 shares left the
		// available 10,000.00, which is now 9,500.00, and sit in transit as 500.00.
		assertEquals("0000000000950000", mine.getJSONArray("fundHoldings").getJSONObject(0).getString("avbal"));
		assertEquals("0000000000050000", mine.getJSONArray("fundHoldings").getJSONObject(0).getString("dtbal"));
		JSONObject transit = mine.getJSONArray("fundTrades").getJSONObject(0);
		assertEquals("024", transit.getString("txcde"));
		assertEquals("Y", transit.getString("cancelflag"));
	}

	@Test
	public void moreThanTheAvailableSharesIsRefused() {
		FundRedeemProductActivity redeem = redeemScreen();
		((EditText) redeem.findViewById(R.id.frp_et_amount)).setText("10000.01");
		redeem.findViewById(R.id.frp_btn_next).performClick();
		// 10000.01 is one hundredth over the 10,000.00 available, the smallest amount that is
		// refused.
		assertEquals("赎回份额不能大于有效份额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(redeem).getNextStartedActivity());
	}
}
