/*
 * Shows a ten-question risk questionnaire for a personal customer and posts the summed score to a
 * server. onCreate injects the views, reads the intent's type extra and gives each question group
 * its own listener. The next-step button checks that every group has an answer, derives isPossess
 * from questions four and five, and submits. The intent's from extra picks which request is sent.
 * It also decides, in callBackSuccess, whether the result goes back to the caller as an activity
 * result (option) or on to RiskAssessmentResultActivity. Both requests use request code 1, so the
 * response handler branches on the extra, not on the code.
 */
package com.draneza.eronghui.personal.againassess;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.option_account.OptionAddAccountActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 个人客户再次风险评估问卷
 */
public class RiskAssessmentActivity extends BaseActivity {
	
	// 返回
	@ViewInject(R.id.module_header_back_btn)
	private ImageButton backButton;
	
	// 标题文本
	@ViewInject(R.id.module_header_text)
	private TextView titleText;

	// 问题分组1
	@ViewInject(R.id.result_tab_one)
	private RadioGroup questionGroup1;

	// 问题分组2
	@ViewInject(R.id.result_tab_two)
	private RadioGroup questionGroup2;

	// 问题分组3
	@ViewInject(R.id.result_tab_three)
	private RadioGroup questionGroup3;

	// 问题分组4
	@ViewInject(R.id.result_tab_four)
	private RadioGroup questionGroup4;

	// 问题分组5
	@ViewInject(R.id.result_tab_five)
	private RadioGroup questionGroup5;

	// 问题分组6
	@ViewInject(R.id.result_tab_six)
	private RadioGroup questionGroup6;

	// 问题分组7
	@ViewInject(R.id.result_tab_seven)
	private RadioGroup questionGroup7;

	// 问题分组8
	@ViewInject(R.id.result_tab_eight)
	private RadioGroup questionGroup8;

	// 问题分组9
	@ViewInject(R.id.result_tab_nine)
	private RadioGroup questionGroup9;

	// 问题分组10
	@ViewInject(R.id.result_tab_ten)
	private RadioGroup questionGroup10;

	// 问题1的分数
	int scoreQuestion1 = 0;
	// 问题2的分数
	int scoreQuestion2 = 0;
	// 问题3的分数
	int scoreQuestion3 = 0;
	// 问题4的分数
	int scoreQuestion4 = 0;
	// 问题5的分数
	int scoreQuestion5 = 0;
	// 问题6的分数
	int scoreQuestion6 = 0;
	// 问题7的分数
	int scoreQuestion7 = 0;
	// 问题8的分数
	int scoreQuestion8 = 0;
	// 问题9的分数
	int scoreQuestion9 = 0;
	// 问题10的分数
	int scoreQuestion10 = 0;

	// 是否具有风险承受能力的标志位
	boolean isPossess = true;
	
	/**
	 * Holds the intent's type extra, set in initData. submitRiskGrade compares it to FUND and LC
	 * to choose the account remark, and a null or other value falls through to the cached
	 * accountRemark.
	 */
	private String assessType = "";
	
