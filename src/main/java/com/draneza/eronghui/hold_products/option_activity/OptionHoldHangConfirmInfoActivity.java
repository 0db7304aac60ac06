/*
 * Confirmation step of a close-position order: it shows the cached hold product from bCacheBean
 * next to the order fields passed as Intent extras by OptionHoldFlatTrustInfoActivity, then posts
 * the order when confirmed. initData fills all labels once from both sources. submitHangRequest
 * turns the Chinese labels into codes and splits the end-date text into a date part and a time
 * part. callBackSuccess reports the outcome through showMessage, whose button is handled by
 * HangResultListener.
 */
package com.draneza.eronghui.hold_products.option_activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 期权平盘委托确认信息
 */
public class OptionHoldHangConfirmInfoActivity extends BaseActivity {
	
	@ViewInject(R.id.title_view)
	private TextView titleView;
	
	@ViewInject(R.id.tv_currency_pair) private TextView currencyView;
	@ViewInject(R.id.tv_product_id) private TextView proIdView;
	@ViewInject(R.id.tv_exp_date) private TextView expDateView;
	@ViewInject(R.id.tv_trade_direction) private TextView callPutView;
	@ViewInject(R.id.tv_strike_rate) private TextView strikeRateView;
	@ViewInject(R.id.tv_hold_premium_rate) private TextView premiumRatioView;
	@ViewInject(R.id.tv_trust_method) private TextView methodView;
	@ViewInject(R.id.tv_trust_end_date) private TextView endDateView;
	@ViewInject(R.id.tv_trust_type) private TextView typeView;
	@ViewInject(R.id.tv_value) private TextView priceView;
	@ViewInject(R.id.tv_start_value) private TextView amountView;
	
	/**
	 * Loaded in initData and read again by submitHangRequest for the serialNo.
	 */
	private Map<String, Object> infoMap;
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_hold_hang_confirm_info_activity);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}
	
	public void showMessage(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示");
		dialog.setMessage(message);
		// HangResultListener receives the message text, so the same dialog serves both the success
		// and the failure case.
		dialog.setPositiveButton("确定", new HangResultListener(this, message));
		dialog.create().show();
	}

	@Override
	public void callBackSuccess(String respMsg, String tag) {
		Map<String, Object> resp = JsonUtils.parseObjectMap(respMsg);
		//session过期
		if (!ApiRequestHelper.handleSessionExpired(this,resp,true)){
			// A missing or empty orderNo in the reply means the order was not placed.
			if(TextUtils.isEmpty((String)resp.get("orderNo"))){
				showMessage("挂单失败，请稍后重试");
			}else{
			showMessage("挂单成功");
			}
		}
	}

	@Override
	public void callBackFailure(String msg, String url) {
	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading,
			String tag) {	
	}

	@Override
	public void initData() {
		titleView.setText("确认交易信息");
		infoMap = bCacheBean.getHoldProduct();
		currencyView.setText(Dictionary.toOption_CurrencyName((String)infoMap.get("cyCodeName1"))
				+ "/" + Dictionary.toOption_CurrencyName((String)infoMap.get("cyCodeName2")));
		proIdView.setText((String)infoMap.get("proId"));
		try {
			expDateView.setText(DateUtil.normalizeDateString((String)infoMap.get("expDate")));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if("C".equals((String)infoMap.get("callorPut"))) {
			callPutView.setText("看涨");
		} else {
			callPutView.setText("看跌");
		}
		strikeRateView.setText(AmountFormatter.formatWithDecimalPoint((String)infoMap.get("strikeRate"), 8, new DecimalFormat("####0.0000")));
		premiumRatioView.setText(AmountFormatter.formatWithDecimalPoint((String)infoMap.get("premiumRatio"), 6, new DecimalFormat("####0.00"))+"%");
		methodView.setText(getIntent().getStringExtra("trustMethod"));
		endDateView.setText(getIntent().getStringExtra("trustEndDate"));
		typeView.setText(getIntent().getStringExtra("trustType"));
		
		priceView.setText(getIntent().getStringExtra("trustPrice"));
		// Same rule as the close screen: calAmount "0" shows amount1 in the first currency,
		// anything else shows amount2 in the second.
		if("0".equals((String)infoMap.get("calAmount"))){
			amountView.setText((AmountFormatter.formatWithDecimalPoint((String)infoMap.get("amount1"), 16, new DecimalFormat("###,###,###0.00")) + Dictionary.toOption_CurrencyName((String)infoMap.get("cyCodeName1"))));
		}else{
			amountView.setText((AmountFormatter.formatWithDecimalPoint((String)infoMap.get("amount2"), 16, new DecimalFormat("###,###,###0.00")) + Dictionary.toOption_CurrencyName((String)infoMap.get("cyCodeName2"))));
		}
	}
	
	@OnClick({R.id.tv_submit,  R.id.btn_back})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_submit: // 平仓委托按钮
			submitHangRequest();//平盘委托  
			break;
		case R.id.btn_back: // 返回按钮
			finish();
			break;
		}
	}
	
	/**
	 * 提交委托平盘请求
	 */
	private void submitHangRequest() {
		RequestParams requestParams = new RequestParams();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tranCode", "E60022");
		params.put("bankCode", OptionHoldHangConfirmInfoActivity.this.bCacheBean.getOptionAccount().get("bankNo"));
		params.put("sourceNo", ((String)infoMap.get("serialNo")).trim());
		// The price is the extra from the previous screen, which has already been cut or padded to
		// two decimals there.
		params.put("price", getIntent().getStringExtra("trustPrice"));
		
		// orderType is "0" for 费率委托 and "1" for anything else; orderMode below is "P" for 获利 and
		// "S" otherwise, which includes 止损 and a missing extra.
		if("费率委托".equals(getIntent().getStringExtra("trustType"))) {
			params.put("orderType", "0");
		} else {
			params.put("orderType", "1");
		}
		if("获利".equals(getIntent().getStringExtra("trustMethod"))) {
			params.put("orderMode", "P");
		} else {
			params.put("orderMode", "S");
		}
		
		// Slices the "yyyy-MM-dd HH:00" text by position: the first ten characters without dashes
		// give an eight-digit date, and characters 11–16 such as "16:00" become "1600" plus "00",
		// i.e. "160000"; shorter text throws StringIndexOutOfBoundsException.
		params.put("exporeDate", endDateView.getText().toString().substring(0,10).replace("-", ""));//有效日期 
		params.put("exporeTime", endDateView.getText().toString().substring(11,16).replace(":", "")+ "00");//有效时间
		
		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(params), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Tag 1 is used, and the reply arrives in callBackSuccess or callBackFailure.
		sendRequest("http://203.0.113.10/FM/redirect/banking/xpad_flat_commissioned", HttpRequest.HttpMethod.POST,
				requestParams, 1, OptionHoldHangConfirmInfoActivity.this, false, false);
	}
	
	/**
	 * Reuses one toast and only swaps in a new view, so repeated messages replace each other
	 * instead of queuing.
	 */
	private void showToast(String message) {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.toast_view, null);
		TextView textView = (TextView) dialogView
				.findViewById(R.id.tv_toast_text);
		textView.setText(message);
		// 若toast对象非空，则直接更改内容
		if (null != toast) {
			toast.setView(dialogView);
		} else {
			toast = new Toast(this);
			toast.setView(dialogView);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
}
