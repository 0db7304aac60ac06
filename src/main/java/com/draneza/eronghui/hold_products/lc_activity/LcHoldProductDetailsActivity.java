/*
 * Shows one held wealth-management product from the shared bCacheBean.getHoldProduct() map and
 * decides whether it can be redeemed. onCreate binds the views, registers the screen in
 * bCacheBean.activityStack, then fills every label once in initData. Raw string fields from the
 * map are turned into readable text: currency codes via Dictionary, "0"/other flags into 是/否, and
 * amounts and counts through AmountFormatter. The redeem button opens LcRedeemProductActivity,
 * which reads the same cached map rather than intent extras.
 */
package com.draneza.eronghui.hold_products.lc_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.lc_activity.LcProductDetailsActivity;
import com.draneza.eronghui.products.utils.Dictionary;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Map;

public class LcHoldProductDetailsActivity extends BaseActivity {

	@ViewInject(R.id.title)
	private TextView titleView;

	@ViewInject(R.id.textViewProductId)
	private TextView productIdView;

	@ViewInject(R.id.textViewProductName)
	private TextView productNameView;

	@ViewInject(R.id.textviewcurrency)
	private TextView currencyView;

	@ViewInject(R.id.textviewannrate)
	private TextView expectedYieldView;

	@ViewInject(R.id.textviewfirstamount)
	private TextView purchaseValueView;

	@ViewInject(R.id.textviewpurchasedate)
	private TextView startDateView;

	@ViewInject(R.id.textviewenddate)
	private TextView endDateView;

	@ViewInject(R.id.textviewquantity)
	private TextView holdCountView;

	@ViewInject(R.id.textviewavailquantity)
	private TextView availableCountView;

	@ViewInject(R.id.textviewsellinprice)
	private TextView redeemPriceView;

	@ViewInject(R.id.textviewyield)
	private TextView profitView;

	@ViewInject(R.id.textviewydemption)
	private TextView isRedeemableView;

	@ViewInject(R.id.textviewcanpresell)
	private TextView isPreRedeemView;

	@ViewInject(R.id.textviewbonus)
	private TextView isBonusView;

	@ViewInject(R.id.textviewbonusmode)
	private TextView bonusModeView;

	@ViewInject(R.id.textviewminquantity)
	private TextView minCountView;
	
	@ViewInject(R.id.textviewchrtype)
	private TextView charTypeView;

	@ViewInject(R.id.textviewsoldamount)
	private TextView redeemedAmountView;

	@ViewInject(R.id.redeemButton)
	private Button redeemButton;

	/**
	 * The cached held-product map from bCacheBean; its keys are short field codes such as "proid",
	 * "avlcnt" and "isred", and values are read as Strings.
	 */
	private Map<String, Object> productInfo;

	@OnClick({ R.id.back, R.id.redeemButton, R.id.productDetailButton })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:

			finish();
			break;

