/*
 * Shows a titled screen with the app name followed by the installed version name; the back button
 * finishes it. BaseActivity's network callbacks are left empty because this screen sends no
 * request.
 */
package com.draneza.eronghui.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;

/***
 * 关于：应用名称与版本号
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViewById(R.id.header_back_btn).setOnClickListener(this);
		initData();
	}

	@Override
	public void initData() {
		((TextView) findViewById(R.id.header_title)).setText("关于");
		// If the package lookup throws, version stays empty and the label ends in " V" with
		// nothing after it.
		String version = "";
		try {
			// Flags 0 ask for basic package info, which is enough for versionName.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " V" + version);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_back_btn) {
			finish();
		}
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
