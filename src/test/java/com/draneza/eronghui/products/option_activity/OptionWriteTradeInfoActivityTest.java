/*
 * Walks an entrust (挂单) order from 填写交易信息 to 确认交易信息 against the stub server. entrustForm prepares
 * the session with the user, the first seeded option product and an option account. It then fills
 * the form's two list choices, the intended price and the amount, and leaves the tolerance
 * untouched. Each test then either submits through the confirmation screen and checks the order
 * the server recorded, or types a bad tolerance and checks that the form stops there.
 */
package com.draneza.eronghui.products.option_activity;

import static com.draneza.eronghui.products.option_activity.OptionProDetailActivityTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 填写交易信息 then 确认交易信息: an entrust (挂单) order. */
public class OptionWriteTradeInfoActivityTest extends ServerTestCase {

	/** 填写交易信息 of a bought EUR/USD entrust order, filled in up to the tolerance. */
	private OptionWriteTradeInfoActivity entrustForm() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setProductInfo(JSON.parseObject(server.state().seed.getJSONObject("products2")
				.getJSONArray("options").getJSONObject(0).toJSONString()));
		// the option account as the detail screens keep it after the account query
		Map<String, Object> account = new HashMap<String, Object>();
		// The confirmation screen takes the account number from this map and masks it; the other
		// keys are kept as the detail screens store them.
		account.put("accType", "1");
		account.put("accNo", "6217000010000000011");
		account.put("bankNo", "00001");
		session.setOptionAccount(account);
		// The extras name the pair and its two currency names; 欧元 comes back as the unit of the
		// amount on the confirmation screen.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptionWriteTradeInfoActivity.class)
				.putExtra("pro_code", "EUR/USD").putExtra("first", "欧元").putExtra("last", "美元")
				.putExtra("optionType", "B").putExtra("buyOrhang", 1);
		OptionWriteTradeInfoActivity write = Robolectric.buildActivity(OptionWriteTradeInfoActivity.class, intent).setup().get();

		// Each picker opens a list dialog, and clickOnItem on the latest dialog takes its first
		// choice, so the dialog must be showing before the click.
		write.findViewById(R.id.triggerType).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		write.findViewById(R.id.keepTypeTime).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((EditText) write.findViewById(R.id.keepDealIntendPriceInput)).setText("0.80");
		((EditText) write.findViewById(R.id.commentCurrencyDealInput)).setText("20000");
		return write;
	}

	@Test
	public void fillsInAndConfirmsAnEntrustOrder() {
		OptionWriteTradeInfoActivity write = entrustForm();
		String end = ((TextView) write.findViewById(R.id.keepEndDateText)).getText().toString();
		write.findViewById(R.id.nextBtn).performClick();

		// The confirmation screen is built by hand from the intent in the form's started-activity
		// queue, so the test can check that both screens finish.
		Intent next = shadowOf(write).getNextStartedActivity();
		OptionConfirmInfoActivity confirm = Robolectric.buildActivity(OptionConfirmInfoActivity.class, next).setup().get();
		// The 19-digit account number keeps its first six and last four digits with nine stars
		// between them: 621700, then nine stars, then 0011.
		assertEquals("621700*********0011", ((TextView) confirm.findViewById(R.id.account_no_info)).getText().toString());
		assertEquals("20000.00欧元", ((TextView) confirm.findViewById(R.id.trust_option_valueT)).getText().toString());
		confirm.findViewById(R.id.tv_trust_option_fee).performClick();
		dialog("挂单成功").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		waitFor(() -> confirm.isFinishing() && write.isFinishing());
		JSONObject order = server.state().seed.getJSONObject("records").getJSONObject("users")
				.getJSONObject("u10001").getJSONArray("optionEntrusts").getJSONObject(0);
		assertEquals("OPB0001", order.getString("proId"));
		assertEquals("P", order.getString("orderMode"));
		assertEquals("0", order.getString("orderType"));
		// The amount is stored with two implied decimals, zero-padded to 18 digits, so 20000
		// becomes 2000000.
		assertEquals("000000000002000000", order.getString("amount"));
		// This uses the same padding as the 两得宝 premium: 0.80 with four implied decimals is 8000.
		assertEquals("0000008000", order.getString("premiumRatio"));
		// The end date is compared as its first ten characters with the dashes removed, so the
		// screen's date format and the server's must stay in step.
		assertEquals(end.substring(0, 10).replace("-", ""), order.getString("orderEndDate"));
		assertEquals("0", order.getString("status"));
	}

	@Test
	public void aToleranceThatIsNoNumberIsRefused() {
		OptionWriteTradeInfoActivity write = entrustForm();
		((EditText) write.findViewById(R.id.keepTolerateInput)).setText(".");
		write.findViewById(R.id.nextBtn).performClick();
		// A lone "." is not a number, so the form shows the range toast and stops; a null next
		// intent proves that no confirmation screen was opened.
		assertEquals("请输入0~1000之间的容忍点差",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
		assertEquals(null, shadowOf(write).getNextStartedActivity());
	}
}
