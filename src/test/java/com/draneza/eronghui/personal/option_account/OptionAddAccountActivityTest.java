/*
 * Walks through opening an option account. logIn removes any existing optionAccount and takes the
 * server seed's option profile, whose evaDate decides whether the stored risk assessment still
 * counts. With a recent date, the form appears at once and add_btn opens the account on the first
 * debit card. With the seed's own date, the screen alerts that the assessment expired and sends
 * the user to RiskAssessmentActivity. The form is shown only once that activity's result is handed
 * back.
 */
package com.draneza.eronghui.personal.option_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.personal.Alerts;
import com.draneza.eronghui.personal.againassess.RiskAssessmentActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 开通期权交易账户: the customer's assessment and details, then opening. */
public class OptionAddAccountActivityTest extends ServerTestCase {
	private JSONObject accounts;
	private JSONObject profile;

	@Before
	public void logIn() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		accounts = server.state().users.get("u10001").getJSONObject("accounts");
		// Removing optionAccount leaves the user without an option account, so both tests end by
		// checking that one was created.
		accounts.remove("optionAccount");
		profile = server.state().seed.getJSONObject("personal").getJSONObject("u10001").getJSONObject("option");
	}

	@Test
	public void opensTheAccountOnTheFirstDebitCard() {
		// BASIC_ISO_DATE writes yyyyMMdd. Two months back is recent enough for the screen to skip
		// the renewal prompt.
		profile.put("evaDate", LocalDate.now().minusMonths(2).format(DateTimeFormatter.BASIC_ISO_DATE));
		OptionAddAccountActivity activity = Robolectric.buildActivity(OptionAddAccountActivity.class).setup().get();
		waitFor(() -> activity.formScroll.getVisibility() == View.VISIBLE);

		assertEquals("张明", ((TextView) activity.findViewById(R.id.name_text)).getText().toString());
		assertEquals("平衡型投资者", ((TextView) activity.findViewById(R.id.risk_text)).getText().toString());
		// The first debit card, …0011, is preselected, and the account is opened on it.
		assertEquals("6217000010000000011", activity.selectedAccountText.getText().toString());
		activity.findViewById(R.id.add_btn).performClick();
		waitFor(activity::isFinishing);

		JSONObject option = accounts.getJSONObject("optionAccount");
		// validState "0" is what the server holds for the newly opened account in both flows.
		assertEquals("0", option.getString("validState"));
		assertEquals("6217000010000000011", option.getString("currentAccount"));
	}

	@Test
	public void anExpiredAssessmentIsRenewedBeforeOpening() {
		OptionAddAccountActivity activity = Robolectric.buildActivity(OptionAddAccountActivity.class).setup().get();
		waitFor(() -> Alerts.message() != null);
		assertEquals("您的风险评估已过期，请重新进行风险评估后进行开通。", Alerts.message());
		assertEquals(View.GONE, activity.formScroll.getVisibility());

		// The alert's positive button starts the assessment instead of just closing the dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent assess = shadowOf(activity).getNextStartedActivity();
		assertEquals(RiskAssessmentActivity.class.getName(), assess.getComponent().getClassName());
		// "from" set to "option" tells the assessment screen where it was started from, and the
		// score travels back in the result intent.
		assertEquals("option", assess.getStringExtra("from"));
		RiskAssessmentActivity questions = Robolectric.buildActivity(RiskAssessmentActivity.class, assess).setup().get();
		// every first answer but 2e, 5e, 10e: -2 10 2 0 10 0 0 4 2 20 = 46
		int[][] answers = {{R.id.result_tab_one, R.id.question_one_radio_a}, {R.id.result_tab_two, R.id.question_two_radio_e},
				{R.id.result_tab_three, R.id.question_three_radio_a}, {R.id.result_tab_four, R.id.question_four_radio_a},
				{R.id.result_tab_five, R.id.question_five_radio_e}, {R.id.result_tab_six, R.id.question_six_radio_a},
				{R.id.result_tab_seven, R.id.question_seven_radio_a}, {R.id.result_tab_eight, R.id.question_eight_radio_a},
				{R.id.result_tab_nine, R.id.question_nine_radio_a}, {R.id.result_tab_ten, R.id.question_ten_radio_e}};
		for (int[] a : answers) {
			((RadioGroup) questions.findViewById(a[0])).check(a[1]);
		}
		questions.findViewById(R.id.next_step_btn).performClick();
		waitFor(questions::isFinishing);
		assertEquals(1, shadowOf(questions).getResultCode());
		// The answers' total is returned as score "3", and the profile's cusrank reads the same
		// "3" once the account is opened.
		assertEquals("3", shadowOf(questions).getResultIntent().getStringExtra("score"));

		// The result is fed back by hand with the same request intent and code 1, and the form is
		// awaited only after that.
		shadowOf(activity).receiveResult(assess, 1, shadowOf(questions).getResultIntent());
		waitFor(() -> activity.formScroll.getVisibility() == View.VISIBLE);
		// Finishing the assessment alone opens no account; that takes the add_btn tap below.
		assertNull(accounts.getJSONObject("optionAccount"));
		activity.findViewById(R.id.add_btn).performClick();
		waitFor(activity::isFinishing);
		assertEquals("3", profile.getString("cusrank"));
		assertEquals("0", accounts.getJSONObject("optionAccount").getString("validState"));
	}
}
