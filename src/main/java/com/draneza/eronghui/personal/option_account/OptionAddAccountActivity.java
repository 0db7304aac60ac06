/*
 * Opens an options trading account. It pages through the user's fund accounts, caches them, and
 * picks a default account. It then queries sign-up and risk-evaluation status for that account's
 * limit, shows the customer profile, and, depending on status, reveals the form, prompts or
 * forwards to OptionAccountActivity. Every response arrives in callBackSuccess or callBackFailure,
 * keyed by URL: account pages lead to loadAccounts and then queryRiskEvaluation, and that leads to
 * showCustomerInfo and then checkCustomerStatus. The package listeners read and write the shared
 * fields accounts, accountNumbers, accountLimit, selectedAccountText and formScroll.
 */
package com.draneza.eronghui.personal.option_account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.util.TextFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.CardListActivity;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity.SxbAgreementActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 期权交易账户开通页
 *
 */
public class OptionAddAccountActivity extends BaseActivity implements View.OnClickListener {

	/** 标题 */
	@ViewInject(R.id.title)
	private TextView titleView;
	/** 返回键 */
	@ViewInject(R.id.back)
	private ImageButton backButton;
	/** 加载中提示框 */
	@ViewInject(R.id.loading)
	private View loadingView;
	/** 加载失败提示框 */
	@ViewInject(R.id.fail)
	private View failView;
	/** 错误信息描述  */
	@ViewInject(R.id.error_text)
	private TextView errorText;
	/** 账户状态提示布局 */
	@ViewInject(R.id.loss_tip)
	private LinearLayout lossLayout;
	/** 目前状态信息描述 */
	@ViewInject(R.id.msg_text)
	private TextView messageText;
	/** 表格区域滚动视图 */
	@ViewInject(R.id.form_scroll)
	ScrollView formScroll;
	
	/** 姓名 */
	@ViewInject(R.id.name_text)
	private TextView nameText;
	/** 证件类型 */
	@ViewInject(R.id.certType_text)
	private TextView certTypeText;
	/** 证件号码 */
	@ViewInject(R.id.idNo_text)
	private TextView idNoText;
	/** 风险等级 */
	@ViewInject(R.id.risk_text)
	private TextView riskText;
	/** 地址 */
	@ViewInject(R.id.addr_text)
	private TextView addrText;
	/** 联系电话  */
	@ViewInject(R.id.phone_text)
	private TextView phoneText;
	/** 手机号码  */
	@ViewInject(R.id.mobile_text)
	private TextView mobileText;
	/** 邮编 */
	@ViewInject(R.id.zip_text)
	private TextView zipText;
	/** 电子邮箱 */
	@ViewInject(R.id.email_text)
	private TextView emailText;
	/** 性别 */
	@ViewInject(R.id.gender_text)
	private TextView genderText;
	/** 生日  */
	@ViewInject(R.id.birthday_text)
	private TextView birthdayText;
	/** 年收入 */
	@ViewInject(R.id.income_text)
	private TextView incomeText;
	/** 投资经验  */
	@ViewInject(R.id.experience_text)
	private TextView experienceText;
	/** 文化程度 */
	@ViewInject(R.id.education_text)
	private TextView educationText;
	/** 所属行业  */
	@ViewInject(R.id.industry_text)
	private TextView industryText;
	/** 所选中资金账户 */
	@ViewInject(R.id.card_no)
	TextView selectedAccountText;
	/** 提交按钮 */
	@ViewInject(R.id.add_btn)
	private Button submitButton;
	/** 无可用资金账户提示区域 */
	@ViewInject(R.id.no_account)
	private View noAccountView;
	/** 期权详情提示框 */
	private Dialog optionDialog;
	
