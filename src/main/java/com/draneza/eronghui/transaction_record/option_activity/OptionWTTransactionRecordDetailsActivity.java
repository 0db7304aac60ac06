/*
 * Shows the details of one option entrust order and lets the user revoke it. The order comes from
 * the shared cache's selected record: initData maps its code letters to labels and formats its
 * amounts and dates into the injected views. The revoke button is visible only while the status is
 * "0". It opens a confirm dialog whose positive listener leads to cancelOrder, which POSTs the
 * order number with the cached option account. The reply arrives in callBackSuccess, which shows a
 * success dialog unless a session-expired reply was detected.
 */
package com.draneza.eronghui.transaction_record.option_activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
 * 期权-交易记录-委托详情界面
 * */
public class OptionWTTransactionRecordDetailsActivity extends BaseActivity{

	@ViewInject(R.id.common_topbar_title)
	private TextView titleText;
	@ViewInject(R.id.option_trade_details_currencyPair)
	private TextView currencyPairText;//买卖币对
	@ViewInject(R.id.option_trade_details_proId)
	private TextView proIdText;//产品号
	@ViewInject(R.id.option_entrust_details_optionType)
	private TextView optionTypeText;//期权类型
	@ViewInject(R.id.option_trade_details_call)
	private TextView callPutText;//涨跌类型
	@ViewInject(R.id.option_trade_details_exerciseRates)
	private TextView strikeRateText;//行权汇率
	@ViewInject(R.id.option_trade_details_expiryDate)
	private TextView expireDateText;//到期日
	@ViewInject(R.id.option_trade_details_orderMode)
	private TextView orderModeText;//委托类型
	@ViewInject(R.id.option_trade_details_orderTime)
	private TextView orderTimeText;//委托时间
	@ViewInject(R.id.option_trade_details_orderEndTime)
	private TextView orderEndTimeText;//委托终止时间
	@ViewInject(R.id.option_trade_details_status)
	private TextView statusText;//委托状态
	@ViewInject(R.id.option_trade_details_orderTran)
	private TextView orderTranText;//成交类型
	@ViewInject(R.id.option_trade_details_operationType)
	private TextView dataTypeText;//操作类型
	@ViewInject(R.id.option_trade_details_orderSize)
	private TextView orderTypeText;//委托数额类型
	@ViewInject(R.id.option_trade_details_guaranteedRatio)
	private TextView ratioText;//预留最低保证金比例
	@ViewInject(R.id.option_trade_details_currency)
	private TextView amountText;//买卖数量
	@ViewInject(R.id.option_trade_details_premium)
	private TextView premiumText;//付款金额
	@ViewInject(R.id.option_trade_details_cancel)
	private Button cancelButton;//撤销按钮
	
