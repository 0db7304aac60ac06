/*
 * Follows the pick-up point chooser through its chain of screens. The first list offers locating
 * the nearest point or choosing a province. Choosing starts the city list, then the district list,
 * then the point list, each from the previous screen's intent. Picking a point writes networkCode,
 * cityName and cityChanged into the session and closes all four screens.
 */
package com.draneza.eronghui.physicalmetal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 选择城市: the pick-up point, found by position or by province, city and district. */
public class PM_CityListActivityTest extends ServerTestCase {

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setClass keeps the captured intent's extras but makes it resolve to the given screen,
		// also for the empty intent the first screen starts from.
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	@Test
	public void locatesTheNearestPointThenPicksOneInAShanghaiDistrict() {
		storeUser("u10001", "tk-u10001-7f3c9a");
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		PM_CityListActivity cities = start(PM_CityListActivity.class, new Intent());
		waitFor(() -> cities.listView.getAdapter() != null);
		assertEquals(3, cities.listView.getAdapter().getCount());

		cities.findViewById(R.id.locateLayout).performClick();
		waitFor(() -> cities.locationTextView.getText().toString().contains("-"));
		assertEquals("北京市-东城区-北京东城支行", cities.locationTextView.getText().toString());
		// Locating already sets the selected network, before any list is used.
		assertEquals("02321", session.selectedNetwork.get("networkCode"));

		// 上海市 -> 上海市 -> 浦东新区 -> 上海陆家嘴支行
		cities.listView.getAdapter().getView(1, null, cities.listView).findViewById(R.id.itemLayout).performClick();
		PM_SelectCityActivity city = start(PM_SelectCityActivity.class, shadowOf(cities).getNextStartedActivity());
		waitFor(() -> city.cityListView.getAdapter() != null);
		city.cityListView.getAdapter().getView(0, null, city.cityListView).findViewById(R.id.ccblist_layout).performClick();
		PM_AreaListActivity areas = start(PM_AreaListActivity.class, shadowOf(city).getNextStartedActivity());
		waitFor(() -> areas.listView.getAdapter() != null);
		assertEquals(2, areas.listView.getAdapter().getCount());
		areas.listView.performItemClick(null, 1, 0);
		Intent pointsIntent = shadowOf(areas).getNextStartedActivity();
		// The district at position 1 of two carries area code 310115 on to the point list.
		assertEquals("310115", pointsIntent.getStringExtra("areaCode"));
		PM_SelectNetPointActivity points = start(PM_SelectNetPointActivity.class, pointsIntent);
		ListView list = points.netPointList;
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, points.netPoints.size());

		list.performItemClick(null, 1, 0);
		assertEquals("03115", session.selectedNetwork.get("networkCode"));
		assertEquals("上海市", session.cityName);
		assertTrue(session.cityChanged);
		assertTrue(points.isFinishing());
		// Choosing the point finishes not only its own screen but also the three that led to it.
		assertTrue(areas.isFinishing() && city.isFinishing() && cities.isFinishing());
	}
}
