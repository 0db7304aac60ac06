/*
 * Tests the gesture lock. It covers setting a pattern with LockSetupActivity, and the lock screen
 * that SettingActivity starts on a fresh app start or after more than five minutes away. It also
 * covers what five failures do. Patterns are drawn through draw, which synthesizes touch events
 * over the 3×3 grid and then runs the main looper for two seconds so the screen's delayed handling
 * is done before the next step. Every test logs u10001 in first, and tests that open
 * SettingActivity set BaseActivity.flag and, where needed, the stored time before building it.
 */
package com.draneza.eronghui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.draneza.commons.util.LoginSession;
import com.draneza.commons.view.LockPatternView;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.ServerTestCase;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class GestureLockTest extends ServerTestCase {

	@Before
	public void logIn() {
		storeUser("u10001", "tk-u10001-7f3c9a");
		((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().setUserId("u10001");
		((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().setAccessToken("tk-u10001-7f3c9a");
	}

	/** Drags a finger over the cells (row*3+column, e.g. "0125") of the 3x3 pattern view, then waits the two seconds a wrong pattern stays shown. */
	private static void draw(Activity activity, String cells) {
		LockPatternView view = (LockPatternView) activity.findViewById(R.id.lock_pattern);
		// All events share one down time, as one gesture must.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length(); i++) {
			int cell = cells.charAt(i) - '0';
			// Cell 5, for example, is column 2 and row 1, so its centre lies at 2.5/3 of the width
			// and 1.5/3 of the height.
			float x = view.getWidth() * (cell % 3 + 0.5f) / 3;
			float y = view.getHeight() * (cell / 3 + 0.5f) / 3;
			// The first cell starts the gesture and every later cell moves on from it, 50 ms
			// apart.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			if (i == cells.length() - 1) {
				// The finger lifts 20 ms after reaching the last cell, which ends the pattern.
				view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50 + 20, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// Without this wait the screen's delayed reaction to the drawn pattern would not have run
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static String tip(Activity activity) {
		return ((TextView) activity.findViewById(R.id.lock_pattern_tips)).getText().toString();
	}

	private static Activity anyActivity() {
		// Only a context is needed here for LoginSession, so the activity is built but never set
		// up.
		return Robolectric.buildActivity(Activity.class).get();
	}

	@Test
	public void settingUpAGestureLockSavesThePatternDrawnTwice() {
		LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class).setup().get();
		assertEquals("请绘制手势密码", tip(setup));

		draw(setup, "0125");
		assertEquals("请再次绘制手势密码", tip(setup));
		draw(setup, "0125");

		// Two matching drawings save the pattern as its cell string.
		assertEquals("0125", LoginSession.getPattern(setup));
		assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
		assertTrue(setup.isFinishing());
	}

	@Test
	public void setUpRefusesShortOrMismatchedPatterns() {
		LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class).setup().get();
		// Three cells fall below the four-point minimum.
		draw(setup, "012");
		assertEquals("至少连接4个点，请重新绘制。", tip(setup));

		draw(setup, "0125");
		draw(setup, "0126");
		assertEquals("两次密码不一致，请重新输入。", tip(setup));
		// A mismatch leaves no pattern saved.
		assertEquals("", LoginSession.getPattern(setup));
		assertFalse(setup.isFinishing());
	}

	@Test
	public void theLockComesUpOnStartAndOnlyTheRightPatternLetsTheUserIn() {
		LoginSession.savePattern(anyActivity(), "0125");
		BaseActivity.flag = true; // a fresh start of the app
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		Intent lock = shadowOf(settings).getNextStartedActivity();
		assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());

		LockActivity first = Robolectric.buildActivity(LockActivity.class, lock).setup().get();
		draw(first, "0124");
		// Five tries are allowed in all, so one wrong pattern leaves four.
		assertEquals("密码错误，还可以再输入4次。", tip(first));
		assertFalse(first.isFinishing());
		first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(first).getResultCode());
		assertTrue(settings.isFinishing()); // back leaves the app rather than the lock

		// The same intent builds a fresh lock screen for the next attempt.
		LockActivity second = Robolectric.buildActivity(LockActivity.class, lock).setup().get();
		draw(second, "0125");
		assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
		assertTrue(second.isFinishing());
		assertEquals("0125", LoginSession.getPattern(second));
		// the unlock loads the user's info and cards, which the start left to it
		waitFor(() -> ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().getUserInfo() != null);
		assertEquals("张明", ((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().getUserInfo().get("cusname"));
	}

	@Test
	public void afterFiveMinutesAwayTheScreenAsksForTheLockAndClosesIfItIsNotPassed() {
		Activity any = anyActivity();
		LoginSession.savePattern(any, "0125");
		BaseActivity.flag = false;
		// The last-active time is stored six minutes back, past the five minutes after which the
		// lock is asked for again.
		any.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putLong("u10001time", System.currentTimeMillis() - 6 * 60 * 1000).commit();

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		IntentForResult lock = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(LockActivity.class.getName(), lock.intent.getComponent().getClassName());
		// This time the lock is started for a result, under request code 879.
		assertEquals(879, lock.requestCode);

		// Cancelling the lock closes the screen that asked for it.
		shadowOf(settings).receiveResult(lock.intent, Activity.RESULT_CANCELED, null);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void fiveWrongPatternsTurnTheLockOffAndLogOut() {
		LoginSession.savePattern(anyActivity(), "0125");
		LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
		// Five wrong patterns use up every try.
		for (int i = 0; i < 5; i++) {
			draw(lock, "3678");
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你已连续5次输错密码，手势密码已关闭并已退出登录状态。", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the logout posted by the confirmation run before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(lock.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", null));
		assertNull(((AppBean) RuntimeEnvironment.getApplication()).getCacheBean().getUserId());
		assertTrue(lock.isFinishing());
		storeUser("u10001", "tk-u10001-7f3c9a"); // logging in again finds no lock
		assertFalse(LoginSession.hasPattern(lock));
	}
}
