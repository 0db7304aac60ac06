/*
 * Follows a sold listing from the sold-products list to its detail, then to its trade notes, then
 * to the agreement a buyer signed. Along the way it checks the detail's state with no cancel
 * option, one trade row, and the agreement's masked parties and terms.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.secondmarket.activity.tobuy.SMAgreementActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 交易记录: who bought from a listing, and the agreement they signed. */
public class SM_TradeNoteListActivityTest extends ServerTestCase {

	@Test
	public void listsTheBuyersOfASoldListingAndOpensTheirAgreement() {
		storeUser("u10001", "tk-u10001-7f3c9a");
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		SM_SaledProListActivity list = Robolectric.buildActivity(SM_SaledProListActivity.class).setup().get();
		waitFor(() -> list.listView.getVisibility() == View.VISIBLE);
		// Position 2 is the second listing row, the one already fully traded.
		list.listView.performItemClick(null, 2, 0);
		SM_SaledOrderProDetActivity detail = Robolectric.buildActivity(SM_SaledOrderProDetActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		TextView state = (TextView) detail.findViewById(R.id.tv_state);
		waitFor(() -> "交易成功".equals(state.getText().toString()));
		// A successful trade hides the cancel option.
		assertEquals(View.GONE, detail.findViewById(R.id.container_cancel).getVisibility());

		detail.findViewById(R.id.btn_trade_note).performClick();
		SM_TradeNoteListActivity notes = Robolectric.buildActivity(SM_TradeNoteListActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		waitFor(() -> notes.listView.getVisibility() == View.VISIBLE);
		// Exactly one buyer traded from this listing.
		assertEquals(1, notes.orderList.size());
		View row = notes.adapter.getView(0, null, notes.listView);
		assertTrue(texts(row).containsAll(List.of("10.0", "1.0025", "交易成功")));

		row.findViewById(R.id.row_list_order_editdesc).performClick();
		// The agreement's intent is read from the application's record of started activities,
		// since no activity screen is asked for it.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		SMAgreementActivity agreement = Robolectric.buildActivity(SMAgreementActivity.class, open).setup().get();
		waitFor(() -> agreement.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
		List<String> shown = texts(agreement.findViewById(R.id.contentLayout));
		// The agreement shows the parties and the ID number masked.
		assertTrue(shown.toString(), shown.containsAll(List.of("张**", "李**", "身份证310***22", "稳享收益理财01期", "10.0万份")));
		assertTrue(calledOverHttps("delist_order_query"));
	}
}
