/*
 * Drives the option holdings on tab 5. details(position) signs in as u10001 with a copy of the
 * server's user info, then opens the list and the details of the tapped row. Position 1 has a
 * quoted close fee and position 2 has none. Closing now goes through a confirm screen and an OK
 * dialog to the result screen. Placing a close order picks a method and a type in two item
 * dialogs, enters a price and submits. Both paths end by reading the state the server stored for
 * the first holding.
 */
package com.draneza.eronghui.hold_products;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.hold_products.option_activity.OptionHoldConfirmInfoActivity;
import com.draneza.eronghui.hold_products.option_activity.OptionHoldFlatTrustInfoActivity;
import com.draneza.eronghui.hold_products.option_activity.OptionHoldHangConfirmInfoActivity;
import com.draneza.eronghui.hold_products.option_activity.OptionHoldProDetailActivity;
import com.draneza.eronghui.hold_products.option_activity.OptionResultActivity;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 期权 holdings: a holding's current close fee; closing it now, or placing a close order. */
public class OptionHoldingsTest extends ServerTestCase {

	private OptionHoldProDetailActivity details(int position) {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// The session gets its own HashMap copy of the server's user record, so replacing entries
		// on one side does not reach the other.
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		HoldProductActivity activity = Robolectric.buildActivity(HoldProductActivity.class).setup().get();
		activity.viewPager.setCurrentItem(5);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) ((FragmentTabAdapter) activity.viewPager.getAdapter()).getItem(5).getView()
				.findViewById(R.id.draneza_xlistview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount() - 2);
		list.performItemClick(null, position, position);
		return Robolectric.buildActivity(OptionHoldProDetailActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	@Test
	public void closingAHoldingNow() {
		OptionHoldProDetailActivity details = details(1);
		TextView offer = (TextView) details.findViewById(R.id.offer_rate_view);
		// The close fee arrives after the screen opens, so the test waits until the rate text is
		// filled before reading it.
		waitFor(() -> offer.getText().length() > 0);
		assertEquals("0.65%", offer.getText().toString());
		details.findViewById(R.id.hang_btn).performClick();
		OptionHoldConfirmInfoActivity confirm = Robolectric.buildActivity(OptionHoldConfirmInfoActivity.class,
				shadowOf(details).getNextStartedActivity()).setup().get();
		confirm.findViewById(R.id.btn_pk).performClick();
		// The pk button opens an alert; its positive button sends the close request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] result = new Intent[1];
		waitFor(() -> (result[0] = shadowOf(confirm).getNextStartedActivity()) != null);
		assertEquals(OptionResultActivity.class.getName(), result[0].getComponent().getClassName());
		assertEquals("OPB0001", result[0].getStringExtra("proid"));
		// The result screen gets the rate shown as 0.65%, now with four decimals, and the fee in
		// US dollars.
		assertEquals("0.6500%", result[0].getStringExtra("pingrate"));
		assertEquals("65.00美元", result[0].getStringExtra("pingfee"));
		// A completed close leaves the holding in state 2 and the option account's USD balance at
		// 20065.00.
		assertEquals("2", server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("optionHoldings").getJSONObject(0).getString("state"));
		assertEquals("20065.00", server.state().users.get("u10001").getJSONObject("accounts").getJSONObject("optionAccount")
				.getJSONObject("balances").getString("USD"));
	}

	@Test
	public void placingACloseOrder() {
		OptionHoldProDetailActivity details = details(1);
		details.findViewById(R.id.flat_btn).performClick();
		OptionHoldFlatTrustInfoActivity trust = Robolectric.buildActivity(OptionHoldFlatTrustInfoActivity.class,
				shadowOf(details).getNextStartedActivity()).setup().get();
		trust.findViewById(R.id.ll_method).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		trust.findViewById(R.id.ll_type).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((EditText) trust.findViewById(R.id.et_value)).setText("0.8");
		trust.findViewById(R.id.tv_pay).performClick();
		Intent next = shadowOf(trust).getNextStartedActivity();
		// The 0.8 typed is passed on with two decimals. 获利 is the first item of the method dialog
		// picked above.
		assertEquals("0.80", next.getStringExtra("trustPrice"));
		assertEquals("获利", next.getStringExtra("trustMethod"));
		OptionHoldHangConfirmInfoActivity hang = Robolectric.buildActivity(OptionHoldHangConfirmInfoActivity.class, next).setup().get();
		hang.findViewById(R.id.tv_submit).performClick();
		waitFor(() -> "挂单成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

		JSONObject mine = server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001");
		// A pending close order moves the holding to state 5 and adds an entrust linked to it by
		// sourceNo, with status 0 and order mode P.
		assertEquals("5", mine.getJSONArray("optionHoldings").getJSONObject(0).getString("state"));
		JSONObject order = mine.getJSONArray("optionEntrusts").getJSONObject(0);
		assertEquals("OP201500000501", order.getString("sourceNo"));
		assertEquals("0", order.getString("status"));
		assertEquals("P", order.getString("orderMode"));
	}

	@Test
	public void aHoldingWithoutAnOfferCannotBeClosed() {
		OptionHoldProDetailActivity details = details(2);
		View noOffer = details.findViewById(R.id.no_offer_view);
		// Without a quote the details show the no-offer view and "--" in place of the rate.
		waitFor(() -> noOffer.getVisibility() == View.VISIBLE);
		assertEquals("--", ((TextView) details.findViewById(R.id.offer_rate_view)).getText().toString());
	}

	@Test
	public void aHoldingClosedMeanwhileIsReportedClosed() {
		OptionHoldProDetailActivity details = details(1);
		TextView offer = (TextView) details.findViewById(R.id.offer_rate_view);
		waitFor(() -> offer.getText().length() > 0);
		details.findViewById(R.id.hang_btn).performClick();
		OptionHoldConfirmInfoActivity confirm = Robolectric.buildActivity(OptionHoldConfirmInfoActivity.class,
				shadowOf(details).getNextStartedActivity()).setup().get();
		// Puts the holding into state 2 on the server after the confirm screen has opened; state 2
		// is the same state a real close leaves.
		server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("optionHoldings").getJSONObject(0).put("state", "2");
		confirm.findViewById(R.id.btn_pk).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "交易已平盘".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// The refusal comes as an alert, and no result screen is started.
		assertEquals(null, shadowOf(confirm).getNextStartedActivity());
	}
}
