/*
 * Compares a drawn gesture with the one LoginSession stores, and either lets the user through or
 * counts a failure. Each finished gesture reaches onPatternDetected with input switched off. A
 * match loads the card list if needed and returns RESULT_OK. A short or wrong gesture marks the
 * view Wrong and posts message 1 after a second. The fifth counted failure leaves input off behind
 * a dialog. errorCount lasts only as long as this activity instance.
 */
package com.draneza.eronghui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.LoginSession;
import com.draneza.commons.view.LockPatternCell;
import com.draneza.commons.view.LockPatternView;
import com.draneza.commons.view.LockPatternView.DisplayMode;
import com.draneza.commons.view.OnPatternListener;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;

import java.util.List;

/***
 * 手势密码解锁。冷启动或在后台超过5分钟后由BaseActivity打开，
 * 画出的手势与保存的手势一致才放行（RESULT_OK）。
 */
public class LockActivity extends BaseActivity implements OnPatternListener {

	/** 连续输错的上限，达到后关闭手势密码并退出登录 */
	private static final int MAX_ERRORS = 5;

	LockPatternView patternView;
	private TextView tipView;
	/**
	 * Only wrong gestures of four or more points are counted here, so a too-short drawing never
	 * uses up a try.
	 */
	private int errorCount = 0;

	/** 1：清除手势重新输入；666：登录返回后关闭 */
	Handler handler = new LockActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock);
		((TextView) findViewById(R.id.header_title)).setText("手势密码");
		tipView = (TextView) findViewById(R.id.lock_pattern_tips);
		patternView = (LockPatternView) findViewById(R.id.lock_pattern);
		patternView.setOnPatternListener(this);
		Button forgetButton = (Button) findViewById(R.id.lock_forget_btn);
		forgetButton.setOnClickListener(new ForgetGestureClickListener(this));
		Button otherLoginButton = (Button) findViewById(R.id.lock_other_login_btn);
		otherLoginButton.setOnClickListener(new LogoutClickListener(this));
		initData();
	}

	@Override
	public void initData() {
		String userId = bCacheBean.getUserId();
		((TextView) findViewById(R.id.lock_user_label)).setText(userId == null ? "" : userId);
		tipView.setText("请绘制手势密码");
	}

	/**
	 * 返回键不能绕过解锁：退出整个应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			// Finishing every activity, not just this one, reveals no screen below the lock.
			// Returning true consumes the key, so super does not handle it as well.
			appBean.finishAllActivities();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded(List<LockPatternCell> pattern) {
	}

	@Override
	public void onPatternDetected(List<LockPatternCell> pattern) {
		// Input stays off while this gesture is judged and shown, so a second gesture cannot
		// arrive in the meantime.
		patternView.disableInput();
		String savedPattern = LoginSession.getPattern(this);
		// An empty stored pattern never matches, so no drawing can unlock without a saved gesture.
		// The cells are compared in the string form patternToString builds, the same conversion
		// LockSetupActivity uses when saving.
		if (savedPattern.length() > 0
				&& savedPattern.equals(LockPatternView.patternToString(pattern))) {
			// 解锁成功；冷启动时卡列表（用户信息）尚未加载，在这里加载
			if (bCacheBean.getUserInfo() == null) {
				// No handler is passed, so nothing waits for the query and the activity finishes
				// at once.
				LoginSession.queryCardList(this, null, false);
			}
			setResult(RESULT_OK);
			finish();
			return;
		}
		patternView.setDisplayMode(DisplayMode.Wrong);
		// This check runs after the match test, so a short gesture is always a wrong one. It only
		// shows a hint and does not touch errorCount.
		if (pattern.size() < 4) {
			tipView.setText("至少连接4个点，请重新绘制。");
			tipView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			handler.sendEmptyMessageDelayed(1, 1000);
			return;
		}
		errorCount++;
		if (errorCount < MAX_ERRORS) {
			// Example: after the second counted failure errorCount is 2 and the tip says 5 - 2 = 3
			// tries remain. The fifth failure takes the else branch.
			tipView.setText("密码错误，还可以再输入" + (MAX_ERRORS - errorCount) + "次。");
			tipView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			handler.sendEmptyMessageDelayed(1, 1000);
		} else {
			// 输入保持禁用，只能通过对话框退出登录
			DialogHelper.showMessage(this, "你已连续5次输错密码，手势密码已关闭并已退出登录状态。",
					new ForgetDialogClickListener(this));
		}
	}

	/**
	 * 关闭手势密码、清除登录信息，以未登录状态继续使用
	 */
	void logoutAndExit() {
		LoginSession.clearPattern(this);
		LoginSession.clearLoginInfo(this);
		// RESULT_OK rather than a cancel lets the caller carry on in the logged-out state that the
		// two clears just set up.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void callBackSuccess(String result, String url) {
	}

	@Override
	public void callBackFailure(String result, String url) {
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String url) {
	}
}
