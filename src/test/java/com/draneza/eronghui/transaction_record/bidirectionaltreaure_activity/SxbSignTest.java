/*
 * Drives the margin-account signing screens under Robolectric against the server held by
 * ServerTestCase. signForm logs a seeded user into the shared AppSession and opens the add-account
 * form. The first test goes from there through the currency picker and the agreement to the SMS
 * check screen; the other two start on the check screen or stop at the form. Outcomes are read
 * from the UI (alert dialogs, toasts, next started activities) and from the server's seed state,
 * where a successful signing appends an account. Asynchronous replies are awaited with waitFor
 * conditions before any assertion.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing a margin account: card and margin currency, the agreement, the SMS check, the signing. */
public class SxbSignTest extends ServerTestCase {

	/**
	 * The session is filled before the activity is built, so the form opens already logged in as
	 * u10001. Its user info is a fresh HashMap copied from the server's stored user, so the screen
	 * and the server describe the same person.
	 */
	private SxbAddAccountActivity signForm() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		SxbAddAccountActivity form = Robolectric.buildActivity(SxbAddAccountActivity.class).setup().get();
		TextView card = (TextView) form.findViewById(R.id.tv_sxb_account_no);
		// The card number arrives with a server reply, so the test waits for non-empty text before
		// checking it is the user's card.
		waitFor(() -> card.getText().length() > 0);
		assertEquals("6217000010000000011", card.getText().toString());
		return form;
	}

	@Test
	public void signingAnAudMarginAccountAfterTheSmsCheck() {
		SxbAddAccountActivity form = signForm();
		// Tapping the type row starts the picker for a result. The started intent is captured and
		// used to build a real picker activity.
		form.findViewById(R.id.ll_type_select).performClick();
		Intent asked = shadowOf(form).getNextStartedActivity();
		SxbAccountTypeSelectActivity types = Robolectric.buildActivity(SxbAccountTypeSelectActivity.class, asked).setup().get();
		((ListView) types.findViewById(R.id.lv_sxb_account_select)).performItemClick(null, 4, 4);
		// The picker's result code and intent are replayed into the form by hand, since
		// Robolectric does not deliver them between separately built activities; after this the
		// form shows 澳元.
		shadowOf(form).receiveResult(asked, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		assertEquals("澳元", ((TextView) form.findViewById(R.id.tv_type)).getText().toString());

		((CheckBox) form.findViewById(R.id.cb_sxb_agreement)).setChecked(true);
		form.findViewById(R.id.btn_sxb_confirm).performClick();
		// The one-element array lets the lambda keep the intent it finds, because the next
		// activity starts only after a server reply.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null);
		// The currency picked at list position 4 reaches the check screen as sccyid "029".
		assertEquals("029", next[0].getStringExtra("sccyid"));
		SxbContractCheckActivity check = Robolectric.buildActivity(SxbContractCheckActivity.class, next[0]).setup().get();
		// Asking for a code makes the server send an SMS; the hint appears with a masked phone
		// number only once that reply is in.
		check.findViewById(R.id.ll_get_code_layout).performClick();
		TextView hint = (TextView) check.findViewById(R.id.tv_phone_hint);
		waitFor(() -> hint.getText().length() > 0);
		assertEquals("短信验证码已发送至138****0001", hint.getText().toString());

		// The expected code is read from the server's seed state rather than written into the
		// test.
		String code = server.state().seed.getJSONObject("personal").getJSONObject("u10001").getString("smsCode");
		((EditText) check.findViewById(R.id.et_code_input)).setText(code);
		check.findViewById(R.id.bt_sign_confirm).performClick();
		waitFor(() -> "签约成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		JSONArray accounts = server.state().seed.getJSONObject("personal").getJSONObject("u10001").getJSONArray("sxb");
		// A new signing is appended, so the last element of the user's sxb array is the account
		// just signed.
		JSONObject signed = accounts.getJSONObject(accounts.size() - 1);
		assertEquals("029", signed.getString("sccyid"));
		assertEquals("6217000010000000011", signed.getString("cardno"));
		assertTrue(calledOverHttps("immediately_trade"));
	}

	@Test
	public void aWrongSmsCodeSignsNothing() {
		SxbAddAccountActivity form = signForm();
		// The form is used only to log in; the check screen is built directly from an intent
		// carrying sccyid and accrem extras.
		Intent intent = new Intent(form, SxbContractCheckActivity.class).putExtra("sccyid", "029").putExtra("accrem", "0001");
		SxbContractCheckActivity check = Robolectric.buildActivity(SxbContractCheckActivity.class, intent).setup().get();
		check.findViewById(R.id.ll_get_code_layout).performClick();
		TextView hint = (TextView) check.findViewById(R.id.tv_phone_hint);
		waitFor(() -> hint.getText().length() > 0);
		((EditText) check.findViewById(R.id.et_code_input)).setText("000000".equals(
				server.state().seed.getJSONObject("personal").getJSONObject("u10001").getString("smsCode")) ? "111111" : "000000");
		// The entered code always differs from the issued one: it is "000000", or "111111" when
		// the server happened to issue "000000".
		check.findViewById(R.id.bt_sign_confirm).performClick();
		waitFor(() -> "短信验证码错误".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// The seeded user holds three sxb accounts, so a count of three shows the wrong code
		// appended nothing.
		assertEquals(3, server.state().seed.getJSONObject("personal").getJSONObject("u10001").getJSONArray("sxb").size());
	}

	@Test
	public void aCardAlreadySignedForTheCurrencyIsRefused() {
		SxbAddAccountActivity form = signForm();
		// 美元 by default, signed on this card already
		((CheckBox) form.findViewById(R.id.cb_sxb_agreement)).setChecked(true);
		// The form's default currency is already signed on this card, so confirming shows a toast
		// instead of moving on.
		form.findViewById(R.id.btn_sxb_confirm).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// The toast uses a custom view, so its text is read from its tv_content field.
		assertEquals("该银行卡已签约为资金账户，请更换银行卡或保证金账户类型",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString());
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
