/*
 * Shows the details of one completed option trade, read from bCacheBean.getSelectedRecord().
 * onCreate sets the layout, lets ViewUtils fill the @ViewInject fields, pushes the activity onto
 * bCacheBean.activityStack and only then calls initData, because initData writes straight into
 * those injected TextViews. initData turns code fields of the record map into Chinese labels,
 * formats amounts with AmountFormatter and dates with DateUtil, and picks currency suffixes from
 * the pair. No request is ever sent, so the three network callbacks are empty and the back button
 * just finishes the screen.
 */
package com.draneza.eronghui.transaction_record.option_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Map;

/**
 * 期权-交易记录-交易详情界面
 * */
public class OPtionTransactionRecordDetailsActivity extends BaseActivity{

	@ViewInject(R.id.common_topbar_title)
	private TextView titleText;
	@ViewInject(R.id.option_trade_details_optionType)
	private TextView optionTypeText;//期权类型
	@ViewInject(R.id.option_trade_details_proId)
	private TextView proIdText;//产品号
	@ViewInject(R.id.option_trade_details_currencyPair)
	private TextView currencyPairText;//买卖币对
	@ViewInject(R.id.option_trade_details_call)
	private TextView callPutText;//涨跌类型
	@ViewInject(R.id.option_trade_details_exerciseRates)
	private TextView strikeRateText;//行权汇率
	@ViewInject(R.id.option_trade_details_buyAmount)
	private TextView amountText;//买卖数量
	@ViewInject(R.id.option_trade_details_currency)
	private TextView currencyText;//币种
	@ViewInject(R.id.option_trade_details_expiryDate)
	private TextView expireDateText;//到期日
	@ViewInject(R.id.option_trade_details_guaranteedRatio)
	private TextView premiumRatioText;//预留最低保证金比例
	@ViewInject(R.id.option_trade_details_premium)
	private TextView premiumText;//付款金额
	@ViewInject(R.id.option_trade_details_tradingHours)
	private TextView tradeTimeText;//成交时间
	@ViewInject(R.id.option_trade_details_handlingFee)
	private TextView exchangeFeeText;//交易费用
	@ViewInject(R.id.option_trade_details_terminationAmount)
	private TextView flatPremiumText;//提前终止兑付金额
	@ViewInject(R.id.option_trade_details_terminationTime)
	private TextView flatTimeText;//终止时间
	@ViewInject(R.id.option_trade_details_pip)
	private TextView pipText;//汇率点差
	
