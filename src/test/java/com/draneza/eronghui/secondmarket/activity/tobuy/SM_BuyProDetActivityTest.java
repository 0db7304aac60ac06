/*
 * Opens listings of the buy list as the test user and checks the listing detail, saving it to the
 * local collection database, and buying. It covers a listing riskier than the user's assessment,
 * which is confirmed through a dialog, and a partial buy that leaves exactly 5.0 of the listing's
 * shares. Orders are checked through the next started activity and the shares left for sale in the
 * server's seed listing.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.secondmarket.SM_FunctionsActivity;
import com.draneza.eronghui.secondmarket.activity.SM_OrderCommitActivity;
import com.draneza.eronghui.secondmarket.bean.MarketCollectionBean;
import com.draneza.eronghui.secondmarket.util.MarketUtils;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 产品详情: a listing of the second market, collecting it, and buying a riskier one. */
public class SM_BuyProDetActivityTest extends ServerTestCase {

	/** Logs u10001 in, opens 我要买 and taps the listing at that list row (1 = the first). */
	private SM_BuyProDetActivity openListing(int row) {
		storeUser("u10001", "tk-u10001-7f3c9a");
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		SM_FunctionsActivity home = Robolectric.buildActivity(SM_FunctionsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SM_FunctionsActivity.class)).setup().get();
		android.widget.ListView list = (android.widget.ListView) home.findViewById(R.id.product_listview);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		// The row is passed straight as the list position, so row 1 is the first listing.
		list.performItemClick(null, row, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(SM_BuyProDetActivity.class.getName(), next.getComponent().getClassName());
		SM_BuyProDetActivity detail = Robolectric.buildActivity(SM_BuyProDetActivity.class, next).setup().get();
		TextView proId = (TextView) detail.findViewById(R.id.sm_tv_pro_id);
		// A non-empty product id means the detail has loaded; the callers read the screen only
		// after that.
		waitFor(() -> proId.getText().length() > 0);
		return detail;
	}

	@Test
	public void showsTheListingAndCollectsIt() {
		SM_BuyProDetActivity detail = openListing(2);

		List<String> shown = texts(detail.getWindow().getDecorView());
		// Shows the listing's code, name, price, remaining shares of 20.0 (units of 10 000),
		// terms, risk level, yields and the partial-buy rule with its 5.0 minimum.
		assertTrue(shown.toString(), shown.containsAll(List.of("AMSYLJ01", "稳享收益理财01期", "1.0040", "20.0", "180天", "150天",
				"中低", "4.50%", "4.41%", "允许部分购买，最低购买份数5.0万份")));
		assertTrue(detail.payButton.isEnabled());

		detail.findViewById(R.id.sm_tv_pro_collect).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.sm_tv_pro_collected).getVisibility());
		boolean kept = false;
		// Collections are read back from the local Collection.db, and the OR keeps kept true once
		// any entry matches both the order id and the price.
		for (MarketCollectionBean bean : MarketUtils.loadAllCollections(detail, "Collection.db")) {
			kept |= "000000000105".equals(bean.getOrderId()) && "1.0040".equals(bean.getSalePrice());
		}
		assertTrue(kept);
	}

	@Test
	public void aListingRiskierThanTheCustomerAsksFirstAndThenPlacesTheOrder() {
		// row 5 is 鸿运添利理财03期 (中高); u10001's assessment allows up to 中等
		SM_BuyProDetActivity detail = openListing(5);
		((EditText) detail.findViewById(R.id.sm_et_amount)).setText("5");
		((CheckBox) detail.findViewById(R.id.sm_cb_agree)).setChecked(true);
		detail.payButton.performClick();
		// The wait skips ProgressDialog, an AlertDialog subclass, so it stops only at the risk
		// question.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的风险测评结果显示您与此理财产品的风险级别不匹配", shadowOf(ask).getMessage().toString());
		JSONObject listing = server.state().seed.getJSONObject("secondmarket").getJSONArray("listings").getJSONObject(2);
		// While the question is open the listing's pickable shares stay at 200 000; nothing is
		// reserved yet.
		assertEquals("200000", listing.getString("subPickCashUnit"));

		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(SM_OrderCommitActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// Confirming reserves 50 000 shares, leaving 200 000 − 50 000 = 150 000, and records the
		// risk mismatch in signResultMap as beypRisk 1.
		assertEquals("150000", listing.getString("subPickCashUnit"));
		assertEquals("1", detail.bCacheBean.signResultMap.get("beypRisk"));
		assertTrue(calledOverHttps("finance/delist_exchange"));
	}

	@Test
	public void aBuyThatLeavesExactlyFiveWanIsPlaced() {
		JSONObject listing = server.state().seed.getJSONObject("secondmarket").getJSONArray("listings").getJSONObject(0);
		// With 102 000 pickable shares, the screen shows 10.2 in units of 10 000.
		listing.put("subPickCashUnit", "102000");
		SM_BuyProDetActivity detail = openListing(2);
		assertEquals("10.2", ((TextView) detail.findViewById(R.id.sm_tv_sub_pick)).getText().toString());
		((EditText) detail.findViewById(R.id.sm_et_amount)).setText("5.2");
		((CheckBox) detail.findViewById(R.id.sm_cb_agree)).setChecked(true);
		detail.payButton.performClick();
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(SM_OrderCommitActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// A buy of 5.2 leaves 102 000 − 52 000 = 50 000, exactly the 5.0 minimum of this listing,
		// and the order goes through.
		assertEquals("50000", listing.getString("subPickCashUnit"));
	}
}
