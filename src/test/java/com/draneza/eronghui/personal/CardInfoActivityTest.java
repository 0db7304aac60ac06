/*
 * Tests of the 银行卡详情 screen, which opens with the cardNo and cardAccrem extras, against the test
 * server. logIn sets credentials and keeps u10001's live card array, so a test can add a card or
 * check what the server removed. A debit card gets its balances fetched over paged requests. A
 * credit card only shows a tip and sends no request. Unbinding goes through txt_right and the
 * dialog's negative button: it succeeds for a spare card and is refused for a card that a trade
 * account uses.
 */
package com.draneza.eronghui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 银行卡详情: balances by currency, and unbinding. */
public class CardInfoActivityTest extends ServerTestCase {
	private AppSession session;
	/**
	 * The server's own card array for u10001. The assertions read its size and contents after an
	 * unbind.
	 */
	private JSONArray cards;

	@Before
	public void logIn() {
		session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		cards = server.state().users.get("u10001").getJSONArray("cards");
	}

	private CardInfoActivity open(String cardNo, String accrem) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardInfoActivity.class)
				.putExtra("cardNo", cardNo).putExtra("cardAccrem", accrem);
		return Robolectric.buildActivity(CardInfoActivity.class, intent).setup().get();
	}

	@Test
	public void debitCardListsEveryCurrencyHeldAcrossPages() {
		// Accrem "0001" is passed with the debit card.
		CardInfoActivity activity = open("6217000010000000011", "0001");
		ListView list = (ListView) activity.findViewById(R.id.lv_content);
		waitFor(() -> list.getVisibility() == View.VISIBLE);

		// eleven sub-accounts in two pages of nine; the five holding money are listed
		assertEquals(5, list.getAdapter().getCount());
		// The fifth listed currency is GBP. Only sub-accounts that hold money appear, in the order
		// the adapter gives them.
		assertEquals("GBP", ((Map<?, ?>) list.getAdapter().getItem(4)).get("currency"));
		// calls() records each request as method plus name. Two pages give two POSTs of the
		// balance query.
		assertEquals(2, Collections.frequency(calls(), "POST debit_multiblance_query"));
		assertEquals("借记卡", ((TextView) activity.findViewById(R.id.tv_cardtype)).getText().toString());
		assertTrue(calledOverHttps("debit_multiblance_query"));
	}

	@Test
	public void creditCardAsksNothing() {
		// A credit card with accrem "0009" shows the tip text at once.
		CardInfoActivity activity = open("4392260012345678", "0009");
		assertEquals("信用卡暂不能查询卡信息", ((TextView) activity.findViewById(R.id.tv_tips)).getText().toString());
		// No request at all is sent for a credit card.
		assertTrue(calls().isEmpty());
	}

	@Test
	public void unbindingAFreeCardRemovesIt() {
		// With true, the fastjson object keeps its keys in insertion order.
		JSONObject spare = new JSONObject(true);
		spare.put("accno", "6217000010000000045");
		spare.put("alias", "备用卡");
		spare.put("lmtamt", "0004");
		spare.put("probank", "北京西城支行");
		// The spare card goes into the server's array so that the unbind request finds it.
		cards.add(spare);
		// The session's option list is built as a copy of the server cards, holding only accno and
		// lmtamt per card.
		List<Map<String, String>> cached = new ArrayList<Map<String, String>>();
		for (int i = 0; i < cards.size(); i++) {
			Map<String, String> card = new HashMap<String, String>();
			card.put("accno", cards.getJSONObject(i).getString("accno"));
			card.put("lmtamt", cards.getJSONObject(i).getString("lmtamt"));
			cached.add(card);
		}
		session.setOptionList(cached);

		CardInfoActivity activity = open("6217000010000000045", "0004");
		activity.findViewById(R.id.txt_right).performClick();
		// In this dialog the negative button is the one that goes on with unbinding.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The screen finishes itself once the unbind succeeds.
		waitFor(activity::isFinishing);

		assertEquals(3, cards.size());
		assertFalse(cards.toJSONString().contains("6217000010000000045"));
		// The cached option list shrinks as well as the server's array.
		assertEquals(2, session.getOptionList().size());
	}

	@Test
	public void aCardAnAccountUsesStaysBound() {
		CardInfoActivity activity = open("6217000010000000011", "0001");
		activity.findViewById(R.id.txt_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Alerts.message() returns the alert text shown, here the server's refusal.
		waitFor(() -> Alerts.message() != null);

		assertEquals("该卡已关联理财交易账户，不能解除绑定", Alerts.message());
		// After a refusal the screen stays open and the three cards are untouched.
		assertFalse(activity.isFinishing());
		assertEquals(3, cards.size());
	}
}
