/*
 * Shows a held fund taken from bCacheBean.getHoldProduct(). onCreate inflates the layout, injects
 * views, registers the activity in activityStack and then calls initData, which fills every view
 * from that map. The redeem button opens FundRedeemProductActivity, which reads the same cached
 * hold product; the details button clears cached product info and opens FundProductDetailsActivity
 * with the fund code. Redeeming is enabled only when avbal is above zero.
 */
package com.draneza.eronghui.hold_products.fund_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.CurrencyCodes;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.fund_activity.FundProductDetailsActivity;
import com.draneza.eronghui.products.utils.Dictionary;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Map;

/**
 *   基金产品详情
 * 
 */

public class FundHoldProductDetailsActivity extends BaseActivity {
	@ViewInject(R.id.cmb_title)
	private TextView titleView; // 标题
	@ViewInject(R.id.fhp_tv_code)
	private TextView fundCodeView;
	@ViewInject(R.id.fhp_tv_name)
	private TextView fundNameView;
	@ViewInject(R.id.fhp_tv_total)
	private TextView totalBalanceView;
	@ViewInject(R.id.fhp_tv_closed)
	private TextView dueBalanceView;
	@ViewInject(R.id.fhp_tv_available)
	private TextView availableBalanceView;
	@ViewInject(R.id.fhp_tv_type)
	private TextView fundTypeView;
	@ViewInject(R.id.fhp_tv_currency)
	private TextView currencyView;
	@ViewInject(R.id.fhp_tv_bonus_mode)
	private TextView bonusModeView;
	@ViewInject(R.id.fhp_tv_cnt_flg)
	private TextView cashFlagView;
	@ViewInject(R.id.fhp_tv_net_value)
	private TextView netValueView;
	@ViewInject(R.id.fhp_tv_nv_date)
	private TextView navDateView;
	@ViewInject(R.id.fhp_tv_market_value)
	private TextView marketValueView;
	// 赎回
	@ViewInject(R.id.fhp_btn_redm)
	private Button redeemButton;
	
	/**
	 * Set by initData from the cache; onClick reads it for the details button, so initData must
	 * have run first, as onCreate ensures.
	 */
	private Map<String, Object> fundInfo = null;

	@OnClick({R.id.cmb_back, R.id.fhp_btn_redm, R.id.fhp_btn_details})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cmb_back:// 返回
			this.finish();
			break;
		case R.id.fhp_btn_redm:
			this.startActivity(new Intent(this, FundRedeemProductActivity.class));
			break;
		case R.id.fhp_btn_details:
			Intent intent = new Intent(this, FundProductDetailsActivity.class); 
			// The fncode value is passed under the extra key fnname, and cached product info is
			// cleared before the details screen starts.
			intent.putExtra("fnname", (String) fundInfo.get("fncode"));
			this.bCacheBean.setProductInfo(null); 
			this.startActivity(intent);
			break;
		}
	}
	
	/* 初始化本地数据信息 */
	@Override
	public void initData() {
		titleView.setText("持有基金详情");
		fundInfo = this.bCacheBean.getHoldProduct();
		this.fundCodeView.setText((String) fundInfo.get("fncode")); // 基金代码
		this.fundNameView.setText((String) fundInfo.get("fnname")); // 基金名称
		// Grouped, two-decimal pattern shared by the total, frozen and available balances; for
		// example 1234567.5 renders as 1,234,567.50.
		DecimalFormat format = new DecimalFormat("#,###,###,##0.00");
		String totalBalance = AmountFormatter.formatWithDecimalPoint((String) fundInfo.get("totbal"), 14,
				format);
		this.totalBalanceView.setText(totalBalance); // 总金额
		String closedBalance = AmountFormatter.formatWithDecimalPoint((String) fundInfo.get("dtbal"), 14,
				format);
		this.dueBalanceView.setText(closedBalance); // 冻结金额
		String availableBalance = AmountFormatter.formatWithDecimalPoint((String) fundInfo.get("avbal"), 14,
				format);
		this.availableBalanceView.setText(availableBalance);// 可用金额
		
		// 基金种类
		String fundTypeCode = Dictionary.toFundfdType((String) fundInfo.get("fntype"));
		// When Dictionary.toFundfdType returns null the type view keeps its layout text.
		if (fundTypeCode != null)
			this.fundTypeView.setText(fundTypeCode);
		// 基金币种
		this.currencyView.setText(CurrencyCodes.lookupCurrency((String) fundInfo.get("curcde"))[1]);
		// 分红方式
		if ("1".equals((String) fundInfo.get("bnsmod")))
			this.bonusModeView.setText("现金");
		else if ("2".equals((String) fundInfo.get("bnsmod")))
			this.bonusModeView.setText("再投资");
		else
			this.bonusModeView.setText("");
		
		// 钞汇标志
			String cashFlag = fundInfo.get("cashflg") + "";
			// CNY always shows "-" whatever cashflg holds; for other currencies CAS and TRN get a
			// label, and any other value, including a missing one that became "null", leaves the
			// view unchanged.
			if (fundInfo.get("curcde").equals("CNY"))
				cashFlagView.setText("-") ; 
			else 
			{
				if (cashFlag.equals("CAS"))
					cashFlagView.setText("钞") ; 
				else if (cashFlag.equals("TRN"))
					cashFlagView.setText("汇") ;
			}
		// 基金净值
		DecimalFormat decimalFormat = new DecimalFormat("#,###,###,##0.0000");
		// Net value uses a four-decimal pattern, and 3 is passed where balances use 14.
		this.netValueView.setText(AmountFormatter.formatWithDecimalPoint((String) fundInfo.get("netval"), 3, decimalFormat));
		// 净值日期
		try {
			// A parse failure is only logged and leaves the date view unchanged.
			this.navDateView.setText(DateUtil.normalizeDateString((String) fundInfo.get("nvdate")));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		

		
		// 市值
		this.marketValueView.setText((String) fundInfo.get("mktval"));
		// avbal is parsed as a whole number from its raw text; zero or less disables the button
		// and swaps in the disabled background.
		long avbal = Long.parseLong(fundInfo.get("avbal").toString());
		if (avbal > 0)
			redeemButton.setEnabled(true);
		else {
			redeemButton.setEnabled(false);
			redeemButton.setBackgroundResource(R.drawable.bg_red_radius_selector_dis);
		}
	}

	/**
	 * 初始化搭载布局
	 */
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_hold_product_details);    
		ViewUtils.inject(this); 
		// 添加到Activity容器中
		bCacheBean.activityStack.add(this);
		// initData runs after setContentView and injection because it writes to the injected
		// views.
		initData();
	}
 
	@Override
	public void callBackLoading(long totalSize, long currentSize,
			boolean isUploading, String url) {

	}

	/**
	 * This screen sends no requests, so the network callbacks have nothing to handle.
	 */
	@Override
	public void callBackSuccess(String responseMessage, String url) {

	}

	@Override
	public void callBackFailure(String errorMessage, String url) {

	}
	
}
