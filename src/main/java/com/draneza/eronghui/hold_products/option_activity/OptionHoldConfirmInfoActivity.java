/*
 * Shows the details of the held option being closed and sends the close-position (平盘) request for
 * it. onCreate injects the views, registers the activity on the shared activity stack and loads
 * infoMap from the cached hold product; onResume then fills every label from that map. The close
 * button checks the tolerance spread, asks for confirmation, and only on confirm calls
 * submitFlatRequest, which posts a JSON body built from the option account and infoMap.
 * callBackSuccess reads the reply and either shows a message or opens OptionResultActivity with
 * the formatted results.
 */
package com.draneza.eronghui.hold_products.option_activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
 * 期权平仓确认信息
 */
public class OptionHoldConfirmInfoActivity extends BaseActivity {

	@ViewInject(R.id.title_view) private TextView titleView;
	@ViewInject(R.id.tv_contract_type) private TextView optionTypeView;
	@ViewInject(R.id.tv_currency_pair) private TextView currencyPairView;
	@ViewInject(R.id.tv_product_id) private TextView proIdView;
	@ViewInject(R.id.tv_start_value) private TextView optionValueView;
	@ViewInject(R.id.tv_trade_direction) private TextView directionView;
	@ViewInject(R.id.tv_update_hold_date) private TextView expDateView;
	@ViewInject(R.id.tv_strike_rate) private TextView strikeRateView;
	@ViewInject(R.id.tv_hold_premium_rate) private TextView premiumRatioView;

	@ViewInject(R.id.tv_pk_free_per) private TextView flatexchFeeView;
	@ViewInject(R.id.edit_yyd) private EditText toleranceEdit;

