/*
 * Covers fixed-investment and fixed-redemption plans of a fund: setting a plan up through form,
 * confirmation and result, the risk prompt, and the rule that a redemption plan needs the fund
 * held. It also covers the paged plan lists, pausing, resuming and cancelling, changing a plan's
 * amount and end date, and the list of recent executions. chooseFund puts the user, fund account
 * and chosen fund in the session first, because each screen reads them on setup. Screens are
 * chained by building each activity from the intent the previous one started, taken from the
 * application's queue. mine() is the server's live record for the customer, so changes made
 * through the screens show up there.
 */
package com.draneza.eronghui.products.fund_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draneza.commons.widget.area.WheelView;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** 定投/定赎: setting up a plan, the plan lists, pausing, cancelling and changing a plan, and its executions. */
public class FundPlanTest extends ServerTestCase {

	/** Signed in with the fund account known and the fund chosen, as the detail screen leaves them. */
	private void chooseFund(String fncode) {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		Map<String, Object> account = new HashMap<String, Object>();
		account.put("accrem", "0001");
		account.put("fnacno", "JJ00010001");
		account.put("cardno", "6217000010000000011");
		session.setFundAccount(account);
		// Each matching seeded fund is copied into the session, so the last match wins. A code
		// with no match leaves the earlier product info in place, which the redemption test relies
		// on when it switches from A60003 to A70021.
		for (Object f : server.state().seed.getJSONObject("products2").getJSONArray("funds")) {
			if (fncode.equals(((JSONObject) f).getString("fncode"))) {
				session.setProductInfo(new HashMap<String, Object>((JSONObject) f));
			}
		}
	}

	@Test
	public void aMonthlyPlanIsSetUpAndConfirmed() {
		chooseFund("A70021");
		FundInvestInfoActivity form = Robolectric.buildActivity(FundInvestInfoActivity.class).setup().get();
		TextView balance = (TextView) form.findViewById(R.id.balance);
		// The balance is the form's first asynchronous reply, and the form is filled in only after
		// it has arrived.
		waitFor(() -> balance.getText().length() > 0);
		assertEquals("52,340.00元", balance.getText().toString());
		assertEquals(View.VISIBLE, form.contentLayout.getVisibility());
		((EditText) form.findViewById(R.id.invest_money)).setText("500");
		form.findViewById(R.id.invest_day).performClick();
		// Position 9 of the zero-based day list is the tenth entry, shown as 10日 here, as 每月10日 on
		// the confirmation and stored as subday 10.
		chooseItem(9);
		assertEquals("10日", ((TextView) form.findViewById(R.id.invest_day)).getText().toString());
		((CheckBox) form.findViewById(R.id.agreement)).setChecked(true);
		form.findViewById(R.id.bottom_button_okBtn).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		FundProductAffirmInvestOrRansomInfoActivity confirm = Robolectric.buildActivity(
				FundProductAffirmInvestOrRansomInfoActivity.class, next).setup().get();
		assertEquals("每月10日", ((TextView) confirm.findViewById(R.id.affirmdinginfo_date)).getText().toString());
		confirm.findViewById(R.id.affirmbuyinfo_affirm_button).performClick();

		FundProductInvestOrRansomResultActivity result = Robolectric.buildActivity(
				FundProductInvestOrRansomResultActivity.class, waitForNext()).setup().get();
		assertEquals("定投成功", ((TextView) result.findViewById(R.id.txt_register_index_explain)).getText().toString());
		assertEquals("00000004", ((TextView) result.findViewById(R.id.txt_transfer_info)).getText().toString());
		assertEquals("500.00 元", ((TextView) result.findViewById(R.id.fund_rqInvestOrRansom_sum)).getText().toString());
		assertEquals("每月10日", ((TextView) result.findViewById(R.id.fund_mmp_txtempdate2)).getText().toString());
		// The new plan is read as entry 0, so the server puts a new plan at the head of the list;
		// the risk-prompt test reads it the same way.
		JSONObject plan = mine().getJSONArray("plans").getJSONObject(0);
		assertEquals("A70021", plan.getString("fncode"));
		assertEquals("0", plan.getString("dtflg"));
		assertEquals("10", plan.getString("subday"));
		// The 500 entered is stored in hundredths and zero-padded to sixteen digits: 500.00
		// becomes 50000, then 0000000000050000.
		assertEquals("0000000000050000", plan.getString("txnamt"));
	}

