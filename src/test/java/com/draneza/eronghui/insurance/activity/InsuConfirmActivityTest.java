/*
 * Fills the session with u10001's user info, the first saved application from the server seed and
 * a postal address. It opens the confirmation screen with the product, date, price, house type and
 * area as extras. It checks that every value appears somewhere on screen, then that the next
 * button starts the pay screen with the same amount.
 */
package com.draneza.eronghui.insurance.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;
import com.draneza.eronghui.insurance.bean.PostAddInfoBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 投保确认: the saved application of 家财无忧 before paying. */
public class InsuConfirmActivityTest extends ServerTestCase {

	@Test
	public void showsTheApplicationAndTheApplicantAndGoesToPay() {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserInfo(new HashMap<String, Object>(server.state().users.get("u10001").getJSONObject("info")));
		session.setOrderInfo(new HashMap<String, Object>(server.state().seed.getJSONObject("personal").getJSONObject("u10001")
				.getJSONObject("insurance").getJSONArray("temporary").getJSONObject(0)));
		PostAddInfoBean post = new PostAddInfoBean();
		post.setPostAdd("北京市朝阳区");
		post.setDetailPostAdd("建国路1号院3号楼1201");
		session.setPostAddInfo(post);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InsuConfirmActivity.class)
				.putExtra("date", "2015年06月10日").putExtra("proName", "家财无忧").putExtra("money", "200.00")
				.putExtra("housetype", "钢结构").putExtra("areaName", "北京");
		InsuConfirmActivity confirm = Robolectric.buildActivity(InsuConfirmActivity.class, intent).setup().get();

		List<String> texts = texts(confirm.getWindow().getDecorView());
		// The address shows as the two PostAddInfoBean parts joined, the price as ￥200.00 from the
		// 200.00 extra, and the ID number masked. On failure the message lists every text found.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("家财无忧", "1份", "北京", "￥200.00", "张明",
				"110101********0011", "钢结构", "北京市朝阳区建国路1号院3号楼1201", "zhangming@example.com", "100020")));
		confirm.findViewById(R.id.btn_next_step).performClick();
		Intent next = shadowOf(confirm).getNextStartedActivity();
		assertEquals(InsuPayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("200.00", next.getStringExtra("money"));
	}
}
