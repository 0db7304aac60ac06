/*
 * Checks the foreign-exchange variant of the trade account screen. The session is seeded with a
 * copy of the server user's gjsAccount, and the screen is opened with type "WHB". Once the balance
 * list turns visible, the title, the masked card number and the row count are read, and then the
 * change button is tapped.
 */
package com.draneza.eronghui.personal.gjs_account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 外汇 / 贵金属交易账户: the trade account's card and its currency and metal balances. */
public class GjsAlterAccountInfoActivityTest extends ServerTestCase {

	@Test
	public void showsTheForexAccountWithItsBalancesAndOffersTheChange() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setMetalAccount(new HashMap<String, Object>(
				server.state().users.get("u10001").getJSONObject("accounts").getJSONObject("gjsAccount")));
		// The "type" extra picks the variant. "WHB" gives the 外汇 title, and the change screen
		// receives the same code with an "alter" prefix.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GjsAlterAccountInfoActivity.class).putExtra("type", "WHB");
		GjsAlterAccountInfoActivity activity = Robolectric.buildActivity(GjsAlterAccountInfoActivity.class, intent).setup().get();
		ListView balances = (ListView) activity.findViewById(R.id.gjs_alter_account_balance_list_view);
		// Every assertion below needs the balance reply to have been applied, and the list turning
		// visible is the signal used for that.
		waitFor(() -> balances.getVisibility() == View.VISIBLE);

		assertEquals("外汇交易账户", ((TextView) activity.findViewById(R.id.mytitletext_text)).getText().toString());
		// The card is masked as its first six and last four digits around nine stars, 6 + 9 + 4 =
		// 19 digits.
		assertEquals("621700*********0029", ((TextView) activity.findViewById(R.id.gjs_alter_account_no_text)).getText().toString());
		assertEquals(11, balances.getAdapter().getCount());

		activity.findViewById(R.id.gjs_account_ok_lay).performClick();
		assertEquals("alterWHB", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
	}
}