	@Test
	public void aPlanAboveTheCustomersRiskGoesOnOnlyWhenConfirmed() {
		chooseFund("A60003");
		// The confirmation screen gets hand-made extras instead of coming from the form. They
		// describe a plan of 300 with dtFlag 1 and a weekday (Tuesday, subday 02), unlike the
		// monthly dtflg 0 plan above, and endflg 0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundProductAffirmInvestOrRansomInfoActivity.class);
		intent.putExtra("requestFlag", "0");
		intent.putExtra("sum", "300");
		intent.putExtra("dtFlag", "1");
		intent.putExtra("dtDate", "周二");
		intent.putExtra("subday", "02");
		intent.putExtra("endflg", "0");
		FundProductAffirmInvestOrRansomInfoActivity confirm = Robolectric.buildActivity(
				FundProductAffirmInvestOrRansomInfoActivity.class, intent).setup().get();
		// The plan count is taken before confirming, so the check while the prompt is open shows
		// nothing has been stored yet.
		int plans = mine().getJSONArray("plans").size();
		confirm.findViewById(R.id.affirmbuyinfo_affirm_button).performClick();
		waitFor(() -> "您的客户风险等级与基金产品风险等级不匹配，是否继续定投？".equals(message()));
		assertEquals(plans, mine().getJSONArray("plans").size());
		// In this prompt the negative button is the one that goes on with the plan. Only after it
		// is pressed is the plan stored and the result screen started.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(FundProductInvestOrRansomResultActivity.class.getName(), waitForNext().getComponent().getClassName());
		assertEquals("A60003", mine().getJSONArray("plans").getJSONObject(0).getString("fncode"));
	}

