/*
 * Checks the feedback screen in three cases. A valid message is sent and lands in the test
 * server's feedback array together with the user's ID and phone. A blank or too-long message is
 * stopped on the device before any request. A phone number the server rejects leaves the screen
 * open with the server's message. Each test fills the form through fillIn, which sets up the
 * session first.
 */
package com.draneza.eronghui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.AppSession;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AdviceActivityTest extends ServerTestCase {

	/** Opens the feedback screen from settings for the logged-in u10001 and fills it in. */
	private static AdviceActivity fillIn(String content, String phone) {
		AppSession session = ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean();
		session.setUserId("u10001");
		session.setAccessToken("tk-u10001-7f3c9a");
		AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
		activity.feedbackInput.setText(content);
		((EditText) activity.findViewById(R.id.etAdviceTel)).setText(phone);
		return activity;
	}

	private JSONArray received() {
		// Returns the feedback entries the test server has stored in its seed.
		return server.state().seed.getJSONArray("feedback");
	}

	@Test
	public void feedbackReachesTheBankUnderTheUsersName() {
		AdviceActivity activity = fillIn("希望增加基金定投到期提醒", "13800000001");
		activity.findViewById(R.id.btnAdviceSubmit).performClick();
		// The screen closes itself once the submission succeeds.
		waitFor(activity::isFinishing);

		assertEquals("感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
		// Exactly one entry shows the message was stored once.
		assertEquals(1, received().size());
		JSONObject entry = received().getJSONObject(0);
		assertEquals("u10001", entry.getString("userid"));
		assertEquals("希望增加基金定投到期提醒", entry.getString("content"));
		assertEquals("13800000001", entry.getString("mobile"));
	}

	@Test
	public void emptyOrOverlongFeedbackIsNotSent() {
		// Content made only of spaces counts as empty.
		AdviceActivity activity = fillIn("   ", "");
		activity.findViewById(R.id.btnAdviceSubmit).performClick();
		assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());

		// This is 250 copies of one character, and with the limit at 240 the error view reports
		// the 10 characters over.
		activity.feedbackInput.setText(new String(new char[250]).replace('\0', '好'));
		assertEquals("超出10个字", activity.errorView.getText().toString());
		activity.findViewById(R.id.btnAdviceSubmit).performClick();
		assertEquals("意见内容不能超过240个字", ShadowToast.getTextOfLatestToast());

		assertNull(ShadowDialog.getLatestDialog()); // no request, so no "正在加载..." either
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aPhoneNumberTheBankRejectsKeepsTheScreenOpenWithItsMessage() {
		AdviceActivity activity = fillIn("转账页面加载较慢", "12345");
		activity.findViewById(R.id.btnAdviceSubmit).performClick();
		// Exactly one call reaching the server shows the request went out before the error came
		// back, and the ProgressDialog is excluded because it is an AlertDialog too.
		waitFor(() -> calls().size() == 1 && ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("联系电话格式不正确", shadowOf(dialog).getMessage().toString());
		assertFalse(activity.isFinishing());
		// The rejected message is not stored.
		assertEquals(0, received().size());
	}
}
