/*
 * Shows a fixed DIY-finance information screen titled "理财DIY", with a back button that closes it;
 * its network callbacks are all empty.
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

public class LcDIYShowInfoActivity extends BaseActivity {
	@ViewInject(R.id.title_bar_text)
	TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_lc_diy_show_info);
		super.onCreate(savedInstanceState);

		// Injection must come before initData, which writes to titleText.
		ViewUtils.inject(this);
		this.initData();
	}

	@Override
	public void initData() {
		this.titleText.setText("理财DIY");
	}

	/**
	 * Bound only to the back button, so it can finish without checking the view id.
	 */
	@OnClick(R.id.title_bar_back)
	public void onClick(View v) {
		this.finish();
	}

	@Override
	public void callBackSuccess(String info, String url) {

	}

	@Override
	public void callBackFailure(String info, String url) {

	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading, String url) {

	}
}
