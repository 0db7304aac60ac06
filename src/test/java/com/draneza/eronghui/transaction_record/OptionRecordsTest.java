/*
 * Opens the option tab of the transaction records as the test user and works with its list. It
 * opens a pending order and revokes it, opens a completed trade, and shows the page offered when
 * the user has no option account. optionPage() sets up the session, builds the records activity,
 * switches to page 6 and returns that fragment's view, and each test reads the list or tip views
 * from it.
 */
package com.draneza.eronghui.transaction_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;
import com.draneza.eronghui.transaction_record.option_activity.OPtionTransactionRecordDetailsActivity;
import com.draneza.eronghui.transaction_record.option_activity.OptionWTTransactionRecordDetailsActivity;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 期权 tab of the records: trades and orders, newest first; a pending order is revoked. */
public class OptionRecordsTest extends ServerTestCase {

	/**
	 * Runs the main looper after switching tabs so the page's fragment has created its view before
	 * getView() is read.
	 */
	private View optionPage() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// Copies the server's stored user info into the session as a HashMap.
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		TransactionRecordActivity activity = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
		activity.viewPager.setCurrentItem(6);
		shadowOf(Looper.getMainLooper()).idle();
		return ((FragmentTabAdapter) activity.viewPager.getAdapter()).getItem(6).getView();
	}

	@Test
	public void revokingAPendingOrder() {
		ListView list = (ListView) optionPage().findViewById(R.id.record_list);
		waitFor(() -> list.getAdapter() != null);
		// The adapter counts two rows that are not records, so 3 records are expected.
		assertEquals(3, list.getAdapter().getCount() - 2);
		// Adapter index 1 is the first record, here a pending order on the AUD/USD pair.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("澳元/美元", ((TextView) row.findViewById(R.id.transaction_title)).getText().toString());
		assertEquals("挂单", ((TextView) row.findViewById(R.id.transaction_status)).getText().toString());

		// The pending row opens the order details screen, and its intent is read from the
		// application's record of started activities.
		list.performItemClick(row, 1, 1);
		OptionWTTransactionRecordDetailsActivity details = Robolectric.buildActivity(OptionWTTransactionRecordDetailsActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		assertEquals("获利委托", ((TextView) details.findViewById(R.id.option_trade_details_orderMode)).getText().toString());
		assertEquals("0.7350", ((TextView) details.findViewById(R.id.option_trade_details_exerciseRates)).getText().toString());
		details.findViewById(R.id.option_trade_details_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wait ends only when the latest dialog shows the revoke success message; the confirm
		// dialog before it does not.
		waitFor(() -> "撤销成功!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		JSONObject order = server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("optionEntrusts").getJSONObject(0);
		// Revoking sets the first stored option order's status to 3.
		assertEquals("3", order.getString("status"));
		assertTrue(calledOverHttps("xpad_entrust_revocation"));
	}

	@Test
	public void aTradeOpensTheTradeDetails() {
		ListView list = (ListView) optionPage().findViewById(R.id.record_list);
		waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("建仓", ((TextView) row.findViewById(R.id.transaction_status)).getText().toString());
		list.performItemClick(row, 2, 2);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OPtionTransactionRecordDetailsActivity.class.getName(), next.getComponent().getClassName());
		OPtionTransactionRecordDetailsActivity details = Robolectric.buildActivity(OPtionTransactionRecordDetailsActivity.class, next).setup().get();
		assertEquals("OPB0003", ((TextView) details.findViewById(R.id.option_trade_details_proId)).getText().toString());
	}

	@Test
	public void withoutAnOptionAccountTheTabOffersOpeningOne() {
		// Removing optionAccount before the page loads makes the tab show the no-account panel
		// with its open-account button.
		server.state().users.get("u10001").getJSONObject("accounts").remove("optionAccount");
		View page = optionPage();
		waitFor(() -> page.findViewById(R.id.no_account).getVisibility() == View.VISIBLE);
		assertEquals("您没有开通期权交易账户，请先去开通。", ((TextView) page.findViewById(R.id.tip)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.btn_register).getVisibility());
	}
}