	/** 当前页 */
	private int pageNo = 1;
	/** 提示消息 */
	private Toast toast;
	/** 风险评估结果 */
	private String riskScore = "";
	/** 资金账号信息列表 */
	List<Map<String, String>> accounts;
	/** 分页查询中已取得的资金账号 */
	private List<Map<String, String>> accountPages = new ArrayList<Map<String, String>>();
	/** 资金账号描写 */
	String[] accountNumbers;
	/** 客户信息 */
	Map<String, Object> customerInfo;
	/** 额度 */
	String accountLimit = "";
	
	/**
	 * 加载数据
	 */
	@Override
	public void initData() {
		// A "loss" extra short-circuits everything: no request is sent and only the loss notice is
		// shown.
		titleView.setText("开通期权交易账户");
		if(getIntent().getStringExtra("option_state") != null &&
				"loss".equals(getIntent().getStringExtra("option_state"))){
			loadingView.setVisibility(View.GONE);
			messageText.setText("您的期权交易账户已被挂失，请到中国银行营业网点柜台解除挂失。");
			lossLayout.setVisibility(View.VISIBLE);
		}else if(bCacheBean.getOptionList() == null){
			this.queryAccountPage( String.valueOf(pageNo) );
		}else{
			this.loadAccounts();
			this.queryRiskEvaluation();
		}
		
	}
	/**
	 * 显示客户信息
	 */
	private void showCustomerInfo(){
		nameText.setText((String)customerInfo.get("cusNam"));
		certTypeText.setText(Dictionary.idToIdDes((String)customerInfo.get("certifType")));
		// An 18-character ID keeps its first six and last four characters around eight stars, for
		// example 110101199001011234 becomes 110101********1234; other lengths are shown unmasked.
		if(((String)customerInfo.get("idNo")).length() == 18){
			idNoText.setText(((String)customerInfo.get("idNo")).substring(0,6) + "********"
						+ ((String)customerInfo.get("idNo")).substring(14) );
		}else{
			idNoText.setText((String)customerInfo.get("idNo"));
		}
		riskText.setText(Dictionary.code2CusRisk((String)customerInfo.get("cusrank")));

		if(!(TextUtils.isEmpty((String)customerInfo.get("addr")))){
			addrText.setText((String)customerInfo.get("addr"));
		}else{
			addrText.setText("暂无");
		}
		if(!(TextUtils.isEmpty((String)customerInfo.get("phone")))){
			phoneText.setText((String)customerInfo.get("phone"));
		}else{
			phoneText.setText("暂无");
		}
		if(!(TextUtils.isEmpty((String)customerInfo.get("mobNum")))){
			mobileText.setText(TextFormatter.maskMobileNumber((String)customerInfo.get("mobNum")));
		}else{
			mobileText.setText("暂无");
		}
		if(!(TextUtils.isEmpty((String)customerInfo.get("zipCde")))){
			zipText.setText((String)customerInfo.get("zipCde"));
		}else{
			zipText.setText("暂无");
		}
		if(!(TextUtils.isEmpty((String)customerInfo.get("email")))){
			emailText.setText((String)customerInfo.get("email"));
		}else{
			emailText.setText("暂无");
		}
		// Gender "1" shows 男 and any other non-empty code shows 女; an empty code leaves the view
		// as laid out, with no 暂无 placeholder.
		if(!(TextUtils.isEmpty((String)customerInfo.get("gender")))){
			if("1".equals((String)customerInfo.get("gender"))){
				genderText.setText("男");
			}else{
				genderText.setText("女");
			}
		}
		if(!(TextUtils.isEmpty((String)customerInfo.get("birday")))){
			// If the date can't be parsed, the stack trace is printed and the birthday view keeps
			// its layout text.
			try {
				birthdayText.setText(DateUtil.normalizeDateString( (String)customerInfo.get("birday") ));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else{
			birthdayText.setText("暂无");
		}
		if(!(TextUtils.isEmpty((String)customerInfo.get("income")))){
			incomeText.setText(describeIncome((String)customerInfo.get("income")));
		}else{
			incomeText.setText("暂无");
		}
		// isExp "0" means the customer has investment experience; any other non-empty value means
		// none.
		if(!(TextUtils.isEmpty((String)customerInfo.get("isExp")))){
			if("0".equals((String)customerInfo.get("isExp"))){
				experienceText.setText("有投资经验");
			}else{
				experienceText.setText("无投资经验");
			}
		}else{
			experienceText.setText("暂无");
		}
		if(!TextUtils.isEmpty((String)customerInfo.get("edu"))){
			educationText.setText(describeEducation((String)customerInfo.get("edu")));
		}else{
			educationText.setText("暂无");
		}
		if(!TextUtils.isEmpty((String)customerInfo.get("indus"))){
			industryText.setText(describeIndustry((String)customerInfo.get("indus")));
		}else{
			industryText.setText("暂无");
		}
	}
	
	/**
	 * 描述年收入
	 * @param id 编号
	 * @return 描述
	 */
	private String describeIncome(String id){
		// Codes 0 to 3 map to brackets; any other code, unknown ones included, falls into the top
		// bracket.
		if("0".equals(id)){
			return "5万以下";
		}else if("1".equals(id)){
			return "5-10万";
		}else if("2".equals(id)){
			return "10-20万";
		}else if("3".equals(id)){
			return "20-50万";
		}else{
			return "50万以上";
		}
	}

	/**
	 * 描述文化程度
	 * @param id 编号
	 * @return 描述
	 */
	private String describeEducation(String id){
		// As with income, any code outside 0 to 3 yields the highest level.
		if("0".equals(id)){
			return "小学";
		}else if("1".equals(id)){
			return "高中/中专";
		}else if("2".equals(id)){
			return "大学";
		}else if("3".equals(id)){
			return "研究生";
		}else{
			return "研究生以上";
		}
	}
	
	/**
	 * 描述所属行业
	 * @param id 编号
	 * @return 描述
	 */
	private String describeIndustry(String id){
		// Codes 0 to 8 are named; everything else, unknown codes included, reads as freelance.
		if("0".equals(id)){
			return "政府部门";
		}else if("1".equals(id)){
			return "金融";
		}else if("2".equals(id)){
			return "房地产";
		}else if("3".equals(id)){
			return "商贸";
		}else if("4".equals(id)){
			return "计算机服务/软件业";
		}else if("5".equals(id)){
			return "制造业";
		}else if("6".equals(id)){
			return "教科文";
		}else if("7".equals(id)){
			return "传媒/艺术/文体";
		}else if("8".equals(id)){
			return "服务业";
		}else{
			return "自由职业";
		}
	}
	/**
	 * 展示资金账户选择框
	 */
	private void showAccountPicker(){
		// accountNumbers must already be filled by loadAccounts; the tapped index goes to
		// AccountPickListener, which uses it on both accountNumbers and accounts.
		new AlertDialog.Builder(this)
		.setTitle("请选择资金账户")
		.setItems(accountNumbers, new AccountPickListener(this))
		.create()
		.show();
	}
	
	/**
	 * 加载账号
	 */
	private void loadAccounts() {
		// One account shorter than 19 characters means no usable account, so the no-account view
		// appears and accountNumbers stays unset. Otherwise the first account longer than 18
		// characters becomes the default along with its lmtamt. If none qualifies, the selection
		// and accountLimit stay unchanged.
		accounts = bCacheBean.getOptionList();
		if (accounts.size() == 1 && accounts.get(0).get("accno").length() < 19) {
			loadingView.setVisibility(View.GONE);
			noAccountView.setVisibility(View.VISIBLE);
			return;
		}
		for (int i = 0; i < accounts.size(); i++) {
			if (accounts.get(i).get("accno").length() > 18) {
				selectedAccountText.setText(accounts.get(i).get("accno") );
				accountLimit = accounts.get(i).get("lmtamt");
				break;
			}
		}
		// Every account goes into the picker, short ones too, so picker indexes line up with
		// accounts; AccountPickListener rejects the short ones when tapped.
		accountNumbers = new String[accounts.size()];
		for (int i = 0; i < accounts.size(); i++) {
			accountNumbers[i] = accounts.get(i).get("accno");
		}
	}
	
	/**
	 * 初始化期权详情提示框
	 */
	public void initOptionDialog() {
		// The dialog is built once in onCreate, and its rows send clicks to this activity's
		// onClick under their own ids. The return-money row is hidden.
		this.optionDialog = new Dialog( this, R.style.option_dialog );
		this.optionDialog.setContentView( R.layout.activity_bidirectional_treaure );
		LinearLayout btn3L = (LinearLayout) optionDialog.findViewById( R.id.layout_option_returnmoney );
		LinearLayout btnRLinear = (LinearLayout) optionDialog.findViewById( R.id.layout_option_accepttheadvice );
		LinearLayout btnPLinear = (LinearLayout) optionDialog.findViewById( R.id.layout_option_profitloss );
		LinearLayout btn2L = (LinearLayout) optionDialog.findViewById( R.id.layout_option_purchasingagreement );
		LinearLayout btn1L = (LinearLayout) optionDialog.findViewById( R.id.layout_option_personalreport );
		LinearLayout back = (LinearLayout) optionDialog.findViewById( R.id.btnLLout_back );
		LinearLayout layout_main = (LinearLayout) optionDialog.findViewById( R.id.btnLly_main );
		btn3L.setVisibility(View.GONE);
		layout_main.setVisibility(View.VISIBLE);
		btnRLinear.setOnClickListener( this );
		btnPLinear.setOnClickListener( this );
		btn2L.setOnClickListener( this );
		btn1L.setOnClickListener( this );
		back.setOnClickListener( this );
	}
	
	/**
	 * 展示消息提示框
	 * @param msg 消息
	 */
	public void showMessage(String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new AddAccountFinishListener(this));
		builder.create().show();
	}
	/**
	 * 确认消息
	 */
	public void showConfirmMessage(String msg, String okText){
		// Offers okText as the positive action through AddAccountRiskListener, with a cancel
		// button handled by AddAccountDismissListener; used wherever the risk evaluation is
		// reported expired.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton(okText, new AddAccountRiskListener(this));
		builder.setNegativeButton("取消", new AddAccountDismissListener( this));
		builder.create().show();
	}
	/**
	 * 展示消息
	 * @param msg 消息
	 */
	final void showToast(String msg){
		View loyout = LayoutInflater.from(this).inflate(R.layout.activity_financingtoast, null);
		TextView toastMsg = (TextView)loyout.findViewById(R.id.toast_msg);
		toastMsg.setText(msg);
		// One Toast is created lazily with short duration and centered; later calls only swap in a
		// freshly inflated view before showing it again.
		if(toast != null){
			toast.setView(loyout);
		}else{
			toast = new Toast(this);
			toast.setView(loyout);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
	/**
	 * 查询客户签约及风险评估情况
	 */
	private void queryRiskEvaluation(){
		RequestParams requestParams = new RequestParams();
		Map<String, String> sentParams = new HashMap<String, String>();
		// The ID and certificate type come from cached user info and the limit from the default or
		// picked account, so this needs loadAccounts to have run. Request code 0.
		sentParams.put("idNo", bCacheBean.getUserInfo().get("idno"));
		sentParams.put("certificateType", bCacheBean.getUserInfo().get("idtype"));
		sentParams.put("accrem", accountLimit);
		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(sentParams), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// A body that fails to encode is only logged, and the request is still sent.
		sendRequest("http://203.0.113.10/FM/op/queryCustomerSignAndRiskEvaluating_op", HttpMethod.POST, requestParams, 0, this);
	}

	/**
	 * 查询帐户信息
	 * @param pageId 页号
	 */
	private void queryAccountPage( String pageId ){
		RequestParams requestParams = new RequestParams();
		Map<String, String> sentParams = new HashMap<String, String>();
		// Page numbers start at 1; callBackSuccess increments pageNo and calls back here until the
		// server reports page "000000".
		sentParams.put("pageno", pageId );
		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(sentParams), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 获取所有资金账号
		sendRequest("http://203.0.113.10/FM/redirect/draneza/appfindusrinfo", HttpMethod.POST, requestParams, 0, this);
	}
	
	
	/**
	 * 检查客户状态
	 */
	private void checkCustomerStatus(){
		// Checks run in a fixed order. An expired evaluation wins first. custExist "0" means not
		// yet opened, so the form appears. validState "1" means closed and offers a reopen, and
		// "2" means lost. Anything else means an account already exists, so the caller's extras
		// are forwarded to OptionAccountActivity and this page finishes.
		if("0".equals(customerInfo.get("expFall"))){
			showConfirmMessage("您的风险评估已过期，请重新进行风险评估后进行开通。", "重新评估");
		}else if("0".equals(customerInfo.get("custExist"))){
			formScroll.setVisibility(View.VISIBLE);
		}else if("1".equals(customerInfo.get("validState"))){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您的期权交易账户已被销户，请重新开通交易账户。");
			builder.setTitle("提示");
			builder.setPositiveButton("重新开通", new ReopenClickListener( this));
			builder.setNegativeButton("取消", new AddAccountCloseListener( this));
			builder.create().show();
		}else if("2".equals(customerInfo.get("validState"))){
			messageText.setText("您的期权交易账户已被挂失，请到中国银行营业网点柜台解除挂失。");
			lossLayout.setVisibility(View.VISIBLE);
		}else{
			Intent intent = new Intent(this, OptionAccountActivity.class);
			intent.putExtra("currentAccount", getIntent().getStringExtra("currentAccount"));
			intent.putExtra("centerBankId", getIntent().getStringExtra("centerBankId"));
			intent.putExtra("account", getIntent().getStringExtra("account"));
			intent.putExtra("cardType", getIntent().getStringExtra("cardType"));
			startActivity(intent);
			this.finish();
		}
	}
	
	/**
	 * 提交风险等级
	 */
	private void submitRiskLevel(){
		RequestParams requestParams = new RequestParams();
		Map<String, String> sentParams = new HashMap<String, String>();
		// Builds the whole sign-up profile from customerInfo, so a successful evaluation query
		// must come first. Request code 1.
		sentParams.put("idNo", (String)customerInfo.get("idNo"));
		sentParams.put("cusCny", " ");
		// A score returned through onActivityResult replaces the cached cusrank; an empty
		// riskScore keeps the cached rank.
		if(TextUtils.isEmpty(riskScore)){
			sentParams.put("cusRank", (String)customerInfo.get("cusrank"));
		}else{
			sentParams.put("cusRank", riskScore);
		}
		sentParams.put("cusNam", (String)customerInfo.get("cusNam"));
		sentParams.put("gender", (String)customerInfo.get("gender"));
		sentParams.put("income", (String)customerInfo.get("income"));
		sentParams.put("isExp", (String)customerInfo.get("isExp"));
		sentParams.put("edu", (String)customerInfo.get("edu"));
		sentParams.put("indus", (String)customerInfo.get("indus"));
		sentParams.put("accrem", accountLimit);
		sentParams.put("cardType", "0");
		sentParams.put("certifType", (String)customerInfo.get("certifType"));
		sentParams.put("addr", (String)customerInfo.get("addr"));
		sentParams.put("phone", (String)customerInfo.get("phone"));
		sentParams.put("mobNum", (String)customerInfo.get("mobNum"));
		sentParams.put("zipCde", (String)customerInfo.get("zipCde"));
		sentParams.put("email", (String)customerInfo.get("email"));
		sentParams.put("birDay", (String)customerInfo.get("birday"));
		sentParams.put("fixAccNo", "");
		sentParams.put("bankCode", "");
		
		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(sentParams), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/op/xpadPersonalOptionSaveRiskLevel_op"
				, HttpMethod.POST, requestParams, 1, this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 carries a new score and re-queries the evaluation. A cancel re-prompts for
		// evaluation. Any other code hides the no-account view and reloads accounts from page 1.
		if(resultCode == 1){
			riskScore = data.getStringExtra("score");
			loadingView.setVisibility(View.VISIBLE);
			this.queryRiskEvaluation();
		}else if(resultCode == RESULT_CANCELED){
			showConfirmMessage("您的风险评估已过期，请重新进行风险评估后进行开通。", "重新评估");
		}else{
			noAccountView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			pageNo = 1;
			this.queryAccountPage( String.valueOf(pageNo) );
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optionaddaccount);
		ViewUtils.inject(this);
		// Registers this page in the shared activity stack. initData runs before initOptionDialog,
		// which is safe because no response can arrive synchronously before the dialog exists.
		bCacheBean.activityStack.add(this);
		this.initData();
		this.initOptionDialog();
		
	}
	
	@Override
	public void callBackSuccess(String data, String url) {
		// Two passes. The first, keyed by URL suffix, treats a true result from
		// handleSessionExpired as an error and returns. The second handles success. Unknown URLs
		// pass true, and the helper handles them itself.
		loadingView.setVisibility(View.GONE);
		Map<String, Object> responseObject = JsonUtils.parseObjectMap(data);
		if(url.endsWith("/op/queryCustomerSignAndRiskEvaluating_op")){
			if(ApiRequestHelper.handleSessionExpired(this,responseObject,false)){
				// Message code "47O137" means the evaluation has expired and re-prompts; any other
				// error shows rtnmsg in the retry view.
				if(responseObject.containsKey("msgcde") && "47O137".equals(responseObject.get("msgcde"))){
					this.showConfirmMessage("您的风险评估已过期，请重新进行风险评估后进行开通。", "重新评估");
				}else{
					loadingView.setVisibility(View.GONE);
					errorText.setText((String)responseObject.get("rtnmsg"));
					failView.setVisibility(View.VISIBLE);
				}
				return;
			}
		}else if(url.endsWith("/appfindusrinfo")){
			// Code "3800015" means no accounts; it is checked before the session test, so the
			// no-account view appears even though that response would otherwise count as an error.
			if("3800015".equals(responseObject.get("msgcde"))){
				noAccountView.setVisibility(View.VISIBLE);
				return;
			}
			if(ApiRequestHelper.handleSessionExpired(this, responseObject, false)){
				loadingView.setVisibility(View.GONE);
				errorText.setText((String)responseObject.get("rtnmsg"));
				failView.setVisibility(View.VISIBLE);
				return;
			}
		}else if(url.endsWith("/op/xpadPersonalOptionSaveRiskLevel_op")){
			if(ApiRequestHelper.handleSessionExpired(this, responseObject, false)){
				this.showMessage("开通失败，请稍后重试");
				return;
			}
		}else if(ApiRequestHelper.handleSessionExpired(this, responseObject, true)){
			return;
		}
		if(url.endsWith("/op/queryCustomerSignAndRiskEvaluating_op")){
			if("1".equals(responseObject.get("isEva"))){
				messageText.setText("您尚未做过风险评估，请到中国银行营业网点柜台完成风险评估后再进行开通。");
				lossLayout.setVisibility(View.VISIBLE);
			}else{
				customerInfo = responseObject;
				this.showCustomerInfo();
				this.checkCustomerStatus();
			}
		}else if(url.equals("http://203.0.113.10/FM/redirect/draneza/appfindusrinfo")){
			// With rcdcnt above zero, the page's saplist is appended to accountPages; a pageno
			// other than "000000" asks for the next page.
			if(Integer.parseInt((String) responseObject.get("rcdcnt")) > 0){
				accountPages.addAll((List<Map<String, String>>) responseObject.get("saplist"));
				if(!"000000".equals((String)responseObject.get("pageno"))){
					pageNo++;
					this.queryAccountPage( String.valueOf(pageNo) );
				}else{
					
					// All pages go into the shared cache; then loadAccounts runs before
					// queryRiskEvaluation, so the query carries the default account's limit.
					bCacheBean.setOptionList(accountPages);
					accountPages.clear();
					
					accounts = bCacheBean.getOptionList();
					this.loadAccounts();
					this.queryRiskEvaluation();
				}
			}else{
				// A zero rcdcnt means the user has no fund accounts.
				loadingView.setVisibility(View.GONE);
				noAccountView.setVisibility(View.VISIBLE);
			}
		}else if(url.endsWith("/op/xpadPersonalOptionSaveRiskLevel_op")){
			// The page closes only when both an evaluation date and a risk level come back;
			// otherwise it stays open with no message.
			if(!TextUtils.isEmpty((String)responseObject.get("evaDate"))
					&& !TextUtils.isEmpty((String)responseObject.get("riskLevel"))){
				this.finish();
			}
		}
	}
	
	@Override
	public void callBackFailure(String errorMessage, String url) {
		// A failed status or account-page request shows the retry view; a failed submission shows
		// a message dialog.
		if(url.endsWith("/op/queryCustomerSignAndRiskEvaluating_op") || url.endsWith("/appfindusrinfo")){
			loadingView.setVisibility(View.GONE);
			failView.setVisibility(View.VISIBLE);
		}else if(url.endsWith("/op/xpadPersonalOptionSaveRiskLevel_op")){
			this.showMessage("开通失败，请稍后重试");
		}
	}
	
	@Override
	public void callBackLoading(long count, long current, boolean isUploading,
			String url) {
		
	}
	
	@Override
	@OnClick({R.id.back, R.id.fail, R.id.select_tip, R.id.failed, R.id.add_btn, R.id.a_trade})
	public void onClick(View v) {
		
		// Handles both the injected page views and the dialog rows registered in initOptionDialog.
		switch(v.getId()){
		case R.id.back:
			this.finish();
			break;
		case R.id.fail:
			loadingView.setVisibility(View.VISIBLE);
			failView.setVisibility(View.GONE);
			// A retry resumes paging at the current pageNo rather than page 1 while nothing is
			// cached; otherwise it only repeats the evaluation query.
			if(bCacheBean.getOptionList() == null){
				this.queryAccountPage( String.valueOf(pageNo) );
			}else{
				this.queryRiskEvaluation();
			}
			break;
		case R.id.select_tip:
			this.showAccountPicker();
			break;
		case R.id.add_btn:
			this.submitRiskLevel();
			break;
		case R.id.a_trade:
			// Leaves for the card list and closes this page.
			Intent cardListIntent = new Intent();
			cardListIntent.setClass(this, CardListActivity.class);
			startActivity(cardListIntent);
			finish();
			break;
		case R.id.failed:
			// Shows the options-detail dialog prepared in onCreate.
			optionDialog.show();
			break;
		case R.id.layout_option_purchasingagreement:
			Intent tradeAgreementIntent = new Intent( this, SxbAgreementActivity.class );
			tradeAgreementIntent.putExtra( "type", "option" );
			startActivity( tradeAgreementIntent );
			optionDialog.dismiss();
			break;
		case R.id.layout_option_profitloss:
			Intent rightsNoticeIntent = new Intent( this, SxbAgreementActivity.class );
			rightsNoticeIntent.putExtra( "type", "option_profit" );
			startActivity( rightsNoticeIntent );
			optionDialog.dismiss();
			break;
		case R.id.layout_option_accepttheadvice:
			Intent riskDisclosureIntent = new Intent( OptionAddAccountActivity.this, SxbAgreementActivity.class );
			riskDisclosureIntent.putExtra( "type", "option_risk" );
			startActivity( riskDisclosureIntent );
			optionDialog.dismiss();
			break;
		case R.id.btnLLout_back:
			optionDialog.dismiss();
			break;
		}
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key does the same as the title back button, which finishes the page.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return this.backButton.performClick();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
