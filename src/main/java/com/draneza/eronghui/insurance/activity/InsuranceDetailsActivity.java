/*
 * Shows the details of one insurance product and then sends the user either to log in or to fill
 * in insurance information. initData reads the product map cached in bCacheBean and posts a JSON
 * query built from its insuid, riskcode and insurscode. When the session has expired,
 * callBackSuccess disables the submit button. Otherwise it stores the response as the new
 * insurance info and fills the views from it. Tapping the terms text downloads the product's terms
 * PDF through a handler. Submit opens the login web view when no user is cached, or
 * WriteInsuInfoActivity with the premium shown on screen.
 */
package com.draneza.eronghui.insurance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.util.UpdateUtils;
import com.draneza.eronghui.insurance.datepicker.CommonUtils;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class InsuranceDetailsActivity extends  BaseActivity  {

	@ViewInject(R.id.title)
	private TextView titleView;

	@ViewInject(R.id.root_layout)
	private RelativeLayout rootLayout;

	@ViewInject(R.id.scroll_view)
	private ScrollView scrollView;

	@ViewInject(R.id.risk_channel_name)
	private TextView riskChannelName;
	@ViewInject(R.id.detail_layout)
	private LinearLayout detailLayout;
	@ViewInject(R.id.risk_type_name)
	private TextView riskTypeName;
	@ViewInject(R.id.quotaprem)
	private TextView quotaPrem;
	@ViewInject(R.id.first_extra)
	private TextView firstExtraView;
	@ViewInject(R.id.second_extra)
	private TextView secondExtraView;
	@ViewInject(R.id.third_extra)
	private TextView thirdExtraView;
	@ViewInject(R.id.intro)
	private TextView introView;

	@ViewInject(R.id.submit_btn)
	private Button submitButton;

	/**
	 * Stored in bCacheBean just before the login screen opens, which happens when submit is
	 * pressed and no user is cached.
	 */
	Handler loginHandler = new LoginExpiredHandler(this);
	/**
	 * Passed to UpdateUtils.downloadPdf when the terms text is tapped.
	 */
	private Handler termsHandler = new PdfOpenHandler(this);
	/**
	 * A new dialog is made on each terms tap just before the download starts, and it replaces the
	 * previous one in this field.
	 */
	Dialog loadingDialog;
	/**
	 * Holds the product map taken from bCacheBean in initData. requestProduct and the terms tap
	 * both read keys from it, so it must be set before either runs.
	 */
	private Map<String, Object> productInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_details);
		// 注入view和事件
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);

		initData();
	}

	@Override
	public void initData() {
		rootLayout.setVisibility(View.VISIBLE);
		titleView.setText("产品介绍");

		// This must be read before requestProduct, which takes insuid, riskcode and insurscode
		// from this map.
		productInfo = bCacheBean.getInsuranceInfo();
		requestProduct();
	}

	private void requestProduct() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// Only the last three entries depend on the product. The rest are fixed values or the
		// current date and time.
		map.put("trancode", "I00019");
		map.put("trandate", CommonUtils.currentDate());
		map.put("trantime", CommonUtils.currentTime());
		map.put("bankcode", "00001");
		map.put("fronttraceno", "");
		map.put("cspsid", "3");
		map.put("virbranch", "00001");
		map.put("insuid", productInfo.get("insuid"));
		map.put("riskcode", productInfo.get("riskcode"));
		map.put("insurscode", productInfo.get("insurscode"));
		try {
			// If the UTF-8 encoding were unsupported, no body entity is set, and sendRequest below
			// still runs.
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// The reply comes back to this activity's callBackSuccess or callBackFailure.
		sendRequest("http://203.0.113.10/FM/redirect/platform/public/query_product_interface", HttpRequest.HttpMethod.POST, params, 1, this);
	}


	@OnClick({R.id.back_btn, R.id.terms_check_text, R.id.submit_btn})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.terms_check_text:
			loadingDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOADING);
			// termsurl is read from the map taken in initData. callBackSuccess replaces the cached
			// info in bCacheBean but never updates this field.
			String url = (String) productInfo.get("termsurl");
			UpdateUtils.downloadPdf(this, url, termsHandler);
			break;
		case R.id.submit_btn:
			// With no cached user, the login handler is registered before the login web view
			// opens. Otherwise money carries whatever the premium view shows, which is the
			// layout's initial text until the detail reply has filled it.
			if(bCacheBean.getUserInfo() == null) {
				bCacheBean.setHandler(loginHandler);
				Intent intent = new Intent(this, LoginUtilsWebViewActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, WriteInsuInfoActivity.class);
				intent.putExtra("money", quotaPrem.getText().toString());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void callBackSuccess(String result, String url) {
		Map<String, Object> map = JsonUtils.parseObjectMap(result);
		// On an expired session the submit button is disabled and given the unclickable
		// background, so the user cannot go on from this page.
		if(ApiRequestHelper.handleSessionExpired(this, map, true)) {
			submitButton.setEnabled(false);
			submitButton.setBackgroundResource(R.drawable.yellow_button_bg_unclick);
		} else {
			// 显示保险产品详情
			scrollView.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.VISIBLE);
			// riskchnnm is read through the cache getter right after the response is stored there.
			// The other fields are read straight from the response map.
			bCacheBean.setInsuranceInfo(map);
			Map<String, Object> proDeInfo = bCacheBean.getInsuranceInfo();
			riskChannelName.setText((String) proDeInfo.get("riskchnnm"));
			riskTypeName.setText((String) map.get("risktypenm"));
			quotaPrem.setText((String) map.get("quotaprem"));
			introView.setText((String) map.get("intro"));
		}
	}

	/**
	 * Failures are ignored, and the page keeps whatever it already showed.
	 */
	@Override
	public void callBackFailure(String result, String url) {}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
								String key) {}
}
