/*
 * Tests of the 风险评估 questionnaire opened with type "FUND". logIn sets u10001's credentials and
 * info. answer() checks one option in each of the ten radio groups, submits, and waits until the
 * screen either finishes or shows an alert, so it returns on success and on refusal alike. The
 * first test first puts the fund account into the session, then checks the score and rank the
 * server stored and the result screen built from the next intent. The second leaves the fund
 * account unset and expects the server to refuse.
 */
package com.draneza.eronghui.personal.againassess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;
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

/** 风险评估: the ten questions, the bank's grade and the result page. */
public class RiskAssessmentActivityTest extends ServerTestCase {
	private AppSession session;

	@Before
	public void logIn() {
		session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
	}

	/** Answers the ten questions (scores 0 6 8 6 6 8 6 8 6 10 = 64) and submits. */
	private RiskAssessmentActivity answer() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RiskAssessmentActivity.class).putExtra("type", "FUND");
		RiskAssessmentActivity activity = Robolectric.buildActivity(RiskAssessmentActivity.class, intent).setup().get();
		// Each pair holds a question's radio group id and the option id to check in it.
		int[][] answers = {{R.id.result_tab_one, R.id.question_one_radio_b}, {R.id.result_tab_two, R.id.question_two_radio_c},
				{R.id.result_tab_three, R.id.question_three_radio_c},
				{R.id.result_tab_four, R.id.question_four_radio_c},
				{R.id.result_tab_five, R.id.question_five_radio_c}, {R.id.result_tab_six, R.id.question_six_radio_c},
				{R.id.result_tab_seven, R.id.question_seven_radio_c}, {R.id.result_tab_eight, R.id.question_eight_radio_c},
				{R.id.result_tab_nine, R.id.question_nine_radio_b}, {R.id.result_tab_ten, R.id.question_ten_radio_c}};
		for (int[] a : answers) {
			((RadioGroup) activity.findViewById(a[0])).check(a[1]);
		}
		activity.findViewById(R.id.next_step_btn).performClick();
		// Either outcome ends the wait, so the tests decide afterwards which one happened.
		waitFor(() -> activity.isFinishing() || Alerts.message() != null);
		return activity;
	}

	@Test
	public void fundAssessmentIsGradedByTheBankAndShown() {
		JSONObject fund = server.state().users.get("u10001").getJSONObject("accounts").getJSONObject("jjAccount");
		// Copying the server's jjAccount into the session is what lets the grade go through.
		session.setFundAccount(new HashMap<String, Object>(fund));
		RiskAssessmentActivity activity = answer();

		// The server stores the assessment under key "0" of u10001's risk data.
		JSONObject risk = server.state().seed.getJSONObject("personal").getJSONObject("u10001")
				.getJSONObject("risk").getJSONObject("0");
		// The answers add up to 64, and the server turns that into rank "4".
		assertEquals("64", risk.getString("riskscore"));
		assertEquals("4", risk.getString("cusrank"));
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The rank travels to the result screen as the cusrank extra.
		assertEquals("4", next.getStringExtra("cusrank"));

		// The result screen is built from the very intent that was started, so it shows rank 4 as
		// 成长型.
		RiskAssessmentResultActivity result = Robolectric.buildActivity(RiskAssessmentResultActivity.class, next).setup().get();
		assertEquals("成长型", ((TextView) result.findViewById(R.id.risk_level_view)).getText().toString());
		assertEquals("具备风险承受能力", ((TextView) result.findViewById(R.id.is_possess_view)).getText().toString());
		assertTrue(calledOverHttps("updateriskgrde"));
	}

	@Test
	public void withoutTheAccountTheBankRefusesTheGrade() {
		// With no fund account in the session the server answers with an error, which is shown as
		// an alert and not as a next screen.
		RiskAssessmentActivity activity = answer();

		assertEquals("交易账户不存在", Alerts.message());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
