/*
 * Checks the transfer agreement reached from a listing's detail screen. The detail passes the
 * chosen amount in its intent, and the agreement shows the parties, the product and a price
 * written both in Chinese capital numerals and in figures. The second test edits a listing in the
 * server seed before the detail loads, so the price is checked on a value that must come out exact
 * to the fen. That seed edit must happen before the detail screen is built.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 阅读并同意交易协议: the transfer agreement of a listing and the investment agreement, before buying. */
public class SMAgreementActivityTest extends ServerTestCase {

	@Test
	public void showsTheSellersTransferAgreementAndTheInvestmentAgreement() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SM_BuyProDetActivity.class)
				.putExtra("from", "SM_BuyListFragment").putExtra("serailNo", "000000000105");
		SM_BuyProDetActivity detail = Robolectric.buildActivity(SM_BuyProDetActivity.class, open).setup().get();
		// The detail's data arrives asynchronously, and waiting on productDetailMap makes the
		// typing and clicks below act on a loaded listing.
		waitFor(() -> detail.bCacheBean.productDetailMap != null);
		((EditText) detail.findViewById(R.id.sm_et_amount)).setText("10");
		detail.findViewById(R.id.sm_tv_agree_to_deal).performClick();
		detail.findViewById(R.id.sm_btn_assign_agree).performClick();

		Intent next = shadowOf(detail).getNextStartedActivity();
		// The typed 10 is passed on as 10.0万份, which is 100,000 shares.
		assertEquals("10.0万份", next.getStringExtra("tranCashUnit"));
		SMAgreementActivity agreement = Robolectric.buildActivity(SMAgreementActivity.class, next).setup().get();
		waitFor(() -> agreement.contentLayout.getVisibility() == View.VISIBLE);
		// At the listing price of 1.0040, 100,000 shares make 100,400.00 yuan, the figure checked
		// below.
		List<String> shown = texts(agreement.contentLayout);
		assertTrue(shown.toString(), shown.containsAll(List.of("李**", "身份证310***22", "139****0002", "张**",
				"稳享收益理财01期", "人民币", "10.0万份")));
		// the price is the listing price times the shares, to the fen
		assertTrue(agreement.priceText.getText().toString().contains("壹拾万零肆佰元整（小写：100,400.00元）"));

		// The investment agreement is opened from the same detail screen and names the logged-in
		// customer.
		detail.findViewById(R.id.sm_btn_invest_agree).performClick();
		SM_AgreementActivity invest = Robolectric.buildActivity(SM_AgreementActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("张明", ((TextView) invest.findViewById(R.id.agr_tv_username)).getText().toString());
	}

	@Test
	public void theCapitalAmountOfALargeListingIsExactToTheFen() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// a listing of 29.9万份 at 1.0043, to be bought whole: 300,285.70 yuan
		synchronized (server.state()) {
			// Holding the state's lock while the four fields change means any code locking the
			// same object sees all of the edits or none.
			JSONObject listing = server.state().seed.getJSONObject("secondmarket").getJSONArray("listings").getJSONObject(1);
			// Index 1 is checked to be 000000000106 so the edit cannot land on another listing.
			assertEquals("000000000106", listing.getString("serailNo"));
			listing.put("tranPrice", "1.0043");
			// With every unit field at 299000, the detail proposes the whole listing, 29.9万份, as
			// checked once it loads.
			listing.put("tranCashUnit", "299000");
			listing.put("surCashUnit", "299000");
			listing.put("subPickCashUnit", "299000");
		}
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SM_BuyProDetActivity.class)
				.putExtra("from", "SM_BuyListFragment").putExtra("serailNo", "000000000106");
		SM_BuyProDetActivity detail = Robolectric.buildActivity(SM_BuyProDetActivity.class, open).setup().get();
		waitFor(() -> detail.bCacheBean.productDetailMap != null);
		assertEquals("29.9", ((EditText) detail.findViewById(R.id.sm_et_amount)).getText().toString());
		detail.findViewById(R.id.sm_tv_agree_to_deal).performClick();
		detail.findViewById(R.id.sm_btn_assign_agree).performClick();

		SMAgreementActivity agreement = Robolectric.buildActivity(SMAgreementActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		waitFor(() -> agreement.contentLayout.getVisibility() == View.VISIBLE);
		// 299,000 × 1.0043 = 299,000 + 1,285.70 = 300,285.70, which is written out down to 角 and 分
		// as 柒角零分.
		assertEquals("本产品转让对价为人民币叁拾万零贰佰捌拾伍元柒角零分（小写：300,285.70元）", agreement.priceText.getText().toString());
	}
}
