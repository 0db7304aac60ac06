/*
 * Robolectric tests of the 我的保单 screen, run against the test server that ServerTestCase provides.
 * open() fills the app session with u10001's id, token and server-side info before it builds the
 * activity, so the screen loads as that customer. list() takes a page's fragment from the pager's
 * FragmentTabAdapter and waits until that page's list is visible. One test goes through the held
 * page, the saved-orders page and the query page in that order. The other checks the tab
 * highlight, and where indicatorEnd says the tab indicator's last animation stops.
 */
package com.draneza.eronghui.myinsurance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.insurance.activity.WriteInsuInfoActivity;
import com.draneza.eronghui.myinsurance.historyinsu_activity.HistoryInsuListActivity;
import com.draneza.eronghui.myinsurance.holdinsu_activity.HoldInsuDetailActivity;
import com.draneza.eronghui.products.adapter.FragmentTabAdapter;

import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 我的保单: held policies, saved orders and the history query. */
public class MyInsuranceActivityTest extends ServerTestCase {

	/** The list of a page once it shows (rows without the pull header). */
	private static ListView list(MyInsuranceActivity activity, int page) {
		// The adapter's getItem gives the fragment for a page index: 0 is the held policies, 1 the
		// saved orders and 2 the history query.
		Fragment fragment = ((FragmentTabAdapter) ((ViewPager) activity.findViewById(R.id.invest_pager)).getAdapter()).getItem(page);
		ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
		// The list stays hidden until its data has been loaded, so waiting for VISIBLE is how the
		// test knows the rows have arrived.
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		return list;
	}

	/** 我的保单 opened by the signed-in customer. */
	private MyInsuranceActivity open() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		// A copy of the server's info object goes in, so later changes to the session map do not
		// reach the server state.
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		return Robolectric.buildActivity(MyInsuranceActivity.class).setup().get();
	}

	@Test
	public void listsHeldPoliciesAndSavedOrdersAndOpensThem() {
		MyInsuranceActivity activity = open();
		AppSession session = activity.bCacheBean;

		ListView held = list(activity, 0);
		// Headers and footers are subtracted so that only the policy rows are counted; three are
		// expected.
		assertEquals(3, held.getCount() - held.getHeaderViewsCount() - held.getFooterViewsCount());
		// The click position counts header rows too. Besides starting the detail screen, the click
		// stores the row as the session's selected policy, which the last assertion of this block
		// reads.
		held.performItemClick(null, 3, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(HoldInsuDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("0000160303", detail.getStringExtra("traceno"));
		assertEquals("PL2015060500003", session.getSelectedPolicy().get("policyno"));

		ListView saved = list(activity, 1);
		assertEquals(2, saved.getCount() - saved.getHeaderViewsCount() - saved.getFooterViewsCount());
		// Tapping a saved order starts WriteInsuInfoActivity with from "temp" and the amount, and
		// stores the row as the session's temporary detail.
		saved.performItemClick(null, 1, 0);
		Intent write = shadowOf(activity).getNextStartedActivity();
		assertEquals(WriteInsuInfoActivity.class.getName(), write.getComponent().getClassName());
		assertEquals("temp", write.getStringExtra("from"));
		assertEquals("200.00", write.getStringExtra("money"));
		assertEquals("BX2015060800001", session.getTemporaryDetail().get("orderId"));

		// The query page has no list, so its fragment view is used directly without waiting.
		Fragment query = ((FragmentTabAdapter) ((ViewPager) activity.findViewById(R.id.invest_pager)).getAdapter()).getItem(2);
		query.getView().findViewById(R.id.query_btn).performClick();
		Intent history = shadowOf(activity).getNextStartedActivity();
		assertEquals(HistoryInsuListActivity.class.getName(), history.getComponent().getClassName());
		// The expected range runs from three months before today up to today, both formatted with
		// DateUtil.formatIsoDate.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.MONTH, -3);
		assertEquals(DateUtil.formatIsoDate(start.getTime()), history.getStringExtra("startdate"));
		assertEquals(DateUtil.formatIsoDate(Calendar.getInstance().getTime()), history.getStringExtra("enddate"));
	}

	@Test
	public void theSavedOrdersPageBelongsToTheHeldTabAndTheHistoryTabKeepsTheIndicatorOnScreen() {
		MyInsuranceActivity activity = open();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.invest_pager);
		// White text marks the selected tab.
		int white = activity.getResources().getColor(R.color.base_white);

		// Page 1 (saved orders) still highlights hold_tab and leaves the indicator at x 0, as on
		// page 0.
		pager.setCurrentItem(1);
		assertEquals(white, ((TextView) activity.findViewById(R.id.hold_tab)).getCurrentTextColor());
		assertEquals(0f, indicatorEnd(activity), 0f);

		// Tapping the history tab moves the pager to page 2, and the indicator ends one tabWidth
		// to the right.
		activity.findViewById(R.id.history_tab).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(white, ((TextView) activity.findViewById(R.id.history_tab)).getCurrentTextColor());
		assertEquals(activity.tabWidth, indicatorEnd(activity), 0f);
	}

	/** Where the indicator's last move leaves it. */
	private static float indicatorEnd(MyInsuranceActivity activity) {
		// The indicator's current animation is its last move. It is replayed by hand to its end
		// state instead of waiting for it to run.
		Animation move = activity.indicator.getAnimation();
		// initialize must be called before getTransformation. Zero sizes are passed because only
		// the end translation is read.
		move.initialize(0, 0, 0, 0);
		move.setStartTime(0);
		Transformation end = new Transformation();
		// With the start time at 0, asking for the transformation at time = duration gives the
		// final state of the move.
		move.getTransformation(move.getDuration(), end);
		float[] values = new float[9];
		end.getMatrix().getValues(values);
		// MTRANS_X is the horizontal translation in the 3×3 matrix, which is where the indicator
		// ends.
		return values[Matrix.MTRANS_X];
	}
}
