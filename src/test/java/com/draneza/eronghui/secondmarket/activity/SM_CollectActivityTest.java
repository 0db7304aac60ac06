/*
 * Checks the collection screen end to end. Two listings are first collected through their
 * buy-detail screens. The screen is then opened from the account tab, its order is checked (newest
 * first), a tap opens a listing's detail and a confirmed long press deletes a listing. The
 * collections list and adapter are read directly. The deletion is awaited because it goes through
 * the server.
 */
package com.draneza.eronghui.secondmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.secondmarket.SM_FunctionsActivity;
import com.draneza.eronghui.secondmarket.activity.tobuy.SM_BuyProDetActivity;
import com.draneza.eronghui.secondmarket.bean.MarketCollectionBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 收藏夹: the listings the customer collected. */
public class SM_CollectActivityTest extends ServerTestCase {

	@Test
	public void listsTheCollectedListingsOpensOneAndDeletesAnother() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// Each listing is opened as from the buy list, which the "from" extra marks. Waiting for
		// the product id shows that the detail has loaded before collect is tapped.
		for (String listing : new String[] {"000000000108", "000000000110"}) {
			SM_BuyProDetActivity detail = Robolectric.buildActivity(SM_BuyProDetActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), SM_BuyProDetActivity.class)
							.putExtra("from", "SM_BuyListFragment").putExtra("serailNo", listing)).setup().get();
			TextView proId = (TextView) detail.findViewById(R.id.sm_tv_pro_id);
			waitFor(() -> proId.getText().length() > 0);
			detail.findViewById(R.id.sm_tv_pro_collect).performClick();
		}
		SM_FunctionsActivity home = Robolectric.buildActivity(SM_FunctionsActivity.class).setup().get();
		home.findViewById(R.id.sm_funaction_account).performClick();
		waitFor(() -> home.findViewById(R.id.collect_layout) != null);
		// The collect row starts SM_CollectActivity. Its recorded intent is used below to build
		// the screen, because Robolectric does not launch it.
		home.findViewById(R.id.collect_layout).performClick();
		SM_CollectActivity collect = Robolectric.buildActivity(SM_CollectActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();

		// newest first
		List<String> ids = new ArrayList<String>();
		for (MarketCollectionBean bean : collect.collections) {
			ids.add(bean.getOrderId());
		}
		// 110 was collected after 108, so with newest first it must come ahead of 108, and both
		// must be present.
		assertTrue(ids.toString(), ids.indexOf("000000000110") >= 0 && ids.indexOf("000000000110") < ids.indexOf("000000000108"));
		int second = ids.indexOf("000000000108");
		View row = collect.adapter.getView(second, null, collect.listView);
		// The row for 108 shows the product name, the price and the shares.
		assertTrue(texts(row).containsAll(List.of("季享收益理财12期", "1.0020", "8.0")));

		// Tapping the row opens the buy detail with the listing's serailNo, the same extra used to
		// open it when it was collected.
		collect.listView.performItemClick(row, second, 0);
		Intent open = shadowOf(collect).getNextStartedActivity();
		assertEquals(SM_BuyProDetActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("000000000108", open.getStringExtra("serailNo"));

		// The long-click listener is called directly with a null view. It only raises the
		// confirmation dialog; the positive button performs the delete.
		collect.listView.getOnItemLongClickListener().onItemLongClick(collect.listView, null, ids.indexOf("000000000110"), 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// ids was filled before the delete, so a list one shorter than it shows that the screen
		// reloaded after the server removed the listing.
		waitFor(() -> collect.collections.size() == ids.size() - 1);
		for (MarketCollectionBean bean : collect.collections) {
			assertFalse("000000000110".equals(bean.getOrderId()));
		}
	}
}
