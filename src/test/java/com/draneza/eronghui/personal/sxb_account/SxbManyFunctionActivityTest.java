/*
 * Drives the RMB margin contract screen in its "save" and "change" modes. logIn puts the contract
 * for card …0011 in the session, and mine and contract point into the server's live seed so
 * assertions see the balances move. Deposits and card changes end by starting SxbResultActivity,
 * which is built from that intent to check the result texts. Refusals show up as an alert and
 * leave the seed unchanged. The last test goes to the card list and back to check that the card
 * options are rebuilt rather than added again.
 */
package com.draneza.eronghui.personal.sxb_account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.personal.Alerts;
import com.draneza.eronghui.personal.CardListActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The RMB margin account: money in and out of it, and moving it to another card. */
public class SxbManyFunctionActivityTest extends ServerTestCase {
	private JSONObject mine;
	private JSONObject contract;

	@Before
	public void logIn() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		Map<String, Object> chosen = new HashMap<String, Object>();
		chosen.put("cardno", "6217000010000000011");
		chosen.put("acctno", "TW0001000101");
		chosen.put("sccyid", "001");
		chosen.put("lmtamt", "0102");
		session.setSxbAccount(chosen);
		mine = server.state().seed.getJSONObject("personal").getJSONObject("u10001");
		// The second seed contract. Its first item's bal is the contract balance the amounts are
		// checked against, 5000.00 at the start.
		contract = mine.getJSONArray("sxb").getJSONObject(1);
	}

	private SxbManyFunctionActivity open(String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SxbManyFunctionActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(SxbManyFunctionActivity.class, intent).setup().get();
	}

	@Test
	public void depositMovesMoneyFromTheCardIntoTheMarginAccount() {
		SxbManyFunctionActivity activity = open("save");
		((EditText) activity.findViewById(R.id.et_sxb_out_amount)).setText("1000");
		activity.findViewById(R.id.btn_sxb_submit).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		assertEquals("51340.00", mine.getJSONObject("balances").getJSONArray("6217000010000000011").getJSONObject(0).getString("amount"));
		// The card loses the 1,000 that the contract gains, 5000.00 → 6000.00.
		assertEquals("6000.00", contract.getJSONArray("items").getJSONObject(0).getString("bal"));
		SxbResultActivity result = Robolectric.buildActivity(SxbResultActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("存入成功", ((TextView) result.findViewById(R.id.tv_sxb_result)).getText().toString());
		assertEquals("1,000.00", ((TextView) result.findViewById(R.id.tv_sxb_save_amount)).getText().toString());
		assertEquals("6,000.00", ((TextView) result.findViewById(R.id.tv_sxb_save_bal)).getText().toString());
	}

	@Test
	public void withdrawingMoreThanTheMaximumIsRefused() {
		SxbManyFunctionActivity activity = open("save");
		activity.findViewById(R.id.ll_sxb_operation_type).performClick();
		// Item 1 of the operation-type dialog switches the screen to moving money out, which makes
		// it show the maximum.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor(() -> activity.maxTransferText.getVisibility() == View.VISIBLE);
		assertEquals("最大转账金额为：5,000.00人民币", activity.maxTransferText.getText().toString());

		((EditText) activity.findViewById(R.id.et_sxb_in_amount)).setText("6000");
		activity.findViewById(R.id.btn_sxb_submit).performClick();
		waitFor(() -> Alerts.message() != null);
		assertEquals("转出金额超过最大可转金额", Alerts.message());
		// The maximum equals the contract's 5000.00, so 6000 is over it and the balance stays put.
		assertEquals("5000.00", contract.getJSONArray("items").getJSONObject(0).getString("bal"));
	}

	@Test
	public void changesTheContractsCard() {
		SxbManyFunctionActivity activity = open("change");
		// newLimitAmount is set once the card data has arrived, and the new-card text is read only
		// after that.
		waitFor(() -> activity.newLimitAmount != null);
		assertEquals("6217000010000000029", activity.newAccountText.getText().toString());
		activity.findViewById(R.id.btn_sxb_change_card).performClick();
		// The change needs a yes in the confirmation dialog before it is sent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		assertEquals("6217000010000000029", contract.getString("cardno"));
		SxbResultActivity result = Robolectric.buildActivity(SxbResultActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("换卡成功", ((TextView) result.findViewById(R.id.tv_sxb_result)).getText().toString());
		assertEquals("621700*********0029", ((TextView) result.findViewById(R.id.tv_sxb_new_card_no)).getText().toString());
	}

	@Test
	public void comingBackFromTheCardListDoesNotRepeatTheCards() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SxbManyFunctionActivity.class).putExtra("type", "change");
		ActivityController<SxbManyFunctionActivity> controller = Robolectric.buildActivity(SxbManyFunctionActivity.class, intent).setup();
		SxbManyFunctionActivity activity = controller.get();
		waitFor(() -> activity.newLimitAmount != null);
		// The list is kept by reference so the wait below can spot it being replaced on return.
		List<?> cards = session.getOptionList();
		assertEquals(2, cards.size());

		// 新资金账户 -> the card list, and back
		activity.findViewById(R.id.ll_sxb_new_account).performClick();
		Intent cardList = shadowOf(activity).getNextStartedActivity();
		assertEquals(CardListActivity.class.getName(), cardList.getComponent().getClassName());
		// Steps the lifecycle the way a return from another screen does: pause, stop, restart,
		// then the result, then resume.
		controller.pause().stop().restart();
		shadowOf(activity).receiveResult(cardList, Activity.RESULT_CANCELED, null);
		controller.resume();
		// The size check guards against the two cards being added a second time, which would give
		// four.
		waitFor(() -> session.getOptionList() != cards);

		assertEquals(2, session.getOptionList().size());
		activity.findViewById(R.id.ll_sxb_change_card).performClick();
		CharSequence[] choices = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		// The contract's current card …0011 is not among the choices.
		assertEquals(Arrays.asList("6217000010000000029", "6217590010000000037"), Arrays.asList(choices));
	}
}
