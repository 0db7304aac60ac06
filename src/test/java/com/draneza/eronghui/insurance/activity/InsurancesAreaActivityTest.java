/*
 * Walks the two-step insured-area picker. Tapping a province starts the city list, with the
 * province name passed as cityName. Tapping a city stores its code and name in the CITYINFO shared
 * preferences and finishes both screens. The city activity is built from the same intent the
 * province screen started, retargeted to its class.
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

	@Test
	public void picksDalianInLiaoningAndClosesBothLists() {
		InsurancesAreaActivity provinces = Robolectric.buildActivity(InsurancesAreaActivity.class).setup().get();
		((ListView) provinces.findViewById(R.id.listview)).performItemClick(null, 6, 0);
		Intent next = shadowOf(provinces).getNextStartedActivity();
		assertEquals("辽宁", next.getStringExtra("cityName"));

		// setClass keeps the extras but fixes the component, so Robolectric can build the city
		// activity from the started intent.
		InsurancesAreaDetailsActivity cities = Robolectric.buildActivity(InsurancesAreaDetailsActivity.class,
				next.setClass(RuntimeEnvironment.getApplication(), InsurancesAreaDetailsActivity.class)).setup().get();
		((ListView) cities.findViewById(R.id.listview)).performItemClick(null, 2, 0);

		// CITYINFO with keys CITYKEY and CITYNAME is the store the application form reads for the
		// insured area.
		SharedPreferences area = RuntimeEnvironment.getApplication().getSharedPreferences("CITYINFO", 0);
		assertEquals("0411", area.getString("CITYKEY", ""));
		assertEquals("大连", area.getString("CITYNAME", ""));
		assertTrue(cities.isFinishing());
		// The province screen finishing as well shows that a city pick closes the whole picker,
		// not just its own list.
		assertTrue(provinces.isFinishing());
	}
}
