/*
 * Reaches the sale-info screen of the test user's first holding and exercises the fee trial and
 * its input checks. The trial fetches the trade account into the session, fills the result panel
 * and starts nothing, leaving the server's pending listings empty. A lone decimal point as the
 * price is refused with a toast.
 */
package com.draneza.eronghui.secondmarket.activity.tosale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.secondmarket.SM_FunctionsActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 售卖信息: the fee trial of selling part of a holding. */
public class SM_SaleProInfoActivityTest extends ServerTestCase {

	/**
	 * Each call reads the application's cache bean again, so asserts see the session values the
	 * app stored.
	 */
	private AppSession session() {
		return ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
	}

	/** 我的订单 → the first holding → 卖出. */
	private SM_SaleProInfoActivity openSaleInfo() {
		// Only the session is set; this file never calls storeUser.
		session().setUserId("u10001");
		session().setAccessToken("tk-u10001-7f3c9a");
		SM_FunctionsActivity home = Robolectric.buildActivity(SM_FunctionsActivity.class).setup().get();
		home.findViewById(R.id.sm_funaction_orders).performClick();
		waitFor(() -> home.findViewById(R.id.plv_holdings_essay) != null
				&& home.findViewById(R.id.plv_holdings_essay).getVisibility() == View.VISIBLE);
		((ListView) home.findViewById(R.id.plv_holdings_essay)).performItemClick(null, 1, 0);
		SM_SaleProDetActivity holding = Robolectric.buildActivity(SM_SaleProDetActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		holding.findViewById(R.id.sale_det_btn_pay).performClick();
		return Robolectric.buildActivity(SM_SaleProInfoActivity.class,
				shadowOf(holding).getNextStartedActivity()).setup().get();
	}

	@Test
	public void theTrialLooksUpTheTradeAccountAndShowsTheFeeWithoutListing() {
		SM_SaleProInfoActivity info = openSaleInfo();
		// The account remark is still unset before the trial, so the value asserted after it comes
		// from the trial.
		assertNull(session().accountRemark);

		((EditText) info.findViewById(R.id.et_salePrice)).setText("1.01");
		((EditText) info.findViewById(R.id.et_saleShare)).setText("10");
		// Runs the fee trial only, not the sale.
		info.findViewById(R.id.bt_calculate).performClick();
		waitFor(() -> info.layoutResultPanel.getVisibility() == View.VISIBLE);

		// 100 000 shares at 1.01: fee 0.1 %, a buyer's yield to maturity within 4.50 % ± 2
		List<String> shown = texts(info.layoutResultPanel);
		// 100 000 × 1.01 = 101 000, and 0.1 % of it is the 101.00 fee.
		assertTrue(shown.toString(), shown.containsAll(List.of("您设置的转让价格未超出理性定价限制", "101.00元", "150天")));
		assertEquals("0001", session().accountRemark);
		assertNull(shadowOf(info).peekNextStartedActivity());
		// The trial leaves pending empty, so nothing is listed.
		assertTrue(server.state().seed.getJSONObject("secondmarket").getJSONObject("pending").isEmpty());
	}

	@Test
	public void theAgreementNamesTheCurrencyAndALonePointIsNoPrice() {
		SM_SaleProInfoActivity info = openSaleInfo();
		((EditText) info.findViewById(R.id.et_salePrice)).setText("1.01");
		((EditText) info.findViewById(R.id.et_saleShare)).setText("10");
		info.findViewById(R.id.tv_Assignment).performClick();
		// The agreement screen receives the currency as the proCur extra.
		assertEquals("人民币", shadowOf(info).getNextStartedActivity().getStringExtra("proCur"));

		((EditText) info.findViewById(R.id.et_salePrice)).setText(".");
		// "." counts as an empty price, and the toast asks for the price.
		info.findViewById(R.id.bt_calculate).performClick();
		assertEquals("请输入售卖价格", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message))
				.getText().toString());
	}
}
