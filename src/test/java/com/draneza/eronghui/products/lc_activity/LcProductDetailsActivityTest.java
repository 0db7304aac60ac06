/*
 * Checks the wealth-management detail screen without signing in: the product fields, the yield
 * display (a single rate or a range from a tiered ladder) and the yield calculator it opens.
 * open() builds the screen by product id and waits for the name to load. The calculator tests
 * build the started activity and read its income figure straight after each text change.
 */
package com.draneza.eronghui.products.lc_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 理财详情: the product, its yield (fixed or a ladder by holding days) and the yield calculator. */
public class LcProductDetailsActivityTest extends ServerTestCase {

	/** The detail screen as the home page and search open it, by product id. */
	private LcProductDetailsActivity open(String proId) {
		// The session is left empty, so the detail screen is used signed out.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LcProductDetailsActivity.class);
		intent.putExtra("proId", proId);
		LcProductDetailsActivity screen = Robolectric.buildActivity(LcProductDetailsActivity.class, intent).setup().get();
		TextView name = (TextView) screen.findViewById(R.id.product_name);
		// The product reply is asynchronous, and a non-empty name marks it as loaded.
		waitFor(() -> name.getText().length() > 0);
		return screen;
	}

	@Test
	public void showsTheProductAndCalculatesItsIncome() {
		LcProductDetailsActivity screen = open("AMSYLJ01");
		assertEquals("稳享收益理财01期", ((TextView) screen.findViewById(R.id.product_name)).getText().toString());
		assertEquals("4.20%", ((TextView) screen.findViewById(R.id.ltcp_d_expected_yield_rate)).getText().toString());
		// The minimum purchase of 5万 (50,000 yuan) is also the calculator's starting amount.
		assertEquals("5万起购", ((TextView) screen.findViewById(R.id.bottom_minBuyAmt)).getText().toString());
		assertEquals("35", ((TextView) screen.findViewById(R.id.ltcp_d_period)).getText().toString());

		screen.findViewById(R.id.scale_buy_in_btn).performClick();
		// The calculator intent is read immediately, without waiting.
		LcProductYieldCalculatorActivity calculator = Robolectric.buildActivity(LcProductYieldCalculatorActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// 50,000 yuan for the product's 35 days at 4.20%
		assertEquals("201.37", ((TextView) calculator.findViewById(R.id.every_income)).getText().toString());
		((EditText) calculator.findViewById(R.id.input_amount)).setText("100000");
		// 50,000 × 4.20% × 35 / 365 = 201.37, and 100,000 doubles it to 402.74; the figure updates
		// on the text change with no button press.
		assertEquals("402.74", ((TextView) calculator.findViewById(R.id.every_income)).getText().toString());
	}

	@Test
	public void aLadderProductShowsItsYieldRangeTiersAndTieredIncome() {
		LcProductDetailsActivity screen = open("AMLJ0006");
		TextView yield = (TextView) screen.findViewById(R.id.ltcp_d_expected_yield_rate);
		// the ladder comes in two pages
		waitFor(() -> yield.getText().toString().contains("\n"));
		// The range shows the lowest and highest tier rates on three lines.
		assertEquals("3.80%\n-\n5.30%", yield.getText().toString());

		yield.performClick();
		LcProductYieldDetailsActivity ladder = Robolectric.buildActivity(LcProductYieldDetailsActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		ListView tiers = (ListView) ladder.findViewById(R.id.listView);
		// The six tiers come from both pages of the ladder.
		assertEquals(6, tiers.getAdapter().getCount());

		screen.findViewById(R.id.scale_buy_in_btn).performClick();
		LcProductYieldCalculatorActivity calculator = Robolectric.buildActivity(LcProductYieldCalculatorActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// 1200 days: each tier's rate for its days, the last tier's beyond 730
		assertEquals("8,139.04", ((TextView) calculator.findViewById(R.id.every_income)).getText().toString());
		((EditText) calculator.findViewById(R.id.input_amount)).setText("50000");
		((EditText) calculator.findViewById(R.id.input_term)).setText("30");
		// The 30 days fall in the lowest tier: 50,000 × 3.80% × 30 / 365 = 156.16.
		assertEquals("156.16", ((TextView) calculator.findViewById(R.id.every_income)).getText().toString());
		// The ladder is fetched over HTTPS.
		assertTrue(calledOverHttps("product_yield_select"));
	}

	@Test
	public void aProductNoLongerOfferedShowsNoQrCodeButton() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LcProductDetailsActivity.class);
		intent.putExtra("proId", "AMXX0099");
		LcProductDetailsActivity screen = Robolectric.buildActivity(LcProductDetailsActivity.class, intent).setup().get();
		// Once the dialog shows, the screen has handled the reply for the withdrawn product.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);

		// The share button in the title bar is hidden for this product.
		assertEquals(View.GONE, screen.findViewById(R.id.share_bt_right).getVisibility());
	}
}
