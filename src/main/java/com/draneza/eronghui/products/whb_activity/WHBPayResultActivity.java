/*
 * Result screen shown after a currency deal or order. onCreate inflates the layout, binds the
 * annotated views, registers the screen in bCacheBean.activityStack and then calls initData.
 * initData reads the intent extras URL, result, isSell and mTradeway, then parses the result JSON
 * into resultMap and fills the views from it. A URL of "metalforthwithdeal" selects the
 * immediate-deal display with trade time and rates; any other URL selects the order display with
 * an expiry time and hidden price and rate rows. Both buttons call bCacheBean.finishActivities.
 */
package com.draneza.eronghui.products.whb_activity;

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

public class WHBPayResultActivity extends BaseActivity {
	
	/** 公用控件 **/
	@ViewInject(R.id.currecyPair_payresult)
	private TextView currencyPair; // 币种对
	
	@ViewInject(R.id.price_trade_payresult)
	private LinearLayout priceLayout; // 基准价
	@ViewInject(R.id.exchange_rage_payresult)
	private LinearLayout rateLayout; // 交易汇率
	
	@ViewInject(R.id.tradeWay_value_result)
	private TextView tradeWay; // 交易方式
	@ViewInject(R.id.cardNo_value_payresult)
	private TextView cardNo; // 交易卡号
	@ViewInject(R.id.buy_amount_value_payresult)
	private TextView buyAmount; // 买入数量
	@ViewInject(R.id.sell_amount_value_payresult)
	private TextView sellAmount; // 卖出数量
	@ViewInject(R.id.datetime_value_payresult)
	private TextView dateTime; // 交易日期
	@ViewInject(R.id.exchange_rage_value_payresult)
	private TextView marketRate; // 市场汇率
	@ViewInject(R.id.price_broadcast_value_payresult)
	private TextView realRate; // 交易汇率
	@ViewInject(R.id.result_state)
	private TextView statusText;
	@ViewInject(R.id.expire_time_payresult)
	private TextView expireTimeLabel;

	/** common values **/
	private String url = "";   // 交易类型，如 metalforthwithdeal
	private String currencyType = "";  // 现钞，现汇
	/**
	 * Overwritten in initData from the isSell extra, which falls back to false when the extra is
	 * absent.
	 */
	private boolean isSell = true;
	
	/**
	 * The code prepends "20" to the time before parsing, so a value with a two-digit year fits
	 * this 14-digit pattern.
	 */
	private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Always shows four decimals with grouping: 6.5 becomes 6.5000 and 1234.5 becomes 1,234.5000.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("###,##0.0000");
	
	/**
	 * Only filled when the result extra is non-null and non-empty.
	 */
	private Map<String, Object> resultMap;
	
	/**
	 * Views are bound by ViewUtils.inject in onCreate, so nothing is prepared here.
	 */
	public void initViews() {
		
	}