	/**
	 * The cached hold product, read by string keys whose values are cast to String; it is null
	 * until initData runs, and both onResume and submitFlatRequest depend on it.
	 */
	private Map<String, Object> infoMap;
	/**
	 * Kept across calls so that a new message replaces the view of the one shared toast instead of
	 * stacking several toasts.
	 */
	private Toast toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option_pk_confirm_info_activity);
		// Injection must come before initData, which writes to titleView; otherwise the field
		// would still be null.
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		// infoMap has to be loaded here because onResume, which always follows onCreate, reads it
		// right away.
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the labels are refilled from infoMap each time.
		optionTypeView.setText(Dictionary.toOptionType((String) infoMap.get("optionType")));
		currencyPairView.setText(Dictionary.toOption_CurrencyName((String) infoMap.get("cyCodeName1"))+"/"+
 Dictionary.toOption_CurrencyName((String) infoMap.get("cyCodeName2")));
		proIdView.setText((String) infoMap.get("proId"));
		// calAmount "0" selects amount1 with the first currency's name; any other value, missing
		// included, selects amount2 with the second currency's name.
		if("0".equals((String)infoMap.get("calAmount"))){
			optionValueView.setText(AmountFormatter.formatWithDecimalPoint((String) infoMap.get("amount1"), 16, new DecimalFormat("###,###,###0.00"))+ Dictionary.toOption_CurrencyName((String) infoMap.get("cyCodeName1")));
		}else{
			optionValueView.setText(AmountFormatter.formatWithDecimalPoint((String) infoMap.get("amount2"), 16, new DecimalFormat("###,###,###0.00"))+ Dictionary.toOption_CurrencyName((String) infoMap.get("cyCodeName2")));
		}
		// "C" shows 看涨 (call); any other value, null included, shows 看跌 (put).
		if ("C".equals((String) infoMap.get("callorPut"))) {
			directionView.setText("看涨");
		} else {
			directionView.setText("看跌");
		}
		// A ParseException is only logged, so the expiry label keeps its previous text.
		try {
			expDateView.setText(DateUtil.normalizeDateString((String) infoMap.get("expDate")));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// The strike rate is shown with four decimals and the premium ratio with two decimals plus
		// a percent sign.
		strikeRateView.setText(AmountFormatter.formatWithDecimalPoint((String)infoMap.get("strikeRate"), 8, new DecimalFormat("####0.0000")));
		premiumRatioView.setText(AmountFormatter.formatWithDecimalPoint((String)infoMap.get("premiumRatio"), 6, new DecimalFormat("####0.00"))+"%");
		// The raw value is concatenated, so a missing key is displayed as "null%".
		flatexchFeeView.setText(infoMap.get("flatexchFree") + "%");
	}
	
	private void initViews() {
	}

	public void addDecimalWatcher(EditText editText) {
		editText.addTextChangedListener(new AmountInputWatcher(this, editText));
	}

	/**
	 * 显示提示对话框
	 */
	public void showMessage(String message) {
		// One-button notice; the button's listener does nothing, so the dialog just closes and the
		// screen stays open.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示");
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialog.create().show();
	}
	
	/**
	 * 提交平仓请求
	 */
	final void submitFlatRequest() {
		RequestParams requestParams = new RequestParams();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tranCode", "E60006");
		// Bank, account type and account number come from the option account held in bCacheBean.
		params.put("bankCode", bCacheBean.getOptionAccount().get("bankNo"));
		params.put("jobType", bCacheBean.getOptionAccount().get("accType"));
		params.put("accNo", bCacheBean.getOptionAccount().get("accNo"));//银行账号
		// serialNo identifies the hold being closed; if it is missing, trim throws a
		// NullPointerException before anything is sent.
		params.put("serialNo", ((String) infoMap.get("serialNo")).trim());
		// The price sent is the same flatexchFree value that is shown in flatexchFeeView.
		params.put("price", ((String) infoMap.get("flatexchFree")).trim());
		// Text equal to the hint sentence, or blank text, is sent as limit "0"; anything else is
		// sent as typed, e.g. "25" gives limit "25".
		if ("1个点代表0.01%，不填默认为0".equals(toleranceEdit.getText().toString().trim())||
				TextUtils.isEmpty(toleranceEdit.getText().toString().trim())) {
			params.put("limit", "0");
		} else {
			params.put("limit",toleranceEdit.getText().toString().trim());
		}	
		try {
			// The body is UTF-8 JSON; if encoding fails, the exception is only logged and the
			// request still goes out.
			requestParams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(params), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Tag 1 is used, and the reply comes back through callBackSuccess or callBackFailure.
		sendRequest("http://203.0.113.10/FM/redirect/banking/xpad_personal_option_buying_in", HttpRequest.HttpMethod.POST,
				requestParams, 1, OptionHoldConfirmInfoActivity.this, false, false);
	}
	private void showToast(String message) {
		View dialogView = LayoutInflater.from(OptionHoldConfirmInfoActivity.this).inflate(
				R.layout.toast_view, null);
		TextView textView = (TextView) dialogView
				.findViewById(R.id.tv_toast_text);
		textView.setText(message);
		// 若toast对象非空，则直接更改内容
		if (null != toast) {
			toast.setView(dialogView);
		} else {
			toast = new Toast(OptionHoldConfirmInfoActivity.this);
			toast.setView(dialogView);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
	
	@OnClick({ R.id.btn_pk, R.id.btn_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pk: // 平仓按钮
			// Only values above 1000 are rejected, e.g. "1500" shows the toast while "1000"
			// passes; text that is not a number makes parseFloat throw a NumberFormatException.
			if (!("1个点代表0.01%，不填默认为0".equals(toleranceEdit.getText().toString().trim()))&&
					!TextUtils.isEmpty(toleranceEdit.getText().toString().trim())&&
					1000 < Float.parseFloat(toleranceEdit.getText().toString().trim())) {
			showToast("请输入0~1000之间的容忍点差");
			} else {showFlatConfirmDialog();}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	public void callBackSuccess(String respMsg, String tag) {
		Map<String, Object> resp = JsonUtils.parseObjectMap(respMsg);
		// A reply with this msgcde is reported as already closed (交易已平盘) before the session check
		// is made.
		if(resp.containsKey("msgcde")&&"47O035".equals(resp.get("msgcde"))){
			showMessage("交易已平盘");
		}else{
		// The result is examined only when handleSessionExpired reports that it did not handle the
		// reply.
		if (!ApiRequestHelper.handleSessionExpired(this,resp,true)){
			// A missing or empty serialNo in the reply counts as failure.
			if(TextUtils.isEmpty((String)resp.get("serialNo"))) { 
				showMessage("平盘失败，请稍后重试");
			}else{//平仓成功打印出平仓成功界面
			Intent intent =new Intent(OptionHoldConfirmInfoActivity.this,OptionResultActivity.class);
			// The currency pair and amount are copied from the labels already on screen, while
			// proid, price and amount come from the reply.
			intent.putExtra("moneycp",currencyPairView.getText()+"");	
			intent.putExtra("proid",((String)resp.get("proid")).trim());
			intent.putExtra("optionvalue",optionValueView.getText().toString());
			intent.putExtra("pingrate",AmountFormatter.formatWithDecimalPoint(((String) resp.get("price")).trim(), 6, new DecimalFormat("####0.0000"))+"%");
			// If either currency name is 美元 (US dollar), the fee is labelled in 美元; otherwise it
			// takes the first currency's name.
			if ("美元".equals(Dictionary.toOption_CurrencyName((String) infoMap.get("cyCodeName1")))||
					"美元".equals(Dictionary.toOption_CurrencyName((String)infoMap.get("cyCodeName2")))
					) {
				intent.putExtra("pingfee",AmountFormatter.formatWithDecimalPoint(((String) resp.get("amount")).trim(), 16, new DecimalFormat("###,###,###0.00"))+"美元");
			} else {
				intent.putExtra("pingfee",AmountFormatter.formatWithDecimalPoint(((String) resp.get("amount")).trim(), 16, new DecimalFormat("###,###,###0.00"))+ Dictionary.toOption_CurrencyName((String) infoMap.get("cyCodeName1")));
			}
			startActivity(intent);	
			}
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
		titleView.setText("平盘");
		infoMap = bCacheBean.getHoldProduct();
	}
	
	/**
	 * Only the positive button sends the request; cancelling just dismisses the dialog.
	 */
	private void showFlatConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定平盘吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss(); //平仓请求
				submitFlatRequest();
			}
		});
		  
		// 取消
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// 生成dialog并显示
		builder.create().show();
	}

}
