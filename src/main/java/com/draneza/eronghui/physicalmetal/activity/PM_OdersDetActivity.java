/*
 * Read-only display of one precious-metal order taken from bCacheBean.selectedOrder. initData
 * copies the order's fields into the injected text views, formats the amounts, turns the order
 * type and status codes into a label with a coloured background, and masks the certificate number,
 * phone and account. Nothing is fetched from the network, and the callback overrides stay empty.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.TextFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 贵金属订单详情页
 * 
 */
public class PM_OdersDetActivity extends BaseActivity {

	@ViewInject(R.id.tvTitle)
	TextView titleView;

	@ViewInject(R.id.tvPackageNmVerCd)
	TextView hintView;

	@ViewInject(R.id.btnBack)
	Button backButton;

	@ViewInject(R.id.tv_xpadgOrder)
	TextView orderNoView;

	@ViewInject(R.id.tv_goodsName)
	TextView goodsNameView;

	@ViewInject(R.id.tv_goodsId)
	TextView goodsIdView;

	@ViewInject(R.id.tv_saleValue)
	TextView priceView;

	@ViewInject(R.id.tv_adrss)
	TextView bankNameView;

	@ViewInject(R.id.tv_pickRevDate)
	TextView pickDateView;

	@ViewInject(R.id.tv_saleAmt)
	TextView actualPayView;

	@ViewInject(R.id.tv_customerName)
	TextView customerNameView;

	@ViewInject(R.id.tv_certificateId)
	TextView certificateTypeView;

	@ViewInject(R.id.tv_certificateNo)
	TextView certificateNoView;

	@ViewInject(R.id.tv_mobilePhone)
	TextView mobileView;

	@ViewInject(R.id.tv_payType)
	TextView payChannelView;

	@ViewInject(R.id.tv_custAccount)
	TextView accountView;

	@ViewInject(R.id.tv_curType)
	TextView currencyView;

	@ViewInject(R.id.tv_orderType)
	TextView statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm_oders_det_activity);
		// Injection must come before initData, which writes to the injected views.
		ViewUtils.inject(this);
		initViews();
		initListeners();
		initData();
	}

	public void initViews() {

	}

	public void initListeners() {

	}

	@OnClick(R.id.btnBack)
	public void thisActivityFinish(View v) {
		finish();
	}

	@OnClick(R.id.lytBack)
	public void thisFinish(View v) {
		// The back area forwards to the back button, so both end in thisActivityFinish.
		backButton.performClick();

	}

	@Override
	public void initData() {
		titleView.setText("订单详情");
		// selectedOrder must be set before this screen opens, with String values. The casts throw
		// on other types, and the equals calls on orderType, status and curType throw if those
		// keys are missing.
		Map orderInfo = bCacheBean.selectedOrder;

		orderNoView.setText((CharSequence) orderInfo.get("xpadgOrder"));// 订单号
		goodsNameView.setText((CharSequence) orderInfo.get("goodsName"));// 商品名称
		goodsIdView.setText((CharSequence) orderInfo.get("goodsId"));// 商品编号
		
		// Unit price times quantity, e.g. saleValue "100" and purNum "2" display as "￥100.00 x 2".
		priceView.setText("￥"
				+ AmountFormatter.formatWithDecimalPoint((String) orderInfo.get("saleValue"), 16,
						new DecimalFormat("#########0.00"))+" x "+AmountFormatter.formatWithDecimalPoint((String) orderInfo.get("purNum"), 16,
								new DecimalFormat("#########")));// 商品单价
		// Only orderType "5" looks at status: "1" shows awaiting pickup in red, "0" shows awaiting
		// stock in blue, and any other status shows completed in grey. Every other orderType shows
		// returned in grey.
		if (((String) orderInfo.get("orderType")).equals("5")) {
			if (((String) orderInfo.get("status")).equals("1")) {
				statusView.setText("待取货");
				statusView.setBackgroundResource(R.drawable.shape_yuan_jiao_red);
			} else if (((String) orderInfo.get("status")).equals("0")) {
				statusView.setText("待备货");
				statusView.setBackgroundResource(R.drawable.shape_yuan_jiao_blue);
			} else {
				statusView.setText("已完成");
				statusView.setBackgroundResource(R.drawable.shape_yuan_jiao_grey);
			}
		} else {
			statusView.setText("已退货");
			statusView.setBackgroundResource(R.drawable.shape_yuan_jiao_grey);
		}
		pickDateView.setText((CharSequence) orderInfo.get("pickRevDate"));// 取货日期
		bankNameView.setText((CharSequence) orderInfo.get("bankName"));// 网点名称

		actualPayView.setText("实付："
				+ "￥"
				+ AmountFormatter.formatWithDecimalPoint((String) orderInfo.get("saleAmt"), 18,
						new DecimalFormat("#########0.00")));// 实付金额
		customerNameView.setText((CharSequence) orderInfo.get("customerName"));// 客户名称
		certificateTypeView.setText(AppHelper
				.getCertTypeName((String) orderInfo.get("certificateId")));// 证件类型
		// The certificate number is masked with the bank-card masking helper.
		certificateNoView.setText(TextFormatter
				.maskBankCardNumber((String) orderInfo.get("certificateNo")));// 证件号
		mobileView.setText(TextFormatter.maskMobileNumber(((String) orderInfo.get("mobilePhone"))));// 手机号
		// The pay channel is fixed text and is not read from the order.
		payChannelView.setText("中银易付");
		accountView.setText(TextFormatter.maskMiddleWithStars(((String) orderInfo
				.get("custAccount"))));// 卡/账号

		// Only "1" maps to RMB; any other currency code shows the generic "other" label.
		if (((String) orderInfo.get("curType")).equals("1")) {
			currencyView.setText("人民币");
		} else {
			currencyView.setText("其他");
		}

	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String url) {

	}

	@Override
	public void callBackFailure(String msg, String url) {

	}

	@Override
	public void callBackSuccess(String result, String url) {

	}

}