	@Override
	public void initData() {
		try {
			// Hiding back_btn leaves valid_btn as the only on-screen way out.
			findViewById(R.id.back_btn).setVisibility(View.GONE);
			
			url = this.getIntent().getStringExtra("URL");
			String result = getIntent().getStringExtra("result");
			isSell = this.getIntent().getBooleanExtra("isSell", false);
			/** 交易方式 */
			tradeWay.setText(getIntent().getStringExtra("mTradeway"));
			
			// With no result, only the trade way is filled, and the other views keep their layout
			// text.
			if (result != null && !"".equals(result)) {
				
				resultMap = JsonUtils.parseObjectMap(result);
				
				String buycuu = Dictionary.toWHB_CurrencyName((String) resultMap.get("sellcuu")); // 反转币种, 第一个记录买方币种
				// The card number comes from bCacheBean's metal account, not from resultMap.
				String sellcuu = Dictionary.toWHB_CurrencyName((String) resultMap.get("buycuu"));
				/** 币种对 */
				currencyPair.setText(sellcuu + "/" + buycuu);
				/** 交易卡号 */
				cardNo.setText(FormatUtils.formatCardNo((String) bCacheBean.getMetalAccount().get("acctno")));
				/** 币种性钞汇 */
				if ("1".equals((String) resultMap.get("charcode"))) {
					// A charcode of "1" gives 现钞 and "2" gives 现汇. Any other value or a missing
					// key leaves currencyType empty, so the sell amount ends in a trailing space.
					currencyType = "现钞";
				} else if ("2".equals((String) resultMap.get("charcode"))) {
					currencyType = "现汇";
				} else
					currencyType = "";
				
				/** 买入数量 */
				buyAmount.setText(AmountFormatter.stripTrailingZeros((String) resultMap.get("buyamt"), 11, 4) +" "+ sellcuu);
				/** 卖出数量 */
				sellAmount.setText(AmountFormatter.stripTrailingZeros((String) resultMap.get("sellamt"), 11, 4) +" "+ buycuu + " " + currencyType);
				
				/** 根据不同的交易方式显示不同的信息
				 *  即时交易 - metalforthwithdeal  交易日期 交易汇率 市场汇率 交易结果
				 *  其他为委托 - 委托到期时间 委托结果，隐藏基准价与汇率布局
				 */
				if ("metalforthwithdeal".equals(url)) {
					// 交易时间 --> dateTime
					String time = "20"+ resultMap.get("txntime");
					// Concatenation never yields null and always has at least two characters, so
					// this check always passes. A missing txntime gives "20null", whose parse
					// throws into the catch block before the rates and status are set.
					if (time != null && time.length()>0) {
						dateTime.setText(dateFormat.format(compactDateFormat.parse(time)));
					}						
					// 交易价钱 --> realRate
					realRate.setText(decimalFormat.format(Float.parseFloat(AmountFormatter.stripTrailingZeros((String)resultMap.get("realrate"), 5, 5))));
					// 市场价钱 --> marketRate
					marketRate.setText(decimalFormat.format(Float.parseFloat(AmountFormatter.stripTrailingZeros((String)resultMap.get("marketrate"), 5, 5))));
					// 交易结果
					statusText.setText("交易成功");
					
				} else {
					// 委托到期时间
					expireTimeLabel.setText("委托到期时间：");
					String time = "20"+ resultMap.get("expiretime");
					// The same always-true check applies here. A missing expiretime throws before
					// the status text is set and before the rows are hidden.
					if (time != null && time.length()>0) {
						dateTime.setText(dateFormat.format(compactDateFormat.parse(time)));
					}
					// 委托结果
					statusText.setText("委托成功");
					
					// Order results have no base price or rate, so both rows are hidden.
					priceLayout.setVisibility(View.GONE);
					rateLayout.setVisibility(View.GONE);
				}
			}
			
		} catch (Exception e) {
			// Any failure stops filling the views at that point. Views already set keep their
			// values and the screen stays open.
			e.printStackTrace();
		}
	}

	@OnClick({R.id.valid_btn, R.id.back_btn})
	public void onClick(View view) {
		// Both ids lead to the same action, which closes the screens tracked by bCacheBean rather
		// than only this one.
		switch (view.getId()) {
		
		case R.id.back_btn:
			bCacheBean.finishActivities();
			break;
		case R.id.valid_btn:
			bCacheBean.finishActivities();
			break;
		}
	}
	
	/**
	 * Left empty, because the screen only displays data passed in through the intent.
	 */
	@Override
	public void callBackLoading(long count, long loaded, boolean isUploading, String desc) {
		
	}

	@Override
	public void callBackFailure(String msg, String rspCd) {
		
	}

	@Override
	public void callBackSuccess(String msg, String rspCd) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whb_payresult_layout);
		// Injection must follow setContentView so the ids resolve. It must also precede initData,
		// which writes to the injected views.
		ViewUtils.inject(this);
		// Registers this screen in bCacheBean.activityStack before initData runs.
		this.bCacheBean.activityStack.add(this);
		
		initViews();
		// Runs last, after the screen has been added to the stack that finishActivities closes.
		initData();
	}

}
