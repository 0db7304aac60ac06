/*
 * Tests of opening a fund account. logIn sets credentials and info and keeps live references to
 * u10001's accounts and seed data. submit() waits for the first card, asks for an SMS code, stops
 * the countdown, types the right or a wrong code, ticks the agreement and confirms. It then waits
 * for either a started screen or an alert. The tests check that an account is created and its
 * result screen survives a recreate, that a wrong code creates nothing, and that a customer who
 * already has an account gets the register message.
 */
package com.draneza.eronghui.personal.fund_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.personal.Alerts;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 开通基金交易账户: card, SMS code, agreement, opening and its result page. */
public class FundOpenAccountInfoActivityTest extends ServerTestCase {
	private JSONObject accounts;
	private JSONObject mine;

	@Before
	public void logIn() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		accounts = server.state().users.get("u10001").getJSONObject("accounts");
		mine = server.state().seed.getJSONObject("personal").getJSONObject("u10001");
	}

	/** Opens the screen on the first card, asks for a code and submits the form with this code. */
	private FundOpenAccountInfoActivity submit(boolean rightCode) {
		FundOpenAccountInfoActivity activity = Robolectric.buildActivity(FundOpenAccountInfoActivity.class).setup().get();
		// The card number shows once the card list has loaded, and only then can a code be
		// requested.
		waitFor(() -> "6217000010000000011".equals(activity.accountNoText.getText().toString()));
		activity.findViewById(R.id.getcode_layout).performClick();
		// The toast confirms the code was sent, with the phone number masked.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("短信验证码已发送至138****0001", ShadowToast.getTextOfLatestToast());
		activity.countdownSeconds = 0; // ends the 59 s countdown thread now

		// The code is the seed's smsCode. The wrong variant puts an "x" in front of it, so it can
		// never match.
		String code = mine.getString("smsCode");
		((EditText) activity.findViewById(R.id.code_edit)).setText(rightCode ? code : "x" + code);
		((CheckBox) activity.findViewById(R.id.agree_checkbox)).setChecked(true);
		activity.findViewById(R.id.confirm_btn).performClick();
		// Like answer() in other tests, either outcome ends the wait.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || Alerts.message() != null);
		return activity;
	}

	@Test
	public void opensTheAccountOnTheCardAndShowsIt() {
		// Removing jjAccount makes u10001 a customer without a fund account, so opening is
		// allowed.
		accounts.remove("jjAccount");
		FundOpenAccountInfoActivity activity = submit(true);

		JSONObject fund = accounts.getJSONObject("jjAccount");
		// The new server record uses the first card and is marked isOpen "0".
		assertEquals("0", fund.getString("isOpen"));
		assertEquals("JJ00010001", fund.getString("fnacno"));
		assertEquals("6217000010000000011", fund.getString("cardno"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FundOpenAccountResultActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<FundOpenAccountResultActivity> shown = Robolectric.buildActivity(FundOpenAccountResultActivity.class, next).setup();
		shown.recreate(); // turning the phone shows the result again
		FundOpenAccountResultActivity result = shown.get();
		assertEquals("JJ00010001", ((TextView) result.findViewById(R.id.fundtradeaccount_text)).getText().toString());
		assertEquals("北京市朝阳区建国路1号院3号楼1201", ((TextView) result.findViewById(R.id.address_text)).getText().toString());
		assertEquals("家庭地址", ((TextView) result.findViewById(R.id.addrtype_text)).getText().toString());
		// Tapping the finish button of the result screen clears the cached fund account.
		result.findViewById(R.id.service_success_btn).performClick();
		// cleared, so that the personal page asks the bank again
		assertNull(result.bCacheBean.getFundAccount());
	}

	@Test
	public void aWrongCodeOpensNothing() {
		accounts.remove("jjAccount");
		FundOpenAccountInfoActivity activity = submit(false);

		assertEquals("短信验证码错误", Alerts.message());
		// The key is still absent, so the fastjson lookup returns null.
		assertNull(accounts.getJSONObject("jjAccount"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aCustomerWithAFundAccountIsSentToRegisterIt() {
		// The seeded jjAccount is kept, so the server answers with the register message.
		submit(true);

		assertEquals("您已开通过基金交易账户，请先登记。", Alerts.message());
		// The existing account is left as it was.
		assertEquals("JJ00010001", accounts.getJSONObject("jjAccount").getString("fnacno"));
	}
}