	@Test
	public void aRansomPlanNeedsTheFundHeld() {
		chooseFund("A60003");
		FundInvestInfoActivity form = Robolectric.buildActivity(FundInvestInfoActivity.class).setup().get();
		waitFor(() -> ((TextView) form.findViewById(R.id.balance)).getText().length() > 0);
		form.findViewById(R.id.tabbar_layout_btn_right).performClick();
		// A60003 is not held, so the redemption tab shows the no-holding notice and its text
		// instead of the form.
		waitFor(() -> form.noHoldingLayout.getVisibility() == View.VISIBLE);
		assertEquals("您尚未持有该基金，不能做定赎申请", form.noticeText.getText().toString());

		chooseFund("A70021");
		FundInvestInfoActivity held = Robolectric.buildActivity(FundInvestInfoActivity.class).setup().get();
		waitFor(() -> ((TextView) held.findViewById(R.id.balance)).getText().length() > 0);
		held.findViewById(R.id.tabbar_layout_btn_right).performClick();
		waitFor(() -> held.contentLayout.getVisibility() == View.VISIBLE);
		((EditText) held.findViewById(R.id.ransom_copies)).setText("1000");
		held.findViewById(R.id.ransom_frequency).performClick();
		// Position 1 of the frequency list gives weekly (stored dsflg 1), and position 2 of the
		// weekday list gives Wednesday (subday 03), hence 每周三 on the confirmation.
		chooseItem(1);
		held.findViewById(R.id.ransom_day).performClick();
		chooseItem(2);
		((CheckBox) held.findViewById(R.id.agreement)).setChecked(true);
		held.findViewById(R.id.bottom_button_okBtn).performClick();
		FundProductAffirmInvestOrRansomInfoActivity confirm = Robolectric.buildActivity(FundProductAffirmInvestOrRansomInfoActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		assertEquals("每周三", ((TextView) confirm.findViewById(R.id.affirmdinginfo_date)).getText().toString());
		confirm.findViewById(R.id.affirmbuyinfo_affirm_button).performClick();
		FundProductInvestOrRansomResultActivity result = Robolectric.buildActivity(
				FundProductInvestOrRansomResultActivity.class, waitForNext()).setup().get();
		assertEquals("定赎成功", ((TextView) result.findViewById(R.id.txt_register_index_explain)).getText().toString());
		JSONObject ransom = mine().getJSONArray("ransoms").getJSONObject(0);
		assertEquals("A70021", ransom.getString("fncode"));
		// The 1,000 copies use the same sixteen-digit form as amounts: 1000.00 in hundredths is
		// 100000, padded to 0000000000100000.
		assertEquals("0000000000100000", ransom.getString("txquty"));
		assertEquals("1", ransom.getString("cntflg"));
		assertEquals("1", ransom.getString("dsflg"));
		assertEquals("03", ransom.getString("subday"));
	}

	@Test
	public void thePlanListsShowEachPlanAndPageOnDemand() {
		chooseFund("A70021");
		JSONArray plans = mine().getJSONArray("plans");
		// Eleven copies of the second seeded plan, each given its own eight-digit sequence number
		// from 00000100 to 00000110, take the list past one page.
		for (int i = 0; i < 11; i++) {
			JSONObject more = (JSONObject) plans.getJSONObject(1).clone();
			more.put("dtseq", String.format("%08d", 100 + i));
			plans.add(more);
		}
		FundProductManageActivity manage = Robolectric.buildActivity(FundProductManageActivity.class).setup().get();
		ListView invest = (ListView) manage.findViewById(R.id.listFundProductInvestManageAdviceSection);
		waitFor(() -> invest.getAdapter() != null);
		// Two adapter rows are not plans, the one at position 0 and the footer at the last
		// position, so they are taken off; the first page then holds 10 plans, and position 1 is
		// the first plan.
		assertEquals(10, invest.getAdapter().getCount() - 2);
		View first = invest.getAdapter().getView(1, null, invest);
		assertEquals("鸿沪深300指数", ((TextView) first.findViewById(R.id.fund_name_text)).getText().toString());
		assertEquals("暂停", ((TextView) first.findViewById(R.id.state_text)).getText().toString());
		assertEquals("每周三", ((TextView) first.findViewById(R.id.day_text)).getText().toString());
		assertEquals("500.00 元", ((TextView) first.findViewById(R.id.amount_text)).getText().toString());
		// the footer asks for the next page
		((ViewGroup) invest.getAdapter().getView(invest.getAdapter().getCount() - 1, null, invest)).getChildAt(0).performClick();
		// After the footer asks for the next page, 13 plans show: the seeded ones plus the 11
		// copies.
		waitFor(() -> invest.getAdapter().getCount() - 2 == 13);

		manage.findViewById(R.id.fund_advice_tab2).performClick();
		ListView ransom = (ListView) manage.findViewById(R.id.listFundProductRansomManageAdviceSection);
		waitFor(() -> ransom.getAdapter() != null);
		// The redemption tab loads its own list, which holds one plan once its two extra rows are
		// taken off.
		assertEquals(1, ransom.getAdapter().getCount() - 2);
		View row = ransom.getAdapter().getView(1, null, ransom);
		assertEquals("1,000 份", ((TextView) row.findViewById(R.id.amount_text)).getText().toString());
		assertEquals("每月05日", ((TextView) row.findViewById(R.id.day_text)).getText().toString());
		assertTrue(calledOverHttps("apply_fixed_application"));
	}

	@Test
	public void aPlanIsPausedResumedAndCancelled() {
		chooseFund("A70021");
		FundProductManageActivity manage = Robolectric.buildActivity(FundProductManageActivity.class).setup().get();
		ListView invest = (ListView) manage.findViewById(R.id.listFundProductInvestManageAdviceSection);
		waitFor(() -> invest.getAdapter() != null);
		// Position 2 is the second plan row, which the later status checks pair with entry 1 of
		// the server's plan list.
		invest.performItemClick(null, 2, 2);
		FundProductManageDetailActivity detail = Robolectric.buildActivity(FundProductManageDetailActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		TextView state = (TextView) detail.findViewById(R.id.text_state);
		assertEquals("正常", state.getText().toString());
		JSONObject plan = mine().getJSONArray("plans").getJSONObject(1);

		detail.findViewById(R.id.layout_pause).performClick();
		// Pause and resume share one control. Each tap flips the shown state, the button label and
		// the stored status: 1 while paused, 0 once resumed.
		waitFor(() -> "暂停".equals(state.getText().toString()));
		assertEquals("1", plan.getString("status"));
		assertEquals("恢复", ((TextView) detail.findViewById(R.id.txt_pause)).getText().toString());
		detail.findViewById(R.id.layout_pause).performClick();
		waitFor(() -> "正常".equals(state.getText().toString()));
		assertEquals("0", plan.getString("status"));

		detail.findViewById(R.id.layout_delete_sale).performClick();
		TextView ended = (TextView) detail.findViewById(R.id.layout_fund_productmanage_statebtn);
		waitFor(() -> ended.getVisibility() == View.VISIBLE);
		assertEquals("主动撤销", ended.getText().toString());
		// Cancelling stores status 2 and makes the ended label visible with its cancelled text.
		assertEquals("2", plan.getString("status"));
		assertTrue(calledOverHttps("cancel_fixed_transaction"));
	}

	@Test
	public void comingBackToTheRansomListShowsItsPausedPlan() {
		chooseFund("A70021");
		ActivityController<FundProductManageActivity> controller = Robolectric.buildActivity(FundProductManageActivity.class).setup();
		FundProductManageActivity manage = controller.get();
		manage.findViewById(R.id.fund_advice_tab2).performClick();
		ListView ransom = (ListView) manage.findViewById(R.id.listFundProductRansomManageAdviceSection);
		waitFor(() -> ransom.getAdapter() != null);
		// Position 1 is the only redemption plan row, just after the row at position 0.
		ransom.performItemClick(null, 1, 1);
		FundProductManageDetailActivity detail = Robolectric.buildActivity(FundProductManageDetailActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		TextView state = (TextView) detail.findViewById(R.id.text_state);
		detail.findViewById(R.id.layout_pause).performClick();
		waitFor(() -> "暂停".equals(state.getText().toString()));
		// Driving the list screen through pause, stop, restart, start and resume stands for coming
		// back to it from the detail screen. The wait then needs the list to have reloaded and to
		// show the plan as paused.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> "暂停".equals(((TextView) ransom.getAdapter().getView(1, null, ransom)
				.findViewById(R.id.state_text)).getText().toString()));
	}

