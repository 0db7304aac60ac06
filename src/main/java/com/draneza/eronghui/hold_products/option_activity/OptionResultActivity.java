/*
 * Shows the outcome of a hang or flat trade from intent extras, and makes every way out close the
 * whole shared activity stack. onCreate injects the views, registers on bCacheBean's stack and
 * hides the back button. onResume copies the five extras into the text views each time the screen
 * is shown. The return button and the hardware back key both call finishActivities, and the
 * network callbacks do nothing here.
 */
package com.draneza.eronghui.hold_products.option_activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 期权挂单结果 平仓结果
 *
 */
public class OptionResultActivity extends BaseActivity {
	/**
	 * 货币对
	 */
	@ViewInject(R.id.currencyPair_text)
	private TextView currencyPairText;
	/**
	 * 产品编号
	 */
	@ViewInject(R.id.pro_seq_view)
	private TextView productIdText;
	/**
	 * 期权价值
	 */
	@ViewInject(R.id.amount_text)
	private TextView optionValueText;
	/**
	 * 平仓汇率显示
	 */
	@ViewInject(R.id.ping_rate_view)
	private TextView pingRateText;
	/**
	 * 平仓手续费
	 */
	@ViewInject(R.id.ping_fee_view)
	private TextView pingFeeText;
	/**
	 * titleBar包含View
	 */
	@ViewInject(R.id.title_text)
	private TextView titleText;

	@OnClick({ R.id.return_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			bCacheBean.finishActivities();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hold_product_result);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);

		initData();
	}

	@Override
	public void callBackLoading(long count, long current, boolean isChecked, String requestTag) {

	}

	@Override
	public void callBackSuccess(String msg, String requestTag) {
	}

	@Override
	public void callBackFailure(String arg0, String requestTag) {
	}

	@Override
	public void initData() {
		// Hiding the title bar's back button leaves the return button and the back key as the only
		// exits, and both of them finish the stack.
		findViewById(R.id.back_button).setVisibility(View.GONE);
		// 设置标题文本
		titleText.setText("交易结果");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A missing extra gives null, which the TextView shows as empty text.
		currencyPairText.setText(getIntent().getStringExtra("moneycp"));
		productIdText.setText(getIntent().getStringExtra("proid"));
		optionValueText.setText(getIntent().getStringExtra("optionvalue"));
		pingRateText.setText(getIntent().getStringExtra("pingrate"));
		pingFeeText.setText(getIntent().getStringExtra("pingfee"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The event is still handed to super afterwards, so the default back handling runs as
			// well.
			bCacheBean.finishActivities();
		}
		return super.onKeyDown(keyCode, event);
	}

}
