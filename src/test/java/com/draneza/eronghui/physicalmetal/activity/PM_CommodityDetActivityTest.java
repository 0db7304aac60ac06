/*
 * Drives the goods detail screen through Robolectric against the test server, with each test
 * waiting for the screen's asynchronous loads before it asserts. open signs u10001 in and builds
 * the intent the collection list sends. The first test checks the name, the price and both
 * pictures, toggles the collection checkbox against CollectionDao, and follows the pay button to
 * the order form. The second test checks that goods the branch no longer sells end in a dialog and
 * a disabled pay button.
 */
package com.draneza.eronghui.physicalmetal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.collect_products.status.CollectionDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 商品详情: a collected goods' detail, its pictures, collecting and buying it. */
public class PM_CommodityDetActivityTest extends ServerTestCase {

	/**
	 * storeUser runs before the build because setup() takes the activity through create, start and
	 * resume at once. The screen's first server requests therefore already go out as the signed-in
	 * user.
	 */
	private PM_CommodityDetActivity open(String goodsId, String bankId) {
		storeUser("u10001", "tk-u10001-7f3c9a");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PM_CommodityDetActivity.class)
				.putExtra("from", "PM_CollectFragment").putExtra("goodsId", goodsId)
				.putExtra("cPM_bankId", bankId).putExtra("cPM_bankName", "北京市");
		return Robolectric.buildActivity(PM_CommodityDetActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheGoodsWithItsPicturesAndBuysItAtItsPrice() {
		PM_CommodityDetActivity detail = open("AU9999G010", "0100");
		// Both conditions arrive asynchronously: the pay button is enabled once the goods are
		// loaded, and the cache fills as the pictures come in. Waiting on only one of them could
		// assert while the other is still missing.
		waitFor(() -> detail.payButton.isEnabled() && detail.bitmapCache.size() == 2);

		assertEquals("足金金条10克", detail.goodsNameView.getText().toString());
		assertEquals("￥2,980.00/件", ((android.widget.TextView) detail.findViewById(R.id.tvConsultPrice)).getText().toString());
		assertEquals(2, detail.imageFlipper.getChildCount());

		CheckBox collect = (CheckBox) detail.findViewById(R.id.ckb_collection);
		// Each change of the checkbox is expected to reach the store at once, because
		// CollectionDao is queried under the goods id and "6" on the very next line.
		collect.setChecked(true);
		assertTrue(CollectionDao.hasCollection(detail, "AU9999G010", "6"));
		collect.setChecked(false);
		assertFalse(CollectionDao.hasCollection(detail, "AU9999G010", "6"));

		// The order form gets the unit price as a plain decimal and the bank id passed through
		// unchanged. The goods themselves stay in session.selectedGoods for the later screens.
		detail.payButton.performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(PM_OrderCommitActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2980.00", next.getStringExtra("unitPrice"));
		assertEquals("0100", next.getStringExtra("cPM_bankId"));
		assertEquals("AU9999G010", ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().selectedGoods.get("goodsId"));
	}

	@Test
	public void goodsTheBranchNoLongerSellsCannotBeBought() {
		PM_CommodityDetActivity detail = open("AUFUYB015", "0300");
		// ProgressDialog is excluded because the loading spinner is itself an AlertDialog. Without
		// that check the wait would end before the server's answer is shown.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

		assertEquals("该商品已下架", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(detail.payButton.isEnabled());
	}
}
