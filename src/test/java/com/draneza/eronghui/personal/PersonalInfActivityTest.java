/*
 * Checks the personal account page, which reads the user's trade accounts and shows an opened or
 * not-opened status for each kind. logIn copies the seeded user info into the session before each
 * test, and the page loads the rest. The test treats the server-status row becoming enabled as the
 * sign that loading has finished. Besides the labels, the first test checks that the page caches
 * the fund, metal and wealth accounts in the session; the second removes seeded accounts to follow
 * the not-opened path.
 */
package com.draneza.eronghui.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity.SxbAddAccountActivity;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 个人账户: the status of each trade account. */
public class PersonalInfActivityTest extends ServerTestCase {
	private AppSession session;

	@Before
	public void logIn() {
		session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
	}

	private static String text(PersonalInfActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCustomerAndEveryOpenAccount() {
		PersonalInfActivity activity = Robolectric.buildActivity(PersonalInfActivity.class).setup().get();
		// The row stays disabled until loading is done, so its becoming enabled marks the moment
		// the statuses are final.
		waitFor(() -> activity.findViewById(R.id.rl_server_status).isEnabled());

		assertEquals("张明", text(activity, R.id.tv_name));
		for (int id : new int[] {R.id.tv_lc_status, R.id.tv_fund_status, R.id.tv_gjs_status, R.id.tv_whb_status,
				R.id.tv_server_status, R.id.tv_option_status}) {
			assertEquals("已开通", text(activity, id));
		}
		// The page caches each account it found in the session.
		assertEquals("JJ00010001", session.getFundAccount().get("fnacno"));
		assertEquals("0002", session.getMetalAccount().get("accrem"));
		assertEquals("6217000010000000011", session.getLcAccount().get("accno"));
	}

	@Test
	public void accountsNotOpenedShowAsSuchAndLeadToOpeningThem() {
		JSONObject accounts = server.state().users.get("u10001").getJSONObject("accounts");
		// Removing these two accounts and the seeded sxb entry leaves 理财 as the only opened status
		// among those checked.
		accounts.remove("gjsAccount");
		accounts.remove("optionAccount");
		server.state().seed.getJSONObject("personal").getJSONObject("u10001").remove("sxb");

		PersonalInfActivity activity = Robolectric.buildActivity(PersonalInfActivity.class).setup().get();
		waitFor(() -> activity.findViewById(R.id.rl_server_status).isEnabled());

		assertEquals("已开通", text(activity, R.id.tv_lc_status));
		assertEquals("未开通", text(activity, R.id.tv_gjs_status));
		assertEquals("未开通", text(activity, R.id.tv_whb_status));
		assertEquals("未开通", text(activity, R.id.tv_option_status));
		assertEquals("未开通", text(activity, R.id.tv_server_status));
		// Tapping the not-opened server row leads to the screen for adding that account.
		activity.findViewById(R.id.rl_server_status).performClick();
		assertEquals(SxbAddAccountActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
