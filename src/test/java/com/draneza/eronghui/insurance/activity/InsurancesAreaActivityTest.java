/*
 * Picks an insured area through the province list and then that province's list, and checks what
 * is saved. The pick method taps a province row and checks the name handed to the next screen. It
 * then opens the second screen with that same intent, taps an area row, asserts that both screens
 * finished, and returns the "CITYINFO" preferences where the choice is stored.
 */
package com.draneza.eronghui.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 承保地区: the insured area, by province and, for five provinces, by city. */
public class InsurancesAreaActivityTest extends ServerTestCase {

	/** Picks the province at this row, then the area at this row of its list; answers the saved area. */
	private static SharedPreferences pick(int province, String name, int area) {
		InsurancesAreaActivity provinces = Robolectric.buildActivity(InsurancesAreaActivity.class).setup().get();
		((ListView) provinces.findViewById(R.id.listview)).performItemClick(null, province, 0);
		// The province's name travels in the "cityName" extra.
		Intent next = shadowOf(provinces).getNextStartedActivity();
		assertEquals(name, next.getStringExtra("cityName"));

		// The province screen's intent is reused with setClass, so the area screen receives its
		// extras.
		InsurancesAreaDetailsActivity cities = Robolectric.buildActivity(InsurancesAreaDetailsActivity.class,
				next.setClass(RuntimeEnvironment.getApplication(), InsurancesAreaDetailsActivity.class)).setup().get();
		((ListView) cities.findViewById(R.id.listview)).performItemClick(null, area, 0);
		assertTrue(cities.isFinishing());
		// Choosing an area also finishes the province screen, so both lists close together.
		assertTrue(provinces.isFinishing());
		return RuntimeEnvironment.getApplication().getSharedPreferences("CITYINFO", 0);
	}

	@Test
	public void picksACityOrTheRestOfAProvinceAndClosesBothLists() {
		// Row 6 is 辽宁, and row 2 of its list saves 大连 with key 0411.
		SharedPreferences area = pick(6, "辽宁", 2);
		assertEquals("0411", area.getString("CITYKEY", ""));
		assertEquals("大连", area.getString("CITYNAME", ""));

		// Row 1 of 广东's list is the rest of the province outside 深圳, saved under key 0020.
		area = pick(19, "广东", 1);
		assertEquals("0020", area.getString("CITYKEY", ""));
		assertEquals("广东(除深圳外市区)", area.getString("CITYNAME", ""));
	}
}
