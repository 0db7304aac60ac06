/*
 * Checks that goods collected on the detail screen show up in the collection list and can be
 * opened from it. The test puts goods, bank and city into the session, builds the detail screen as
 * the goods list would and ticks its collection box. It then opens the functions activity,
 * switches to the third tab and taps the single row. The intent started must carry from =
 * PM_CollectFragment, the goods id, and the bank id and city name that were in the session.
 */
package com.draneza.eronghui.physicalmetal.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.physicalmetal.PM_FunctionsActivity;
import com.draneza.eronghui.physicalmetal.activity.PM_CommodityDetActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 我的收藏: goods collected on their detail screen. */
public class CollectFragmentTest extends ServerTestCase {

	@Test
	public void listsTheGoodsCollectedOnTheDetailScreenAndOpensOne() {
		storeUser("u10001", "tk-u10001-7f3c9a");
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		Map<String, String> goods = new HashMap<String, String>();
		goods.put("goodsId", "AUFUYB015");
		goods.put("goodsName", "福字金元宝15克");
		// An amount with two implied decimals: 462000 reads as 4,620.00.
		goods.put("saleValue", "000000000000462000");
		session.selectedGoods = goods;
		session.bankId = "0100";
		session.cityName = "北京市";
		// The intent carries only from and goodsId. The bank and the city are in the session set
		// above.
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), PM_CommodityDetActivity.class)
				.putExtra("from", "PM_CommodityFragment").putExtra("goodsId", "AUFUYB015");
		PM_CommodityDetActivity det = Robolectric.buildActivity(PM_CommodityDetActivity.class, detail).setup().get();
		((CheckBox) det.findViewById(R.id.ckb_collection)).setChecked(true);

		PM_FunctionsActivity activity = Robolectric.buildActivity(PM_FunctionsActivity.class).setup().get();
		// The list view is looked up only after the tab's content has been put in place, hence the
		// wait for lv_collect.
		activity.findViewById(R.id.tab_three).performClick();
		waitFor(() -> activity.findViewById(R.id.lv_collect) != null);
		ListView list = (ListView) activity.findViewById(R.id.lv_collect);
		// The collection holds exactly the one goods ticked above.
		assertEquals(1, list.getAdapter().getCount());

		// Position 0 is that single row; the row view is passed as null.
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PM_CommodityDetActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("PM_CollectFragment", next.getStringExtra("from"));
		assertEquals("AUFUYB015", next.getStringExtra("goodsId"));
		assertEquals("0100", next.getStringExtra("cPM_bankId"));
		assertEquals("北京市", next.getStringExtra("cPM_bankName"));
	}
}
