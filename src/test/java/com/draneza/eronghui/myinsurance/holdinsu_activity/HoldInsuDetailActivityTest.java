/*
 * Tests of the 保单详情 screen against the test server. logIn sets the session credentials and keeps
 * mine, u10001's live seed data, which the server changes as requests arrive, so a test can check
 * what an action did. start() opens a policy the way the held list does: it stores the row as the
 * selected policy and passes trandate and traceno. open() also waits for the risk name, which
 * shows that the details response has arrived. The tests cover which buttons each policy's flags
 * show, a cancellation with its refund and history entry, and a 续保 tap made before the details
 * arrive.
 */
package com.draneza.eronghui.myinsurance.holdinsu_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.insurance.activity.InsuPayResultActivity;
import com.draneza.eronghui.insurance.activity.WriteInsuInfoActivity;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 保单详情: the policy's details, the actions its flags allow, and cancelling (撤保). */
public class HoldInsuDetailActivityTest extends ServerTestCase {
	/**
	 * u10001's personal seed object, read after the activity's requests to see what the server
	 * recorded.
	 */
	private JSONObject mine;

	@Before
	public void logIn() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		mine = server.state().seed.getJSONObject("personal").getJSONObject("u10001");
	}

	/** Opens the policy at index as the held list does: the row becomes the selected policy. */
	private HoldInsuDetailActivity start(int index) {
		// The index picks one of the seeded policies: 0 allows withdraw and installment, 1 allows
		// renew, and 2 allows cancel.
		JSONObject policy = mine.getJSONObject("insurance").getJSONArray("policies").getJSONObject(index);
		((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().setSelectedPolicy(new HashMap<String, Object>(policy));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HoldInsuDetailActivity.class)
				.putExtra("trandate", policy.getString("trandate")).putExtra("traceno", policy.getString("traceno"));
		return Robolectric.buildActivity(HoldInsuDetailActivity.class, intent).setup().get();
	}

	/** Opens the policy at index and waits for its details. */
	private HoldInsuDetailActivity open(int index) {
		HoldInsuDetailActivity activity = start(index);
		TextView name = (TextView) activity.findViewById(R.id.hold_insu_risk_name);
		// The risk name stays empty until the details response fills it in.
		waitFor(() -> name.getText().length() > 0);
		return activity;
	}

	@Test
	public void showsThePolicyWithTheActionsItAllows() {
		// Policy 0 shows withdraw and installment and hides cancel and renew, as its flags
		// require.
		HoldInsuDetailActivity activity = open(0);

		assertEquals("安康终身寿险", ((TextView) activity.findViewById(R.id.hold_insu_risk_name)).getText().toString());
		assertEquals("PL2015060100001", ((TextView) activity.findViewById(R.id.hold_insu_policy_no)).getText().toString());
		assertEquals("3600.00", ((TextView) activity.findViewById(R.id.hold_insu_prem)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hold_insu_withdraw_button).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hold_insu_installment_button).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.hold_insu_cancel_button).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.hold_insu_renew_button).getVisibility());
	}

	@Test
	public void cancellingRefundsThePremiumAndEndsThePolicy() {
		HoldInsuDetailActivity activity = open(2);
		activity.findViewById(R.id.hold_insu_cancel_button).performClick();
		// The positive button of the confirmation dialog goes on with the cancellation.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// peek waits for a start without taking it, so getNextStartedActivity below still finds
		// it.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(InsuPayResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("cancel", result.getStringExtra("from"));
		JSONObject policy = mine.getJSONObject("insurance").getJSONArray("policies").getJSONObject(2);
		// After the cancellation the server marks the policy with status "3".
		assertEquals("3", policy.getString("status"));
		// paid with the second card
		assertEquals("50150.00", mine.getJSONObject("balances").getJSONArray("6217000010000000029").getJSONObject(0).getString("amount"));
		// Index 4 is where the new 撤保 entry is expected in the history. Its riskprem of 150.00 is
		// the refunded premium.
		JSONObject last = mine.getJSONObject("insurance").getJSONArray("history").getJSONObject(4);
		assertEquals("撤保", last.getString("trantypenm"));
		assertEquals("150.00", last.getString("riskprem"));
		// calledOverHttps checks that the withdraw request went out over https.
		assertTrue(calledOverHttps("withdraw"));
	}

	@Test
	public void renewTappedBeforeTheDetailsArriveWaitsForThem() {
		HoldInsuDetailActivity activity;
		// the details are slow to come: the customer taps 续保 (the policy allows it) while they are on their way
		synchronized (server.state()) {
			activity = start(1);
			assertEquals(View.VISIBLE, activity.findViewById(R.id.hold_insu_renew_button).getVisibility());
			activity.findViewById(R.id.hold_insu_renew_button).performClick();
		}
		// A renew tap made while the details are missing starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		TextView name = (TextView) activity.findViewById(R.id.hold_insu_risk_name);
		waitFor(() -> name.getText().length() > 0);
		// Once the details are shown, the same tap opens WriteInsuInfoActivity with the policy
		// number as orderid.
		activity.findViewById(R.id.hold_insu_renew_button).performClick();
		Intent renew = shadowOf(activity).getNextStartedActivity();
		assertEquals(WriteInsuInfoActivity.class.getName(), renew.getComponent().getClassName());
		assertEquals("PL2015052000002", renew.getStringExtra("orderid"));
	}
}
