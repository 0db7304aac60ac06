/*
 * Shows the outcome of a fixed-investment or fixed-redemption submission, using only values passed
 * in the launching Intent's extras. onCreate injects the annotated views, registers the activity
 * on bCacheBean.activityStack and then calls initData. initData picks one of two layouts by the
 * requestFlag extra ("1" for redemption, anything else for investment) and copies the remaining
 * extras into the text views. The back key is swallowed and the header back button is hidden, so
 * the only way out is the home button, which finishes the stacked activities and opens
 * FundProductManageActivity.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

public class FundProductInvestOrRansomResultActivity extends BaseActivity{

	@ViewInject(R.id.txt_title)
	private TextView titleText; // 标题
	@ViewInject(R.id.txt_register_index_explain)
	private TextView resultText; // 结果
	@ViewInject(R.id.txt_fndetos_name)
	private TextView productName; // 产品名称
	@ViewInject(R.id.txt_fndetos_no)
	private TextView productCode; // 产品代码
	@ViewInject(R.id.txt_transfer_info)
	private TextView txSeq; // 交易流水号
	@ViewInject(R.id.txt_fnpur_type)
	private TextView productRisk; // 产品风险等级
	@ViewInject(R.id.txt_fnsell_professional)
	private TextView customerRisk; // 客户风险等级
	@ViewInject(R.id.fund_rqInvestOrRansom_cname)
	private TextView customerName; // 客户姓名
	@ViewInject(R.id.fund_rqInvestOrRansom_cardNo)
	private TextView accountNo; // 账号
	@ViewInject(R.id.tv_applyNum_title)
	private TextView sumLabel;
	@ViewInject(R.id.fund_rqInvestOrRansom_sum)
	private TextView sum; // 金额
	@ViewInject(R.id.fund_dsec_period)
	private TextView periodLabel; // 周期标题
	@ViewInject(R.id.txt_fnsell_status)
	private TextView dtFlag; // 定投/定赎标志
	@ViewInject(R.id.fund_mmp_txtempdate)
	private TextView dateLabel; // 日期标题
	@ViewInject(R.id.fund_mmp_txtempdate2)
	private TextView dtDate; // 定投/定赎日期
	@ViewInject(R.id.fund_rqInvestOrRansom_applyDate)
	private TextView applyDate; // 申请日期
	@ViewInject(R.id.fund_dsec_end_date)
	private TextView endInfo; // 结束信息
	@ViewInject(R.id.isAgainRansom)			
	private TextView isAgainRansom; // 是否继续定赎
	@ViewInject(R.id.txt_fnsell_start_time)
	private TextView statusText; // 状态
	@ViewInject(R.id.fund_rq_investOrRansom_risk_layout)
	private LinearLayout riskLayout; // 风险等级的显示
	@ViewInject(R.id.fund_rq_investOrRansom_isAgainRansom_layout)
	private LinearLayout ransomLayout; // 是否继续定赎的显示

	private String isAgainRansomValue = ""; // 是否继续定赎
	/**
	 * Holds the "flag" extra; only the value "change" matters, and it hides the risk section on
	 * the investment result.
	 */
	private String flag = "";
	// 0=定投，1=定赎
	private String requestFlag = "0";

	/**
	 * Parses the reply only so ApiRequestHelper can handle an expired session; nothing on screen
	 * changes either way.
	 */
	@Override
	public void callBackSuccess(String response, String url) {
		Map<String, Object> json = JsonUtils.parseObjectMap(response);
		if (ApiRequestHelper.handleSessionExpired(this, json, false)) {
			return;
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
	public void initData() {

		// Hidden so that the result can only be left through the home button, matching onKeyDown
		// below.
		findViewById(R.id.btn_back).setVisibility(View.GONE);

		Bundle pBundle = getIntent().getExtras();

		if (pBundle != null) {

			// A missing requestFlag key yields null, which "1".equals rejects, so the screen falls
			// back to the investment layout.
			requestFlag = pBundle.getString("requestFlag");

			if (pBundle.containsKey("flag")) {
				flag = pBundle.getString("flag");
			}
			
			if ("1".equals(requestFlag)) {		//定赎

				titleText.setText("定赎");
				resultText.setText("定赎成功");
				
				periodLabel.setText("定赎周期");
				dateLabel.setText("定赎日期");

				ransomLayout.setVisibility(View.VISIBLE);
				isAgainRansomValue = pBundle.getString("isAgainRansom");
				isAgainRansom.setText(isAgainRansomValue);

				// Redemption status codes are translated with toFundDsState, and investment codes
				// below with toFundDtState; the two are not interchangeable.
				statusText.setText(Dictionary.toFundDsState(pBundle .getString("status")));
				riskLayout.setVisibility(View.GONE);
				
			} else {			//定投
				titleText.setText("定投");
				resultText.setText("定投成功");

				statusText.setText(Dictionary.toFundDtState(pBundle
						.getString("status")));

				// Only the "change" flow hides the risk block; otherwise the customer risk code
				// from "custlv" is translated for display.
				if ("change".equals(flag)) {
					riskLayout.setVisibility(View.GONE);
				} else {
					customerRisk.setText(Dictionary.code2CusRisk(pBundle.getString("custlv")));
				}
			}

			// These fields are filled in both modes; productRisk is set even when riskLayout is
			// hidden.
			productName.setText(pBundle.getString("fnname"));
			txSeq.setText(pBundle.getString("ftxseq"));

			sum.setText(pBundle.getString("sum"));
			dtFlag.setText(pBundle.getString("dtFlag"));
			dtDate.setText(pBundle.getString("dtDate"));

			applyDate.setText(pBundle.getString("applyDate"));
			endInfo.setText(pBundle.getString("endInfo"));

			productRisk.setText(pBundle.getString("fnrisklv"));

			customerName.setText(pBundle.getString("name"));
			accountNo.setText(pBundle.getString("fnacno"));

			productCode.setText(pBundle.getString("fncode"));
		}
	}

	@OnClick({ R.id.btn_back, R.id.fund_rqInvestOrRansom_backHome })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.fund_rqInvestOrRansom_backHome:
			// This activity added itself to activityStack in onCreate, and the stack cleanup runs
			// before the management screen is started.
			bCacheBean.finishActivities();
			startActivity(new Intent(this, FundProductManageActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fund_product_invest_ransom_result);

		// Must run before initData, since every @ViewInject field stays null until injection.
		ViewUtils.inject(this); // 注入view和事件

		bCacheBean.activityStack.add(this);

		initData();
	}

	/**
	 * Returns true for the back key so the event is consumed; every other key returns false
	 * without reaching the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

}
