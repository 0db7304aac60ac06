/*
 * Collects a new gesture twice and saves it only when both drawings match. firstPattern holds the
 * first drawing between calls to onPatternDetected: null means the next gesture is the first one,
 * and non-null means it is the confirmation. The reset button sets it back to null. Every gesture
 * switches input off, then posts message 0 to the handler, after 1 s for a good first drawing or 2
 * s after an error. The nine preview dots mirror firstPattern.
 */
package com.draneza.eronghui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.util.LoginSession;
import com.draneza.commons.view.LockPatternCell;
import com.draneza.commons.view.LockPatternView;
import com.draneza.commons.view.LockPatternView.DisplayMode;
import com.draneza.commons.view.OnPatternListener;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 首次设置手势密码：至少连接4个点，两次绘制一致后保存
 */
public class LockSetupActivity extends BaseActivity implements
		View.OnClickListener, OnPatternListener {

	private Button actionButton;
	private TextView tipView;
	LockPatternView patternView;
	/**
	 * The nine preview images are in row-major order, matching the index that showDots computes
	 * from each cell.
	 */
	private ImageView[] patternDots;

	/** 第一次绘制的手势，“重新设置手势”时清空 */
	private List<LockPatternCell> firstPattern;

	private Handler handler = new LockSetupHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locksetup_activity);
		// Order matters: index 0 is row 0, column 0, and index 8 is row 2, column 2.
		patternDots = new ImageView[] {
				(ImageView) findViewById(R.id.pattern_dot1),
				(ImageView) findViewById(R.id.pattern_dot2),
				(ImageView) findViewById(R.id.pattern_dot3),
				(ImageView) findViewById(R.id.pattern_dot4),
				(ImageView) findViewById(R.id.pattern_dot5),
				(ImageView) findViewById(R.id.pattern_dot6),
				(ImageView) findViewById(R.id.pattern_dot7),
				(ImageView) findViewById(R.id.pattern_dot8),
				(ImageView) findViewById(R.id.pattern_dot9) };
		patternView = (LockPatternView) findViewById(R.id.lock_pattern);
		patternView.setOnPatternListener(this);
		actionButton = (Button) findViewById(R.id.lock_action_btn);
		actionButton.setOnClickListener(this);
		tipView = (TextView) findViewById(R.id.lock_pattern_tips);
		ImageButton backButton = (ImageButton) findViewById(R.id.header_back_btn);
		backButton.setOnClickListener(this);
		initData();
	}

	@Override
	public void initData() {
		((TextView) findViewById(R.id.header_title)).setText("设置手势密码");
		tipView.setText("请绘制手势密码");
		actionButton.setText("重新设置手势");
		actionButton.setVisibility(View.GONE);
		// Passing null leaves every dot in its inactive image.
		showDots(null);
	}

	/** 预览小图：序号 row*3+column+1 的点点亮 */
	private void showDots(List<LockPatternCell> pattern) {
		for (ImageView dot : patternDots) {
			dot.setImageResource(R.drawable.pattern_dot);
		}
		if (pattern != null) {
			for (LockPatternCell cell : pattern) {
				// Example: the cell at row 1, column 2 lights index 1*3+2 = 5, the sixth dot.
				patternDots[cell.getRow() * 3 + cell.getColumn()]
						.setImageResource(R.drawable.pattern_dot_active);
			}
		}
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
		patternView.disableInput();
		// A too-short gesture is rejected at both stages and never becomes firstPattern.
		if (pattern.size() < 4) {
			showWrong("至少连接4个点，请重新绘制。");
		} else if (firstPattern == null) {
			// This is a separate copy, so later changes to the list the view passed in cannot
			// alter the stored first drawing.
			firstPattern = new ArrayList<LockPatternCell>(pattern);
			showDots(firstPattern);
			tipView.setText("请再次绘制手势密码");
			tipView.setTextColor(getResources().getColor(R.color.pri));
			// The reset button appears only once there is a first drawing to discard.
			actionButton.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(0, 1000);
		} else if (firstPattern.equals(pattern)) {
			// The gesture is saved in the string form that LockActivity compares against.
			LoginSession.savePattern(this, LockPatternView.patternToString(firstPattern));
			Toast.makeText(this, "手势密码设置成功", Toast.LENGTH_LONG).show();
			setResult(RESULT_OK);
			finish();
		} else {
			// A mismatch keeps firstPattern, so only the confirmation has to be redrawn.
			showWrong("两次密码不一致，请重新输入。");
		}
	}

	private void showWrong(String tip) {
		patternView.setDisplayMode(DisplayMode.Wrong);
		tipView.setText(tip);
		tipView.setTextColor(getResources().getColor(R.color.gray10));
		tipView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
		// The delay here is 2 s, longer than the 1 s after a good first drawing, which leaves time
		// for the shake and the Wrong display.
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_btn:
			// Leaving discards firstPattern with the activity; nothing is saved and no result is
			// set.
			finish();
			break;
		case R.id.lock_action_btn: // 重新设置手势
			firstPattern = null;
			showDots(null);
			tipView.setText("请绘制手势密码");
			tipView.setTextColor(getResources().getColor(R.color.pri));
			actionButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back behaves like the header button, and returning true consumes the key.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
