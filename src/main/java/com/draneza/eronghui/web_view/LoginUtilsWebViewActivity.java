/*
 * Runs the login flow inside a WebView. onCreate injects the views, opens mEditor on the private
 * userinfo preferences and calls initData. initData configures the WebView, registers
 * LoginJsInterface as the JavaScript object android along with the login client classes, and loads
 * mCurrURL. handleLoginResult ties push messaging to the user id in bCacheBean, and
 * isShowSettingDiglog offers to set a gesture password. Back navigation steps through the WebView
 * history unless exitFlag is "1".
 */
package com.draneza.eronghui.web_view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draneza.commons.util.LoginSession;
import com.draneza.eronghui.AppBean;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.pushmessage.storage.MessageDao;
import com.draneza.gopushlibrary.utils.StrUtils;
import com.draneza.gopushlibrary.utils.XmlDB;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressLint("JavascriptInterface")
public class LoginUtilsWebViewActivity extends BaseActivity {

	@ViewInject(R.id.wv_login)
	WebView webView;
	@ViewInject(R.id.tv_whb_title)
	TextView titleView;
	@ViewInject(R.id.error_page)
	View errorView;
	@ViewInject(R.id.btn_back)
	private Button backButton;
	@ViewInject(R.id.pb_progressbar)
	ProgressBar progressBar;
	/**
	 * Holds this activity itself; isShowSettingDiglog casts it to Activity for LoginSession and
	 * builds the dialog with it.
	 */
	Context context = LoginUtilsWebViewActivity.this;

	/**
	 * Loaded first by initData and again by the refresh button; it is public and not final, so
	 * other classes can change it.
	 */
	public String mCurrURL = "https://open.bank.example/draneza/#/app/login";
	/**
	 * 注册与登录
	 */
	private final String loginUrl = "https://open.bank.example/draneza/#/app/login";

	/**
	 * API 地址
	 */
	private final String apiBaseUrl = "https://openapi.bank.example/draneza";

	/**
	 * Read only by onKeyDown: when it equals "1", the back key closes the screen without stepping
	 * back through web history. No code here sets it.
	 */
	String exitFlag = null;
	public SharedPreferences.Editor mEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_act);
		ViewUtils.inject(this);
		this.mEditor = this.getSharedPreferences("userinfo", Activity.MODE_PRIVATE).edit();

		initData();
	}

	@Override
	public void initData() {
		titleView.setText("用户登录");
		progressBar.setMax(100);
		webView.getSettings().setAppCacheEnabled(true);
		// clearCache(true) drops both the memory and disk caches on every start.
		webView.clearCache(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 允许访问文件
		webView.getSettings().setAllowFileAccess(true);
		// 设置默认为可用JS
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);// 关闭缩放控件
		webView.getSettings().setDatabaseEnabled(true); // 启用数据库
		String databasePath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		// 允许 file URL 跨域访问
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// This setter exists only from API 16, hence the version check around it.
			webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		}
		webView.getSettings().setGeolocationEnabled(true);// 开启地理定位
		webView.getSettings().setGeolocationDatabasePath(databasePath);// 地理定位数据库路径
		// Added before loadUrl, because a JavaScript interface becomes visible to the page only
		// from the next load.
		webView.addJavascriptInterface(new LoginJsInterface(this), "android");
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new LoginWebViewClient(this));
		webView.setWebChromeClient(new LoginWebChromeClient(this));
		webView.loadUrl(mCurrURL);
	}

	/**
	 * 判断是否显示设置手势密码对话框
	 */
	public boolean isShowSettingDiglog() {
		// Returns true only when no gesture pattern exists and LoginSession says to prompt. The
		// dialog is shown asynchronously, so true means the dialog is on screen, not that the user
		// has chosen.
		if (!LoginSession.hasPattern((Activity) context)) {
			if (LoginSession.isShowPrompt((Activity) context)) {
				// 账户安全提示框
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCancelable(false);
				builder.setMessage("为了您的账户安全，建议设置手势密码");

				builder.setCancelable(false);
				builder.setPositiveButton("设置", new SetPatternListener(this));
				builder.setNegativeButton("取消", new SkipPatternListener(this));
				builder.create().show();
				return true;
			}
		}
		return false;
	}

	@Override
	public void callBackSuccess(String message, String method) {

	}

	final void handleLoginResult() {
		// 推送处理
		if (StrUtils.StringIsEmpty(bCacheBean.getUserId())) {
			// An empty user id stops push. Otherwise the id is saved under AppBean.loginUserKey,
			// push starts for that id, and unread messages are counted.
			AppBean.stopPush();
		} else {
			// 注册
			XmlDB.getInstance(this).saveKey(AppBean.loginUserKey, bCacheBean.getUserId());
			AppBean.startPush(bCacheBean.getUserId());
			// 查询消息条数
			new MessageDao(this).countUnread(bCacheBean.getUserId());
		}
	}

	@Override
	public void callBackFailure(String error, String method) {

	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String method) {

	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy, so bCacheBean holds no handler once this screen is gone.
		bCacheBean.setHandler(null);
		super.onDestroy();

	}

	@OnClick({ R.id.tv_back, R.id.btn_back, R.id.iv_whb_title_back, R.id.tv_bottom_refresh })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// Sends the title back button through the back-key logic; a null event is fine because
			// onKeyDown never reads it.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.iv_whb_title_back:
			finish();
			break;
		case R.id.tv_bottom_refresh:
			webView.loadUrl(mCurrURL);
			errorView.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (null != exitFlag && "1".equals(exitFlag)) {
				this.finish();
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					this.finish();
				}
			}
		}
		// Returning true consumes every key, not only back, so the default Activity key handling
		// never runs.
		return true;
	}
}