		case R.id.productDetailButton:
			Intent detailsIntent = new Intent(this,
					LcProductDetailsActivity.class);
			// Only the product id is carried to the details screen, under "proId"; the cached
			// product info is set to null just before it starts.
			detailsIntent.putExtra("proId", (String) productInfo.get("proid"));
			bCacheBean.setProductInfo(null);
			startActivity(detailsIntent);
			break;
		case R.id.redeemButton:
			// No extras are passed; the redeem screen reads the same held product from bCacheBean.
			Intent intent = new Intent(this, LcRedeemProductActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hold_product_details_lc);
		ViewUtils.inject(this);
		// Each screen in this redemption flow adds itself to activityStack on creation.
		bCacheBean.activityStack.add(this);
		initData();
	}

	@Override
	public void initData() {
		titleView.setText("持有理财产品详情");
		productInfo = bCacheBean.getHoldProduct();
		productIdView.setText((String) productInfo.get("proid"));
		productNameView.setText((String) productInfo.get("pronam"));
		currencyView.setText(Dictionary.code2curr((String) productInfo
				.get("procur")));
		// A missing yield shows as empty text instead of being formatted; present values are
		// passed to insertDecimalPoint with 15.
		if (productInfo.get("exyield")!=null) {
			expectedYieldView.setText(AmountFormatter.insertDecimalPoint(
					(String) productInfo.get("exyield"), 15));
		}else{
			expectedYieldView.setText("");
		}
			
		// Monetary values use 6 as the formatter argument, counts use 11, and the currency's unit
		// text from code2MonneyUnit is appended after the grouped two-decimal number.
		purchaseValueView.setText(AmountFormatter.formatWithDecimalPoint(
				(String) productInfo.get("purval"), 6,
				new DecimalFormat("#,###,###,##0.00"))
				+ Dictionary.code2MonneyUnit((String) productInfo.get("procur")));
		// Both dates share one try, so if the start date fails to parse, the end date is left
		// unset as well, and the error is only logged.
		try {
			startDateView.setText(DateUtil.normalizeDateString((String) productInfo.get("intsdate")));
			endDateView.setText(DateUtil.normalizeDateString((String) productInfo.get("edate")));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		holdCountView.setText(AmountFormatter.formatWithDecimalPoint(
				(String) productInfo.get("holdcnt"), 11,
				new DecimalFormat("#,###,###,##0.00")));
		availableCountView.setText(AmountFormatter.formatWithDecimalPoint(
				(String) productInfo.get("avlcnt"), 11,
				new DecimalFormat("#,###,###,##0.00")));
		redeemPriceView.setText(AmountFormatter.formatWithDecimalPoint(
				(String) productInfo.get("redprc"), 6,
				new DecimalFormat("#,###,###,##0.00"))
				+ Dictionary.code2MonneyUnit((String) productInfo.get("procur")));
		profitView.setText((String) productInfo.get("payprofit"));
		// A null payprofit ends as empty text; otherwise the value is formatted with 15, replacing
		// the raw text set on the line above.
		if (productInfo.get("payprofit")!=null) {
			profitView.setText(AmountFormatter.insertDecimalPoint(
					(String) productInfo.get("payprofit"), 15));
		}else{
			profitView.setText("");
		}
		
		// "0"表示是，其余表示否
		isRedeemableView
				.setText("0".equals((String) productInfo.get("isred")) ? "是"
						: "否");
		isPreRedeemView
		.setText("0".equals((String) productInfo.get("ispred")) ? "是"
				: "否");
		isBonusView
		.setText("0".equals((String) productInfo.get("isbns")) ? "是"
				: "否");
		
		// Bonus mode "0" shows 红利再投资; any other value, including null, shows 现金分红.
		bonusModeView.setText("0".equals((String) productInfo.get("bnsmod")) ?"红利再投资":"现金分红");
		minCountView.setText(AmountFormatter.formatWithDecimalPoint(
				(String) productInfo.get("mincnt"), 11,
				new DecimalFormat("#,###,###,##0.00")));
		charTypeView.setText(Dictionary.chrrcd2des((String)productInfo.get("charcode")));
		String soldAmountStr=(String) productInfo.get("redsamt");
		// redsamt may be absent, giving empty text; when present it gets a wider grouping pattern
		// and the currency unit suffix.
		redeemedAmountView.setText(soldAmountStr!=null?AmountFormatter.formatWithDecimalPoint(soldAmountStr, 15, new DecimalFormat("###,###,###,###,##0.00"))
				+ Dictionary.code2MonneyUnit((String) productInfo.get("procur")):"");
		// 判断可用份额以及是否可赎回
		if (Long.parseLong((String) productInfo.get("avlcnt")) > 0
				&& "是".equals(""+isRedeemableView.getText())) {
			// Enabling needs avlcnt to parse as a long above zero and the redeemable label to read
			// 是, so changing that label's text above changes this rule; for example avlcnt "0" or
			// isred "1" leaves the button disabled with the forbidden background.
			redeemButton.setEnabled(true);
		} else {
			redeemButton.setEnabled(false);
			redeemButton.setBackgroundResource(R.drawable.button_forbidden);
		}
	}

	@Override
	public void callBackSuccess(String response, String requestTag) {

	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String requestTag) {
	}

	@Override
	public void callBackFailure(String response, String requestTag) {

	}

}