	/**
	 * Record map shared through bCacheBean; every value is read as a String, and codes inside it
	 * decide which labels show.
	 */
	private Map<String,Object> detailMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option_transaction_record_details);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);

		initData();
	}

	@Override
	public void initData() {
		titleText.setText("交易详情");
		
		try {
			// The map must already be selected by the previous screen; this screen reads it and
			// never sets it.
			detailMap = bCacheBean.getSelectedRecord();
			String optionType = (String)detailMap.get("optionType");//期权种类
			// Uses the constant on the left of equals, so a null or unknown code leaves the
			// layout's own text in place.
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
			
			proIdText.setText((String)detailMap.get("proId"));///产品号
			
			String cyCodeName1 = Dictionary.toOption_CurrencyName((String)detailMap.get("cyCodeName1"));
			String cyCodeName2 = Dictionary.toOption_CurrencyName((String)detailMap.get("cyCodeName2"));
			String currencyPair = cyCodeName1+"/"+cyCodeName2;
			currencyPairText.setText(currencyPair);//买卖币对
			
			// C shows up, P shows down, N shows two-sided digital; any other code falls through to
			// 全部.
			if(detailMap.get("callorPut").equals("C")){//期权看涨看欲标识(C：看涨 P：看跌)
				callPutText.setText("看涨");
			}else if(detailMap.get("callorPut").equals("P")){
				callPutText.setText("看跌");
			}else if(detailMap.get("callorPut").equals("N")){
				callPutText.setText("数字式双边");
			}else{
				callPutText.setText("全部");
			}
			strikeRateText.setText(AmountFormatter.formatWithDecimalPoint((String) detailMap.get("strikeRate"), 8, new DecimalFormat("###,###,###,###,##0.0000")));//行权汇率
			
			// The flag picks which side's amount counts: "0" pairs amount1 with cyCodeName1,
			// anything else pairs amount2 with cyCodeName2, and the currency label follows the
			// same side.
			if(detailMap.get("calAmount").equals("0")){//有标示字段(0：买入币种数量有效 1：卖出币种数量有效)
				currencyText.setText(cyCodeName1);
				amountText.setText(AmountFormatter.formatWithDecimalPoint((String)detailMap.get("amount1"), 16, new DecimalFormat("###,###,###,###,##0.00")));
			}else{
				currencyText.setText(cyCodeName2);
				amountText.setText(AmountFormatter.formatWithDecimalPoint((String)detailMap.get("amount2"), 16, new DecimalFormat("###,###,###,###,##0.00")));
			}
			
			expireDateText.setText(DateUtil.normalizeDateString((String)detailMap.get("expDate")));//到期日
			tradeTimeText.setText(DateUtil.normalizeDateString((String)detailMap.get("tradeDate"))+" "+DateUtil.normalizeTime((String)detailMap.get("tradeTime")));//成交日期
			// flatDate "00000000" marks a trade not yet terminated, so the field shows "-" and
			// flatTime is not read; any other date is shown with flatTime after a space.
			if(!"00000000".equals((String)detailMap.get("flatDate"))){//时间是8个0表示还未终止
				flatTimeText.setText(DateUtil.normalizeDateString((String)detailMap.get("flatDate"))+" "+DateUtil.normalizeTime((String)detailMap.get("flatTime")));//终止日期
			}else{
				flatTimeText.setText("-");//终止日期
			}
			
			// Payment currency: if either side's display name is 美元, both payment and
			// early-termination amounts carry 美元; otherwise they carry the buy side name
			// cyCodeName1, so a pair without 美元 always quotes in its first currency.
			if("美元".equals(cyCodeName1)||"美元".equals(cyCodeName2)){//美元统一为美元
				premiumText.setText(AmountFormatter.formatWithDecimalPoint((String)detailMap.get("premium"), 16, new DecimalFormat("###,###,###0.00"))+"美元");//付款金额
				flatPremiumText.setText(AmountFormatter.formatWithDecimalPoint((String)detailMap.get("flatPremium"), 16, new DecimalFormat("###,###,###,###,##0.00"))+"美元");//提前终止兑付金额
			}else{//否则是以另一种币种为付款币种
				premiumText.setText(AmountFormatter.formatWithDecimalPoint((String)detailMap.get("premium"), 16, new DecimalFormat("###,###,###0.00"))+cyCodeName1);//付款金额
				flatPremiumText.setText(AmountFormatter.formatWithDecimalPoint((String)detailMap.get("flatPremium"), 16, new DecimalFormat("###,###,###,###,##0.00"))+cyCodeName1);//提前终止兑付金额
			}
			// The fee and the minimum margin ratio below are shown as percentages by appending "%"
			// after formatting.
			exchangeFeeText.setText(AmountFormatter.formatWithDecimalPoint((String)detailMap.get("flatexchFree"), 6, new DecimalFormat("###,###,###,###,##0.00"))+"%");//交易费用
			pipText.setText(AmountFormatter.formatWithDecimalPoint((String)detailMap.get("pip"), 4, new DecimalFormat("###,###,###,###,##0")));//汇率点差
			premiumRatioText.setText(AmountFormatter.formatWithDecimalPoint((String)detailMap.get("premiumRatio"), 6, new DecimalFormat("###,###,###,###,##0.00"))+"%");//预留最低保证金比例
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only the top-bar back button is bound here; finish() closes this screen without touching
	 * bCacheBean.
	 */
	@OnClick({R.id.common_topbar_backward_button})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_topbar_backward_button:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * No request is made on this screen, so these required callbacks have nothing to handle.
	 */
	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String url) {}

	@Override
	public void callBackSuccess(String json, String tag) {}

	@Override
	public void callBackFailure(String message, String tag) {}

}
