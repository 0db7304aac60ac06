/*
 * Shows the confirmation details for one insurance payment before it is paid, in one of two modes
 * chosen from the launching intent: a renewal query or a premiums-paid query. initData sets mode
 * and sends the matching POST, built from fixed codes, the current date and time, the selected
 * policy in the inherited bCacheBean and intent extras. callBackSuccess keeps the parsed reply in
 * resultMap and fills the layout that matches the reply. The pay button forwards mode plus values
 * from that reply or the shown text to InsuPayActivity, and the error view resends the request for
 * the current mode.
 */
package com.draneza.eronghui.myinsurance.holdinsu_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.activity.InsuPayActivity;
import com.draneza.eronghui.insurance.datepicker.CommonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 续期交费和持有交费页面
 */
public class HoldInsuConfirmActivity extends BaseActivity {

	@ViewInject(R.id.title)
	private TextView titleText; 
	@ViewInject(R.id.layout_insu_renewal)
	private LinearLayout queryRenewalLayout;
	@ViewInject(R.id.tvTranTime)
	private TextView tranTimeText;
	@ViewInject(R.id.tvTranDate)
	private TextView tranDateText;
	@ViewInject(R.id.tvInsuID)
	private TextView insuIdText;
	@ViewInject(R.id.tvInsuChannel)
	private TextView insuChannelText;
	@ViewInject(R.id.tvC1)
	private TextView riskCodeText;
	@ViewInject(R.id.tvC2)
	private TextView riskChannelText;
	@ViewInject(R.id.tvC3)
	private TextView applNoText;
	@ViewInject(R.id.tvC4)
	private TextView applNameText;
	@ViewInject(R.id.tvC5)
	private TextView riskPremText;
	@ViewInject(R.id.layout_insu_premiums_paid)
	private LinearLayout premiumPaidLayout;
	
	@ViewInject(R.id.item1)
	private TextView payTranDateText;
	@ViewInject(R.id.item2)
	private TextView payTranTimeText;
	@ViewInject(R.id.item3)
	private TextView payInsuIdText;
	@ViewInject(R.id.item4)
	private TextView payInsuChannelText;
	@ViewInject(R.id.item5)
	private TextView payRiskChannelText;
	@ViewInject(R.id.item6)
	private TextView payPolicyNoText;
	@ViewInject(R.id.tvname)
	private TextView payApplNameText;
	@ViewInject(R.id.item7)
	private TextView payStartDateText;
	@ViewInject(R.id.item8)
	private TextView payEndDateText;
	@ViewInject(R.id.item9)
	private TextView recvDateText;
	@ViewInject(R.id.item10)
	private TextView recvNumText;
	@ViewInject(R.id.item11)
	private TextView payRiskPremText;
	
	@ViewInject(R.id.error)
	private View errorView;
	@ViewInject(R.id.loading_layout)
	private View loadingView;
	
	/**
	 * Holds the last parsed reply; in "pay" mode the pay button reads its fields from here, so it
	 * is filled only after a response arrives.
	 */
	private Map<String, Object> resultMap;
	
