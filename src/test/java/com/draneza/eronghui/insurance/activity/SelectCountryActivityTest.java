/*
 * Tests the destination picker, which loads twelve countries asynchronously. The user can add
 * countries by tapping the main list or a result of the name search. On back, the picks are
 * written to the session's destinationNames and destinationCodes builders, and the screen finishes
 * with result code 3. A second test shows that the clear button empties both the search field and
 * its results.
 */
package com.draneza.eronghui.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 目的地: travel destinations picked from the list and by search. */
public class SelectCountryActivityTest extends ServerTestCase {

	@Test
	public void picksOneCountryFromTheListAndOneBySearch() {
		SelectCountryActivity countries = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
		// countries stays null until the load completes, so this wait must come before any tap or
		// search.
		waitFor(() -> countries.countries != null);
		assertEquals(12, countries.countries.size());

		// 日本 from the list, 韩国 found by its name
		((android.widget.ListView) countries.findViewById(R.id.country_listview)).performItemClick(null, 0, 0);
		((EditText) countries.findViewById(R.id.search_word)).setText("韩");
		assertEquals(1, countries.pendingCountries.size());
		countries.resultListView.performItemClick(null, 0, 0);
		countries.onKeyDown(KeyEvent.KEYCODE_BACK, null);

		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		// Each pick is prefixed with a separator, a full-width comma for names and an ASCII comma
		// for codes. Two picks therefore give ，日本(JP)，韩国(KR) and ,JP,KR, each with a leading
		// separator.
		assertEquals("，日本(JP)，韩国(KR)", session.destinationNames.toString());
		assertEquals(",JP,KR", session.destinationCodes.toString());
		assertEquals(3, shadowOf(countries).getResultCode());
		assertTrue(countries.isFinishing());
	}

	@Test
	public void clearingTheSearchLeavesNoResults() {
		SelectCountryActivity countries = Robolectric.buildActivity(SelectCountryActivity.class).setup().get();
		waitFor(() -> countries.countries != null);
		((EditText) countries.findViewById(R.id.search_word)).setText("韩");
		// Typing 韩 narrows the search results to the one matching country.
		assertEquals(1, countries.resultListView.getCount());

		// The clear button resets the search text and leaves the result list with no rows.
		countries.findViewById(R.id.clear_words).performClick();
		assertEquals("", ((EditText) countries.findViewById(R.id.search_word)).getText().toString());
		assertEquals(0, countries.resultListView.getCount());
	}
}
