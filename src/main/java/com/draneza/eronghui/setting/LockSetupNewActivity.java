/*
 * Changes the stored gesture pattern in stages, all driven by onPatternDetected. The stored
 * pattern in savedPattern must be matched first, and a match nulls it. The first new drawing is
 * then kept in firstPattern, and an equal second drawing is saved through LoginSession and
 * finishes the activity. Each detection disables input, and a message to LockSetupNewHandler
 * clears the view and re-enables it, either at once or after a delay.
 */
package com.draneza.eronghui.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.LoginSession;
import com.draneza.commons.view.LockPatternCell;
import com.draneza.commons.view.LockPatternView;
import com.draneza.commons.view.LockPatternView.DisplayMode;
import com.draneza.commons.view.OnPatternListener;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/***
 * 设置手势密码
 */
public class LockSetupNewActivity extends BaseActivity implements
		View.OnClickListener, OnPatternListener {
	private static final String TAG = "LockSetupActivity";

	private ImageButton backButton;
	private Button actionButton;
	private TextView titleView;

	/**
	 * First drawing of the new pattern, which the second drawing must equal. It is null until
	 * drawn and is set back to null by the reset button.
	 */
	private List<LockPatternCell> firstPattern;
	/**
	 * Stored pattern that the user must redraw first. It is nulled once matched, which sends later
	 * detections to the new-pattern branch.
	 */
	private List<LockPatternCell> savedPattern;

	private TextView tipView;
	@ViewInject(R.id.pattern_dot1)
	private ImageView patternDot1;
	@ViewInject(R.id.pattern_dot2)
	private ImageView patternDot2;
	@ViewInject(R.id.pattern_dot3)
	private ImageView patternDot3;
	@ViewInject(R.id.pattern_dot4)
	private ImageView patternDot4;
	@ViewInject(R.id.pattern_dot5)
	private ImageView patternDot5;
	@ViewInject(R.id.pattern_dot6)
	private ImageView patternDot6;
	@ViewInject(R.id.pattern_dot7)
	private ImageView patternDot7;
	@ViewInject(R.id.pattern_dot8)
	private ImageView patternDot8;
	@ViewInject(R.id.pattern_dot9)
	private ImageView patternDot9;
	LockPatternView patternView;
	private ImageView[] patternDots;

	/**
	 * Wrong old-pattern attempts in this activity instance; the fifth one shows the closing dialog
	 * instead of allowing a retry.
	 */
	private int errorCount = 0;
	private Handler handler = new LockSetupNewHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locksetup_activity);
		ViewUtils.inject(this);
		// Order matters: dot i (1-9) is at index i-1, and showDots(pattern) numbers cells 1-9 in the
		// same order.
		patternDots = new ImageView[] { patternDot1, patternDot2, patternDot3,
				patternDot4, patternDot5, patternDot6, patternDot7, patternDot8,
				patternDot9 };
		patternView = (LockPatternView) findViewById(R.id.lock_pattern);
		patternView.setOnPatternListener(this);

		actionButton = (Button) findViewById(R.id.lock_action_btn);
		actionButton.setOnClickListener(this);
		actionButton.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.header_title);

		tipView = (TextView) findViewById(R.id.lock_pattern_tips);
		backButton = (ImageButton) findViewById(R.id.header_back_btn);
		backButton.setOnClickListener(this);

		titleView.setText("手势密码修改");
		tipView.setText("请输入原手势密码");
		actionButton.setText("忘记手势密码？");

		showDots(null);
		// If this is null, the old-pattern check is skipped, since the first two branches of
		// onPatternDetected need savedPattern to be non-null.
		savedPattern = LockPatternView
				.stringToPattern(LoginSession.getPattern(LockSetupNewActivity.this));
	}

	/***
	 * 重新绘制。
	 */
	private void showDots(List<LockPatternCell> pattern) {
		int count = 0;
		// A null pattern resets all nine dots to the plain image.
		if (pattern == null) {
			for (int i = 1; i < 10; i++) {
				patternDots[i - 1].setImageResource(R.drawable.pattern_dot);
			}
		} else {
			count = pattern.size();
			// 拼接已连接点的序号（1-9）
			String strPwd = "";
			for (int index = 0; index < count; index++) {
				LockPatternCell cell = pattern.get(index);
				// swik runs from 1 to 9 in row-major order, so row r, column c appends 3r+c+1; for
				// example, row 1, column 2 appends 6.
				int swik = 1;
				for (int i = 0; i < 3; i++) {
					for (int y = 0; y < 3; y++) {
						if ((cell.getRow() == i) && (cell.getColumn() == y)) {
							strPwd += swik;
						}
						swik++;
					}
				}
			}
			for (int i = 1; i < 10; i++) {
				// contains works here because every number is a single digit; draw order and
				// repeats do not affect which dots are lit.
				if (strPwd.contains(i + "")) {
					patternDots[i - 1]
							.setImageResource(R.drawable.pattern_dot_active);
				} else {
					patternDots[i - 1].setImageResource(R.drawable.pattern_dot);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Result code 1, the same as the header back button; a successful save finishes
			// without setting a result.
			setResult(1);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showForgetPatternDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("忘记手势密码，需要重新登录，同时旧手势密码将失效。");
		dialog.setPositiveButton("确定", new LockSetupLoginListener(this));
		dialog.setNegativeButton("取消", null);
		dialog.show();
	}

	@Override
	public void onPatternStart() {
		Log.d(TAG, "onPatternStart");
	}

	@Override
	public void onPatternCellAdded(List<LockPatternCell> pattern) {
		Log.d(TAG, "onPatternCellAdded");
	}

	@Override
	public void onPatternCleared() {
		Log.d(TAG, "onPatternCleared");
	}

	@Override
	public void onPatternDetected(List<LockPatternCell> pattern) {
		Log.d(TAG, "onPatternDetected");
		// Input stays off until a handler message clears the view. Every branch below queues one,
		// except the save, which finishes, and the wrong-old branch once attempts run out.
		patternView.disableInput();
		// Drawings shorter than 4 cells are rejected before any comparison, so they never count as
		// a wrong old pattern.
		if (pattern.size() < 4) {
			tipView.setText("至少连接4个点，请重新绘制。");
			tipView.setTextColor(getResources().getColor(R.color.gray10));
			tipView.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake));
			patternView.setDisplayMode(DisplayMode.Wrong);
			handler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// On a match, the view is cleared at once so the new pattern can be drawn, the forget
			// button is hidden, and savedPattern is nulled.
			if ((savedPattern != null) && (pattern.equals(savedPattern))) {
				showDots(null);
				tipView.setText("请输入新手势密码");
				tipView.setTextColor(getResources().getColor(R.color.pri));
				handler.sendEmptyMessage(0);
				actionButton.setVisibility(View.GONE);
				savedPattern = null;
			} else if ((savedPattern != null)
					&& (!pattern.equals(savedPattern))) {
				onWrongOldPattern();
				showDots(pattern);
				patternView.setDisplayMode(DisplayMode.Wrong);
			} else {
				if (firstPattern == null) {
					// Copied into its own list rather than keeping the reference that was passed
					// in.
					firstPattern = new ArrayList<LockPatternCell>(pattern);
					actionButton.setVisibility(View.VISIBLE);
					showDots(firstPattern);
					tipView.setText("请再次输入新手势密码");
					tipView.setTextColor(getResources().getColor(R.color.pri));
					handler.sendEmptyMessageDelayed(0, 2000);
					actionButton.setVisibility(View.VISIBLE);
					// This label sends the next onClick to its reset branch.
					actionButton.setText("重新设置手势");
				} else if (firstPattern.equals(pattern)) {
					Log.d(TAG, "pattern confirmed");
					String savePattern = LockPatternView.patternToString(firstPattern);
					LoginSession.savePattern(LockSetupNewActivity.this,
							savePattern);
					Toast.makeText(LockSetupNewActivity.this, "手势密码修改成功",
							Toast.LENGTH_LONG).show();
					finish();
				} else {
					patternView.setDisplayMode(DisplayMode.Wrong);
					tipView.setText("两次密码不一致，请重新输入。");
					tipView.setTextColor(getResources()
							.getColor(R.color.gray10));
					tipView.startAnimation(AnimationUtils.loadAnimation(this,
							R.anim.shake));
					handler.sendEmptyMessageDelayed(0, 2000);
				}
			}
		}
	}

	private void onWrongOldPattern() {
		errorCount++;
		// The message shows the tries left: the first wrong attempt shows 4 and the fourth shows
		// 1. The fifth queues no reset, so input stays disabled while the dialog shows.
		if (errorCount < 5) {
			tipView.setTextColor(getResources().getColor(R.color.gray10));
			tipView.setText("密码错误，还可以再输入" + (5 - errorCount) + "次。");
			tipView.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.shake));
			handler.sendEmptyMessageDelayed(0, 1000);
		} else {
			DialogHelper
					.showMessage(this, "你已连续5次输错密码，手势密码已关闭并已退出登录状态。",
							new LockSetupCancelListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_btn: // 返回
			setResult(1);
			finish();
			break;
		case R.id.lock_action_btn: // 忘记密码 / 重新设置手势
			// The current label text picks the action: the forget label opens the logout dialog,
			// and the reset label goes back to the first new drawing.
			if (actionButton.getText().toString().contains("忘记")) {
				showForgetPatternDialog();
			} else if (actionButton.getText().toString().contains("重新")) {
				// Only firstPattern is reset; savedPattern is already null, because the reset
				// label appears only after the old pattern matched.
				firstPattern = null;
				showDots(null);
				tipView.setText("请输入新手势密码");
				actionButton.setVisibility(View.GONE);
				tipView.setTextColor(getResources().getColor(R.color.pri));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void callBackSuccess(String returnStr, String moudle) {
	}

	@Override
	public void callBackFailure(String returnStr, String moudle) {
	}

	@Override
	public void callBackLoading(long count, long current, boolean refreshUI,
			String moudle) {
	}

}
