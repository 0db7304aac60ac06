/*
 * Drives the fund detail screen under Robolectric against the server that ServerTestCase runs.
 * open optionally signs user u10001 into the shared AppSession, builds the activity from an intent
 * carrying the fund code, and blocks until the chart has data. Each test then reads views, taps
 * buttons and checks the next started activity, the latest alert dialog, or state kept by the
 * server or CollectionDao. Tests that alter the server seed do so before open, so the screen loads
 * the altered data.
 */
package com.draneza.eronghui.products.fund_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.collect_products.status.CollectionDao;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.github.mikephil.charting.charts.LineChart;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 基金详情: the fund and its net value chart, collecting it, and the checks before buying. */
public class FundProductDetailsActivityTest extends ServerTestCase {

	/** The detail screen as the home page and search open it: by fund code, the customer signed in or not. */
	private FundProductDetailsActivity open(String fncode, boolean signedIn) {
		// Only the signed-in case writes the session. Left empty, the buy button goes to the login
		// screen, as aSignedOutCustomerIsSentToTheLogin checks.
		if (signedIn) {
			AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
			session.setUserId("u10001");
			session.setAccessToken("tk-u10001-7f3c9a");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundProductDetailsActivity.class);
		// The screen reads the fund code from the extra named "fnname", so the code goes under
		// that key even though it is not a name.
		intent.putExtra("fnname", fncode);
		FundProductDetailsActivity screen = Robolectric.buildActivity(FundProductDetailsActivity.class, intent).setup().get();
		LineChart chart = (LineChart) screen.findViewById(R.id.chart);
		// The chart is filled from an asynchronous reply, so tests wait for its data before they
		// read any view.
		waitFor(() -> chart.getData() != null);
		return screen;
	}

	@Test
	public void showsTheFundWithItsNetValuesOfAWeekAMonthAndAll() {
		FundProductDetailsActivity screen = open("A70021", false);
		assertEquals("鸿稳健债券", ((TextView) screen.findViewById(R.id.fund_name)).getText().toString());
		assertEquals("1.1250", ((TextView) screen.findViewById(R.id.net_value)).getText().toString());
		assertEquals("+0.11%", ((TextView) screen.findViewById(R.id.change)).getText().toString());
		assertEquals("鸿基金管理有限公司", ((TextView) screen.findViewById(R.id.company_name)).getText().toString());
		assertEquals("人民币", ((TextView) screen.findViewById(R.id.currency)).getText().toString());
		assertEquals("-", ((TextView) screen.findViewById(R.id.cash_flag)).getText().toString());
		LineChart chart = (LineChart) screen.findViewById(R.id.chart);
		// The default range has seven x labels with the newest day last. That day's y value,
		// 1.125, matches the 1.1250 net value shown in the text.
		List<String> days = chart.getData().getXVals();
		assertEquals(7, days.size());
		assertEquals("01.04", days.get(6));
		assertEquals(1.125f, chart.getData().getDataSets().get(0).getYVals().get(6).getVal(), 0.00001f);

		// The month (30) and all (45) counts are asserted straight after each click with no wait,
		// so the click must swap the chart data on the spot.
		screen.findViewById(R.id.month).performClick();
		assertEquals(30, chart.getData().getXVals().size());
		screen.findViewById(R.id.all).performClick();
		assertEquals(45, chart.getData().getXVals().size());
	}

	@Test
	public void collectingAndUncollectingTheFund() {
		FundProductDetailsActivity screen = open("A70021", false);
		CheckBox favorite = (CheckBox) screen.findViewById(R.id.favorite);
		assertFalse(favorite.isChecked());
		// Each click toggles the collection for this fund code, looked up with the second argument
		// "1". The second click must remove it again.
		favorite.performClick();
		assertTrue(CollectionDao.hasCollection(screen, "A70021", "1"));
		favorite.performClick();
		assertFalse(CollectionDao.hasCollection(screen, "A70021", "1"));
	}

	@Test
	public void buyingChecksTheFundAccountAndTheAssessmentThenOpensTheOrderForm() {
		FundProductDetailsActivity screen = open("A70021", true);
		// The buy click checks the fund account and the assessment before it starts the order
		// form. The session's fund account is therefore read only after waitForNext returns.
		screen.findViewById(R.id.buy).performClick();
		Intent next = waitForNext();
		assertEquals(FundProductWriteBuyInfoActivity.class.getName(), next.getComponent().getClassName());
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		assertEquals("JJ00010001", session.getFundAccount().get("fnacno"));
		// the fund account known now, the company's phone is asked for as well
		screen.findViewById(R.id.apply).performClick();
		assertEquals(FundInvestInfoActivity.class.getName(), waitForNext().getComponent().getClassName());
	}

	@Test
	public void aSignedOutCustomerIsSentToTheLogin() {
		FundProductDetailsActivity screen = open("A70021", false);
		screen.findViewById(R.id.buy).performClick();
		assertEquals(LoginUtilsWebViewActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutAFundAccountTheCustomerIsOfferedToOpenOne() {
		// Removing jjAccount from the user's server accounts before open makes the account check
		// fail. Buy then ends in the open-an-account dialog, and no activity is started.
		server.state().users.get("u10001").getJSONObject("accounts").remove("jjAccount");
		FundProductDetailsActivity screen = open("A70021", true);
		screen.findViewById(R.id.buy).performClick();
		waitFor(() -> message().startsWith("无法继续，如您没有开通基金交易账户"));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void anAssessmentOverAYearOldMustBeRenewedFirst() {
		// An evaluation date of 20150101 is over a year old, so the assessment counts as expired.
		// The dialog text is matched whole.
		server.state().seed.getJSONObject("products1").getJSONObject("users").getJSONObject("u10001")
				.getJSONObject("fundRisk").put("evadate", "20150101");
		FundProductDetailsActivity screen = open("A70021", true);
		screen.findViewById(R.id.buy).performClick();
		waitFor(() -> "您的风险评估已过期，请重新进行风险评估后进行购买。".equals(message()));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static String message() {
		// Returns "" rather than null when no dialog has been shown, so waitFor predicates can
		// call equals or startsWith on the result from the first poll.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static Intent waitForNext() {
		// The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
		// removes the intent it returns, so it cannot be asked for a second time.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}
}
