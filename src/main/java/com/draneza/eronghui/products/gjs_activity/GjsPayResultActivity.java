/*
 * Shows the outcome of a precious-metal trade from a JSON result passed in the launching Intent,
 * together with a URL, trade-way text and a sell flag. onCreate injects the views, adds the screen
 * to bCacheBean's activity stack and fills the views through initData. The charcode in the result
 * picks currency and weight units, isSell decides which side's amount and name come first, and the
 * URL separates an immediate deal, shown with rates and trade time, from an order, shown with its
 * expiry time. Both buttons close the screens through bCacheBean.
 */
package com.draneza.eronghui.products.gjs_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.products.utils.FormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

public class GjsPayResultActivity extends BaseActivity {

	private String url = "";
	/**
	 * Units used when charcode is neither "1" nor "2".
	 */
	private String currencyUnit = "元";
	private String weightUnit = "克";
	private Map<String, Object> resultMap;
	/**
	 * Overwritten in initData from the "isSell" extra, which reads false when absent.
	 */
	private boolean isSell = true;
	@ViewInject(R.id.fund_return_confirm_btn)
	private TextView statusText;
	
	@ViewInject(R.id.fund_return_confirm_card_no_text)
	private TextView cardNoText;
	
	@ViewInject(R.id.fund_return_confirm_trade_way_text)
	private TextView tradeWayText;
	
	@ViewInject(R.id.fund_return_confirm_time_text)
	private TextView timeText;
	
	
	@ViewInject(R.id.fund_return_confirm_real_rate_layout)
	private LinearLayout realRateLayout;
	
	@ViewInject(R.id.fund_return_confirm_market_rate_layout)
	private LinearLayout marketRateLayout;
	
	
	@ViewInject(R.id.fund_return_confirm_real_rate_text)
	private TextView realRateText;
	
	@ViewInject(R.id.fund_return_confirm_market_rate_text)
	private TextView marketRateText;
	
	@ViewInject(R.id.fund_return_confirm_currency_text)
	private TextView currencyText;
	
	@ViewInject(R.id.fund_return_confirm_sell_name_text)
	private TextView sellNameText;
	
	@ViewInject(R.id.fund_return_confirm_buy_name_text)
	private TextView buyNameText;
	
	@ViewInject(R.id.rate_text)
	private TextView rateText;
	
	@ViewInject(R.id.amount_text)
	private TextView amountText;
	
	@ViewInject(R.id.other_amount_text)
	private TextView otherAmountText;
	
	@ViewInject(R.id.expire_time_label)
	private TextView expireTimeLabel;
	
	@ViewInject(R.id.amount_label)
	private TextView amountLabel;
	
	/**
	 * compactDateFormat parses the 14-digit trade or expiry time, displayDateFormat renders it for
	 * timeText, and rateFormat prints four decimals with grouping, e.g. 1234.5 becomes 1,234.5000.
	 */
	private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private DecimalFormat rateFormat = new DecimalFormat("###,##0.0000");


