/*
 * Exercises the 外汇宝 forex screens against the fake server: the pair detail screen with its quote
 * and charts, and the market exchange flow through the input, confirmation and result screens.
 * Both open overloads sign u10001 in before building the detail screen, then wait until its title
 * is filled. The sale is checked against the balances in the seed's personal records, found
 * through sub, and against the trade record the server stored.
 */
package com.draneza.eronghui.products.whb_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;

/** 外汇宝: a pair's quote, K-line and average line; exchanging at the market between the trade account's currencies. */
public class WhbTradeTest extends ServerTestCase {

	/** The detail screen of a pair as the home page opens it (WHBid), the customer signed in. */
	private WHBProductDetailsActivity open(String pair) {
		return open(new Intent(RuntimeEnvironment.getApplication(), WHBProductDetailsActivity.class).putExtra("WHBid", pair));
	}

	private WHBProductDetailsActivity open(Intent intent) {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		WHBProductDetailsActivity screen = Robolectric.buildActivity(WHBProductDetailsActivity.class, intent).setup().get();
		waitFor(() -> screen.titleView.getText().length() > 0);
		return screen;
	}

	@Test
	public void showsThePairsQuoteKLineAndAverageLine() {
		WHBProductDetailsActivity screen = open("014027");
		assertEquals("美元/日元", screen.titleView.getText().toString());
		assertEquals("120.87", ((TextView) screen.findViewById(R.id.mid_price_view)).getText().toString());
		ChartsView kLine = (ChartsView) screen.findViewById(R.id.charts_view);
		// The default K-line is expected to reach 60 candles without any tap.
		waitFor(() -> kLine.getStickChart().getStickData() != null && kLine.getStickChart().getStickData().size() == 60);

		// Trend mode and then the one-hour period are chosen before the average line is expected
		// to fill with 60 points.
		screen.findViewById(R.id.trend_mode_button).performClick();
		screen.findViewById(R.id.hourone_button).performClick();
		LineChart average = (LineChart) screen.findViewById(R.id.chart_line);
		waitFor(() -> average.getData() != null && average.getData().getXVals().size() == 60);
	}

	@Test
	public void aSearchResultOpensThePairsQuote() {
		WHBProductDetailsActivity screen = open(openFirstSearchResult("日元"));
		assertEquals("美元/日元", screen.titleView.getText().toString());
		assertEquals("121.12", ((TextView) screen.findViewById(R.id.ask_price_view)).getText().toString());
		// The ask of 121.12 and the offer of 120.62 lie 0.25 either side of the 120.87 mid price
		// shown for the same pair.
		assertEquals("120.62", ((TextView) screen.findViewById(R.id.offer_price_view)).getText().toString());
	}

	@Test
	public void sellingDollarsForYenAtTheMarket() {
		WHBProductDetailsActivity screen = open("014027");
		screen.findViewById(R.id.sell_button).performClick();
		WHBProductInputInfoActivity input = Robolectric.buildActivity(WHBProductInputInfoActivity.class, next()).setup().get();
		// currencyText fills once the held balances are loaded; 钞 is the kind shown for the dollar
		// balance being sold.
		waitFor(() -> input.currencyText.getText().length() > 0);
		assertEquals("钞", input.currencyText.getText().toString());
		input.amountEdit.setText("100");
		((CheckBox) input.findViewById(R.id.checkBox_agreement)).setChecked(true);
		input.findViewById(R.id.imgbtn_WH_Confirm).performClick();

		// The intent is read without waiting, so the confirm tap must have started the
		// confirmation screen before it returned.
		WHBProductAffirmBuyInfoActivity affirm = Robolectric.buildActivity(WHBProductAffirmBuyInfoActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		affirm.findViewById(R.id.btn_sell).performClick();
		WHBPayResultActivity result = Robolectric.buildActivity(WHBPayResultActivity.class, next()).setup().get();
		assertEquals("交易成功", ((TextView) result.findViewById(R.id.result_state)).getText().toString());

		// Selling 100 dollars leaves 900.00, and at the 120.62 offer price it buys 100 × 120.62 =
		// 12062.00 yen.
		assertEquals("900.00", sub("USD1").getString("amount"));
		assertEquals("12062.00", sub("JPY1").getString("amount"));
		JSONObject trade = server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("forexTrades").getJSONObject(0);
		// 014 is the currency sold and 027 the one bought, the two halves of the pair code 014027.
		assertEquals("014", trade.getString("sellcuu"));
		assertEquals("027", trade.getString("buycuu"));
		// 120.62 is stored as a ten-digit zero-padded string with five implied decimals.
		assertEquals("0012062000", trade.getString("realrate"));
		assertTrue(calledOverHttps("metalforthwithdeal"));
		assertTrue(calledOverHttps("app/banking/querymetaluser"));
		assertTrue(calledOverHttps("queryForexBCard"));
	}

	@Test
	public void buyingNeedsTheQuoteCurrencyHeld() {
		WHBProductDetailsActivity screen = open("014027");
		screen.findViewById(R.id.buy_button).performClick();
		WHBProductInputInfoActivity input = Robolectric.buildActivity(WHBProductInputInfoActivity.class, next()).setup().get();
		// no yen among the balances: no 钞/汇 to choose
		waitFor(() -> input.findViewById(R.id.money_type_LinearLayout).getVisibility() == View.GONE);
		input.amountEdit.setText("100");
		((CheckBox) input.findViewById(R.id.checkBox_agreement)).setChecked(true);
		input.findViewById(R.id.imgbtn_WH_Confirm).performClick();
		// The refusal is a dialog on the input screen itself, and no further screen is started.
		assertEquals("您未持有日元，请先购汇。", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * Scans the seeded card account's balance entries and returns the first whose subacctype
	 * matches, or null if none does; a missing entry then shows up as a NullPointerException in
	 * the caller's getString.
	 */
	private JSONObject sub(String type) {
		for (Object s : server.state().seed.getJSONObject("personal").getJSONObject("u10001")
				.getJSONObject("balances").getJSONArray("6217000010000000029")) {
			if (type.equals(((JSONObject) s).getString("subacctype"))) {
				return (JSONObject) s;
			}
		}
		return null;
	}

	/**
	 * Same polling helper as in the 双向宝 tests: the array carries the intent out of the lambda, and
	 * each call consumes one queued intent.
	 */
	private static Intent next() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}
