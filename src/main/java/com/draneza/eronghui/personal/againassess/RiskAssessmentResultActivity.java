/*
 * Shows the outcome of a repeat risk assessment from intent extras passed by the questionnaire. It
 * shows today's date as the assessment date and the same day one year later as the expiry date. It
 * shows whether the user has risk tolerance, and a level title with a description chosen from the
 * "cusrank" code. The next-step button leaves through bCacheBean.finishActivities, which works on
 * the shared activityStack that both screens join in onCreate.
 */
package com.draneza.eronghui.personal.againassess;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.Map;

/**
 * 个人客户再次风险评估结果
 */
public class RiskAssessmentResultActivity extends BaseActivity{
	
	// 标题文本
	@ViewInject(R.id.module_header_text)
	private TextView titleText;
	
	// 评估日期
	@ViewInject(R.id.date_view)
	private TextView startDateView;
	
	// 到期日期
	@ViewInject(R.id.next_date_view)
	private TextView endDateView;
	
	// 风险承受能力	是否具有
	@ViewInject(R.id.is_possess_view)
	private TextView possessView;
	
	// 风险等级
	@ViewInject(R.id.risk_level_view)
	private TextView riskLevelView;
	
	// 风险等级类型说明
	@ViewInject(R.id.risk_description_view)
	private TextView riskDescView;
	
	// 风险等级
	private String cusRank;
	
	/**
	 * 展示日期
	 */
	private void showDates() {
		
		// Builds yyyy-MM-dd strings by hand. Calendar.MONTH starts at 0, so 1 is added, and
		// one-digit parts get a leading zero: month index 2 becomes "3" and then "03".
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		String month = (calendar.get(Calendar.MONTH) + 1)+"";
		if(month.length() == 1) {
			month = "0" + month;
		}
		String day = calendar.get(Calendar.DAY_OF_MONTH)+"";
		if(day.length() == 1) {
			day = "0" + day;
		}
		startDateView.setText(year+"-"+month+"-"+day);
		// Calendar.add moves the same instance forward a year and clamps the day when needed, so a
		// leap-day start shows an expiry on the last day of February.
		calendar.add(Calendar.YEAR, 1);
		int year1 = calendar.get(Calendar.YEAR);
		String month1 = (calendar.get(Calendar.MONTH) + 1)+"";
		if(month1.length() == 1) {
			month1 = "0" + month1;
		}
		String day1 = calendar.get(Calendar.DAY_OF_MONTH)+"";
		if(day1.length() == 1) {
			day1 = "0" + day1;
		}
		endDateView.setText(year1+"-"+month1+"-"+day1);
	}
	
	/**
	 * 根据不同的风险等级显示对应的等级及说明文字
	 * @param riskLevel
	 */
	private void showRiskLevel(String riskLevel) {
		// Only the codes "1" to "5" change the views. A null or any other code leaves both text
		// views as the layout set them.
		if(riskLevel != null && "1".equals(riskLevel)) {
			riskLevelView.setText(R.string.conservative_one);
			riskDescView.setText(R.string.conservative_two);
		}
		if(riskLevel != null && "2".equals(riskLevel)) {
			riskLevelView.setText(R.string.stable_one);
			riskDescView.setText(R.string.stable_two);
		}
		if(riskLevel != null && "3".equals(riskLevel)) {
			riskLevelView.setText(R.string.balance_one);
			riskDescView.setText(R.string.balance_two);
		}
		if(riskLevel != null && "4".equals(riskLevel)) {
			riskLevelView.setText(R.string.growth_one);
			riskDescView.setText(R.string.growth_two);
		}
		if(riskLevel != null && "5".equals(riskLevel)) {
			riskLevelView.setText(R.string.radical_one);
			riskDescView.setText(R.string.radical_two);
		}
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,String path) {
	}
	
	@Override
	public void callBackSuccess(String result, String path) {
		Map<String,Object> _tempResultMap = JsonUtils.parseObjectMap(result);
		// The response is parsed only so the session-expiry helper can act. A successful result
		// triggers nothing else here.
		if(ApiRequestHelper.handleSessionExpired(this, _tempResultMap, true)){
		}
	}

	@Override
	public void callBackFailure(String msg, String url) {
	}

	@Override
	public void initData() {
		titleText.setText(R.string.text_result);
		showDates();
		// Defaults to true when the extra is absent, so the screen shows "possess" unless the
		// questionnaire passed false.
		boolean isPossess = getIntent().getBooleanExtra("isPossess", true);
		if(isPossess) {
			possessView.setText(R.string.possess);
		} else {
			possessView.setText(R.string.no_possess);
		}
		cusRank = getIntent().getStringExtra("cusrank");
		showRiskLevel(cusRank);
	}
	
	@OnClick({R.id.module_header_back_btn, R.id.next_step_btn})
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.module_header_back_btn:
			finish();
			break;
		case R.id.next_step_btn:
			// Unlike the back button, which closes only this screen, this button hands off to
			// bCacheBean.finishActivities.
			bCacheBean.finishActivities();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_risk_assess_result);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}

}
