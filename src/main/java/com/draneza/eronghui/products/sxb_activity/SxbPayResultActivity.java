/*
 * Shows the result of a foreign-exchange order using only the intent extras set by
 * SxbConfirmInfoActivity.callBackSuccess. The method extra picks the layout: "A" and "AB" show a
 * completed trade with its time and real rate, and "AB" also shows the market rate. Any other
 * value shows a pending order, with txntime displayed as the pending time. The screen adds itself
 * to bCacheBean.activityStack, so its buttons can close the stack through finishActivities.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SxbPayResultActivity extends BaseActivity {

	@ViewInject(R.id.top_title)
	private TextView tvTitle;
	
	@ViewInject(R.id.layout_txntime)
	private LinearLayout layoutTxnTime;
	
	@ViewInject(R.id.tv_txntime)
	private TextView tvTxnTime;
	
	@ViewInject(R.id.layout_pending)
	private LinearLayout layoutPending;
	
	@ViewInject(R.id.tv_pending_time)
	private TextView tvPendingTime;
	
	@ViewInject(R.id.layout_marketrate)
	private LinearLayout layoutMarketRate;
	
	@ViewInject(R.id.tv_marketrate)
	private TextView tvMarketRate;
	
	@ViewInject(R.id.tv_currency)
	private TextView tvCurrencyPair;
	
	@ViewInject(R.id.layout_realrate)
	private LinearLayout layoutRealRate;
	
	@ViewInject(R.id.tv_realrate)
	private TextView tvRealRate;
	
	@ViewInject(R.id.tv_amount)
	private TextView tvAmount;
	
	@ViewInject(R.id.tv_bsflag)
	private TextView tvDirection;
	
	@ViewInject(R.id.tv_status)
	private TextView tvStatus;
	
	@Override
	public void callBackSuccess(String json, String url) {
	}

	@Override
	public void callBackFailure(String json, String url) {
		
	}
	
	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String url) {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sxb_activity_result_pay);
		ViewUtils.inject(this);
		// Added before initData so that finishActivities on bCacheBean can close this screen along
		// with the rest of the stack.
		bCacheBean.activityStack.add(this);
		setupViews();
		initData();
	}

	public void setupViews() {

	}

	@Override
	public void initData() {
		// The back arrow is hidden, so the user leaves through the OK button.
		findViewById(R.id.top_back).setVisibility(View.GONE);
		
		// ccygrp must have at least three characters: the first three are one currency code and
		// the rest the other, so a six-letter pair splits three and three. A missing extra throws
		// NullPointerException.
		String ccy1 = getIntent().getStringExtra("ccygrp").substring(0, 3);
		String ccy2 = getIntent().getStringExtra("ccygrp").substring(3);
		String moneyType1 = Dictionary.toSXB_CurrencyName(ccy1);
		String moneyType2 = Dictionary.toSXB_CurrencyName(ccy2);
		
		tvTitle.setText(moneyType1 + "/" +moneyType2);
		tvCurrencyPair.setText(moneyType1+"/"+moneyType2);
		tvAmount.setText(getIntent().getStringExtra("amt"));
		tvDirection.setText(getIntent().getStringExtra("bsflag"));
		
		if ("A".equals(getIntent().getStringExtra("method"))) {//实时委托
			tvTxnTime.setText(getIntent().getStringExtra("txntime"));
			tvRealRate.setText(getIntent().getStringExtra("realrate"));
			tvStatus.setText("交易成功");
		}else if ("AB".equals(getIntent().getStringExtra("method"))) {//代平代存实时委托
			tvTxnTime.setText(getIntent().getStringExtra("txntime"));
			tvRealRate.setText(getIntent().getStringExtra("realrate"));
			layoutMarketRate.setVisibility(View.VISIBLE);
			tvMarketRate.setText(getIntent().getStringExtra("marketrate"));
			tvStatus.setText("交易成功");
		}else {//挂单委托--(获利委托，二选一委托，追加委托，连环委托，止损委托，代平代存)
			// Pending results hide the completion rows and show the pending-time and market-rate
			// rows instead.
			layoutTxnTime.setVisibility(View.GONE);
			layoutRealRate.setVisibility(View.GONE);
			layoutPending.setVisibility(View.VISIBLE);
			layoutMarketRate.setVisibility(View.VISIBLE);
			tvMarketRate.setText(getIntent().getStringExtra("marketrate"));
			tvPendingTime.setText(getIntent().getStringExtra("txntime"));
			tvStatus.setText("挂单成功");
		}
	}

	/**
	 * Both buttons call finishActivities, so OK and back behave the same.
	 */
	@OnClick({ R.id.btn_ok,R.id.top_back })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok:
				bCacheBean.finishActivities();
				break;
				
			case R.id.top_back:
				bCacheBean.finishActivities();
				break;
		}
	}
}
