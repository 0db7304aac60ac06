/*
 * Tests LoadingActivity's two paths. With empty preferences it starts GuideActivity after a short
 * delay; the guide's third page checks its indicator, and its button starts MainActivity. With
 * preferences marking a returning user, it starts MainActivity and keeps the user and token passed
 * as extras in the session and in the preferences.
 */
package com.draneza.eronghui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The launcher: guide on the first run, straight to the tabs later. */
public class StartTest extends ServerTestCase {

	@Test
	public void firstRunShowsTheGuideWhoseButtonOpensTheTabs() {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// One second of looper time lets the loading screen's delayed start run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// The checked button is indicator_button2, matching the zero-based page index.
		assertEquals(R.id.indicator_button2, ((RadioGroup) guide.findViewById(R.id.guide_indicator)).getCheckedRadioButtonId());
		guide.findViewById(R.id.guide3_home).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterRunGoesStraightToTheTabsKeepingTheGivenUser() {
		// Only first=false is stored, so the user and token found afterwards must come from the
		// intent.
		storeUser(null, null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
				.putExtra("accesstoken", "tk-u10001-7f3c9a").putExtra("user", "u10001");
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
		ShadowActivity shadow = shadowOf(loading);
		Intent[] next = new Intent[1];
		// waitFor keeps idling until something starts, whatever delay this path takes.
		waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("u10001", ((AppBean) loading.getApplication()).getCacheBean().getUserId());
		// The token from the intent is also written to the userinfo preferences.
		assertEquals("tk-u10001-7f3c9a", loading.getSharedPreferences("userinfo", Context.MODE_PRIVATE)
				.getString("token", null));
	}
}
