/*
 * Drives the payment-success screen under Robolectric. A bare Activity is pushed onto the
 * session's activity stack, and an intent carries the transaction extras. The test checks that the
 * issued policy's name, amount, number and start date appear on screen. It then checks that the
 * home button finishes both screens and removes the order from the session.
 */
package com.draneza.eronghui.insurance.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 支付成功: the issued policy, and home out of the application screens. */
public class InsuPayResultActivityTest extends ServerTestCase {

	@Test
	public void showsThePolicyAndGoesHome() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		// An empty order map is set first, so the null check at the end shows that the home button
		// cleared it rather than that it was never set.
		session.setOrderInfo(new HashMap<String, Object>());
		Activity form = Robolectric.buildActivity(Activity.class).create().get();
		// With this entry on activityStack, the home button has an earlier screen to finish; the
		// isFinishing check on form at the end depends on it.
		session.activityStack.add(form);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InsuPayResultActivity.class)
				.putExtra("trandate", "2015年06月08日").putExtra("trantime", "10时20分30秒").putExtra("applno", "PL201506080001")
				.putExtra("email", "zhangming@example.com").putExtra("begindate", "2015年06月10日")
				.putExtra("proname", "家财无忧").putExtra("money", "200.00");
		InsuPayResultActivity result = Robolectric.buildActivity(InsuPayResultActivity.class, intent).setup().get();

		List<String> texts = texts(result.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("支付成功", "家财无忧", "200.00", "PL201506080001",
				"2015年06月10日")));
		result.findViewById(R.id.home_btn).performClick();
		assertTrue(form.isFinishing());
		assertTrue(result.isFinishing());
		assertNull(session.getOrderInfo());
	}
}
