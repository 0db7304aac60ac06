/*
 * Splash screen that fades in the logo, stores the screen size in AppConstants, restores or saves
 * the login, then schedules the next step. onCreate runs initData, which calls updateScreenSize
 * and then navigateNext. navigateNext prefers credentials passed in the intent over those stored
 * in the "userinfo" preferences and copies them into bCacheBean. On the very first launch it posts
 * a message to firstLaunchHandler after one second; otherwise it schedules LoadingTimerTask after
 * two seconds. The update-check path (checkAppUpdate, callBackSuccess) shows a non-cancelable
 * dialog when an update is reported and falls back to navigateNext when the response check fails.
 */
package com.draneza.eronghui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.constants.AppConstants;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.util.UpdateUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.apache.http.entity.StringEntity;

/** 加载页，负责判断自动登录等 */
public class LoadingActivity extends BaseActivity {

	@ViewInject(R.id.loadingLogo)
	ImageView logoView;

	ProgressDialog progressDialog;
	private SharedPreferences preferences;

	/**
	 * Receives the delayed empty message (what = 0) that navigateNext posts on first launch; its
	 * handling lives in LoadingHandler.
	 */
	Handler firstLaunchHandler = new LoadingHandler(this);

	boolean active = true;

	Handler jumpHandler = new LoadingDownloadHandler(this);
	private final int modeStart = 1;
	private final int modeNone = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		ViewUtils.inject(this);

		// Fill-after keeps the logo at the animation's final alpha when it ends instead of
		// snapping back to the start value.
		Animation alphAnim = AnimationUtils.loadAnimation(LoadingActivity.this,
				R.anim.splash_alph);
		alphAnim.setFillEnabled(true);
		alphAnim.setFillAfter(true);
		logoView.setAnimation(alphAnim);
		initData();
	}

	@Override
	public void initData() {
		updateScreenSize();// get screen size
		navigateNext();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void navigateNext() {
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// 优先判断intent传过来的值
		if (!saveLoginFromIntent(editor)) {
			bCacheBean.setUserId(preferences.getString("userid", null));
			bCacheBean.setAccessToken(preferences.getString("token", null));
		}
		// "first" defaults to true, so a fresh install takes this branch exactly once; the flag is
		// flipped and committed before the delayed message, so every later launch takes the timer
		// route.
		boolean isFirst = preferences.getBoolean("first", true);
		if (isFirst) {
			// 第一次进入应用
			editor.putBoolean("first", false);
			editor.commit();
			firstLaunchHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			editor.commit();
			// 两秒后执行
			Timer timer = new Timer();
			timer.schedule(new LoadingTimerTask(this), 2000);
		}
	}

	/**
	 * Returns true only when both extras are present; if either is missing, bCacheBean and
	 * preferences are left untouched. On success bCacheBean is reset before the new id and token
	 * are set, and both are committed at once.
	 */
	private boolean saveLoginFromIntent(SharedPreferences.Editor editor) {
		String token = getIntent().getStringExtra("accesstoken");// 接入Token
		String userId = getIntent().getStringExtra("user");// 登录账号的ID
		Log.d("saf", userId + ":***");
		if (token != null && userId != null) {
			bCacheBean.reset();
			editor.putString("token", token);
			editor.putString("userid", userId);
			bCacheBean.setUserId(userId);
			bCacheBean.setAccessToken(token);
			editor.commit();
			return true;
		}
		return false;
	}

	/**
	 * Consumes every key event, Back included, so the splash can't be left or interrupted from the
	 * keyboard.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	/** 获取屏幕宽高 */
	private void updateScreenSize() {
		// Width and height are in pixels and go into static AppConstants fields, so screens
		// started later can read them.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		AppConstants.SCREEN_WIDTH = display.getWidth();
		AppConstants.SCREEN_HEIGHT = display.getHeight();
	}

	/**
	 * 检查是否更新版本
	 */
	private void loadVersionName() {
		try {
			// versionName must be stored before checkAppUpdate, which sends it. If the package
			// lookup throws, no update check is made.
			bCacheBean.versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
			checkAppUpdate();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交更新检查请求
	 */
	public void checkAppUpdate() {
		// Builds a UTF-8 JSON body from a three-entry map; if encoding throws, the request is
		// still sent, just without that body.
		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("clientkey", "196");
		map.put("appversion", bCacheBean.versionName);
		map.put("type", "2");
		try {
			params.setBodyEntity((new StringEntity(JsonUtils
					.mapToJsonString(map), "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The reply comes back to this activity's callBackSuccess or callBackFailure.
		sendRequest("https://open.example/interFace/getAppUpdate.php",
				HttpRequest.HttpMethod.POST, params, 0, this);
	}

	@Override
	public void callBackSuccess(String result, String path) {
		// Responses are matched by a path substring, so only the update-check reply is handled
		// here.
		if (path.contains("https://open.example/interFace/getAppUpdate.php")) {
			if (UpdateUtils.checkUpdateResponse(this, result)) {
				// needUpdate "1" gives a single-button dialog with no way to postpone. Any other
				// value adds a postpone button handled by LoadingCancelDialogListener. Both
				// dialogs are non-cancelable, so a button must be pressed.
				if ("1".equals(UpdateUtils.needUpdate)) {
					Dialog dialog = new AlertDialog.Builder(this)
							.setTitle("发现新版本")
							.setMessage(UpdateUtils.newFunction)
							.setNegativeButton("更新",
									new LoadingInstallDialogListener(this))
							.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show();
				} else {
					Dialog dialog = new AlertDialog.Builder(this)
							.setTitle("发现新版本")
							.setMessage(UpdateUtils.newFunction)
							.setNegativeButton("立即更新",
									new LoadingRetryDialogListener(this))
							.setPositiveButton("以后再说",
									new LoadingCancelDialogListener(this))
							.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.show();
				}
			} else {
				// When checkUpdateResponse returns false, startup continues as if no update had
				// been offered.
				navigateNext();
			}
		}
	}

	@Override
	public void callBackFailure(String result, String path) {
		// A failed request only shows the network warning; navigateNext is not called from here.
		DialogHelper.showNetworkWarning(this);
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String path) {

	}
}
