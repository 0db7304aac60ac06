/*
 * Collects how many shares of the cached held product to redeem and checks the amount before
 * moving on to confirmation. initData shows the product name and available count from
 * bCacheBean.getHoldProduct(). On "next" the entered text must be non-empty, non-zero and no
 * larger than the available count, and then it is passed on as "redcnt" to
 * LcRedeemProductAffirmActivity. Tapping the unit label opens a list dialog whose choice
 * UnitPickerListener writes back into unitView.
 */
package com.draneza.eronghui.hold_products.lc_activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.FormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.Map;

public class LcRedeemProductActivity extends BaseActivity {
	@ViewInject(R.id.title)
	private TextView titleView;

	@ViewInject(R.id.redeemcount)
	private EditText redeemCountInput;

	@ViewInject(R.id.textviewcount)
	private TextView availableCountView;

	@ViewInject(R.id.textViewProductName)
	private TextView productNameView;

	/**
	 * Package-private so UnitPickerListener can set the chosen unit text.
	 */
	@ViewInject(R.id.textviewchrtype)
	TextView unitView;

	private Map<String, Object> productInfo;

	@OnClick({ R.id.back, R.id.textViewUnit, R.id.nextButton })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.nextButton:
		    
			// An empty entry only shows a toast and stays on this screen.
			if (redeemCountInput.getText() == null
					|| "".equals("" + redeemCountInput.getText())) {
				Toast.makeText(LcRedeemProductActivity.this, "请填写赎回份额",
						Toast.LENGTH_LONG).show();
			} else {
				float redeemAmount = Float.parseFloat(redeemCountInput.getText()
						.toString());
				// Reformatted with a pattern that has no grouping separators so parseFloat can
				// read it; a grouped form such as "1,500.00" would not parse.
				float availableAmount =Float.parseFloat((AmountFormatter.formatWithDecimalPoint(
						 							 	(String) bCacheBean.getHoldProduct().get("avlcnt"), 11,
				 										new DecimalFormat("#########0.00"))));
				// Entries such as "0" or "0.00" parse to 0 and are rejected here.
				if (redeemAmount ==0) {
					Toast.makeText(LcRedeemProductActivity.this, "赎回份额不能为0",
							Toast.LENGTH_LONG).show();
				} else {
					// Equal amounts pass: entering 100.00 with 100.00 available proceeds.
					if (redeemAmount > availableAmount) {
						Toast.makeText(LcRedeemProductActivity.this,
								"赎回份额需小于等于当日有效份额", Toast.LENGTH_LONG)
								.show();
					} else {
						Intent intent = new Intent(
								LcRedeemProductActivity.this,
								LcRedeemProductAffirmActivity.class);
						// The raw input text, not the parsed float, is forwarded as "redcnt".
						intent.putExtra("redcnt", redeemCountInput.getText()
								.toString());
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.textViewUnit:
			showItemsDialog(getResources().getStringArray(R.array.amountUnit),
					R.id.textViewUnit);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redeem_product_lc);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}

	@Override
	public void initData() {
		titleView.setText("填写交易信息");
		redeemCountInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				10) });
		redeemCountInput.setFilters(new InputFilter[] { FormatUtils
				.setNumberDecimal(2) });
		productInfo = bCacheBean.getHoldProduct();
		productNameView.setText((String) productInfo.get("pronam"));
		availableCountView.setText(AmountFormatter.formatWithDecimalPoint(
				(String) productInfo.get("avlcnt"), 11,
				new DecimalFormat("#,###,###,##0.00")));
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

	/**
	 * Builds a list dialog from the given titles; the tapped index and viewId go to
	 * UnitPickerListener.
	 */
	private void showItemsDialog(String[] itemTitles, int viewId) {
		new AlertDialog.Builder(LcRedeemProductActivity.this)
				.setItems(itemTitles, new UnitPickerListener(
						LcRedeemProductActivity.this, viewId, itemTitles))
				.create().show();
	}

}
