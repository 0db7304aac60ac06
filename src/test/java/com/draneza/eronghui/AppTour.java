/*
 * A runnable tour rather than an assertion test. It starts the loading screen with a user and
 * token taken from system properties, then follows each started intent to the next screen. It
 * swipes the guide to its last page, enters the tabs and prints the visible texts of each tab in
 * turn. Every step waits through waitFor, so a screen that never starts ends the tour with a
 * timeout.
 */
package com.draneza.eronghui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.draneza.eronghui.activity.GuideActivity;
import com.draneza.eronghui.activity.LoadingActivity;
import com.draneza.eronghui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): launches the app as its host does, against the stand-in server, and
 * prints each screen it reaches with its visible texts. Not part of the test run.
 */
public class AppTour extends ServerTestCase {

	private static void print(String screen, Activity activity) {
		System.out.println("== " + screen);
		for (String text : texts(activity.getWindow().getDecorView())) {
			System.out.println("   " + text);
		}
	}

	/**
	 * Polls until the given activity has started something, then builds the target class from that
	 * intent; the intent's own component is not compared with next.
	 */
	private static <T extends Activity> T follow(Activity from, Class<T> next) {
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(next, intent[0]).setup().get();
	}

	@Test
	public void tour() {
		// Both extras can be overridden with -Duser and -Dtoken; without them the defaults in the
		// code are used.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
				.putExtra("user", System.getProperty("user", "u10001"))
				.putExtra("accesstoken", System.getProperty("token", "tk-u10001-7f3c9a"));
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, start).setup().get();
		print("LoadingActivity", loading);
		GuideActivity guide = follow(loading, GuideActivity.class);
		print("GuideActivity", guide);
		((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(2);
		waitFor(() -> guide.findViewById(R.id.guide3_home) != null);
		guide.findViewById(R.id.guide3_home).performClick();
		MainActivity main = follow(guide, MainActivity.class);
		// The tabs are printed only once the card list request has reached the server, so the home
		// page has its data.
		waitFor(() -> server.calls().contains("POST cardlistQuery"));
		String[] tabs = { "首页", "产品", "资讯", "我的" };
		int[] ids = { R.id.main_tab_home, R.id.main_tab_category, R.id.main_tab_service, R.id.main_tab_mine };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			// Each tab gets a fixed 1.5 s of wall time, with the looper advancing, for its
			// requests and replies before its texts are printed.
			long until = System.currentTimeMillis() + 1500;
			waitFor(() -> System.currentTimeMillis() > until);
			print("MainActivity / " + tabs[i], main);
		}
	}
}
