/*
 * Drives the sold-listings screen end to end against the test server. It starts from the account
 * tab of the second-market home and opens the customer's listings. It then withdraws the listing
 * on sale through its detail screen and confirm dialog, checks the stored listing and holding in
 * the server seed, and switches the state filter. Screens are chained with next, which takes each
 * started intent from the screen that launched it, so every step depends on the one before it and
 * must run in this order.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.secondmarket.SM_FunctionsActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 已卖出的产品: the customer's own listings, and withdrawing one. */
public class SM_SaledProListActivityTest extends ServerTestCase {

	/** Waits for the screen that one starts, checks its class and starts it. */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		// Starting the next screen can wait on a server reply, so this polls with peek, which
		// leaves the intent queued, before get consumes it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the captured intent hands its extras to the new screen, as a real launch
		// would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void withdrawsAListingOnSaleAndTheListFiltersByState() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		SM_FunctionsActivity home = Robolectric.buildActivity(SM_FunctionsActivity.class).setup().get();
		home.findViewById(R.id.sm_funaction_account).performClick();
		waitFor(() -> home.findViewById(R.id.balance_text) != null
				&& ((TextView) home.findViewById(R.id.balance_text)).getText().length() > 0);
		home.findViewById(R.id.sold_layout).performClick();
		SM_SaledProListActivity list = next(home, SM_SaledProListActivity.class);
		waitFor(() -> list.listView.getVisibility() == View.VISIBLE);

		// on sale, sold, withdrawn: newest first
		assertEquals(3, list.orderList.size());
		List<String> row = texts(list.adapter.getView(0, null, list.listView));
		assertTrue(row.toString(), row.containsAll(List.of("售卖中", "稳享收益理财01期", "20.0", "1.0035")));
		// Position 1, not 0, opens the first adapter row, the on-sale listing, as the detail's 售卖中
		// state then confirms.
		list.listView.performItemClick(null, 1, 0);
		SM_SaledOrderProDetActivity detail = next(list, SM_SaledOrderProDetActivity.class);
		TextView state = (TextView) detail.findViewById(R.id.tv_state);
		waitFor(() -> "售卖中".equals(state.getText().toString()));
		assertEquals("621700*********0011", ((TextView) detail.findViewById(R.id.tv_acc_no)).getText().toString());

		detail.findViewById(R.id.btn_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Once the withdrawal is done, the detail screen reopens the list, so the refreshed list
		// is a new activity.
		SM_SaledProListActivity after = next(detail, SM_SaledProListActivity.class);
		JSONObject market = server.state().seed.getJSONObject("secondmarket");
		// In the server seed, the withdrawn listing's state becomes 04 and the holding's sellBal
		// drops to 0.
		assertEquals("04", market.getJSONArray("listings").getJSONObject(12).getString("state"));
		assertEquals("0", market.getJSONObject("holdings").getJSONArray("u10001").getJSONObject(0).getString("sellBal"));

		// with the trade account and its bank known, 全部 after a filter lists everything again
		waitFor(() -> after.listView.getVisibility() == View.VISIBLE);
		after.findViewById(R.id.ll_dropdown).performClick();
		after.findViewById(R.id.tv_hasRepeal).performClick();
		// The tv_hasRepeal filter leaves two rows, the listing that was already withdrawn and the
		// one just withdrawn, while the sold one drops out.
		waitFor(() -> after.listView.getVisibility() == View.VISIBLE && after.orderList.size() == 2);
		after.findViewById(R.id.ll_dropdown).performClick();
		after.findViewById(R.id.tv_all).performClick();
		// Picking tv_all after a filter must bring back all three rows rather than keep the last
		// filter.
		waitFor(() -> after.listView.getVisibility() == View.VISIBLE && after.orderList.size() == 3);
	}
}
