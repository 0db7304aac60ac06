/*
 * Exercises the holdings on tab 0 against the test server. details(position) signs in as u10001,
 * opens the holdings screen, waits for the list and opens the details of the tapped row. Position
 * 1 is a redeemable holding; position 2 is one whose redeem button is disabled. The redemption
 * test walks through details, the redeem form and the confirm screen, building each from the
 * intent the previous one started. It then reads the holding and the trade the server recorded.
 */
package com.draneza.eronghui.hold_products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.hold_products.lc_activity.LcHoldProductDetailsActivity;
import com.draneza.eronghui.hold_products.lc_activity.LcRedeemProductActivity;
import com.draneza.eronghui.hold_products.lc_activity.LcRedeemProductAffirmActivity;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 理财 holdings: a holding's details and redeeming part of it. */
public class LcHoldingsTest extends ServerTestCase {

	private LcHoldProductDetailsActivity details(int position) {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		HoldProductActivity activity = Robolectric.buildActivity(HoldProductActivity.class).setup().get();
		ListView list = (ListView) ((FragmentTabAdapter) activity.viewPager.getAdapter()).getItem(0).getView()
				.findViewById(R.id.hold_product_list);
		waitFor(() -> list.getAdapter() != null);
		// Two of the adapter's rows are not holdings, so count minus 2 gives the two seeded
		// holdings at positions 1 and 2.
		assertEquals(2, list.getAdapter().getCount() - 2);
		list.performItemClick(null, position, position);
		return Robolectric.buildActivity(LcHoldProductDetailsActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	@Test
	public void redeemingPartOfAHolding() {
		LcHoldProductDetailsActivity details = details(1);
		assertEquals("50,000.00", ((TextView) details.findViewById(R.id.textviewavailquantity)).getText().toString());
		assertTrue(details.findViewById(R.id.redeemButton).isEnabled());
		details.findViewById(R.id.redeemButton).performClick();
		LcRedeemProductActivity redeem = Robolectric.buildActivity(LcRedeemProductActivity.class,
				shadowOf(details).getNextStartedActivity()).setup().get();
		((EditText) redeem.findViewById(R.id.redeemcount)).setText("100");
		redeem.findViewById(R.id.nextButton).performClick();
		Intent next = shadowOf(redeem).getNextStartedActivity();
		// The amount typed on the form is passed on unchanged as redcnt.
		assertEquals("100", next.getStringExtra("redcnt"));
		LcRedeemProductAffirmActivity affirm = Robolectric.buildActivity(LcRedeemProductAffirmActivity.class, next).setup().get();
		affirm.findViewById(R.id.confirmButton).performClick();
		// Success is reported in an alert, not on a new screen. The test therefore polls the
		// latest dialog's message until the server's answer is shown.
		waitFor(() -> "恭喜您，卖出成功。".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

		JSONObject mine = server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001");
		// Counts are fixed-width with two implied decimals. 50,000.00 less the 100 redeemed leaves
		// 49,900.00, both available and held, and the trade records 100.00.
		assertEquals("0000004990000", mine.getJSONArray("lcHoldings").getJSONObject(0).getString("avlcnt"));
		assertEquals("0000004990000", mine.getJSONArray("lcHoldings").getJSONObject(0).getString("holdcnt"));
		JSONObject trade = mine.getJSONArray("lcTrades").getJSONObject(0);
		assertEquals("2", trade.getString("trstyp"));
		assertEquals("0000000010000", trade.getString("txcnt"));
	}

	@Test
	public void moreThanTheAvailableSharesIsRefused() {
		LcHoldProductDetailsActivity details = details(1);
		details.findViewById(R.id.redeemButton).performClick();
		LcRedeemProductActivity redeem = Robolectric.buildActivity(LcRedeemProductActivity.class,
				shadowOf(details).getNextStartedActivity()).setup().get();
		((EditText) redeem.findViewById(R.id.redeemcount)).setText("50000.01");
		redeem.findViewById(R.id.nextButton).performClick();
		// 50000.01 is one hundredth above the 50,000.00 shown as available. The form refuses it
		// with a toast before it starts the confirm screen.
		assertEquals("赎回份额需小于等于当日有效份额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(redeem).getNextStartedActivity());
	}

	@Test
	public void aHoldingNotRedeemableHasRedeemingOff() {
		LcHoldProductDetailsActivity details = details(2);
		assertFalse(details.findViewById(R.id.redeemButton).isEnabled());
	}
}