	/**
	 * Either "goon" (renewal) or "pay" (premiums paid) once initData has run; it picks the request
	 * to retry and is passed to InsuPayActivity as its "from" extra.
	 */
	private String mode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insu_hold_confirm);
		ViewUtils.inject(this);
		// Registers this screen in the activityStack kept on the shared bCacheBean.
		bCacheBean.activityStack.add(this);
		initData();
	}
  
	/**
	 * 初始化信息
	 */
	@Override
	public void initData() {
		titleText.setText("确认信息");
		titleText.setTextColor(getResources().getColor(R.color.traosfer_title_text_color));
		// Only a "from" extra of exactly "continue" selects renewal; any other value, or none,
		// falls through to the premiums-paid query.
		if (getIntent() != null && "continue"
				.equals(getIntent().getStringExtra("from"))) {
			mode = "goon";
			requestRenewal();
		} else {
			mode = "pay";
			requestPremiumsPaid();
		}
	}
	
	/**
	   * 网络请求
	   */
	  private void requestRenewal(){
		  RequestParams params = new RequestParams();
		  Map<String,Object> dataMap = new HashMap<String,Object>();
		  dataMap.put("trancode", "I00015");
		  dataMap.put("trandate", CommonUtils.currentDate());
		  dataMap.put("trantime", CommonUtils.currentTime());
		  dataMap.put("bankcode", "00001");
		  dataMap.put("fronttraceno", "");
		  dataMap.put("virbranch", "00001");
		  dataMap.put("insuid", bCacheBean.getSelectedPolicy().get("insuid"));
		  dataMap.put("riskunit", "1");
		  dataMap.put("policyno", getIntent().getStringExtra("orderid"));
		  dataMap.put("poleffdate", getIntent().getStringExtra("date"));
		  dataMap.put("applemail", getIntent().getStringExtra("email"));
		  // The paying account is the "accno" of the first entry in the cached option list, so
		  // that list must hold at least one entry.
		  dataMap.put("payaccno", bCacheBean.getOptionList().get(0).get("accno"));
		  try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(dataMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 this.sendRequest("http://203.0.113.10/FM/redirect/draneza/insurance/insurance/query_renewal", HttpMethod.POST, params, 0,this);
	  }
	  
	  private void requestPremiumsPaid(){
		  RequestParams params = new RequestParams();
		  Map<String,Object> dataMap = new HashMap<String,Object>();
		  dataMap.put("trancode", "I00016");
		  dataMap.put("trandate", CommonUtils.currentDate());
		  dataMap.put("trantime", CommonUtils.currentTime());
		  dataMap.put("bankcode", "00001");
		  dataMap.put("fronttraceno", "");
		  dataMap.put("cspsid", "3");
		  dataMap.put("virbranch", "00001");
		  dataMap.put("insuid", bCacheBean.getSelectedPolicy().get("insuid"));
		  dataMap.put("policyno", getIntent().getStringExtra("orderid"));
		  // trandate2 and traceno are sent only when the intent carries non-empty values;
		  // otherwise those keys are left out of the body.
		  if(TextUtils.isEmpty(getIntent().getStringExtra("trandate"))){
			  
		  }else{
			  dataMap.put("trandate2", getIntent().getStringExtra("trandate"));
		  }
		  if(TextUtils.isEmpty(getIntent().getStringExtra("traceno"))){
			  
		  }else{
			  dataMap.put("traceno", getIntent().getStringExtra("traceno"));
		  }
		  try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(dataMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 this.sendRequest("http://203.0.113.10/FM/redirect/draneza/insurance/insurance/search_premiums_paid", HttpMethod.POST, params, 0,this);
	  }
	  
	@Override
	public void callBackLoading(long totalSize, long currentSize,
			boolean isUploading, String requestTag) {

	}

	@Override
	public void callBackSuccess(String result, String requestTag) {
		loadingView.setVisibility(View.GONE);
		resultMap = JsonUtils.parseObjectMap(result);
		// On an expired session the method returns with the loading view hidden and neither result
		// layout shown.
		if (ApiRequestHelper.handleSessionExpired(this, resultMap, true)) {
			 return;
	        }
		 // Replies are told apart by comparing requestTag to the renewal URL; any other tag is
		 // treated as the premiums-paid reply.
		 if("http://203.0.113.10/FM/redirect/draneza/insurance/insurance/query_renewal".equals(requestTag)){
			 queryRenewalLayout.setVisibility(View.VISIBLE);
			 tranTimeText.setText((String) resultMap.get("trantime"));
			 tranDateText.setText((String) resultMap.get("trandate"));
			 insuIdText.setText((String)resultMap.get("insuid"));
			 insuChannelText.setText((String) resultMap.get("insuchnnm"));
			 riskCodeText.setText((String) resultMap.get("riskcode"));
			 riskChannelText.setText((String) resultMap.get("riskchnnm"));
			 applNoText.setText((String)resultMap.get("applno"));
			 applNameText.setText((String) resultMap.get("applname"));
			 riskPremText.setText((String) resultMap.get("riskprem"));
		 }else{
			 // For a premiums-paid reply, the second layout is shown and its fields are copied
			 // into the item views, including the payment period and the receivable date and
			 // count.
			 premiumPaidLayout.setVisibility(View.VISIBLE);
			 payTranDateText .setText((String)resultMap.get("trandate"));
			 payTranTimeText.setText((String)resultMap.get("trantime"));
			 payInsuIdText.setText((String)resultMap.get("insuid"));
			 payInsuChannelText.setText((String)resultMap.get("insuchnnm"));
			 payRiskChannelText.setText((String)resultMap.get("riskchnnm"));
			 payPolicyNoText.setText((String)resultMap.get("policyno"));
			 payApplNameText.setText((String)resultMap.get("applname"));
			 payStartDateText.setText((String)resultMap.get("paystartdate"));
			 payEndDateText.setText((String)resultMap.get("payenddate"));
			 recvDateText.setText((String)resultMap.get("recvdate"));
			 recvNumText.setText((String)resultMap.get("recvnum"));
			 payRiskPremText.setText((String)resultMap.get("riskprem"));
		 }
	}

	@Override
	public void callBackFailure(String msg, String url) {
		// Both request kinds share this handler, so a failure in either mode shows the same error
		// view.
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

		
	@OnClick({R.id.back ,R.id.toPayBtn , R.id.error})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.error:
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			// Retries whichever request initData chose, using the stored mode.
			if (mode.equals("goon")) {
				requestRenewal();
			} else if (mode.equals("pay")) {
				requestPremiumsPaid();
			}
			break;
		case R.id.toPayBtn:
			Intent intent = new Intent(HoldInsuConfirmActivity.this, InsuPayActivity.class);
			intent.putExtra("from", mode);
			// In renewal mode the application number is taken from applNoText as shown, trimmed;
			// in pay mode six fields are copied straight from resultMap instead.
			if(mode.equals("goon")){
				intent.putExtra("id", applNoText.getText().toString().trim());
			}else {
				intent.putExtra("riskchnnm",(String) resultMap.get("riskchnnm"));
				intent.putExtra("policyno",(String)resultMap.get("policyno"));
				intent.putExtra("applname",(String)resultMap.get("applname"));
				intent.putExtra("recvdate",(String)resultMap.get("recvdate"));
				intent.putExtra("recvnum",(String)resultMap.get("recvnum"));
				intent.putExtra("riskprem",(String)resultMap.get("riskprem"));
			}
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
		
		
}