	/** The monthly plan of A70021 from the plan list and its detail screen's 修改: the change screen. */
	private FundInvestChangeActivity changeThePlan() {
		chooseFund("A70021");
		FundProductManageActivity manage = Robolectric.buildActivity(FundProductManageActivity.class).setup().get();
		ListView invest = (ListView) manage.findViewById(R.id.listFundProductInvestManageAdviceSection);
		waitFor(() -> invest.getAdapter() != null);
		invest.performItemClick(null, 2, 2);
		FundProductManageDetailActivity detail = Robolectric.buildActivity(FundProductManageDetailActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		TextView risk = (TextView) detail.findViewById(R.id.fengxian);
		// The change screen is started only after the detail's query has answered, which the
		// filled risk field shows.
		waitFor(() -> risk.getText().length() > 0);
		detail.findViewById(R.id.layout_modify_sale).performClick();
		return Robolectric.buildActivity(FundInvestChangeActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aPlanIsChangedThroughTheConfirmation() {
		FundInvestChangeActivity change = changeThePlan();
		EditText amount = (EditText) change.findViewById(R.id.et_invest_amt);
		// The change screen starts from the plan's stored amount, shown with two decimals, and
		// nothing blocks the change.
		assertEquals("1000.00", amount.getText().toString());
		assertEquals(View.GONE, change.investBlockedView.getVisibility());
		amount.setText("800");
		((CheckBox) change.findViewById(R.id.cb_agree)).setChecked(true);
		change.findViewById(R.id.confirm_button).performClick();
		Robolectric.buildActivity(FundProductAffirmInvestOrRansomInfoActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get()
				.findViewById(R.id.affirmbuyinfo_affirm_button).performClick();
		FundProductInvestOrRansomResultActivity result = Robolectric.buildActivity(
				FundProductInvestOrRansomResultActivity.class, waitForNext()).setup().get();
		assertEquals("00000001", ((TextView) result.findViewById(R.id.txt_transfer_info)).getText().toString());
		JSONObject plan = mine().getJSONArray("plans").getJSONObject(1);
		// 800 is stored as 80000 hundredths, zero-padded to sixteen digits; the day stays 15
		// because only the amount was edited.
		assertEquals("0000000000080000", plan.getString("txnamt"));
		assertEquals("15", plan.getString("subday"));
	}

	@Test
	public void aChangedPlanEndsOnThePickedDate() {
		FundInvestChangeActivity change = changeThePlan();
		// Position 1 of the stop list picks ending on a date, which fills the end-date field with
		// an offered date that is kept for comparison.
		change.findViewById(R.id.tv_stop_flag).performClick();
		chooseItem(1);
		TextView endDate = (TextView) change.findViewById(R.id.endflgdate);
		String offered = endDate.getText().toString();
		endDate.performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		WheelView year = (WheelView) picker.findViewById(R.id.year);
		// Moving the year wheel one step on and confirming gives a date that must differ from the
		// one offered.
		year.setCurrentItem(year.getCurrentItem() + 1);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The picked date reaches the field through the main looper, so its queue is run before
		// the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		String picked = endDate.getText().toString();
		assertNotEquals(offered, picked);
		((CheckBox) change.findViewById(R.id.cb_agree)).setChecked(true);
		change.findViewById(R.id.confirm_button).performClick();
		Robolectric.buildActivity(FundProductAffirmInvestOrRansomInfoActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get()
				.findViewById(R.id.affirmbuyinfo_affirm_button).performClick();
		Robolectric.buildActivity(FundProductInvestOrRansomResultActivity.class, waitForNext()).setup();
		JSONObject plan = mine().getJSONArray("plans").getJSONObject(1);
		assertEquals("1", plan.getString("endflg"));
		// The stored end date is the shown date with its dashes removed, and endflg 1 marks that
		// an end date is in use.
		assertEquals(picked.replace("-", ""), plan.getString("enddate"));
	}

	@Test
	public void theExecutionsOfTheLastThreeMonthsAreListed() {
		chooseFund("A70021");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundProductTradeRecordFilterActivity.class);
		// The filter is confirmed as it opens, with requestFlag 0 as the fixed-investment
		// confirmation uses; confirming starts the records screen.
		intent.putExtra("requestFlag", "0");
		Robolectric.buildActivity(FundProductTradeRecordFilterActivity.class, intent).setup().get()
				.findViewById(R.id.confirmButton).performClick();
		FundProductTradeRecordActivity records = Robolectric.buildActivity(FundProductTradeRecordActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		ListView list = (ListView) records.findViewById(R.id.xListViewSimpleList);
		waitFor(() -> list.getAdapter() != null);
		// the run of four months ago is left out
		assertEquals(5, list.getAdapter().getCount() - 2);
		View failed = list.getAdapter().getView(1, null, list);
		assertEquals("定投失败：基金暂停申购", ((TextView) failed.findViewById(R.id.state_text)).getText().toString());
		assertEquals("每周三", ((TextView) failed.findViewById(R.id.day_text)).getText().toString());
		View debit = list.getAdapter().getView(4, null, list);
		assertEquals("定投失败：扣款失败", ((TextView) debit.findViewById(R.id.state_text)).getText().toString());
		assertEquals("1,000.00元", ((TextView) debit.findViewById(R.id.amount_text)).getText().toString());
	}

	/** Picks an item of the list dialog the screen has just opened. */
	private static void chooseItem(int index) {
		// Picks by zero-based position in the latest dialog's list, so each call must come right
		// after the tap that opened that dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	private JSONObject mine() {
		// This is the server's own record for the customer, and its plans and ransoms lists are
		// changed in place by the flows.
		return server.state().seed.getJSONObject("products1").getJSONObject("users").getJSONObject("u10001");
	}

	private static String message() {
		// Yields an empty string until any dialog exists, so the risk-prompt wait can keep
		// comparing text.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static Intent waitForNext() {
		Intent[] next = new Intent[1];
		// The polled intent is written into the array cell, since the lambda cannot assign to a
		// local variable.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}
