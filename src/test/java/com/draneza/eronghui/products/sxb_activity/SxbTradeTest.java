/*
 * Exercises the 双向宝 margin screens against the fake server: the pair detail screen, the trade
 * screen, the confirmation screen, the result screen and the open-position picker. open signs
 * u10001 in and builds the detail screen from an intent like the one the quote list sends. trade
 * taps 交易 on that screen and builds the trade screen from the intent the tap started. Each later
 * screen is built from the intent next() takes off the application's started-activity queue, so
 * intents are consumed in the order the taps started them. Outcomes are checked on screen and in
 * the server's seed records, read back through positions().
 */
package com.draneza.eronghui.products.sxb_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.github.mikephil.charting.charts.LineChart;
import com.selmedor.view.ChartsView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** 双向宝: a pair's quote and charts, opening and closing margin positions, and picking the position to close. */
public class SxbTradeTest extends ServerTestCase {

	/** The detail screen of a pair as the quote list opens it, the customer signed in (his name known). */
	private SxbProductDetailsActivity open(String ccygrp) {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// The info map is copied into a new HashMap, so changes the app makes to the session's
		// top-level user info do not reach the server's state.
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SxbProductDetailsActivity.class);
		intent.putExtra("ccygrp", ccygrp);
		SxbProductDetailsActivity screen = Robolectric.buildActivity(SxbProductDetailsActivity.class, intent).setup().get();
		TextView buy = (TextView) screen.findViewById(R.id.tv_buyRate);
		// The buy rate is filled in once the quote request returns; while it is empty the screen
		// is not ready for assertions.
		waitFor(() -> buy.getText().length() > 0);
		return screen;
	}

	/** From the detail screen's 交易 to the trade screen, its balance and quote loaded. */
	private ActivityController<SxbTransInfoActivity> trade(String ccygrp) {
		// The detail screen is used only to start the trade screen: its tap queues the intent that
		// next() then returns.
		open(ccygrp).findViewById(R.id.btn_trade).performClick();
		ActivityController<SxbTransInfoActivity> trade = Robolectric.buildActivity(SxbTransInfoActivity.class, next()).setup();
		TextView quoted = (TextView) trade.get().findViewById(R.id.rate_time_text);
		// rate_time_text fills once the trade screen's quote has loaded, so callers can read the
		// screen straight away.
		waitFor(() -> quoted.getText().length() > 0);
		return trade;
	}

	@Test
	public void showsThePairsQuoteKLineAndAverageLine() {
		SxbProductDetailsActivity screen = open("038014");
		assertEquals("欧元/美元", screen.title.getText().toString());
		assertEquals("1.10120", ((TextView) screen.findViewById(R.id.tv_buyRate)).getText().toString());
		assertEquals("1.10320", ((TextView) screen.findViewById(R.id.tv_sellRate)).getText().toString());
		assertEquals("-0.25%", ((TextView) screen.findViewById(R.id.tv_percent)).getText().toString());
		screen.findViewById(R.id.tv_klinetype_day).performClick();
		ChartsView kLine = (ChartsView) screen.findViewById(R.id.candlestickchart);
		// Tapping the day K-line type is expected to load 60 candles; the wait polls the chart's
		// data until all 60 are there.
		waitFor(() -> kLine.getStickChart().getStickData() != null && kLine.getStickChart().getStickData().size() == 60);
		screen.findViewById(R.id.iv_candle_mode).performClick();
		LineChart average = (LineChart) screen.findViewById(R.id.line_chart);
		// Switching the candle mode shows the average line, whose x values must also number 60.
		waitFor(() -> average.getData() != null && average.getData().getXVals().size() == 60);
	}

	@Test
	public void aSearchResultOpensThePairsQuote() {
		// Only the ccygrp extra of the search result's intent is reused, so the detail screen
		// still opens the way the quote list opens it.
		SxbProductDetailsActivity screen = open(openFirstSearchResult("黄金双向宝").getStringExtra("ccygrp"));
		assertEquals("美元金", screen.title.getText().toString());
		assertEquals("1175.80", ((TextView) screen.findViewById(R.id.tv_buyRate)).getText().toString());
		assertEquals("1177.00", ((TextView) screen.findViewById(R.id.tv_sellRate)).getText().toString());
	}

	@Test
	public void aNewPositionAtALimitIsOpenedThroughTheConfirmation() {
		SxbTransInfoActivity screen = trade("029014").get();
		// 新建仓位 is shown for this pair, unlike 优先平仓 on the 038014 trade screen, where a sold
		// position is open.
		assertEquals("新建仓位", screen.closeModeText.getText().toString());
		assertEquals("保证金余额：3964.80美元", ((TextView) screen.findViewById(R.id.guarantee_balance_text)).getText().toString());
		screen.findViewById(R.id.order_type_layout).performClick();
		// Item 1 of the order-type dialog is picked before a limit rate is typed; the refusal test
		// shows that this choice is checked against that limit rate.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((EditText) screen.findViewById(R.id.limit_rate_input)).setText("0.7300");
		((EditText) screen.findViewById(R.id.amount_input)).setText("1000");
		screen.confirmButton.performClick();
		SxbConfirmInfoActivity confirm = Robolectric.buildActivity(SxbConfirmInfoActivity.class, next()).setup().get();
		// The confirmation shows the current rate 0.7302, not the 0.7300 limit. For this sell the
		// limit is at or below the current rate, so the deal goes through; the refusal test's
		// 0.7400 limit lies above the same 0.73020 rate and is refused.
		assertEquals("0.7302", ((TextView) confirm.findViewById(R.id.tv_rate)).getText().toString());
		confirm.findViewById(R.id.btn_submit).performClick();
		SxbPayResultActivity result = Robolectric.buildActivity(SxbPayResultActivity.class, next()).setup().get();
		assertEquals("1,000.00", ((TextView) result.findViewById(R.id.tv_amount)).getText().toString());
		assertEquals("卖出", ((TextView) result.findViewById(R.id.tv_bsflag)).getText().toString());

		JSONObject position = positions().getJSONObject(0);
		assertEquals("029014", position.getString("ccygrp"));
		assertEquals("S", position.getString("bsflag"));
		// The 1000 entered is stored as a 13-digit zero-padded string with two implied decimals:
		// 100000.
		assertEquals("0000000100000", position.getString("bal"));
		assertTrue(calledOverHttps("querySingelQuotation_tw"));
		assertTrue(calledOverHttps("FM/redirect/foreigner/add_real_time_bail"));
	}

	@Test
	public void aStopLossOrderIsBookedAsStopLoss() {
		SxbTransInfoActivity screen = trade("029014").get();
		screen.findViewById(R.id.order_type_layout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("止损委托", ((TextView) screen.findViewById(R.id.order_type_text)).getText().toString());
		((EditText) screen.findViewById(R.id.trust_rate_input)).setText("0.7200");
		((EditText) screen.findViewById(R.id.amount_input)).setText("1000");
		screen.confirmButton.performClick();
		SxbConfirmInfoActivity confirm = Robolectric.buildActivity(SxbConfirmInfoActivity.class, next()).setup().get();
		confirm.findViewById(R.id.btn_submit).performClick();
		// The result screen is built only so the queued intent is consumed and the screen runs;
		// nothing on it is checked.
		Robolectric.buildActivity(SxbPayResultActivity.class, next()).setup();

		JSONObject order = server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("sxbOrders").getJSONObject(0);
		// A stop-loss order lands in sxbOrders rather than sxbPositions.
		assertEquals("SO", order.getString("ordertype"));
		assertEquals("S", order.getString("pltype"));
	}

	@Test
	public void aPositionBeyondTheFreeMarginOrALimitNotReachedIsRefused() {
		SxbTransInfoActivity screen = trade("029014").get();
		// The count before both attempts, used to show that neither refused trade adds a position.
		int held = positions().size();
		((EditText) screen.findViewById(R.id.amount_input)).setText("100000");
		// submitButton sends the deal without the confirmation screen, so the margin refusal
		// appears as a dialog on the trade screen itself.
		screen.submitButton.performClick();
		// 100000 is far beyond the 3964.80 margin balance this trade screen shows.
		waitFor(() -> "保证金余额不足，请先存入保证金".equals(message()));

		screen.findViewById(R.id.order_type_layout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		((EditText) screen.findViewById(R.id.limit_rate_input)).setText("0.7400");
		((EditText) screen.findViewById(R.id.amount_input)).setText("1000");
		screen.confirmButton.performClick();
		// The limit order does pass through the confirmation; the refusal comes only after its
		// submit.
		Robolectric.buildActivity(SxbConfirmInfoActivity.class, next()).setup().get().findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "当前汇率0.73020未达到您的限价汇率".equals(message()));
		assertEquals(held, positions().size());
	}

	@Test
	public void aDealTheOtherWayClosesTheOpenPositionFirst() {
		SxbTransInfoActivity screen = trade("038014").get();
		// a sold position is open: buying closes it first
		assertEquals("优先平仓", screen.closeModeText.getText().toString());
		((EditText) screen.findViewById(R.id.amount_input)).setText("3000");
		// Under 优先平仓, buying 3000 against the sold position reduces it instead of opening a new
		// one.
		screen.submitButton.performClick();
		SxbPayResultActivity result = Robolectric.buildActivity(SxbPayResultActivity.class, next()).setup().get();
		assertEquals("买入", ((TextView) result.findViewById(R.id.tv_bsflag)).getText().toString());
		// The sold position that the picking tests close whole for 8,000.00 is left at 8000 − 3000
		// = 5000, stored with two implied decimals.
		assertEquals("0000000500000", positions().getJSONObject(1).getString("bal"));
	}

	@Test
	public void aPickedPositionIsClosedWhole() {
		ActivityController<SxbTransInfoActivity> controller = trade("038014");
		SxbTransInfoActivity screen = controller.get();
		screen.findViewById(R.id.close_mode_layout).performClick();
		// Item 2 of the close-mode dialog lets one position be picked, and it shows
		// tradeRangeLayout with the row that opens the picker.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(View.VISIBLE, screen.tradeRangeLayout.getVisibility());
		screen.uncoveredLayout.performClick();

		SxbUncoveredpositionActivity pick = Robolectric.buildActivity(SxbUncoveredpositionActivity.class, next()).setup().get();
		ListView list = (ListView) pick.findViewById(R.id.positionListView);
		// The adapter counts two rows besides the positions, so two open positions give a count of
		// 4, and the first position is at index 2, the index used below.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - 2 == 2);
		assertFalse(texts(pick.getWindow().getDecorView()).contains("暂无未平仓交易"));
		assertFalse(texts(pick.getWindow().getDecorView()).contains("加载失败，点击重试"));
		// getView builds the row straight from the adapter, so its texts can be read without the
		// list laying it out.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("D201500000304", ((TextView) row.findViewById(R.id.p_sxb_uncoveredposition_seqno)).getText().toString());
		assertEquals("市价即时", ((TextView) row.findViewById(R.id.p_sxb_uncoveredposition_ordertype)).getText().toString());
		assertEquals("获利", ((TextView) row.findViewById(R.id.p_sxb_uncoveredposition_pltype)).getText().toString());
		// Clicking the row is expected to finish the picker at once and hand the choice back to
		// the trade screen.
		list.performItemClick(row, 2, 2);
		assertTrue(pick.isFinishing());

		// The trade screen is paused and resumed as if coming back from the picker; the picked
		// deal number is expected only after the resume.
		controller.pause().resume();
		assertEquals("D201500000304", ((TextView) screen.findViewById(R.id.deal_no_text)).getText().toString());
		((EditText) screen.findViewById(R.id.tolerance_input)).setText("5");
		// When a position is closed whole, the amount comes from the picked position, 8,000.00,
		// and only the tolerance is typed.
		screen.submitButton.performClick();
		SxbPayResultActivity result = Robolectric.buildActivity(SxbPayResultActivity.class, next()).setup().get();
		assertEquals("8,000.00", ((TextView) result.findViewById(R.id.tv_amount)).getText().toString());
		assertEquals("买入", ((TextView) result.findViewById(R.id.tv_bsflag)).getText().toString());
		// Only the other pair's position remains, so the 038014 position is gone entirely.
		assertEquals(1, positions().size());
		assertEquals("014027", positions().getJSONObject(0).getString("ccygrp"));
	}

	@Test
	public void aPickedPositionIsClosedAtALimitThroughTheConfirmation() {
		ActivityController<SxbTransInfoActivity> controller = trade("038014");
		SxbTransInfoActivity screen = controller.get();
		screen.findViewById(R.id.order_type_layout).performClick();
		// The order type is set to a limit before the position is picked, so this close goes
		// through the confirmation instead of straight to the result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		screen.findViewById(R.id.close_mode_layout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		screen.uncoveredLayout.performClick();
		SxbUncoveredpositionActivity pick = Robolectric.buildActivity(SxbUncoveredpositionActivity.class, next()).setup().get();
		ListView list = (ListView) pick.findViewById(R.id.positionListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - 2 == 2);
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		controller.pause().resume();
		((EditText) screen.findViewById(R.id.tolerance_input)).setText("5");
		((EditText) screen.findViewById(R.id.limit_rate_input)).setText("1.1032");
		screen.confirmButton.performClick();
		SxbConfirmInfoActivity confirm = Robolectric.buildActivity(SxbConfirmInfoActivity.class, next()).setup().get();
		// The confirmation already carries the picked position's 8,000.00.
		assertEquals("8,000.00", ((TextView) confirm.findViewById(R.id.tv_amount)).getText().toString());
		confirm.findViewById(R.id.btn_submit).performClick();
		SxbPayResultActivity result = Robolectric.buildActivity(SxbPayResultActivity.class, next()).setup().get();
		assertEquals("8,000.00", ((TextView) result.findViewById(R.id.tv_amount)).getText().toString());
		assertEquals(1, positions().size());
	}

	/**
	 * The array is fetched from the seed records on each call, so it shows the trades booked since
	 * the test began.
	 */
	private JSONArray positions() {
		return server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("sxbPositions");
	}

	/**
	 * Returns an empty string while no dialog has shown, so waitFor can compare without a null
	 * check; String.valueOf turns the CharSequence message into a String.
	 */
	private static String message() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/**
	 * A lambda cannot assign a local variable, so the intent is passed out through a one-element
	 * array. getNextStartedActivity removes the intent it returns, so each call yields the next
	 * started screen, polling until one is queued.
	 */
	private static Intent next() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}
