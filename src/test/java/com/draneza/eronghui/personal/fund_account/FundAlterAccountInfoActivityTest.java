/*
 * Tests of the 基金交易账户 screen, which starts from the fund account held in the session. logIn copies
 * u10001's jjAccount from the server into the session. The first test checks the account number
 * and the balance rows of the account's card. The second changes the server's record to another
 * card and expects an alert and the cached account cleared.
 */
package com.draneza.eronghui.personal.fund_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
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

/** 基金交易账户: the account, its card and the card's balances. */
public class FundAlterAccountInfoActivityTest extends ServerTestCase {
	private AppSession session;
	private JSONObject fund;

	@Before
	public void logIn() {
		session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// fund is the server's record, while the session gets a copy. The puts in the second test
		// therefore change only what the server holds, and the session keeps the first card.
		fund = server.state().users.get("u10001").getJSONObject("accounts").getJSONObject("jjAccount");
		// as the personal page caches it from accountQuery
		session.setFundAccount(new HashMap<String, Object>(fund));
	}

	@Test
	public void showsTheAccountAndEverySubAccountOfItsCard() {
		FundAlterAccountInfoActivity activity = Robolectric.buildActivity(FundAlterAccountInfoActivity.class).setup().get();
		ListView balances = (ListView) activity.findViewById(R.id.account_listview);
		waitFor(() -> balances.getVisibility() == View.VISIBLE);

		assertEquals("JJ00010001", ((TextView) activity.findViewById(R.id.hkacno_text)).getText().toString());
		// All eleven sub-accounts of the card are listed, including those holding nothing.
		assertEquals(11, balances.getAdapter().getCount());
		assertTrue(calledOverHttps("draneza/debit/debit_multiblance_query"));
	}

	@Test
	public void anAccountMovedToAnotherCardIsDroppedAndOfferedAgain() {
		// The server now ties the account to the second card and accrem "0002", which no longer
		// matches the cached copy.
		fund.put("accrem", "0002");
		fund.put("cardno", "6217000010000000029");
		FundAlterAccountInfoActivity activity = Robolectric.buildActivity(FundAlterAccountInfoActivity.class).setup().get();
		waitFor(() -> Alerts.message() != null);

		assertEquals("无法继续，如您已销户，请重新开通基金交易账户。如您已在其他渠道换卡，请先登记。",
				Alerts.message());
		// After the mismatch the cached account is dropped, so that it is offered again later.
		assertNull(activity.bCacheBean.getFundAccount());
	}
}
