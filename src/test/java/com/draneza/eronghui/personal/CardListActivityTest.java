/*
 * One Robolectric test of the 银行卡 list in CardManage mode. The session's option list is filled
 * with a copy of the server's cards, as at log-in, before the activity is built. A card is then
 * added on the server only, and pulling to refresh brings it into the shown list and the session.
 * Tapping that row opens CardInfoActivity with its number and accrem.
 */
package com.draneza.eronghui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draneza.commons.view.XListView;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 银行卡: the bound cards. */
public class CardListActivityTest extends ServerTestCase {

	@Test
	public void listsTheBoundCardsRefreshesFromTheBankAndOpensTheTappedOne() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// the card list as cardlistQuery leaves it at log-in
		JSONArray cards = server.state().users.get("u10001").getJSONArray("cards");
		// The JSON round trip gives plain Maps that are separate from the server array, so the
		// card added below shows only after a refresh.
		session.setOptionList(new ArrayList<Object>(JSON.parseArray(cards.toJSONString(), Map.class)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardListActivity.class)
				.putExtra("type", "CardManage").putExtra("from", "PersonalInfActivity");
		CardListActivity activity = Robolectric.buildActivity(CardListActivity.class, intent).setup().get();
		XListView list = (XListView) activity.findViewById(R.id.lv_content);

		// three cards are bound; the 621759 joint card is not shown
		assertEquals(2, activity.cardList.size());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.transfer_botton).getVisibility());

		JSONObject added = new JSONObject(true);
		added.put("accno", "6217000010000000045");
		added.put("alias", "备用卡");
		added.put("lmtamt", "0004");
		cards.add(added);
		// The refresh asks the server again through appfindusrinfo and replaces both cardList and
		// the session option list.
		list.startRefresh();
		waitFor(() -> activity.cardList.size() == 3);
		assertEquals(3, session.getOptionList().size());
		assertTrue(server.calls().contains("POST appfindusrinfo"));

		// The row at position 3 is expected to be the card just added.
		list.performItemClick(null, 3, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CardInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("6217000010000000045", next.getStringExtra("cardNo"));
		assertEquals("0004", next.getStringExtra("cardAccrem"));
		assertTrue(calledOverHttps("bank/appfindusrinfo"));
	}
}
