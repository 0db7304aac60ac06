/*
 * Exercises the product detail screen with a product row already in the session, as the list
 * screen leaves it. The open helper can sign in the seeded user, then waits until the detail
 * layout turns visible, which happens once the product request is answered. One test checks the
 * shown product, and that submit starts the application form with the premium. The other checks
 * that, with no user, submit goes to the sign-in web view and registers the screen's loginHandler
 * with the session.
 */
package com.draneza.eronghui.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 产品介绍: a product of the list, and on to the application when signed in. */
public class InsuranceDetailsActivityTest extends ServerTestCase {

	private InsuranceDetailsActivity open(boolean signedIn) {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		// Only the signed-in case copies the server's user info into the session; without it,
		// submit takes the sign-in path.
		if (signedIn) {
			session.setUserId("u10001");
			session.setAccessToken("tk-u10001-7f3c9a");
			session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		}
		// Only these four keys are set, so the category, premium and risktype asserted later
		// cannot come from this row and must arrive from the server.
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("riskchnnm", "家财无忧");
		row.put("insuid", "00002");
		row.put("riskcode", "2201");
		row.put("insurscode", "SH02");
		session.setInsuranceInfo(row);
		InsuranceDetailsActivity detail = Robolectric.buildActivity(InsuranceDetailsActivity.class).setup().get();
		// The layout becomes visible only after loading, so reading its texts before this wait
		// could find empty fields.
		waitFor(() -> detail.findViewById(R.id.detail_layout).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void showsTheProductAndOpensTheApplicationAtItsPremium() {
		InsuranceDetailsActivity detail = open(true);
		List<String> texts = texts(detail.findViewById(R.id.detail_layout));
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("家财无忧", "财产险", "200.00")));

		detail.findViewById(R.id.submit_btn).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(WriteInsuInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("200.00", next.getStringExtra("money"));
		// risktype is absent from the row set in open, so finding 4 here shows that the screen
		// wrote the fetched product details back into the session's insurance info.
		assertEquals("4", ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().getInsuranceInfo().get("risktype"));
	}

	@Test
	public void withoutSigningInTheApplicationAsksToSignInFirst() {
		InsuranceDetailsActivity detail = open(false);
		detail.findViewById(R.id.submit_btn).performClick();

		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginUtilsWebViewActivity.class.getName(), next.getComponent().getClassName());
		// The session must hold this screen's own loginHandler, which ties the sign-in flow back
		// to this detail screen.
		assertEquals(detail.loginHandler, ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().getHandler());
	}
}
