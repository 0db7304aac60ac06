/*
 * Opens the trade-account settings from the account tab of the second-market home, picks the
 * second bound card from the chooser and confirms. It then checks the success dialog, that the
 * screen finishes, the account stored on the server and the card and bank code cached in the app
 * session.
 */
package com.draneza.eronghui.secondmarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.secondmarket.SM_FunctionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 修改理财交易账户: moving the trade account to another bound card. */
public class SM_SettingAccActivityTest extends ServerTestCase {

	@Test
	public void movesTheTradeAccountToAnotherCard() {
		// Only the app session is set; this test calls no storeUser.
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		SM_FunctionsActivity home = Robolectric.buildActivity(SM_FunctionsActivity.class).setup().get();
		home.findViewById(R.id.sm_funaction_account).performClick();
		waitFor(() -> home.findViewById(R.id.balance_text) != null
				&& ((TextView) home.findViewById(R.id.balance_text)).getText().length() > 0);
		home.findViewById(R.id.account_layout).performClick();
		SM_SettingAccActivity setting = Robolectric.buildActivity(SM_SettingAccActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// The card number is shown masked: the first six and last four digits stay, nine asterisks
		// stand in between.
		assertEquals("621700*********0011", setting.cardNoText.getText().toString());

		setting.findViewById(R.id.edit_btn).performClick();
		setting.findViewById(R.id.ll_card).performClick();
		// Item 1 is the second card in the chooser, and the masked number switches to it
		// immediately.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("621700*********0029", setting.cardNoText.getText().toString());
		setting.findViewById(R.id.confirm_btn).performClick();
		// ProgressDialog is a subclass of AlertDialog, so the wait skips the loading spinner and
		// stops only at the dialog that carries the result.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("设置成功", shadowOf(done).getMessage().toString());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Pressing the success dialog's positive button closes the settings screen.
		waitFor(setting::isFinishing);

		JSONObject account = server.state().users.get("u10001").getJSONObject("accounts").getJSONObject("lcAccount");
		assertEquals("6217000010000000029", account.getString("accno"));
		assertEquals("0002", account.getString("accrem"));
		assertEquals("6217000010000000029", session.tradeCardNo);
		assertEquals("11005", session.bankCode);
		assertTrue(calledOverHttps("insertbilluser"));
	}
}
