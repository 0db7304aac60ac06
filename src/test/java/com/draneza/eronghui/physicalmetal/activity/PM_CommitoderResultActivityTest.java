/*
 * Checks the payment result screen. It reads the goods name from the session and the price and
 * count from extras. Its confirm button closes both itself and every screen held in
 * session.activityStack.
 */
package com.draneza.eronghui.physicalmetal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 支付成功: what was bought, and back out of the buying screens. */
public class PM_CommitoderResultActivityTest extends ServerTestCase {

	@Test
	public void showsThePurchaseAndClosesTheBuyingScreens() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		Map<String, String> goods = new HashMap<String, String>();
		goods.put("goodsName", "足金金条10克");
		session.selectedGoods = goods;
		Activity pay = Robolectric.buildActivity(Activity.class).create().get();
		// A bare Activity in activityStack stands for a buying screen that the confirm button must
		// finish.
		session.activityStack.add(pay);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PM_CommitoderResultActivity.class)
				.putExtra("saleValue", "2980.00").putExtra("sum", 2).putExtra("stockStat", "");
		PM_CommitoderResultActivity result = Robolectric.buildActivity(PM_CommitoderResultActivity.class, intent).setup().get();

		assertEquals("商品：足金金条10克", result.goodsNameView.getText().toString());
		// The total is saleValue times sum: 2,980.00 × 2 = 5,960.00, shown with ￥ and a thousands
		// separator.
		assertEquals("交易金额：￥5,960.00", result.totalView.getText().toString());
		// An empty stockStat still leaves the stock line visible.
		assertEquals(View.VISIBLE, result.stockView.getVisibility());
		result.findViewById(R.id.confirmButton).performClick();
		assertTrue(pay.isFinishing());
		assertTrue(result.isFinishing());
	}
}