	/**
	 * 显示信息
	 * 
	 * @param msg
	 */
	private void showToast(String msg) {
		// Every message gets the input_legal_infomation string appended, so callers pass only the
		// specific prompt.
		Toast.makeText(this, msg + getString(R.string.input_legal_infomation), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 提交风险评估结果
	 */
	private void submitAssessment() {
		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("tranCode", "E60027");
		map.put("certifType", bCacheBean.getUserInfo().get("idtype"));
		map.put("idNo", bCacheBean.getUserInfo().get("idno"));
		// The score sent is the sum of the ten score fields at the moment the button is pressed.
		map.put("riskLevelValues", calculateTotalScore() + "");
		map.put("investExp", getIntent().getStringExtra("isExp"));
		map.put("account", getIntent().getStringExtra("account"));
		// An absent or empty centerBankId still sends bankCode as an empty string, so the key is
		// always present in the JSON body.
		if (TextUtils.isEmpty(getIntent().getStringExtra("centerBankId"))) {
			map.put("bankCode", "");
		} else {
			map.put("bankCode", getIntent().getStringExtra("centerBankId"));
		}
		try {
			// The map is serialised to JSON and attached as a UTF-8 string body. If encoding
			// throws, the exception is only printed and sendRequest still runs.
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 提交风险等级
		sendRequest("https://203.0.113.10/FM/redirect/banking/xpad_risk_evaluation", HttpMethod.POST, params, 1, this);
	}
	
	/**
	 * 更新客户风险等级
	 */
	private void submitRiskGrade() {
		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		// FUND takes this branch only when a fund account is cached. For example, type FUND with
		// getFundAccount() null skips to the LC test, fails it, and lands in the else branch with
		// accountRemark and tsrpriority 1.
		if(assessType != null && assessType.equals("FUND") && bCacheBean.getFundAccount() != null) {
			// Concatenating with an empty string turns a missing accrem into the text null instead
			// of throwing.
			map.put("accrem", bCacheBean.getFundAccount().get("accrem") + "");
			map.put("tsrpriority", "0");
		} else if(assessType != null && assessType.equals("LC")) {
			map.put("accrem", bCacheBean.getLcAccount().get("accrem") + "");
			map.put("tsrpriority", "1");
		} else {
			map.put("accrem", bCacheBean.accountRemark + "");
			map.put("tsrpriority", "1");
		}

		map.put("riskscore", calculateTotalScore() + "");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 提交风险等级
		sendRequest("https://203.0.113.10/FM/redirect/platform/banking/updateriskgrde", HttpMethod.POST, params, 1, this);
	}
	
	/**
	 * 计算总分
	 */
	private int calculateTotalScore() {
		// This is a plain sum with no range check, so the total is whatever the ten fields hold
		// when a submit method calls it.
		return scoreQuestion1 + scoreQuestion2 + scoreQuestion3
				+ scoreQuestion4 + scoreQuestion5 + scoreQuestion6
				+ scoreQuestion7 + scoreQuestion8 + scoreQuestion9
				+ scoreQuestion10;
	}
	
	/**
	 * 判断是否符合提交要求
	 */
	private boolean isAllAnswered() {
		// Checks run in question order and stop at the first group with no selection, which
		// RadioGroup reports as -1, so at most one toast shows. For example, with questions 1 and
		// 3 blank, only the question-1 prompt appears and false is returned.
		boolean allAnswered = false;
		if (-1 == questionGroup1.getCheckedRadioButtonId()) {
			showToast(getString(R.string.please_choose_income_and_expand));
		} else if (-1 == questionGroup2.getCheckedRadioButtonId()) {
			showToast(getString(R.string.please_choose_expected_return));
		} else if (-1 == questionGroup3.getCheckedRadioButtonId()) {
			showToast(getString(R.string.please_choose_potential_loss));
		} else if (-1 == questionGroup4.getCheckedRadioButtonId()) {
			showToast(getString(R.string.please_choose_loss_ratio));
		} else if (-1 == questionGroup5.getCheckedRadioButtonId()) {
			showToast(getString(R.string.please_choose_annual_loss_ratio));
		} else if (-1 == questionGroup6.getCheckedRadioButtonId()) {
			showToast(getString(R.string.please_choose_investment_horizon));
		} else if (-1 == questionGroup7.getCheckedRadioButtonId()) {
			showToast(getString(R.string.please_choose_use_proceeds));
		} else if (-1 == questionGroup8.getCheckedRadioButtonId()) {
			showToast(getString(R.string.please_choose_willing_hold));
		} else if (-1 == questionGroup9.getCheckedRadioButtonId()) {
			showToast(getString(R.string.please_choose_risk_knowledge_level));
		} else if (-1 == questionGroup10.getCheckedRadioButtonId()) {
			showToast(getString(R.string.please_choose_view_risk));
		} else {
			allAnswered = true;
		}
		return allAnswered;
	}
	
	/**
	 * 为十个问题分组设置选项监听器
	 */
	public void bindListeners() {
		// Each listener is built with this activity. The groups must already be injected, which
		// onCreate does first.
		questionGroup1.setOnCheckedChangeListener(new QuestionOneListener(this));
		questionGroup2.setOnCheckedChangeListener(new QuestionTwoListener(this));
		questionGroup3.setOnCheckedChangeListener(new QuestionThreeListener(this));
		questionGroup4.setOnCheckedChangeListener(new QuestionFourListener(this));
		questionGroup5.setOnCheckedChangeListener(new QuestionFiveListener(this));
		questionGroup6.setOnCheckedChangeListener(new QuestionSixListener(this));
		questionGroup7.setOnCheckedChangeListener(new QuestionSevenListener(this));
		questionGroup8.setOnCheckedChangeListener(new QuestionEightListener(this));
		questionGroup9.setOnCheckedChangeListener(new QuestionNineListener(this));
		questionGroup10.setOnCheckedChangeListener(new QuestionTenListener(this));
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,String path) {
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void callBackSuccess(String result, String path) {
		Map<String,Object> _tempResultMap = JsonUtils.parseObjectMap(result);
		// The rest runs only when handleSessionExpired returns false for the parsed response.
		if(!ApiRequestHelper.handleSessionExpired(this, _tempResultMap, true)){
			if("option".equals(getIntent().getStringExtra("from"))) {
				// 期权开户
				Intent intent = new Intent(RiskAssessmentActivity.this, OptionAddAccountActivity.class);
				// The option flow reads cusRank, while the other flow reads cusrank and lcusrank.
				// Each cast throws ClassCastException if the value is not a String.
				intent.putExtra("score", (String)_tempResultMap.get("cusRank"));
				// Result code 1 with the score hands control back to the activity that started
				// this one for a result.
				setResult(1, intent);
				finish();
			} else {
				// 跳转至再次风险评估结果页面
				Intent intent = new Intent(RiskAssessmentActivity.this, RiskAssessmentResultActivity.class);
				// isPossess was set in onClick just before the request was sent.
				intent.putExtra("isPossess", isPossess);
				intent.putExtra("cusrank", (String)_tempResultMap.get("cusrank"));
				intent.putExtra("lcusrank", (String)_tempResultMap.get("lcusrank"));
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void callBackFailure(String msg, String url) {

	}

	@Override
	public void initData() {
		titleText.setText("个人客户风险评估问卷");
		// Read here so submitRiskGrade can branch on it. initData must follow view injection
		// because it writes titleText.
		assessType = getIntent().getStringExtra("type");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key reuses the header button's click path, so both set
			// RESULT_CANCELED and finish. The returned value is performClick's, which is true when
			// a click listener ran.
			return backButton.performClick();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@OnClick({R.id.module_header_back_btn, R.id.next_step_btn})
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.module_header_back_btn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.next_step_btn:
			if(isAllAnswered()) {
				// isPossess is false when option A is chosen on question four or five. For
				// example, A on question five with any answer on four gives false, which is passed
				// to the result page.
				isPossess = questionGroup4.getCheckedRadioButtonId() != R.id.question_four_radio_a
						&& questionGroup5.getCheckedRadioButtonId() != R.id.question_five_radio_a;
				// The same from extra is checked again in callBackSuccess, so both places must
				// agree on the option value.
				if("option".equals(getIntent().getStringExtra("from"))) {
					// 提交风险评估结果
					submitAssessment();
				} else {
					// 提交风险等级
					submitRiskGrade();
				}
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_risk_assessment);
		// Injection must precede initData and bindListeners, which use the injected views. The
		// activity is then pushed onto the shared activity stack.
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
		bindListeners();
	}
	
}
