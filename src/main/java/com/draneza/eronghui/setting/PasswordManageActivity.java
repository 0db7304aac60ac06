/*
 * Password management screen. One row opens the web password-edit page, another toggles the
 * gesture lock, and a third row, shown only while a pattern is stored, opens the change-pattern
 * flow. Actions that need a user first check bCacheBean for user info; when it is missing, they
 * register this screen's handler and open the login web view instead. onResume rereads whether a
 * pattern is stored to set the switch image and the change row.
 */
package com.draneza.eronghui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.util.LoginSession;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.web_view.APS_H5WebViewActivity;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/***
 * 密码管理界面
 *
 *
 */
public class PasswordManageActivity extends BaseActivity {
	@ViewInject(R.id.linearLayout_passwordMange)
	// 密码修改
	private LinearLayout changePasswordLayout;
	@ViewInject(R.id.linearLayout_gesturePassword)
	// 手势密码
	private LinearLayout gestureLayout;
	@ViewInject(R.id.gesturered)
	// 手势密码开关
	private Button gestureSwitch;
	@ViewInject(R.id.linearLayout_gesturePassword_old)
	// 忘记手势密码
	private LinearLayout gestureResetLayout;

	@ViewInject(R.id.header_title)
	private TextView titleView; // 中间标题

	/**
	 * Given to bCacheBean.setHandler whenever this screen starts login.
	 */
	Handler handler = new PasswordManageHandler(this);

	@OnClick({ R.id.header_back_btn, R.id.linearLayout_passwordMange,
			R.id.linearLayout_gesturePassword, R.id.gesturered,
			R.id.linearLayout_gesturePassword_old })
	public void onClick(View view) {
		switch (view.getId()) {
		// 点击切换按钮
		case R.id.gesturered:
		// The switch and its row share one branch. A stored pattern is cleared at once; otherwise
		// LockSetupActivity is started to create one.
		case R.id.linearLayout_gesturePassword:
			if (bCacheBean.getUserInfo() == null) {
				bCacheBean.setHandler(handler);
				startActivity(new Intent(PasswordManageActivity.this,
						LoginUtilsWebViewActivity.class));
			} else {
				if (LoginSession.hasPattern(PasswordManageActivity.this)) {
					LoginSession.clearPattern(PasswordManageActivity.this);
					Toast.makeText(PasswordManageActivity.this,
							"手势密码已关闭", Toast.LENGTH_LONG)
							.show();
				} else {
					startActivity(new Intent(PasswordManageActivity.this,
							LockSetupActivity.class));
				}
				// Called directly so the switch and change row update right after a clear. When
				// setup was started instead, no pattern exists yet, so the real onResume on return
				// refreshes them.
				onResume();
			}
			break;
		// 密码管理
		case R.id.linearLayout_passwordMange:
			if (bCacheBean.getUserInfo() == null) {
				bCacheBean.setHandler(handler);
				startActivity(new Intent(PasswordManageActivity.this,
						LoginUtilsWebViewActivity.class));
			} else {
				Intent intent = new Intent(PasswordManageActivity.this,
						APS_H5WebViewActivity.class);
				intent.putExtra("type", "pasEdit");
				startActivity(intent);
			}
			break;
		case R.id.linearLayout_gesturePassword_old:
			// The row is hidden without a pattern. If it is tapped anyway, performClick on the
			// gesture row runs the toggle branch above, which starts setup or login.
			if (LoginSession.hasPattern(this)) {
				startActivity(new Intent(PasswordManageActivity.this,
						LockSetupNewActivity.class));
			} else {
				gestureLayout.performClick();
			}
			break;
		case R.id.header_back_btn: // 返回
			finish();
			break;
		}
	}

	@Override
	public void initData() {
		titleView.setText("密码管理");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_password);
		ViewUtils.inject(this);
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The switch image and the change row both follow the stored pattern: switch on with the
		// row shown, or switch off with the row hidden.
		if (LoginSession.hasPattern(this)) {
			gestureSwitch.setBackgroundResource(R.drawable.switch_on);
		} else {
			gestureSwitch.setBackgroundResource(R.drawable.switch_off);
		}

		if (LoginSession.hasPattern(this)) {
			gestureResetLayout.setVisibility(View.VISIBLE);
		} else {
			gestureResetLayout.setVisibility(View.GONE);
		}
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
