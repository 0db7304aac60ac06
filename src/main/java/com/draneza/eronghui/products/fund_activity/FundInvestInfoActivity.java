/*
 * Collects the settings for a recurring fund purchase (定投) or a recurring redemption (定赎) on two
 * tabs, checks them, and opens FundProductAffirmInvestOrRansomInfoActivity with them as extras.
 * onCreate injects the views, fills default dates and day options, then asks the server whether
 * the fund allows each kind of plan. That reply sets isAddDt and isAddSale, starts a card balance
 * query and lets refreshStateViews decide what the active tab shows. The first switch to the
 * redemption tab also asks whether the user holds the fund. Every request goes through sendRequest
 * with this activity as callback, and callBackSuccess routes each reply by comparing requestTag
 * with the URL that was sent.
 */
package com.draneza.eronghui.products.fund_activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.util.TextUtil;
import com.draneza.commons.widget.time.DateFormatChecker;
import com.draneza.commons.widget.time.ScreenInfo;
import com.draneza.commons.widget.time.DateTimePicker;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.transferaccounts.CardToCardActivity;
import com.draneza.eronghui.products.utils.TZLC_ProtocolActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 基金定投定赎信息
 */
public class FundInvestInfoActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * These fields are set by ViewUtils.inject in onCreate, so nothing may read them before that
	 * call; the two tab texts and manageButton form the tab bar that initTabs labels.
	 */
	@ViewInject(R.id.tabbar_layout_btn_left)
	private TextView investTabText;
	@ViewInject(R.id.tabbar_layout_btn_right)
	private TextView ransomTabText;
	@ViewInject(R.id.tabbar_layout_btn_manage)
	private Button manageButton;
	@ViewInject(R.id.fund_code)
	private TextView fundCodeText;
	@ViewInject(R.id.balance)
	private TextView balanceText;
	/**
	 * settleDateText shows secondDate, which initData and the date logic always set to the same
	 * value as firstDate.
	 */
	@ViewInject(R.id.begin_date)
	TextView settleDateText;
	
	/**
	 * contentLayout holds the form of the active tab; noHoldingLayout replaces it, with noticeText
	 * explaining why, when the fund cannot take the plan or is not held; errorLayout appears after
	 * a failed holding query and works as a retry button.
	 */
	@ViewInject(R.id.invest_content)
	public View contentLayout;
	@ViewInject(R.id.fund_no_holding)
	public View noHoldingLayout;
	@ViewInject(R.id.network_progress_error_item)
	public View errorLayout;
	
	@ViewInject(R.id.network_progress_error_msg)
	public TextView noticeText;
	
	@ViewInject(R.id.agreement)
	private CheckBox agreementCheckBox;
	@ViewInject(R.id.bottom_button_okBtn)
	private Button confirmButton;
	@ViewInject(R.id.invest_money)
	private EditText investInput;
	@ViewInject(R.id.ransom_copies )
	private EditText ransomInput;
	@ViewInject(R.id.invest_frequency)
	private TextView investFrequencyText;
	@ViewInject(R.id.ransom_frequency)
	private TextView ransomFrequencyText;
	@ViewInject(R.id.invest_date)
	private TextView investDateText;
	@ViewInject(R.id.ransom_date)
	private TextView ransomDateText;
	@ViewInject(R.id.invest_deadline)
	private TextView investEndTypeText;
	@ViewInject(R.id.ransom_deadline)
	private TextView ransomEndTypeText;
	/**
	 * Count inputs and amount inputs are shown or hidden by showEndTypeDialog to match the chosen
	 * end type; only the one matching the end flag is read at confirm.
	 */
	@ViewInject(R.id.invest_num)
	private EditText investCountInput;
	@ViewInject(R.id.ransom_num)
	private EditText ransomCountInput;
	@ViewInject(R.id.invest_over)
	private EditText investAmountInput;
	@ViewInject(R.id.ransom_over)
	private EditText ransomAmountInput;
	@ViewInject(R.id.ransom_isover)
	private TextView ransomEndFlagText;
	
	/**
	 * Only one of these two tab bodies is visible at a time; the tab handlers in onClick swap
	 * them.
	 */
	@ViewInject(R.id.invest_tba)
	public View investTabLayout;
	@ViewInject(R.id.ransom_tba)
	public View ransomTabLayout;
	
	/**
	 * These rows are toggled in showEndTypeDialog; for the purchase tab, investEndAmountRow holds
	 * both investCountInput and investAmountInput and shows one of them.
	 */
	@ViewInject(R.id.invest_cancel_date_row)
	LinearLayout investEndTypeRow;
	@ViewInject(R.id.invest_num_tr)
	LinearLayout investEndAmountRow;
	
	@ViewInject(R.id.invest_day)
	TextView investDayText;
	@ViewInject(R.id.invest_first_date)
	TextView firstDateText;
	
	@ViewInject(R.id.ransom_day)
	TextView ransomDayText;
	@ViewInject(R.id.ransom_cancel_date_row)
	LinearLayout ransomEndTypeRow;
	@ViewInject(R.id.ransom_num_tr)
	LinearLayout ransomCountRow;
	@ViewInject(R.id.invest_row)
	LinearLayout investAmountRow;
	@ViewInject(R.id.ransom_row)
	LinearLayout ransomAmountRow;
	
	/**
	 * Holds the text of whichever amount field passed validation last: the purchase amount on the
	 * purchase tab or the share count on the redemption tab; goToConfirmActivity sends it as
	 * "sum".
	 */
	private String investAmount = "";
	/**
	 * Built once by showAgreementDialog during onCreate and reused by every show and dismiss.
	 */
	private Dialog agreementDialog;
	
	/**
	 * Fields without an access modifier are package-private, so classes in this package that
	 * receive this activity, such as the dialog listeners, can reach them; the defaults mean a
	 * monthly plan on day "01".
	 */
	String investDtFlag = "0"; // 定投周期标识
	String ransomDtFlag = "0"; // 定赎周期标识
	String investSubday = "01";
	String ransomSubday = "01";
	String investDtDate = "1日"; // 定投日
	String ransomDtDate = "1日"; // 定赎日
	/**
	 * The end flag equals the index picked in showEndTypeDialog, so choosing endTypeOptions[2]
	 * sets "2"; goToConfirmActivity uses it to decide which of endflgDate, endnum and endamt
	 * carries a value.
	 */
	String investEndFlag = "0"; // 定投是否限期标识（0：无限期；1:指定日期;2:累计定投成功次数; 3:累计成功扣款金额）
	String ransomEndFlag = "0"; // 定赎是否限期标识（0：无限期；1:指定日期;2:累计赎回成功次数; 3:累计成功赎回份额）
	String investEndDate = ""; // 定投限期指定日期
	String ransomEndDate = ""; // 定赎限期指定日期
	/**
	 * Filled only while the confirm button is validated, from the input that matches the end flag.
	 */
	private String investEndCount = ""; // 定投限期累计次数
	private String ransomEndCount = ""; // 定赎限期累计次数
	private String investEndAmount = ""; // 定投限期累计扣款金额
	private String ransomEndAmount = ""; // 定赎限期累计赎回份额
	
	/**
	 * Changed by showYesNoDialog and sent to the confirm screen only for redemption.
	 */
	String isAgainRansom = "是"; // 成功后再次支持定期定赎
	
	String investDayChoiceFlag = "0"; // 0：按每月日期选择，否则按星期选择
	String ransomDayChoiceFlag = "0";
	
	/**
	 * firstDate is computed in initData from todayDate and investSubday and shown in both
	 * firstDateText and settleDateText.
	 */
	String firstDate = ""; // 第一次定投日
	String secondDate = "";
	
	final String[] frequencyOptions = {"每月", "每周"};
	final String[] endTypeOptions = {"无", "指定日期", "累计定投成功次数", "累计成功扣款金额"};
	final String[] ransomEndTypeOptions = {"无", "指定日期", "累计赎回成功次数", "累计成功赎回份额"};
	final String[] weekdayOptions = {"周一", "周二", "周三", "周四", "周五"};
	final String[] yesNoOptions = {"是", "否"};
	/**
	 * initDayOptions fills both arrays: index i holds day i+1, so labels run "1日" to "28日" and
	 * values run "01" to "28".
	 */
	final String[] dayOptions = new String[28]; // 每月几号的选项
	final String[] dayValues = new String[28]; // 对应的值 01,02 ...
	
	/**
	 * Both are filled from the fund detail reply; only the exact string "Y" lets refreshStateViews
	 * show the form.
	 */
	private String isAddDt = ""; // 是否可设置定投
	private String isAddSale = ""; // 是否可设置定赎
	
	/**
	 * Kept as fields because sendRequest is given the URL and the callbacks compare requestTag
	 * against these same strings to route replies.
	 */
	private String queryBalanceUrl = "http://203.0.113.10/FM/redirect/draneza/banking/queryfundsbalance";
	private String querySingleFundUrl = "http://203.0.113.10/FM/redirect/draneza/fund/query_singel_detial";
	
	/**
	 * "0" means the purchase tab and "1" the redemption tab; onClick validation,
	 * showEndTypeDialog, refreshStateViews and goToConfirmActivity all branch on it.
	 */
	String requestFlag = "0";	// 默认为定投
	/**
	 * Read from the product's issign value in initData; "0" skips the contract check on confirm
	 * and goes straight to the confirm screen.
	 */
	private String issignFlag = "";
	
	/**
	 * After initData, nowDate no longer holds today: it is rebuilt with addDaysCompact(..., 0, 1,
	 * 0) and truncateWithSuffix(..., 6, "01"), while todayDate keeps the original value.
	 */
	String nowDate = "";
	String todayDate = "";
	
	// 是否是首次进入定赎界面
	private boolean firstVisit = true;
	/**
	 * hasHolding becomes false only when the holding query returns 23E004; firstVisit makes
	 * refreshStateViews send that query once and use the stored answer afterwards.
	 */
	private boolean hasHolding = true;

	
	
	@Override
	@OnClick({R.id.back_btn, R.id.bottom_button_okBtn, R.id.agreement_text, R.id.bank_card_choice,
			R.id.tabbar_layout_btn_left, R.id.tabbar_layout_btn_right,
			R.id.tabbar_layout_btn_manage, R.id.invest_frequency, R.id.ransom_frequency,
			R.id.invest_day, R.id.ransom_day, R.id.invest_deadline,  R.id.ransom_isover, 
			R.id.ransom_deadline, R.id.invest_date, R.id.ransom_date,
			R.id.network_progress_error_item})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.tabbar_layout_btn_left:
			// Tapping the tab that is already active does nothing, so refreshStateViews, which may
			// send a network request, is not run again.
			if (!"0".equals(requestFlag)) {
				requestFlag = "0";
				investTabText.setTextColor(getResources().getColor(R.color.EC2744));
				investTabText.setBackgroundResource(R.drawable.icon_tab_press_ec2744);
				
				ransomTabText.setTextColor(getResources().getColor(R.color.fund_EAEAEA));
				ransomTabText.setBackgroundResource(R.drawable.icon_tab_release_eaeaea);
			
				investTabLayout.setVisibility(View.VISIBLE);
				ransomTabLayout.setVisibility(View.GONE);
				
				refreshStateViews();
			}
			break;
		case R.id.tabbar_layout_btn_right:
			if (!"1".equals(requestFlag)) {
				requestFlag = "1";
				investTabText.setPressed(false);
				ransomTabText.setPressed(true);
				investTabText.setTextColor(getResources().getColor(R.color.fund_EAEAEA));
				investTabText.setBackgroundResource(R.drawable.icon_tab_left_release_eaeaea);
				
				ransomTabText.setTextColor(getResources().getColor(R.color.EC2744));
				ransomTabText.setBackgroundResource(R.drawable.icon_tab_right_press_ec2744);
				
				ransomTabLayout.setVisibility(View.VISIBLE);
				investTabLayout.setVisibility(View.GONE);
				
				refreshStateViews();
			}
			break;
		case R.id.tabbar_layout_btn_manage: //定投管理按钮
			// When the cached fundAccountChanged flag is set, finishActivities is called on the
			// cache before the management screen opens.
			if (bCacheBean.fundAccountChanged) {
				bCacheBean.finishActivities();
			}
			startActivity(new Intent(this, FundProductManageActivity.class));
			break;
		case R.id.bottom_button_okBtn: //立即定投
			// Checks run in a fixed order: amount, then the field required by the end type, then
			// the agreement box, then signing; the first failure shows a toast and returns without
			// leaving the screen.
			if ("0".equals(requestFlag)) { //投资
				investAmount = investInput.getText().toString();
				if (TextUtils.isEmpty(investAmount)) {
					Toast.makeText(this, "请填写买入金额", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Commas and the 元 suffix are stripped before parsing, so "1,200元" becomes 1200.0;
				// the rest must be a plain number for parseDouble.
				double amount = Double.parseDouble(investAmount.replace(",", "").replace("元", ""));
				if (amount<=0) {
					Toast.makeText(this, "购买金额不能为0", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Example: 1200 % 100 is 0 and passes, while 150 % 100 is 50 and is rejected.
				if (amount % 100.0 != 0) {
					Toast.makeText(this, "定投金额应为100的整数倍", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if ("2".equals(investEndFlag)) { // 定投限期：累计定投成功次数
					investEndCount = investCountInput.getText().toString();
					if (TextUtils.isEmpty(investEndCount)) {
						Toast.makeText(this, "请填写累计定投成功次数", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// The count is compared as a double, so "0" and "0.5" are rejected and "1"
					// passes.
					if (Double.parseDouble(investEndCount) < 1) {
						Toast.makeText(this, "累计定投成功次数最低为1次", Toast.LENGTH_SHORT).show();
						return;
					}
				} else if ("3".equals(investEndFlag)) { // 定投限期：累计成功扣款金额
					investEndAmount = investAmountInput.getText().toString();
					if (TextUtils.isEmpty(investEndAmount)) {
						Toast.makeText(this, "请填写累计成功扣款金额", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if (Double.parseDouble(investEndAmount) < 1) {
						Toast.makeText(this, "累计金额最低为1.00元", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			} else { //定赎
				investAmount = ransomInput.getText().toString();
				if (TextUtils.isEmpty(investAmount)) {
					Toast.makeText(this, "请填写赎回份额", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// The share count is parsed from the field text as it stands; 300 passes the
				// multiple-of-100 check and 250 does not.
				double amount = Double.parseDouble("" + ransomInput.getText());
				if (amount <= 0) {
					Toast.makeText(this, "赎回份额不能为0", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (amount % 100.0 != 0) {
					Toast.makeText(this, "赎回份额应为100份的整数倍", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if ("2".equals(ransomEndFlag)) { // 定赎限期：累计定赎成功次数
					ransomEndCount = ransomCountInput.getText().toString();
					if (TextUtils.isEmpty(ransomEndCount)) {
						Toast.makeText(this, "请填写累计定赎成功次数", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if (Double.parseDouble(ransomEndCount) < 1) {
						Toast.makeText(this, "累计定赎成功次数最低为1次", Toast.LENGTH_SHORT).show();
						return;
					}
				} else if ("3".equals(ransomEndFlag)) { // 定赎限期：累计成功赎回份额
					ransomEndAmount = ransomAmountInput.getText().toString();
					if (TextUtils.isEmpty(ransomEndAmount)) {
						Toast.makeText(this, "请填写累计成功赎回份额", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if (Double.parseDouble(ransomEndAmount) < 1) {
						Toast.makeText(this, "累计份额最低为1份", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
			
			if (!agreementCheckBox.isChecked()) {
				Toast.makeText(this, "请同意《投资服务协议》", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Any issign other than "0" (including null) starts the chain requestQuerySignature,
			// then requestSignatureContract, then goToConfirmActivity, each step fired from
			// callBackSuccess.
			if (!"0".equals(issignFlag)) {
				// 查询是否已经签署过电子合同
				requestQuerySignature();
			} else {
				// 直接进入确认界面
				goToConfirmActivity();
			}
			break;
		case R.id.invest_frequency:
			showPeriodDialog(investFrequencyText, frequencyOptions);
			break;
		case R.id.ransom_frequency:
			showPeriodDialog(ransomFrequencyText, frequencyOptions);
			break;
		case R.id.invest_date:
			showDatePicker(investDateText);
			break;
		case R.id.ransom_date:
			showDatePicker(ransomDateText);
			break;
		case R.id.invest_day:
			// The day choice flag picks the list: "0" shows the 28 month days, anything else the
			// five weekdays.
			if ("0".equals(investDayChoiceFlag)) {
				showDayDialog(investDayText, dayOptions);
			} else {
				showWeekdayDialog(investDayText, weekdayOptions);
			}
			break;
		case R.id.ransom_day:
			if ("0".equals(ransomDayChoiceFlag)) {
				showDayDialog(ransomDayText, dayOptions);
			} else {
				showWeekdayDialog(ransomDayText, weekdayOptions);
			}
			break;
		case R.id.invest_deadline:
			showEndTypeDialog(investEndTypeText, endTypeOptions);
			break;
		case R.id.ransom_deadline:
			showEndTypeDialog(ransomEndTypeText, ransomEndTypeOptions);
			break;
		case R.id.ransom_isover:
			showYesNoDialog(ransomEndFlagText, yesNoOptions);
			break;
		case R.id.agreement_text: //协议按钮
			// Safe to show here because onCreate builds the dialog before any click can arrive.
			agreementDialog.show();
			break;
		case R.id.bank_card_choice: {
			Intent intent = new Intent(this, CardToCardActivity.class);
			intent.putExtra("from", "FUND");
			// Request code 1 is the one onActivityResult reacts to by refreshing the balance.
			startActivityForResult(intent, 1);
			break;
		}
		case R.id.network_progress_error_item: // 网络错误重试按钮
			// Retry after a failed holding query; the reply again goes through the queryBalanceUrl
			// branch of callBackSuccess.
			queryHoldingStatus();
			break;
		// 弹框协议点击响应事件
		case R.id.pop_agreement1: {
			// The product's fncode is appended as the keywords query parameter of the page opened
			// in a browser.
			Uri uri = Uri.parse("http://fund-info.example/ebanking/bocnet_login/cs4/201404/t20140414_3179448.html"+"?keywords="+bCacheBean.getProductInfo().get("fncode"));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		}
		case R.id.pop_agreement2: {
			Intent intent = new Intent(this, TZLC_ProtocolActivity.class);
			intent.putExtra("type", "fund");
			startActivity(intent);
			break;
		}
		case R.id.pop_agreement3: {
			Intent intent = new Intent(this, TZLC_ProtocolActivity.class);
			intent.putExtra("type", "two");
			startActivity(intent);
			break;
		}
		case R.id.pop_bottom_layout:
			agreementDialog.dismiss();
			break;
		default:
			break;
		}
	}

	
	/**
	 * Order matters: inject must run before anything touches the fields, initData needs the views
	 * and ends by sending the fund detail query, and the agreement dialog is built after that.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_invest_info_layout);
		ViewUtils.inject(this);
		// Registers this screen in the cache's activity stack, the same cache whose
		// finishActivities the manage button calls.
		bCacheBean.activityStack.add(this);
		
		initTabs();
		initData();
		showAgreementDialog();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result for request code 1 refetches the balance for whatever card the cached fund
		// account now holds, with the same card-type test as the fund detail reply.
		if (requestCode == 1){ // 查询绑定的银行卡的金额
			String cardno = (String) bCacheBean.getFundAccount().get("cardno");
			// Card number length is the only test: exactly 19 characters uses the debit query, any
			// other length the credit query.
			if (cardno.length() == 19) { // 借记卡
				requestMoreMoneyBalance();
			} else { // 信用卡
				requestCreditBalance();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Focus is cleared only when some view currently holds it, so returning to the screen does
		// not leave a cursor in one of the six inputs.
		if (getCurrentFocus() != null) {
			investAmountInput.clearFocus();
			ransomAmountInput.clearFocus();
			investCountInput.clearFocus();
			ransomCountInput.clearFocus();
			investInput.clearFocus();
			ransomInput.clearFocus();
		}
	}
	
	/**
	 * 初始化标签栏
	 */
	public void initTabs() {
		// The purchase tab starts highlighted to match the requestFlag default of "0".
		investTabText.setTextColor(getResources().getColor(R.color.EC2744));
		ransomTabText.setTextColor(getResources().getColor(R.color.fund_EAEAEA));		
		manageButton.setVisibility(View.VISIBLE);
		investTabText.setText(" 定投  ");
		ransomTabText.setText(" 定赎  ");
		manageButton.setText("定投管理");
	}
	
	/**
	 * 当请求持仓信息失败时，显示错误界面
	 */
	@Override
	public void callBackFailure(String errorMsg, String requestTag) {
		// Only a failed holding query changes the screen; failures of the other requests are
		// ignored here.
		if (requestTag.equals(queryBalanceUrl)) {
			contentLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading, String requestTag) {
	}

	@Override
	public void callBackSuccess(String response, String requestTag) {
		// Any exception while parsing or casting the reply is printed and swallowed, so the screen
		// keeps its current state.
		try {
			@SuppressWarnings("unchecked")
			Map<String, Object> jobj = JsonUtils.parseObjectMap(response);
			// Contract signing reply: msgcde 23E145 or no msgcde at all opens the confirm screen;
			// any other code goes to handleSessionExpired, whose result is not used further.
			if(requestTag.equals("http://203.0.113.10/FM/redirect/fund/electronic_signature_contract")){	
				if (jobj.containsKey("msgcde")) {
					if ("23E145".equals(jobj.get("msgcde"))) {
						goToConfirmActivity();
					} else if (ApiRequestHelper.handleSessionExpired(this, jobj, true)){
						
					}
				} else {
					goToConfirmActivity();
				}
				
			} else if (requestTag.equals("http://203.0.113.10/FM/redirect/fund/query_electronic_signature")) {
				// 查询投资者是否已签署电子合同
				if (jobj.containsKey("msgcde")) {
					// Signature status reply: msgcde 23E144 or no msgcde sends the signing
					// request; other codes go to handleSessionExpired.
					if ("23E144".equals(jobj.get("msgcde"))) {
						requestSignatureContract();
					} else if (ApiRequestHelper.handleSessionExpired(this, jobj, true)){
						
					}
				} else {
					requestSignatureContract();
				}
				
			} else if (requestTag.equals("http://203.0.113.10/FM/redirect/app/creditbalsearch")) {
				if (ApiRequestHelper.handleSessionExpired(this, jobj, true)) {
					return;
				}
			
				String balance = (String) jobj.get("balance");
				if (balance != null) {
					if(balance.contains("-")){
						String balance1 = balance.split("-")[1];
						String formatedAmount = AmountFormatter.formatWithDecimalPoint(balance1,
								(balance1.length() - 2), new DecimalFormat("#,###,###,##0.00"));
						bCacheBean.setAvailableBalance(formatedAmount);
						balanceText.setText(formatedAmount + "元");
					}else{
						String formatedAmount = AmountFormatter.formatWithDecimalPoint("" + jobj.get("balance"),
								15, new DecimalFormat("#,###,###,##0.00"));
						bCacheBean.setAvailableBalance(formatedAmount);
						balanceText.setText("-" + formatedAmount + "元");
					}
				}
			} else if (requestTag.equals(querySingleFundUrl)) {
				// 查询基金是否支持定投、定赎，并查询卡余额
				if (ApiRequestHelper.handleSessionExpiredWithFinish(this, jobj, true, true)) {
					return;
				}
				
				// toStringSafe turns the raw values into strings, which refreshStateViews then
				// compares with "Y".
				isAddDt = DateUtil.toStringSafe(jobj.get("isadddt"));
				isAddSale = DateUtil.toStringSafe(jobj.get("isaddsale"));
				
				// The balance query is sent on every fund detail reply, so balanceText is filled
				// before the user picks a card.
				String cardno = (String) bCacheBean.getFundAccount().get("cardno");
				if (cardno.length() == 19) { // 借记卡
					requestMoreMoneyBalance();
				} else { // 信用卡
					requestCreditBalance();
				}
				
				// Called after isAddDt and isAddSale are set, because the tab body depends on
				// them.
				refreshStateViews();
				
			} else if (requestTag.equals("http://203.0.113.10/FM/redirect/draneza/banking/querymoremoneybalance")) {
				// 借记卡
				if (ApiRequestHelper.handleSessionExpired(this, jobj, true)) {
					return;
				}
				@SuppressWarnings("unchecked")
				List<Map<String,Object>> saplist = (List<Map<String,Object>>) jobj.get("saplist");
				// Only entries whose currency is "001" are shown; if several match, the last one
				// processed sets the cached and displayed balance.
				for(Map<String,Object> key:saplist){
					if("001".equals(key.get("currency"))){
						String balance = AmountFormatter.formatWithDecimalPoint((String)key.get("balance"), 30, new DecimalFormat("#,###,###,##0.00"));
						bCacheBean.setAvailableBalance(balance);
						balanceText.setText(balance + "元");
					}
				}
			} else if (requestTag.equals(queryBalanceUrl)) {
				// 查询是否持仓
				errorLayout.setVisibility(View.GONE);
				// Holding reply: 23E004 marks the fund as not held and shows the notice; an
				// expired session shows the error view; otherwise the form becomes visible.
				if (jobj.containsKey("msgcde")) {
					if ("23E004".equals(jobj.get("msgcde"))) { // 未持仓错误码
						hasHolding = false;
						contentLayout.setVisibility(View.GONE);
						noHoldingLayout.setVisibility(View.VISIBLE);
						noticeText.setText("您尚未持有该基金，不能做定赎申请");
						return;
					} else if (ApiRequestHelper.handleSessionExpired(this, jobj, false)){
						contentLayout.setVisibility(View.GONE);
						errorLayout.setVisibility(View.VISIBLE);
						return;
					}
				}
				contentLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 界面初始化
	 */
	@Override
	public void initData() {
		// The fund account number from the cache is shown as the fund code, and issign is stored
		// before the day options and dates are built.
		fundCodeText.setText((String) bCacheBean.getFundAccount().get("fnacno"));
		
		// 初始化之前要存的变量，方便后面使用
		issignFlag = (String) bCacheBean.getProductInfo().get("issign");
		
		initDayOptions();
		
		nowDate = DateUtil.todayCompact();
		todayDate = nowDate;
		try {
			// The end date for both tabs starts from addDaysCompact(nowDate, 1, 0, 0), normalized
			// for display; on a ParseException both stay empty.
			investEndDate = DateUtil.normalizeDateString(DateUtil.addDaysCompact(nowDate, 1, 0, 0));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		ransomEndDate = investEndDate; // 定赎的日期默认是定投日期
		investDateText.setText(investEndDate);
		ransomDateText.setText(ransomEndDate);
		
		// nowDate is rebuilt here and only then used as the second candidate for the first
		// deduction date.
		nowDate = DateUtil.addDaysCompact(nowDate, 0, 1, 0);
		nowDate = DateUtil.truncateWithSuffix(nowDate, 6, "01");
		
		try {
			// When compareDates returns 1 for this month's candidate against todayDate, that
			// candidate is used; otherwise the candidate built from the rebuilt nowDate is used.
			if (DateUtil.compareDates(DateUtil.truncateWithSuffix(todayDate, 6, investSubday), todayDate) == 1) {
				firstDate = DateUtil.normalizeDateString(DateUtil.truncateWithSuffix(todayDate, 6, investSubday));
			} else {
				firstDate = DateUtil.normalizeDateString(DateUtil.truncateWithSuffix(nowDate, 6, investSubday));
			}
			secondDate = firstDate;
			firstDateText.setText(firstDate);
			settleDateText.setText(secondDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// A max-length watcher of 12 is bound to the four amount fields; the two count inputs get
		// none.
		TextUtil.bindMaxLengthWatcher(this, 12, investInput);
		TextUtil.bindMaxLengthWatcher(this, 12, ransomInput);
		TextUtil.bindMaxLengthWatcher(this, 12, investAmountInput);
		TextUtil.bindMaxLengthWatcher(this, 12, ransomAmountInput);
		
		confirmButton.setText("确认");
		
		// Sent last so its reply finds the dates, day options and issignFlag already set.
		querySingleFund();
	}
	
	/**
	 * 弹出日期选择器
	 * @param dateText 表单上的日期文本框，用来回显
	 */
	private void showDatePicker(final TextView dateText) {
		// Builds a wheel picker, seeds it from the date currently in dateText, and lets
		// FundInvestDateConfirmListener apply the choice to that same view.
		View vDateTime = LayoutInflater.from(this).inflate(R.layout.wheel_datetime, null);

		ScreenInfo screenInfo = new ScreenInfo(this);
		final DateTimePicker wpv = new DateTimePicker(vDateTime, false);
		wpv.screenHeight = screenInfo.getHeight();
		
		String currentDateStr = dateText.getText().toString();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// Text that is not in yyyy-MM-dd form leaves the calendar at the current moment, so the
		// wheel opens on today.
		if (DateFormatChecker.isDateFormat(currentDateStr, "yyyy-MM-dd")){
			try {
				c.setTime(sdf.parse(currentDateStr));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		wpv.initDateTimePicker(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));

		// Cancel does nothing; only the positive button changes dateText.
		new AlertDialog.Builder(this)
			.setTitle("选择时间")
			.setView(vDateTime)
			.setPositiveButton("确定", new FundInvestDateConfirmListener(this, wpv, dateText))
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			})
			.show();
	}
	
	/**
	 * 显示一份弹出选择框
	 */
	private void showPeriodDialog(final TextView freqText, String[] options) {
		// Lists the given options; InfoFrequencyListener receives the tapped index and the target
		// view.
		Dialog dia = null;

		// 选择每月还是每周
		DialogInterface.OnClickListener listener = new InfoFrequencyListener(this, freqText, options);

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setItems(options, listener);
		dia = builder.create();
		dia.setCanceledOnTouchOutside(true);
		dia.show();
	}
	
	/**
	 * 显示一份弹出选择框
	 */
	private void showYesNoDialog(final TextView targetText, String[] options) {
		Dialog dia = null;
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which indexes yesNoOptions, the same array onClick passes in, so index 0 is "是"
				// and index 1 is "否".
				targetText.setText(yesNoOptions[which]);
				
				if (which == 0) { // 是
					isAgainRansom = "是";
					showToast("成功后再次定期定赎");
				} else { // 否
					isAgainRansom = "否";
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setItems(options, listener);
		dia = builder.create();
		dia.setCanceledOnTouchOutside(true);
		dia.show();
	}
	
	/**
	 * A centered custom toast inflated from open_account_result_toast; used only for the "是"
	 * choice.
	 */
	void showToast(String content) {
		View v = LayoutInflater.from(this).inflate(R.layout.open_account_result_toast, null);
		((TextView)v.findViewById(R.id.toast_status)).setText(content);
		
		Toast toast = new Toast(this);
		toast.setView(v);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	
	}
	
	/**
	 * 显示一份日期弹出选择框
	 */
	private void showDayDialog(final TextView dayText, String[] options) {
		// InfoMonthDayListener gets the tapped index of dayOptions along with the target view.
		Dialog dia = null;
		DialogInterface.OnClickListener listener = new InfoMonthDayListener(this, dayText, options);

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setItems(options, listener);
		dia = builder.create();
		dia.setCanceledOnTouchOutside(true);
		dia.show();
	}
	
	/**
	 * 显示一份星期弹出选择框
	 */
	private void showWeekdayDialog(final TextView dayText, String[] options) {
		Dialog dia = null;
		// InfoWeekdayListener gets the tapped index of weekdayOptions along with the target view.
		DialogInterface.OnClickListener listener = new InfoWeekdayListener(this, dayText, options);

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setItems(options, listener);
		dia = builder.create();
		dia.setCanceledOnTouchOutside(true);
		dia.show();
	}
	
	/**
	 * 显示一份弹出选择框
	 */
	private void showEndTypeDialog(final TextView targetText, String[] options) {
		Dialog dia = null;

		// The branches follow requestFlag rather than the view passed in, so the active tab
		// decides which label, flag and rows change; which 0 to 3 becomes end flag "0" to "3".
		DialogInterface.OnClickListener dateListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if("0".equals(requestFlag)){
					investEndTypeText.setText(endTypeOptions[which]);
				}else{
					ransomEndTypeText.setText(ransomEndTypeOptions[which]);
				}
				
				if (which == 0) { // 无
					if("0".equals(requestFlag)){
						investEndFlag = "0";
						investEndTypeRow.setVisibility(View.VISIBLE);
						investEndAmountRow.setVisibility(View.GONE);					
					}else{
						ransomEndFlag = "0";
						ransomEndTypeRow.setVisibility(View.VISIBLE);
						ransomCountRow.setVisibility(View.GONE);
						ransomAmountRow.setVisibility(View.GONE);
					}
				} else if (which == 1) { // 指定日期
					if("0".equals(requestFlag)){
						investEndFlag = "1";
						investEndTypeRow.setVisibility(View.VISIBLE);
						investEndAmountRow.setVisibility(View.GONE);
					}else{
						ransomEndFlag = "1";
						ransomEndTypeRow.setVisibility(View.VISIBLE);
						ransomCountRow.setVisibility(View.GONE);
						ransomAmountRow.setVisibility(View.GONE);
					}
					
				} else if (which == 2) { // 累计成功次数
					if("0".equals(requestFlag)){
						investEndFlag = "2";
						// For the purchase tab, types 2 and 3 hide the date row and show the
						// shared row with one input; the redemption tab keeps its date row visible
						// for every type and uses separate count and amount rows.
						investEndTypeRow.setVisibility(View.GONE);
						investEndAmountRow.setVisibility(View.VISIBLE);
						investCountInput.setVisibility(View.VISIBLE);
						investAmountInput.setVisibility(View.GONE);
					}else{
						ransomEndFlag = "2";
						ransomEndTypeRow.setVisibility(View.VISIBLE);
						ransomCountRow.setVisibility(View.VISIBLE);
						ransomAmountRow.setVisibility(View.GONE);
					}
					
				} else { // 累计成功扣款金额 / 赎回份额
					if("0".equals(requestFlag)){
						investEndFlag = "3";
						investEndTypeRow.setVisibility(View.GONE);
						investEndAmountRow.setVisibility(View.VISIBLE);
						investCountInput.setVisibility(View.GONE);
						investAmountInput.setVisibility(View.VISIBLE);
					}else{
						ransomEndFlag = "3";
						ransomEndTypeRow.setVisibility(View.VISIBLE);
						ransomCountRow.setVisibility(View.GONE);
						ransomAmountRow.setVisibility(View.VISIBLE);
					}
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setItems(options, dateListener);
		dia = builder.create();
		dia.setCanceledOnTouchOutside(true);
		dia.show();
	}
	
	/**
	 * 进入某些操作时，先查询是否已经签过基金电子合同， 之后再订阅电子合同
	 */
	private void requestQuerySignature() {
		/* 查询电子合同签署状态，准备定期定赎*/
		RequestParams params = new RequestParams();
		// The signature status query sends accrem, userid, the fund account number and a seqnum of
		// "1".
		Map<String, Object> requestparams = new HashMap<String,Object>();
		requestparams.put("accrem","" + bCacheBean.getFundAccount().get("accrem"));
		requestparams.put("userid", bCacheBean.getUserId());
		requestparams.put("fnacno", bCacheBean.getFundAccount().get("fnacno")); // 基金账号
		requestparams.put("seqnum", "1"); // 查询笔数
		
		try {
			// UTF-8 is always supported on Java, so this catch does not run in practice.
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestparams), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The reply lands in the query_electronic_signature branch of callBackSuccess, which
		// decides whether signing is needed.
		sendRequest("http://203.0.113.10/FM/redirect/fund/query_electronic_signature", 
				HttpMethod.POST, params, 1, this);
	}

	/**
	 * 订阅基金电子合同
	 */
	private void requestSignatureContract() {
		RequestParams params = new RequestParams();
		Map<String, Object> requestparams = new HashMap<String,Object>();
		// Same body as the status query plus the product fncode; the reply decides whether the
		// confirm screen opens.
		requestparams.put("accrem","" + bCacheBean.getFundAccount().get("accrem"));
		requestparams.put("userid", bCacheBean.getUserId());
		requestparams.put("fnacno", bCacheBean.getFundAccount().get("fnacno")); // 基金账号
		requestparams.put("fncode", bCacheBean.getProductInfo().get("fncode")); // 产品代码
		requestparams.put("seqnum", "1"); // 查询笔数
		
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestparams), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/redirect/fund/electronic_signature_contract", 
				HttpMethod.POST, params, 1, this);
	}
	
	/**
	 * 查询借记卡余额
	 */
	private void requestMoreMoneyBalance() {
		RequestParams params = new RequestParams();
		Map<String, Object> requestparams = new HashMap<String,Object>();
		// Only accrem is sent; the reply is read from its saplist in callBackSuccess.
		requestparams.put("accrem","" + bCacheBean.getFundAccount().get("accrem"));
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestparams), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		sendRequest("http://203.0.113.10/FM/redirect/draneza/banking/querymoremoneybalance", 
				HttpMethod.POST, params, 1, this);
	}
	
	/**
	 * 查询信用卡余额
	 */
	private void requestCreditBalance() {
		RequestParams params = new RequestParams();
		Map<String, Object> requestparams = new HashMap<String,Object>();
		requestparams.put("limitamt","" + bCacheBean.getFundAccount().get("accrem"));
		
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestparams), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		sendRequest("http://203.0.113.10/FM/redirect/app/creditbalsearch", 
				HttpMethod.POST, params, 1, this);
	}
	
	
	/**
	 * 查询单只基金详情（是否支持定投、定赎）
	 */
	private void querySingleFund() {
		// The reply fills isAddDt and isAddSale and starts the balance query.
		RequestParams params = new RequestParams();
		Map<String, Object> requestparams = new HashMap<String,Object>();
		requestparams.put("userid", bCacheBean.getUserId());
		requestparams.put("accrem","" + bCacheBean.getFundAccount().get("accrem"));
		requestparams.put("fncode", bCacheBean.getProductInfo().get("fncode"));
		
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestparams), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		sendRequest(querySingleFundUrl,HttpMethod.POST, params, 1, this);
	}
	
	
	/**
	 * 查询是否持有该基金
	 */
	private void queryHoldingStatus() {
		// Sends the fund account, card number, fund code and user id with a fixed seqnum of
		// "00000001"; the reply or failure is routed by queryBalanceUrl.
		RequestParams params = new RequestParams();
		Map<String, Object> requestparams = new HashMap<String,Object>();
		requestparams.put("fnacno", "" + bCacheBean.getFundAccount().get("fnacno")); // 基金账号
		requestparams.put("accrem","" + bCacheBean.getFundAccount().get("accrem"));
		requestparams.put("actnum", "" + bCacheBean.getFundAccount().get("cardno")); // 卡号
		requestparams.put("fncode", bCacheBean.getProductInfo().get("fncode")); // 基金代码
		requestparams.put("seqnum", "00000001"); // 查询笔数
		requestparams.put("userid", bCacheBean.getUserId());
		
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestparams), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		sendRequest(queryBalanceUrl, HttpMethod.POST, params, 1, this);
	}
	
	/**
	 * 创建投资服务协议弹框, 注册事件
	 */
	public void showAgreementDialog() {
		// Rows 2, 3 and the bottom bar send clicks to onClick; row 4 is always hidden.
		agreementDialog = new Dialog(this,R.style.open_account_dialog);
		agreementDialog.setContentView(R.layout.pop_agreement_layout);

		TextView title = (TextView) agreementDialog.findViewById(R.id.pop_title);
		LinearLayout agreement1 = (LinearLayout) agreementDialog.findViewById(R.id.pop_agreement1);
		LinearLayout agreement2 = (LinearLayout) agreementDialog.findViewById(R.id.pop_agreement2);
		LinearLayout agreement3 = (LinearLayout) agreementDialog.findViewById(R.id.pop_agreement3);
		LinearLayout agreement4 = (LinearLayout) agreementDialog.findViewById(R.id.pop_agreement4);
		LinearLayout bottom = (LinearLayout) agreementDialog.findViewById(R.id.pop_bottom_layout);
		
		title.setText("示例金融机构个人开放式基金服务协议");
		agreement2.setOnClickListener(this);
		agreement3.setOnClickListener(this);
		agreement4.setVisibility(View.GONE);
		bottom.setOnClickListener(this);
		agreement1.setOnClickListener(this);

		// The same issign value that lets confirm skip the contract check also hides the first
		// agreement row.
		if ("0".equals(bCacheBean.getProductInfo().get("issign"))) { // issign 为 0 时不展示第一条链接
			agreement1.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化28天选项 用来设置每月几日的选项
	 */
	private void initDayOptions() {
		// Example: i = 0 gives "1日" and "01", i = 9 gives "10日" and "10"; only days 1 to 28 are
		// offered.
		for (int i =0 ; i < 28; i++) {
			dayOptions[i] = (i+1) + "日";
			if (i + 1 <= 9) {
				dayValues[i] = "0" + (i+1);
			} else {
				dayValues[i] = (i+1) + "";
			}
		}
	}
	
	// 根据所选扣款日重新计算首次日期
	private void updateFirstAndSecondDate() {
		try {
			if ("0".equals(investDtFlag)) {
				if (DateUtil.compareDates(DateUtil.truncateWithSuffix(nowDate, 6, investSubday), nowDate) == 1) {
					firstDateText.setText(DateUtil.normalizeDateString(DateUtil.truncateWithSuffix(nowDate, 6, investSubday)));
				} else {
					firstDateText.setText(DateUtil.normalizeDateString(DateUtil.addDaysCompact(
							DateUtil.truncateWithSuffix(nowDate, 6, investSubday), 0, 1, 0)));
				}
				
				secondDate = firstDateText.getText().toString();
				settleDateText.setText(secondDate);
			} else {
				firstDateText.setText(DateUtil.resolveScheduledDate(investSubday));
				secondDate = firstDateText.getText().toString();
				settleDateText.setText(secondDate);
			} 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 更换标签页时，需要改变UI状态
	 */
	private void refreshStateViews() {
		// The purchase tab needs only isAddDt; the redemption tab needs isAddSale and, after the
		// first visit, a stored hasHolding of true.
		if ("0".equals(requestFlag)) { // 状态切换到定投时
			if ("Y".equals(isAddDt)) {
				contentLayout.setVisibility(View.VISIBLE);
				noHoldingLayout.setVisibility(View.GONE);
			} else {
				contentLayout.setVisibility(View.GONE);
				noHoldingLayout.setVisibility(View.VISIBLE);
				noticeText.setText("该基金暂不能设置定投");
			}
		} else {
			if ("Y".equals(isAddSale)) {
				// On the first visit the visibility is left unchanged here; the holding reply or
				// failure sets it later in the callbacks.
				if (firstVisit) { // 首次切换到定赎时查询一次是否持仓
					firstVisit = false;
					queryHoldingStatus();
				} else {
					if (hasHolding) {
						contentLayout.setVisibility(View.VISIBLE);
						noHoldingLayout.setVisibility(View.GONE);
					} else {
						contentLayout.setVisibility(View.GONE);
						noHoldingLayout.setVisibility(View.VISIBLE);
						noticeText.setText("您尚未持有该基金，不能做定赎申请");
					}
				}
			} else {
				contentLayout.setVisibility(View.GONE);
				noHoldingLayout.setVisibility(View.VISIBLE);
				noticeText.setText("该基金暂不能设置定赎");
			}
			
		}
	}

	private void goToConfirmActivity() {
		// The confirm screen gets the tab flag, the validated amount, today's date and the
		// schedule of the active tab.
		Intent intent = new Intent(this, FundProductAffirmInvestOrRansomInfoActivity.class);
		intent.putExtra("requestFlag", requestFlag);
		intent.putExtra("sum", investAmount);
		
		intent.putExtra("nowTime", DateUtil.today());
		if ("0".equals(requestFlag)) { // 定投
			intent.putExtra("dtFlag", investDtFlag);
			intent.putExtra("dtDate", investDtDate);
			intent.putExtra("subday", investSubday);
			intent.putExtra("endflg", investEndFlag);
			
			// Exactly one of endflgDate, endnum and endamt carries a value, picked by the end
			// flag; the other two are empty strings.
			if ("0".equals(investEndFlag)) { // 无限期
				intent.putExtra("endflgDate", "");
				intent.putExtra("endnum", "");
				intent.putExtra("endamt", "");
			} else if ("1".equals(investEndFlag)){ // 指定日期
				intent.putExtra("endflgDate", investEndDate);
				intent.putExtra("endnum", "");
				intent.putExtra("endamt", "");
			} else if ("2".equals(investEndFlag)){ // 累计定投成功次数
				intent.putExtra("endflgDate", "");
				intent.putExtra("endnum", investEndCount);
				intent.putExtra("endamt", "");
			} else if ("3".equals(investEndFlag)){ // 累计成功扣款金额
				intent.putExtra("endflgDate", "");
				intent.putExtra("endnum", "");
				intent.putExtra("endamt", investEndAmount);
			}
			
		} else { // 定赎
			intent.putExtra("dtFlag", ransomDtFlag);
			intent.putExtra("dtDate", ransomDtDate);
			intent.putExtra("subday", ransomSubday);
			intent.putExtra("endflg", ransomEndFlag);
			
			if ("0".equals(ransomEndFlag)) { // 无限期
				intent.putExtra("endflgDate", "");
				intent.putExtra("endnum", "");
				intent.putExtra("endamt", "");
			} else if ("1".equals(ransomEndFlag)){ // 指定日期
				intent.putExtra("endflgDate", ransomEndDate);
				intent.putExtra("endnum", "");
				intent.putExtra("endamt", "");
			} else if ("2".equals(ransomEndFlag)){ // 累计赎回成功次数
				intent.putExtra("endflgDate", "");
				intent.putExtra("endnum", ransomEndCount);
				intent.putExtra("endamt", "");
			} else if ("3".equals(ransomEndFlag)){ // 累计成功赎回份额
				intent.putExtra("endflgDate", "");
				intent.putExtra("endnum", "");
				intent.putExtra("endamt", ransomEndAmount);
			}
			
			// The repeat-after-success choice is sent only for redemption plans.
			intent.putExtra("isAgainRansom", isAgainRansom);
		}
		
		startActivity(intent);
	}
}