	/**
	 * Holds the record being displayed, filled in initData from the same cache entry that
	 * cancelOrder later reads.
	 */
	private Map<String,Object> detailMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option_wt_transaction_record_details);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);

		// Must run after ViewUtils.inject, because initData writes to the injected view fields,
		// which are null until then.
		initData();
	}

	@Override
	public void initData() {
		titleText.setText("委托详情");
		
		try {
			// The selected record must already be in the cache before this screen starts, since
			// every field below is read from it.
			detailMap = bCacheBean.getSelectedRecord();
			String cyCodeName1 = Dictionary.toOption_CurrencyName((String)detailMap.get("cyCodeName1"));
			String cyCodeName2 = Dictionary.toOption_CurrencyName((String)detailMap.get("cyCodeName2"));
			// Joins the two translated names, so names A and B show as "A/B". The same names are
			// reused as the unit suffix of the amount below.
			String currencyPair = cyCodeName1+"/"+cyCodeName2;
			currencyPairText.setText(currencyPair);//买卖币对
			proIdText.setText((String)detailMap.get("proId"));//产品号
			String optionType = (String)detailMap.get("optionType");//期权种类
			// An optionType outside B, S, C, N and O leaves the view with its layout text.
			if("B".equals(optionType)){
				optionTypeText.setText("期权宝");
			}else if("S".equals(optionType)){
				optionTypeText.setText("两得宝");
			}else if("C".equals(optionType)){
				optionTypeText.setText("普通牛熊证");
			}else if("N".equals(optionType)){
				optionTypeText.setText("障碍牛熊证");
			}else if("O".equals(optionType)){
				optionTypeText.setText("数字牛熊证");
			}
			
			// Any callorPut value other than C, P or N falls through to "全部".
			if(detailMap.get("callorPut").equals("C")){//期权看涨看欲标识(C：看涨 P：看跌)
				callPutText.setText("看涨");
			}else if(detailMap.get("callorPut").equals("P")){
				callPutText.setText("看跌");
			}else if(detailMap.get("callorPut").equals("N")){
				callPutText.setText("数字式双边");
			}else{
				callPutText.setText("全部");
			}
			
			if(detailMap.get("orderMode").equals("P")){//委托模式(P：获利委托 S：止损委托)
				orderModeText.setText("获利委托");
			}else if(detailMap.get("orderMode").equals("S")){
				orderModeText.setText("止损委托");
			}
			
			if((detailMap.get("orderTran").equals("L"))){//订单类型(L：挂牌委托  E：询价委托)
				orderTranText.setText("挂牌委托");
			}else if((detailMap.get("orderTran").equals("E"))){
				orderTranText.setText("询价委托");
			}
			
			if((detailMap.get("dataType").equals("0"))){//成交/平仓类型(0：正常交易 1：平仓交易)
				dataTypeText.setText("正常交易");
			}else if((detailMap.get("dataType").equals("1"))){
				dataTypeText.setText("平盘交易");
			}
			
			// For orderType "0" the ratio view shows premiumRatio, and for "1" it shows orderRate.
			// Any other value leaves both views unchanged.
			if((detailMap.get("orderType").equals("0"))){//委托数额类型(0：费率委托数额 1：汇率委托数额)
				orderTypeText.setText("费率委托");
				// The DecimalFormat pattern groups thousands with commas and keeps two decimals,
				// so 1234.5 reads as 1,234.50.
				ratioText.setText(AmountFormatter.formatWithDecimalPoint((String)detailMap.get("premiumRatio"), 6, new DecimalFormat("###,###,###,###,##0.00")));
			}else if((detailMap.get("orderType").equals("1"))){
				orderTypeText.setText("汇率委托");
				ratioText.setText(AmountFormatter.formatWithDecimalPoint((String)detailMap.get("orderRate"), 6, new DecimalFormat("###,###,###,###,##0.00")));
			}
			
			// This pattern has no grouping and four decimals, so 6.5 reads as 6.5000.
			strikeRateText.setText(AmountFormatter.formatWithDecimalPoint((String)detailMap.get("strikeRate"), 8, new DecimalFormat("#####0.0000")));//行权汇率
			// The suffix follows calAmount: "0" appends the first currency name, and every other
			// value appends the second.
			if(detailMap.get("calAmount").equals("0")){//有标示字段(0：买入币种数量有效 1：卖出币种数量有效)
				amountText.setText(AmountFormatter.formatWithDecimalPoint((String)detailMap.get("amount"), 16, new DecimalFormat("###,###,###0.00"))+cyCodeName1);
			}else{
				amountText.setText(AmountFormatter.formatWithDecimalPoint((String)detailMap.get("amount"), 16, new DecimalFormat("###,###,###0.00"))+cyCodeName2);
			}
			expireDateText.setText(DateUtil.normalizeDateString((String)detailMap.get("expDate")));//到期日
			// Joins the normalized date and time with a single space.
			orderTimeText.setText(DateUtil.normalizeDateString((String)detailMap.get("orderDate"))+" "+DateUtil.normalizeTime((String)detailMap.get("orderTime")));//委托日期和委托时间
			orderEndTimeText.setText(DateUtil.normalizeDateString((String)detailMap.get("orderEndDate"))+" "+DateUtil.normalizeTime((String)detailMap.get("orderEndTime")));//委托终止日期和委托终止时间
			statusText.setText(Dictionary.toOptiontstatus((String)detailMap.get("status")));//委托状态
			// The premium is suffixed with the translated name of its payment currency.
			premiumText.setText(AmountFormatter.formatWithDecimalPoint((String)detailMap.get("premium"), 16, new DecimalFormat("###,###,##0.00"))+Dictionary.toOption_CurrencyName((String)detailMap.get("premiumPayment")));//预计费用
			// A null status also hides the button, since "0".equals(null) is false.
			if(!"0".equals((String)detailMap.get("status"))){//只有委托状态为0时才能撤单
				cancelButton.setVisibility(View.GONE);//隐藏按钮
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The back button closes the screen. The cancel button only asks for confirmation and sends
	 * nothing by itself.
	 */
	@OnClick({R.id.common_topbar_backward_button,R.id.option_trade_details_cancel})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_topbar_backward_button:
			finish();
			break;
			
		case R.id.option_trade_details_cancel:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定撤销该交易？");
			builder.setPositiveButton("确定", new CancelRevokeListener(this));
			builder.setNegativeButton("取消", new DismissDialogListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Upload and download progress is not shown.
	 */
	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String url) {}

	@Override
	public void callBackSuccess(String json, String tag) {
		Map<String, Object> map = JsonUtils.parseObjectMap(json);
		// The success dialog appears only when handleSessionExpired returns false for the parsed
		// reply.
		if(!ApiRequestHelper.handleSessionExpired(this, map, true)){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("撤销成功!");
			builder.setPositiveButton("确定", new ConfirmExitListener(this));
			// With both back-key and outside-touch dismissal turned off, the confirm button with
			// ConfirmExitListener is the only way to close the dialog.
			builder.setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	
	/**
	 * Package-private, so other classes in this package can call it as well as this activity.
	 */
	final void cancelOrder() {
		RequestParams params = new RequestParams();
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("tranCode", "E60008");
		// The cached option account keys are renamed for the request: bankNo becomes bankCode,
		// accType becomes jobType, and accNo stays accNo.
		requestParams.put("bankCode", (String) bCacheBean.getOptionAccount().get("bankNo"));
		requestParams.put("jobType", (String) bCacheBean.getOptionAccount().get("accType"));
		requestParams.put("accNo", (String) bCacheBean.getOptionAccount().get("accNo"));
		// The order number is the record's serialNo, read from the same cache entry that filled
		// detailMap.
		requestParams.put("orderNo", bCacheBean.getSelectedRecord().get("serialNo"));
		try {
			// The request body is the map serialized to JSON and encoded as UTF-8. Java always
			// supports UTF-8, so the catch does not run in practice.
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestParams), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// This activity is passed as the callback, so the reply comes back to callBackSuccess or
		// callBackFailure.
		sendRequest("https://203.0.113.10/FM/redirect/draneza/banking/xpad_entrust_revocation", HttpRequest.HttpMethod.POST, params, 1, this);
	}
	
	/**
	 * No message is shown on failure, and the screen stays as it was.
	 */
	@Override
	public void callBackFailure(String message, String tag) {}

}
