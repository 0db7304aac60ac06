/*
 * Runs the precious-metal trading screens end to end against the seeded test server. Each test
 * signs the customer in, opens a metal's detail screen and clicks through to the input,
 * confirmation and result screens, building each activity from the intent the previous click
 * started. It then checks both the screen text and the server's seeded balances and trade records.
 * The screen's sell button starts the buy flow and its buy button the sell flow, as the intents'
 * "type" extra shows. The helpers return the live seed objects, so a test can also change a
 * balance and watch the screen reload it.
 */
package com.draneza.eronghui.products.gjs_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

/** 账户贵金属: the quote with its K-line and average line, buying and selling at the market, limits and orders. */
public class GjsTradeTest extends ServerTestCase {

	/** The detail screen of a metal as the home page opens it (GjsId), the customer signed in. */
	private GjsProductDetailsActivity open(String gjsId) {
		// The session is filled before the activity is built so that setup(), which runs the
		// screen's create, start and resume, already finds the customer signed in.
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// The user info is shallow-copied into a new HashMap, so puts on the session's map do not
		// add keys to the server's user record.
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GjsProductDetailsActivity.class);
		intent.putExtra("GjsId", gjsId);
		GjsProductDetailsActivity screen = Robolectric.buildActivity(GjsProductDetailsActivity.class, intent).setup().get();
		TextView sell = (TextView) screen.findViewById(R.id.sellPrice);
		// The quote arrives asynchronously, and an empty sell price means the screen is not ready
		// yet, so every test starts only after it shows.
		waitFor(() -> sell.getText().length() > 0);
		return screen;
	}

	@Test
	public void showsTheQuoteTheKLineAndTheAverageLine() {
		GjsProductDetailsActivity screen = open("035");
		assertEquals("黄金/人民币", screen.titleView.getText().toString());
		assertEquals("243.56", ((TextView) screen.findViewById(R.id.sellPrice)).getText().toString());
		assertEquals("243.06", ((TextView) screen.findViewById(R.id.buyPrice)).getText().toString());
		assertEquals("+0.21%", ((TextView) screen.findViewById(R.id.goldChangeValue)).getText().toString());
		ChartsView kLine = (ChartsView) screen.findViewById(R.id.klineChart);
		// The MA5 label is checked only once all 60 candles are loaded, so it is read at the last
		// candle.
		waitFor(() -> kLine.getStickChart().getStickData() != null && kLine.getStickChart().getStickData().size() == 60);
		// the MA5 line at the last candle: the average of the last five closes
		assertEquals("MA5:242.646", ((TextView) screen.findViewById(R.id.ma5)).getText().toString());

		// 走势: the average price by the hour
		screen.findViewById(R.id.dayBtn).performClick();
		// dayBtn switches to the 走势 view first, and the 1-hour tab then loads 60 points into the
		// LineChart.
		screen.findViewById(R.id.tab_1hr).performClick();
		LineChart average = (LineChart) screen.findViewById(R.id.chart);
		waitFor(() -> average.getData() != null && average.getData().getXVals().size() == 60);
	}

	@Test
	public void buyingGoldAtTheMarketPaysInYuan() {
		GjsProductDetailsActivity screen = open("035");
		// The customer buys at the screen's sell price of 243.56, so the sell button starts the
		// buy flow, and next() takes the intent it started.
		screen.findViewById(R.id.sellButton).performClick();
		GjsProductInputInfoActivity input = Robolectric.buildActivity(GjsProductInputInfoActivity.class, next()).setup().get();
		assertEquals("买入数量(克)", ((TextView) input.findViewById(R.id.gjs_input_info_quantity_text)).getText().toString());
		// The available yuan is the seeded CNY0 sub-account (50000.00), shown with a thousands
		// separator.
		assertEquals("50,000.00", ((TextView) input.findViewById(R.id.gjs_input_paypass_avaiblance_text1)).getText().toString());
		((EditText) input.findViewById(R.id.gjs_input_metal_quantity_input)).setText("10");
		((CheckBox) input.findViewById(R.id.product_input_paypass_checkbox)).setChecked(true);
		input.findViewById(R.id.product_input_paypass_next).performClick();

		// This intent is read at once, without next()'s wait, because the input screen starts the
		// confirmation on the click itself.
		GjsProductAffirmBuyInfoActivity affirm = Robolectric.buildActivity(GjsProductAffirmBuyInfoActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		TextView price = (TextView) affirm.findViewById(R.id.tv_product_metal_black_rate);
		waitFor(() -> price.getText().length() > 0);
		// The confirmation loads its own price, which matches the detail screen's sell price.
		assertEquals("243.56", price.getText().toString());
		affirm.findViewById(R.id.btn_foreign_confirm).performClick();
		GjsPayResultActivity result = Robolectric.buildActivity(GjsPayResultActivity.class, next()).setup().get();
		assertEquals("交易成功", ((TextView) result.findViewById(R.id.fund_return_confirm_btn)).getText().toString());
		assertEquals("10 克", ((TextView) result.findViewById(R.id.amount_text)).getText().toString());
		// The cost is 10 g × 243.56 = 2435.6 yuan, shown as 2435.6 without padding to two
		// decimals.
		assertEquals("2435.6 元", ((TextView) result.findViewById(R.id.other_amount_text)).getText().toString());
		assertEquals("243.5600", ((TextView) result.findViewById(R.id.fund_return_confirm_real_rate_text)).getText().toString());

		// The yuan sub-account drops to 50000.00 − 2435.60 = 47564.40, and the gold sub-account
		// rises from the 100.00 g held to 110.00.
		assertEquals("47564.40", sub("CNY0").getString("amount"));
		assertEquals("110.00", sub("GLD0").getString("amount"));
		JSONObject trade = trades().getJSONObject(0);
		assertEquals("MI", trade.getString("trantype"));
		assertEquals("035", trade.getString("buycuu"));
		assertEquals("000000000100000", trade.getString("sifbuyamt"));
		// Both the multi-balance query and the bank card query must have been sent over HTTPS.
		assertTrue(calledOverHttps("draneza/debit/debit_multiblance_query"));
		assertTrue(calledOverHttps("queryBCard"));
	}

	@Test
	public void sellingNeedsTheMetalHeld() {
		// This customer holds no silver (068), so the sell flow behind the buy button is refused
		// with a toast.
		GjsProductDetailsActivity silver = open("068");
		silver.findViewById(R.id.buyButton).performClick();
		waitFor(() -> "未持有该金属".equals(ShadowToast.getTextOfLatestToast()));
		// A null result proves that the refusal left no started activity in the queue.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// buying silver after the refusal still finds the yuan held
		silver.findViewById(R.id.sellButton).performClick();
		// The refusal does not block the buy side, and the sell button still starts an intent of
		// type "buy".
		assertEquals("buy", next().getStringExtra("type"));

		GjsProductDetailsActivity gold = open("035");
		gold.findViewById(R.id.buyButton).performClick();
		Intent input = next();
		// For gold, held at 100.00 g, the buy button starts the sell flow, and its form shows
		// grams held instead of yuan.
		assertEquals("sell", input.getStringExtra("type"));
		GjsProductInputInfoActivity form = Robolectric.buildActivity(GjsProductInputInfoActivity.class, input).setup().get();
		assertEquals("100.00 克", ((TextView) form.findViewById(R.id.gjs_input_paypass_avaiblance_text1)).getText().toString());
	}

	@Test
	public void comingBackToTheBuyScreenShowsTheYuanNowHeld() {
		open("035").findViewById(R.id.sellButton).performClick();
		// The controller is kept so that the same activity can be driven through its lifecycle
		// again later.
		ActivityController<GjsProductInputInfoActivity> input = Robolectric.buildActivity(GjsProductInputInfoActivity.class, next()).setup();
		TextView yuan = (TextView) input.get().findViewById(R.id.gjs_input_paypass_avaiblance_text1);
		// twice to a transfer that adds yuan to the metal card, and back
		sub("CNY0").put("amount", "55000.00");
		// This is the callback path Android takes when another activity covers this one and is
		// then closed, so the form must reload its balance somewhere along it.
		input.pause().stop().restart().start().resume();
		waitFor(() -> "55,000.00".equals(yuan.getText().toString()));
		// A second round with a different amount shows that the reload happens on every return,
		// not only on the first.
		sub("CNY0").put("amount", "60000.00");
		input.pause().stop().restart().start().resume();
		waitFor(() -> "60,000.00".equals(yuan.getText().toString()));
	}

	@Test
	public void aLimitNotReachedOrAnOrderPricedOnTheWrongSideIsRefused() {
		open("035");
		// A buy limit of 240 is below the market price of 243.56, so the immediate-limit trade
		// cannot fill and a dialog refuses it.
		affirm("限价即时", "myPrice", "240").findViewById(R.id.btn_foreign_confirm).performClick();
		waitFor(() -> "当前价格243.56未达到您的限价".equals(message()));
		// A profit order to buy must be priced below the current price, and 250 is above 243.56.
		affirm("获利委托", "PO_Price", "250").findViewById(R.id.btn_foreign_confirm).performClick();
		waitFor(() -> "获利委托价格应低于当前价格243.56".equals(message()));
		// Neither refusal moves money, yet metalTrades holds two entries, one for each attempt.
		assertEquals("50000.00", sub("CNY0").getString("amount"));
		assertEquals(2, trades().size());
	}

	@Test
	public void anOrderWaitsForItsPrice() {
		open("035");
		// 240 is below 243.56, so the profit order is accepted and stored instead of filled.
		affirm("获利委托", "PO_Price", "240").findViewById(R.id.btn_foreign_confirm).performClick();
		GjsPayResultActivity result = Robolectric.buildActivity(GjsPayResultActivity.class, next()).setup().get();
		assertEquals("委托成功", ((TextView) result.findViewById(R.id.fund_return_confirm_btn)).getText().toString());
		JSONObject order = trades().getJSONObject(0);
		assertEquals("PO", order.getString("trantype"));
		// Status "N" and the unchanged 50000.00 balance show the order waiting, with no yuan taken
		// yet.
		assertEquals("N", order.getString("status"));
		assertEquals("0024000000", order.getString("realrate"));
		assertEquals("50000.00", sub("CNY0").getString("amount"));
	}

	/** The confirmation of buying 10 grams of gold in yuan, as the input screen starts it (the trade account known). */
	private GjsProductAffirmBuyInfoActivity affirm(String way, String priceKey, String price) {
		// This is the metal account as the input screen would leave it in the session; acctno is
		// the card whose sub-accounts sub() reads.
		HashMap<String, Object> account = new HashMap<String, Object>();
		account.put("accrem", "0002");
		account.put("acctno", "6217000010000000029");
		((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().setMetalAccount(account);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GjsProductAffirmBuyInfoActivity.class);
		// The extras mimic the input screen's request for 10 g of gold in yuan.
		intent.putExtra("tradeType", false);
		intent.putExtra("tradeKind", "黄金");
		intent.putExtra("tradeWay", way);
		intent.putExtra("currcy", "人民币");
		intent.putExtra("charcode", " ");
		intent.putExtra("sum", "10");
		// The price goes under the key the chosen way reads: myPrice for 限价即时 and PO_Price for
		// 获利委托.
		intent.putExtra(priceKey, price);
		// The date is 24 hours ahead with the minutes fixed to 00 by the pattern, so a call at
		// 14:37 gives the next day's date with 14:00.
		intent.putExtra("date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:00")
				.format(new java.util.Date(System.currentTimeMillis() + 24 * 3600 * 1000L)));
		return Robolectric.buildActivity(GjsProductAffirmBuyInfoActivity.class, intent).setup().get();
	}

	private JSONObject sub(String type) {
		// The loop scans card 6217000010000000029's sub-accounts for the matching subacctype and
		// returns the live seed object, or null when none matches.
		for (Object s : server.state().seed.getJSONObject("personal").getJSONObject("u10001")
				.getJSONObject("balances").getJSONArray("6217000010000000029")) {
			if (type.equals(((JSONObject) s).getString("subacctype"))) {
				return (JSONObject) s;
			}
		}
		return null;
	}

	private JSONArray trades() {
		// This is the customer's metal trade list as the server stores it, and the tests read
		// entry 0 for the trade just made.
		return server.state().seed.getJSONObject("records").getJSONObject("users").getJSONObject("u10001")
				.getJSONArray("metalTrades");
	}

	private static String message() {
		// The method returns an empty string when no dialog has shown yet, so waitFor's equals
		// checks can poll before one appears.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static Intent next() {
		// The one-element array exists because a lambda cannot assign a local.
		// getNextStartedActivity removes the intent it returns, so successive calls yield starts
		// in order.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}
