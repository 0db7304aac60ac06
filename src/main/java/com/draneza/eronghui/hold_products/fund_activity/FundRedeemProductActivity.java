/*
 * Collects the redeem quantity and mode for the cached hold product. initData shows the fund name
 * and formatted available balance; the mode row opens a dialog whose CurrencyChoiceListener writes
 * modeView and redeemMode directly. Next checks that the input is non-empty, non-zero and not
 * above the available balance, then starts FundRedeemProductAffirmActivity with cntflg set to the
 * mode label and txnquty set to the raw input.
 */
package com.draneza.eronghui.hold_products.fund_activity;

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

/**
 *   基金产品赎回
 * 
 */

public class FundRedeemProductActivity extends BaseActivity {
	@ViewInject(R.id.cmb_title)
	private TextView titleView; // 标题
	/**
	 * Package-private so CurrencyChoiceListener can set the chosen mode text.
	 */
	@ViewInject(R.id.frpa_tv_mode)
	TextView modeView;
	@ViewInject(R.id.frp_tv_name)
	private TextView fundNameView;
	@ViewInject(R.id.frp_tv_available)
	private TextView availableView;
	// 赎回份额
	@ViewInject(R.id.frp_et_amount)
	private EditText amountInput;
	

	private Map<String, Object> fundInfo;
	/**
	 * Default label sent when the user never opens the mode dialog.
	 */
	String redeemMode = "连续赎回";
	
	@OnClick({R.id.cmb_back, R.id.frp_btn_next, R.id.frp_sp_mode})
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.cmb_back:// 返回
			this.finish();
			break;
		case R.id.frp_sp_mode: // 赎回类型选择
			showChoiceDialog(getResources().getStringArray(R.array.mode_choice_list), R.id.frp_sp_mode);
			break;
		case R.id.frp_btn_next:
			if (amountInput.getText() == null || "".equals(amountInput.getText() + "")) {
				Toast.makeText(this, "请输入赎回份额", Toast.LENGTH_LONG).show();
				return;
			}
			float inputAmount = Float.parseFloat(amountInput.getText().toString());
			// The pattern has no grouping separator because a comma would make Float.parseFloat
			// throw.
			float available = Float.parseFloat(AmountFormatter.formatWithDecimalPoint((String) fundInfo.get("avbal"), 14, new DecimalFormat("#########0.00")));  
			
			if (inputAmount == 0) {
				Toast.makeText(this, "赎回份额不能为0", Toast.LENGTH_LONG).show();
				return;
			}
			// With 100.00 available, an input of 100.01 is rejected while 100.00 passes.
			if (inputAmount > available) {
				Toast.makeText(this, "赎回份额不能大于有效份额", Toast.LENGTH_LONG).show();
				return;
			}
			intent = new Intent(this, FundRedeemProductAffirmActivity.class);
			intent.putExtra("cntflg", redeemMode);
			// The input text goes on unformatted; the affirm screen formats it when submitting.
			intent.putExtra("txnquty", "" + amountInput.getText());
			this.startActivity(intent);
			break;
		}
	}
	
	/**
	 * 弹出选择框
	 */
	private void showChoiceDialog(final String[] array, final int resId) {    
		// items为String类型的数组， 列表项在string.xml文件里
		new AlertDialog.Builder(this)
				.setItems(array, new CurrencyChoiceListener(this, resId, array))
				.create().show();
	}
	
	/** 
	 * 初始化本地数据
	 */
	@Override
	public void initData() {
		titleView.setText("填写交易信息");
		fundInfo = this.bCacheBean.getHoldProduct();
		this.fundNameView.setText((String) fundInfo.get("fnname"));
		
		DecimalFormat availableFormat = new DecimalFormat("#,###,###,##0.00");
		String availableBalance = AmountFormatter.formatWithDecimalPoint((String) fundInfo.get("avbal"), 14, availableFormat);
		this.availableView.setText(availableBalance); 
		
	}

	/**
	 * 初始化搭载布局
	 */
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_redeem_product);   
		ViewUtils.inject(this); 
		// 添加到Activity容器中
		bCacheBean.activityStack.add(this);
		// 限制输入的小数位数
		amountInput.setFilters(new InputFilter[]{FormatUtils.setNumberDecimal(2)});
		initData();
	}

	@Override
	public void callBackLoading(long totalSize, long currentSize,
			boolean isUploading, String url) {

	}

	@Override
	public void callBackSuccess(String responseMessage, String url) {

	}

	@Override
	public void callBackFailure(String errorMessage, String url) {

	}
	
}