	@OnClick({R.id.fund_return_confirm_back_btn,R.id.fund_return_confirm_home_btn})
	public void onClick(View view) {
		// Back and home both make the same bCacheBean.finishActivities() call, so they behave
		// alike.
		switch (view.getId()) {
		case R.id.fund_return_confirm_home_btn:
			bCacheBean.finishActivities();
			break;
		
		case R.id.fund_return_confirm_back_btn:
			bCacheBean.finishActivities();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content must be set before ViewUtils.inject so the @ViewInject ids resolve; the screen
		// then joins activityStack, which bCacheBean keeps.
		setContentView(R.layout.fund_return_confirm_activity);
		ViewUtils.inject(this);
		this.bCacheBean.activityStack.add(this);
		initViews();
		initData();
	}
	
	public void initViews() {

	}

	@Override
	public void initData() {
		try {
			// The home button is hidden here, leaving back as the visible exit.
			this.findViewById(R.id.fund_return_confirm_home_btn).setVisibility(View.GONE);
			url = getIntent().getStringExtra("URL");
			String resultString = getIntent().getStringExtra("result");
			isSell = getIntent().getBooleanExtra("isSell", false);
			tradeWayText.setText(getIntent().getStringExtra("mTradeway"));
			// With no result the trade way is still shown, but every other view keeps its layout
			// text.
			if (resultString == null || "".equals(resultString))
				return;
			this.resultMap = JsonUtils.parseObjectMap(resultString);
			String sellName = Dictionary.toGJSName((String)resultMap.get("sellcuu"));
			String buyName = Dictionary.toGJSName((String)resultMap.get("buycuu"));
			cardNoText.setText(FormatUtils.formatCardNo((String) this.bCacheBean.getMetalAccount().get("acctno")));
			// A charcode of "1" (钞) or "2" (汇) switches the units to 美元 and 盎司; any other value
			// keeps 元 and 克 and shows "-".
			if("1".equals((String)resultMap.get("charcode"))){
				currencyText.setText("钞");
				currencyUnit = "美元";
				weightUnit = "盎司";
			}else if("2".equals((String)resultMap.get("charcode"))){
				currencyText.setText("汇");
				weightUnit = "盎司";
				currencyUnit = "美元";
			}else{
				currencyText.setText("-");
			}
			// For a sale the sold amount is the weight and the bought amount is money, and the
			// rate reads sell/buy; a purchase swaps the amounts, labels and name order.
			if (isSell) {
				amountLabel.setText("卖出数量：");
				amountText.setText(AmountFormatter.stripTrailingZeros((String) resultMap.get("sellamt"), 11, 4) 
						+ " " + weightUnit);
				otherAmountText.setText(AmountFormatter.stripTrailingZeros((String) resultMap.get("buyamt"), 11, 4)
						+ " " + currencyUnit);
				sellNameText.setText(sellName);
				buyNameText.setText(buyName);
				rateText.setText(sellName + "/" + buyName);
			} else {
				rateText.setText(buyName + "/" + sellName);
				amountLabel.setText("买入数量：");
				amountText.setText(AmountFormatter.stripTrailingZeros((String) resultMap.get("buyamt"), 11, 4) 
						+ " " + weightUnit);
				otherAmountText.setText(AmountFormatter.stripTrailingZeros((String) resultMap.get("sellamt"), 11, 4)
						+ " " + currencyUnit);
				sellNameText.setText(buyName);
				buyNameText.setText(sellName);
			}
		
			if("metalforthwithdeal".equals(url)){
				// The result time lacks the century, so "20" is prefixed to fit yyyyMMddHHmmss; a
				// missing txntime gives "20null", whose parse throws into the catch.
				String dateString = "20" + resultMap.get("txntime");
				if(dateString != null && dateString.length() > 0)
					timeText.setText(displayDateFormat.format(compactDateFormat.parse(dateString)));
				// Each rate string passes through stripTrailingZeros, is parsed as a float and is
				// printed by rateFormat with four decimals; a non-numeric value throws into the
				// catch.
				realRateText.setText(rateFormat.format(Float.parseFloat(AmountFormatter.stripTrailingZeros((String) resultMap.get("realrate"), 5, 5))));
				marketRateText.setText(rateFormat.format(Float.parseFloat(AmountFormatter.stripTrailingZeros((String) resultMap.get("marketrate"), 5 ,5))));
				statusText.setText("交易成功");
			}else{
				// Any other url is shown as an order: the label becomes the expiry time,
				// expiretime fills timeText, and both rate rows are hidden.
				expireTimeLabel.setText("委托到期时间：");
				String dateString = "20"  + resultMap.get("expiretime");
				if(dateString != null && dateString.length() > 0)
					timeText.setText(displayDateFormat.format(compactDateFormat.parse(dateString)));
				statusText.setText("委托成功");
				marketRateLayout.setVisibility(View.GONE);
				realRateLayout.setVisibility(View.GONE);
			}
					
		} catch (Exception err) {
			// A failure stops the filling at that step, so views set after it keep their layout
			// text.
			err.printStackTrace();
		}
	}
	
	/**
	 * The network callbacks from BaseActivity have empty bodies; nothing shown here starts a
	 * request, so none of them changes the screen.
	 */
	@Override
	public void callBackSuccess(String result, String url) {
		
	}
	
	@Override
	public void callBackFailure(String msg, String url) {
		
	}

	@Override
	public void callBackLoading(long total, long current,
			boolean isUploading, String url) {
		
	}
}
