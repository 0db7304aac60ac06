/*
 * Shows the string passed as the "type" intent extra under the title "扫描结果", with a back button
 * that finishes the activity; the network callbacks do nothing.
 */
package com.draneza.eronghui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ScanningResultActivity extends BaseActivity {
	@ViewInject(R.id.tvTitle)
	TextView titleView;
	@ViewInject(R.id.tvResult)
	TextView resultView;

	/**
	 * Starts empty, but initData overwrites it with getStringExtra, which returns null when the
	 * extra is missing, so the result view then shows no text.
	 */
	String scanType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the content view exists when BaseActivity's
		// onCreate runs.
		setContentView(R.layout.activity_scanning_result);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
	}

	@Override
	public void initData() {
		titleView.setText("扫描结果");

		scanType = getIntent().getStringExtra("type");
		resultView.setText(scanType);
	}

	@OnClick(R.id.ibBack)
	public void onClick(View view) {
		finish();
	}

	@Override
	public void callBackSuccess(String result, String path) {

	}

	@Override
	public void callBackFailure(String result, String path) {

	}

	@Override
	public void callBackLoading(long total, long currentLoading,
			boolean isUploading, String path) {

	}
}
