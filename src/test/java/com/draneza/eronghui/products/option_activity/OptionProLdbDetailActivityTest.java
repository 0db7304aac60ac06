/*
 * Drives the 两得宝 option detail screen for a signed-in customer through selling an option, then
 * checks what the fake server recorded. The session gets the user, the token and one product from
 * the server's seed before the activity is built. After the sale the test reads the new holding
 * back from the seed records and the option account balance from the live user state. It also
 * checks that the booking call went over HTTPS.
 */
package com.draneza.eronghui.products.option_activity;

import static com.draneza.eronghui.products.option_activity.OptionProDetailActivityTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 两得宝 detail: selling an option for its premium. */
public class OptionProLdbDetailActivityTest extends ServerTestCase {

	@Test
	public void sellsAndReceivesThePremium() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// OPS0001, EUR/USD 两得宝, call offer 0.62
		session.setProductInfo(JSON.parseObject(server.state().seed.getJSONObject("products2")
				.getJSONArray("options").getJSONObject(5).toJSONString()));
		// The product must already be in the session here, because setup runs the screen's
		// start-up, which reads it from the session.
		OptionProLdbDetailActivity screen = Robolectric.buildActivity(OptionProLdbDetailActivity.class).setup().get();

		((EditText) screen.findViewById(R.id.etFaceValue)).setText("10000");
		((EditText) screen.findViewById(R.id.et_tolerance)).setText("0");
		// The cost is the face value times the rate: 10000 × 0.62% = 62.00, shown with two
		// decimals.
		assertEquals("62.00", ((TextView) screen.findViewById(R.id.tv_cost_value)).getText().toString());
		// The first tap is expected to start loading the customer's info into the session. The
		// test waits for that info and taps again, and only the second tap is expected to raise
		// the confirmation dialog.
		screen.findViewById(R.id.btn_submit_order).performClick();
		waitFor(() -> session.getUserInfo() != null);
		screen.findViewById(R.id.btn_submit_order).performClick();
		dialog("你确定以0.62%的费率卖出10000.00面值的欧元/美元合约？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialog("买入成功").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The screen finishing after the success dialog marks the end of the sale, so the records
		// are read only after it.
		waitFor(screen::isFinishing);
		JSONObject holding = server.state().seed.getJSONObject("records").getJSONObject("users")
				.getJSONObject("u10001").getJSONArray("optionHoldings").getJSONObject(0);
		assertEquals("OPS0001", holding.getString("proId"));
		assertEquals("S", holding.getString("optionType"));
		// The 0.62 rate is stored as a ten-digit zero-padded string with four implied decimals:
		// 6200.
		assertEquals("0000006200", holding.getString("premiumRatio"));
		// The balance is read from server.state().users, not from the seed records the holding
		// came from.
		assertEquals("20062.00", server.state().users.get("u10001").getJSONObject("accounts")
				.getJSONObject("optionAccount").getJSONObject("balances").getString("USD"));
		assertTrue(calledOverHttps("xpad_personal_option_buliding"));
	}
}
