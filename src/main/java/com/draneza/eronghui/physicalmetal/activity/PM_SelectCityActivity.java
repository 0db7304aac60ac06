/*
 * Shows the cities for the province code passed in the launching Intent, loaded with one GET whose
 * reply goes to CitySelectCallback. onCreate injects views, sets the title, puts the list in
 * multiple-choice mode, hides the loading panel and then starts the request, so a progress dialog
 * is what appears during loading. The BaseActivity callbacks are left empty because the request
 * uses its own callback object.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 城市选择页面
 */
public class PM_SelectCityActivity extends BaseActivity {
	@ViewInject(R.id.tv_pay_title)
	TextView titleText;
	@ViewInject(R.id.tv_tip)
	TextView tipText;
	@ViewInject(R.id.btn_back)
	Button backButton;
	@ViewInject(R.id.lv_cities)
	ListView cityListView;
	@ViewInject(R.id.rlyt_loading_city)
	RelativeLayout loadingLayout;
	@ViewInject(R.id.lla_select_city)
	LinearLayout contentLayout;

	List<Map<String, String>> cities = new ArrayList<Map<String, String>>();
	ProgressDialog progressDialog;

	private void loadCities() {
		RequestParams params = new RequestParams();
		AppHelper.addQueryParams(params, this);
		// A new progress dialog is made on every load, and it is shown only if creation returned
		// one.
		progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOADING);
		if (progressDialog != null) {
			progressDialog.show();
		}
		Log.d("saf", "URL：" + "http://203.0.113.10/FM/cityQuery.do");
		// A missing "provinceCode" extra is passed along as null.
		params.addQueryStringParameter("provinceCode",
				getIntent().getStringExtra("provinceCode"));
		HttpUtils httpUtils = new HttpUtils(35000);
		// Sets this request's cache expiry to 10 seconds; the 35000 in the constructor is
		// separate.
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);
		httpUtils.send(HttpMethod.GET, "http://203.0.113.10/FM/cityQuery.do", params,
				new CitySelectCallback(this));
	}

	@Override
	public void callBackLoading(long arg0, long arg1, boolean arg2, String arg3) {

	}

	@Override
	public void callBackSuccess(String str, String url) {

	}

	@Override
	public void callBackFailure(String errorMsg, String rspCode) {
	}

	public void setupListeners() {
	}

	@Override
	public void initData() {
		loadCities();
	}

	public void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.physical_metals_select_city);
		ViewUtils.inject(this);
		titleText.setText("城市选择");
		cityListView.setItemsCanFocus(false);
		// Multiple-choice mode lets the list keep a checked state for more than one city at a
		// time.
		cityListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Called before the request starts, so the loading panel is already hidden while data
		// loads.
		hideLoading();
		initData();
		setupListeners();
	}

	@OnClick(R.id.rla_titlebar)
	public void thisFinish(View view) {
		// Tapping anywhere on the title bar does the same as the back button and finishes the
		// activity.
		backButton.performClick();
	}

	@OnClick(R.id.btn_back)
	public void thisActivityFinish(View view) {
		finish();
	}
}
