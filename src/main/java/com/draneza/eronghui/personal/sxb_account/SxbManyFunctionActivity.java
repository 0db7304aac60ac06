/*
 * Drives one screen in three modes chosen by the "type" extra: termination, card change, and
 * deposit to or withdrawal from the margin account. onResume calls initData on every resume;
 * initData reads the cached contract map from bCacheBean and shows only the widgets for the chosen
 * mode. Buttons and dialogs build JSON request bodies and post them through sendRequest, and every
 * reply comes back to callBackSuccess, which branches on the URL. Successful change and transfer
 * replies are repackaged as extras for SxbResultActivity, and this activity then finishes. In
 * change mode the account list is fetched page by page, cached in bCacheBean, and filtered by
 * populateAccountList before any account is shown.
 */
package com.draneza.eronghui.personal.sxb_account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.CardListActivity;
import com.draneza.eronghui.products.utils.Dictionary;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class SxbManyFunctionActivity extends BaseActivity {

	@ViewInject(R.id.tv_sxb_active_title)
	private TextView titleText;

	/** 解约，换卡，存入/转出界面的按钮 */
	@ViewInject(R.id.btn_sxb_cancel)
	private Button cancelButton;
	@ViewInject(R.id.btn_sxb_change_card)
	private Button changeCardButton;
	@ViewInject(R.id.btn_sxb_submit)
	private Button submitButton;

	/**
	 * Next account-list page to request, counting from 1. callBackSuccess advances it while more
	 * pages remain, and onActivityResult resets it to 1.
	 */
	private int pageNo = 1;
	@ViewInject(R.id.tv_sxb_card_no)
	private TextView cardNoText;
	@ViewInject(R.id.tv_sxb_account_no)
	private TextView accountNoText;
	@ViewInject(R.id.tv_sxb_currency)
	private TextView currencyText;
	 
	/** 换卡界面 */
	private List<Map<String, String>> accountList;
	/**
	 * The current contract's lmtamt, taken in initData and sent as accrem by the change and
	 * transfer requests.
	 */
	private String limitAmount;

	/** 暂存对象 */
	private Toast toast;
	/**
	 * Card numbers offered by the account picker, rebuilt by populateAccountList. It stays null
	 * until that method has run.
	 */
	private String[] accountNumbers;

	@ViewInject(R.id.ll_sxb_save)
	private LinearLayout saveLayout;
	@ViewInject(R.id.ll_sxb_operation_type)
	private LinearLayout operationTypeLayout;
	@ViewInject(R.id.tv_sxb_operation_type)
	TextView operationTypeText;

	@ViewInject(R.id.ll_sxb_out_amount)
	LinearLayout outAmountLayout;
	@ViewInject(R.id.et_sxb_out_amount)
	private EditText outAmountInput;

	@ViewInject(R.id.ll_sxb_in_amount)
	LinearLayout inAmountLayout;
	@ViewInject(R.id.et_sxb_in_amount)
	private EditText inAmountInput;

	@ViewInject(R.id.ll_sxb_old_account)
	private LinearLayout noAccountLayout;
	@ViewInject(R.id.ll_sxb_change_card)
	private LinearLayout changeCardLayout;

	@ViewInject(R.id.tv_sxb_new_account)
	TextView newAccountText;
	@ViewInject(R.id.tv_sxb_max_account)
	TextView maxTransferText;

	/**
	 * lmtamt of the account the card is being changed to. populateAccountList sets it from the
	 * first eligible account, and requestChangeCard sends it as accremnew.
	 */
	String newLimitAmount;

	@ViewInject(R.id.ll_sxb_remit_type)
	LinearLayout remitTypeLayout;
	@ViewInject(R.id.tv_sxb_remit_type)
	TextView remitTypeText;
	@ViewInject(R.id.ll_sxb_char_code)
	LinearLayout charCodeLayout;
	@ViewInject(R.id.tv_sxb_char_code)
	TextView charCodeText;

	/**
	 * The transfer-out label is compared verbatim in onClick and callBackSuccess, so changing its
	 * text here requires changing those comparisons as well.
	 */
	String[] operationTypes = {"存入保证金账户", "转出保证金账户"};
	String[] remitTypes = {"钞", "汇"};

	/**
	 * Replaced in initData by bCacheBean.getSxbAccount(). Its cardno, acctno, lmtamt and sccyid
	 * entries feed the views and every request.
	 */
	Map<String, Object> contractInfo = new HashMap<String, Object>();
	/**
	 * Starts as "0" and becomes "2" in save mode for any currency other than "001". It is sent
	 * with max-transfer and transfer requests and forwarded to the result page.
	 */
	String charCode = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sxb_many_function);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
	}

	@Override
	public void initData() {
		// initData runs from onResume, so this setup repeats each time the screen comes back. In
		// change mode that repeat reuses the cached account list instead of requesting it again.
		contractInfo = bCacheBean.getSxbAccount();
		limitAmount = (String) contractInfo.get("lmtamt");
		accountNoText.setText((String) contractInfo.get("acctno"));
		currencyText.setText(Dictionary.toSXB_CurrencyName((String) bCacheBean.getSxbAccount().get("sccyid")));
		/** 解约 */
		if ("cancel".equals(getIntent().getStringExtra("type"))) {
			titleText.setText("解约");
			cancelButton.setVisibility(View.VISIBLE);
		}
		/** 换卡 */
		else if ("change".equals(getIntent().getStringExtra("type"))) {
			titleText.setText("换卡");
			changeCardButton.setVisibility(View.VISIBLE);
			saveLayout.setVisibility(View.GONE);
			changeCardLayout.setVisibility(View.VISIBLE);
			cardNoText.setText((String) contractInfo.get("cardno"));
			accountList = new ArrayList<Map<String, String>>();
			// Only the first visit requests page 1 from the server. Once a complete list is cached
			// in bCacheBean, later passes copy it and filter it directly.
			if (bCacheBean.getOptionList() == null) {
				requestAccountPage(String.valueOf(pageNo));
			} else {
				accountList.addAll(bCacheBean.getOptionList());
				populateAccountList();
			}
		}
		/** 存入 或 转出 */
		else if ("save".equals(getIntent().getStringExtra("type"))) {
			titleText.setText("存入/转出");
			cardNoText.setText((String) contractInfo.get("cardno"));
			saveLayout.setVisibility(View.VISIBLE);
			// Example: with sccyid "001" charCode stays "0", which the result page shows as a
			// dash. With any other code it becomes "2", shown there as 汇.
			if (!"001".equals((String) contractInfo.get("sccyid"))) {
				charCode = "2";
				charCodeLayout.setVisibility(View.VISIBLE);
			}
			submitButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void callBackSuccess(String resultJson, String url) {
		Map<String, Object> resultMap = JsonUtils.parseObjectMap(resultJson);

		// Replies from queryUrl skip the general session check. They get a toast for msgcde
		// 3800015, or a failure toast and an early return when handleSessionExpired(..., false)
		// reports true. For every other URL the method returns as soon as
		// handleSessionExpired(..., true) reports true.
		if (queryUrl.equals(url)) {
			if (resultMap.containsKey("msgcde")) {
				if ("3800015".equals(resultMap.get("msgcde")))
					showToast("账户不存在，请先去开通双向宝交易账户");
				else if (ApiRequestHelper.handleSessionExpired(this, resultMap, false)) {
					showToast("加载失败，请稍后重试");
					return;
				}
			}
		}

		else if (ApiRequestHelper.handleSessionExpired(this, resultMap, true))
			return;

		/** 查询用户账户列表 */
		if (url.equals("http://203.0.113.10/FM/redirect/draneza/appfindusrinfo")) {
			// rcdcnt is parsed with Integer.parseInt, so a missing or non-numeric value throws
			// NumberFormatException. A count of 0 instead shows the no-account layout.
			if (Integer.parseInt((String) resultMap.get("rcdcnt")) > 0) {
				// Only the first page clears the list, so the batches from earlier pages survive
				// while later pages append to it.
				if (pageNo == 1) {
					accountList.clear();
				}
				// Trace: the reply to page 1 carries a pageno other than "000000", so pageNo
				// becomes 2, the batch is appended, and page "2" is requested. When a reply
				// carries "000000", its batch is appended, the complete list is cached and
				// populateAccountList shows it.
				if (!"000000".equals((String) resultMap.get("pageno"))) {
					pageNo++;
					accountList.addAll((List<Map<String, String>>) resultMap.get("saplist"));
					requestAccountPage(String.valueOf(pageNo));
				} else {
					accountList.addAll((List<Map<String, String>>) resultMap.get("saplist"));
					bCacheBean.setOptionList(accountList);
					populateAccountList();
				}
			} else {
				// 未开通双向宝
				saveLayout.setVisibility(View.GONE);
				noAccountLayout.setVisibility(View.VISIBLE);
			}
		}
		/** 换卡 */
		else if (url.endsWith("/tw/marginTradingCards_tw")) {
			// The finish() below means pressing back on the result page does not return to this
			// form.
			Intent intent = new Intent(SxbManyFunctionActivity.this, SxbResultActivity.class);
			intent.putExtra("from", "change");
			intent.putExtra("cardnonew", (String) resultMap.get("cardnonew"));
			intent.putExtra("actno", (String) resultMap.get("actno"));
			intent.putExtra("idtype", (String) resultMap.get("idtype"));
			intent.putExtra("idno", (String) resultMap.get("idno"));
			intent.putExtra("customer", (String) resultMap.get("customer"));
			startActivity(intent);
			finish();
		}
		/** 最大转账金额查询 */
		else if (url.endsWith("/foreigner/maximum_transferred_query")) {
			maxTransferText.setVisibility(View.VISIBLE);
			// maxamt is formatted with grouping and two decimals. The currency name already shown
			// on this screen is appended after it.
			maxTransferText.setText("最大转账金额为：" + AmountFormatter.formatNumber((String) resultMap.get("maxamt"), 11, new DecimalFormat("#,###,##0.00"))
					+ currencyText.getText().toString().trim());
		}
		/** 转出保证金账户 或 向保证金账户中转账 */
		else if (url.endsWith("/foreigner/roll_out_bail") || url.endsWith("/foreigner/into_transfer_bail")) {
			Intent intent = new Intent(SxbManyFunctionActivity.this, SxbResultActivity.class);
			// The result type is chosen from the operation label at the time the reply arrives,
			// using the same test onClick used to pick the request.
			if ("转出保证金账户".equals(operationTypeText.getText().toString())) {
				intent.putExtra("from", "out");
			} else {
				intent.putExtra("from", "save");
			}
			// finishType is forwarded only for transfer results. With "26FXA4", the result page's
			// close button just finishes instead of clearing the cache and reopening
			// SxbAccountActivity.
			if ("26FXA4".equals(getIntent().getStringExtra("finishType"))) {
				intent.putExtra("finishType", "26FXA4");
			}
			intent.putExtra("acntno", (String) resultMap.get("acntno"));
			intent.putExtra("acctno", (String) resultMap.get("acctno"));
			intent.putExtra("name", (String) resultMap.get("name"));
			intent.putExtra("cuu", (String) resultMap.get("cuu"));
			// charcode comes from this activity's own state, not from the reply.
			intent.putExtra("charcode", charCode);
			intent.putExtra("amt", (String) resultMap.get("amt"));
			intent.putExtra("bal", (String) resultMap.get("bal"));
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Failures and progress are ignored, so a failed request leaves the screen unchanged and shows
	 * no message.
	 */
	@Override
	public void callBackFailure(String error, String url) {
	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading, String fileName) {
	}

	/** 界面上各控件的点击事件 */
	@OnClick({R.id.ll_alert_right, R.id.ll_sxb_new_account, R.id.btn_sxb_cancel, R.id.btn_sxb_change_card, R.id.btn_sxb_submit, R.id.ll_sxb_change_card, R.id.ll_sxb_operation_type,
			R.id.ll_sxb_remit_type, R.id.ll_sxb_char_code})
	public void onClick(View v) {
		// Only the new-account case uses this intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		/** 返回按钮 */
		case R.id.ll_alert_right:
			finish();
			break;

		/** 换卡界面->打开卡列表 */
		case R.id.ll_sxb_new_account:
			intent.setClass(this, CardListActivity.class);
			// onActivityResult ignores both the request code and the result and always reloads the
			// account list from page 1.
			startActivityForResult(intent, 0);
			break;

		/** 解约界面->确认 */
		case R.id.btn_sxb_cancel:
			showCancelDialog();
			break;

		/** 换卡界面->确认 */
		case R.id.btn_sxb_change_card:
			showChangeCardDialog();
			break;

		/** 存入/转出界面"确认" */
		case R.id.btn_sxb_submit:
			// Only visible amount fields are checked. An empty field, or one whose text equals the
			// "请输入金额" prompt, shows a toast and returns before any request is sent.
			if (outAmountLayout.getVisibility() == View.VISIBLE
					&& ("请输入金额".equals(outAmountInput.getText().toString().trim()) || TextUtils.isEmpty(outAmountInput.getText().toString().trim()))) {
				showToast("请输入金额");
				return;
			} else if (inAmountLayout.getVisibility() == View.VISIBLE
					&& ("请输入金额".equals(inAmountInput.getText().toString().trim()) || TextUtils.isEmpty(inAmountInput.getText().toString().trim()))) {
				showToast("请输入金额");
				return;
			}

			// Any label other than the transfer-out label, including whatever the layout shows
			// initially, sends the deposit request.
			if ("转出保证金账户".equals(operationTypeText.getText().toString())) {
				requestRollOutBail();
			} else {
				requestIntoTransferBail();
			}
			break;
		case R.id.ll_sxb_change_card:
			// accountNumbers is null until populateAccountList has run, so a tap before the list
			// loads does nothing.
			if (accountNumbers != null && accountNumbers.length > 0) {
				showAccountPicker(accountNumbers);
			}
			break;

		/** 存入/转出界面"选择交易类型" */
		case R.id.ll_sxb_operation_type:
			showOperationDialog();
			break;

		/** 存入/转出界面"钞汇类型" */
		case R.id.ll_sxb_remit_type:
			showRemitTypeDialog();
			break;

		/** 存入/转出界面"币种标志" */
		case R.id.ll_sxb_char_code:
			showCharCodeDialog();
			break;
		}
	}

	/**
	 * Posts {"pageno": pageNo} as UTF-8 JSON, and callBackSuccess handles the reply. If the
	 * encoding exception occurs, it is only printed and the request still goes out without a body.
	 */
	private void requestAccountPage(String pageNo) {
		RequestParams params = new RequestParams();
		Map<String, String> monthMap = new HashMap<String, String>();
		monthMap.put("pageno", pageNo);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(monthMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.sendRequest("http://203.0.113.10/FM/redirect/draneza/appfindusrinfo", HttpMethod.POST, params, 1, this);
	}

	/**
	 * callBackSuccess compares reply URLs with this value to give them the msgcde handling instead
	 * of the plain session check.
	 */
	private String queryUrl = "http://203.0.113.10/FM/tw/queryMultipleContractAcct_tw";

	private void showAccountPicker(String[] account) {
		// CardChoiceListener receives the same array, so a clicked position matches the number
		// shown at that position.
		new AlertDialog.Builder(this).setTitle("请选择资金账户").setItems(account, new CardChoiceListener(this, account)).create().show();
	}

	private void bindAmountWatchers() {
		// Called from onResume after initData. Each call attaches an AmountTextWatcher to both
		// amount fields through addAmountWatcher.
		addAmountWatcher(this.outAmountInput);
		addAmountWatcher(this.inAmountInput);
	}

	/**
	 * One Toast object is reused. Duration and centre gravity are set only when it is first
	 * created; later calls only swap in a freshly inflated view with the new message.
	 */
	final void showToast(String msg) {
		View layout = LayoutInflater.from(this).inflate(R.layout.custom_toast, null);
		TextView toastText = (TextView) layout.findViewById(R.id.toastTv);
		toastText.setText(msg);
		if (toast != null) {
			toast.setView(layout);
		} else {
			toast = new Toast(this);
			toast.setView(layout);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	/** 解约界面”解约“确认对话框 */
	private void showCancelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定要解约该资金账户吗？");
		builder.setTitle("提示");
		// Confirming goes straight to the result page through CancelConfirmListener without any
		// request from this class. The negative button only dismisses.
		builder.setPositiveButton("确定", new CancelConfirmListener(this));
		builder.setNegativeButton("取消", new CancelDismissListener(this));
		builder.create().show();
	}

	/** 换卡界面确认对话框 */
	private void showChangeCardDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定要更换该保证金账号的资金账户吗？");
		builder.setTitle("提示");
		// Confirming calls requestChangeCard, which sends whatever newLimitAmount and the shown
		// account number hold at that moment.
		builder.setPositiveButton("确定", new ChangeConfirmListener(this));
		builder.setNegativeButton("取消", new ChangeDismissListener(this));
		builder.create().show();
	}

	/** 换卡 */
	final void requestChangeCard() {
		// Sends the old limit as accrem and the new account's limit as accremnew, plus the id type
		// and number from the cached user info and the account number as displayed. The reply is
		// handled in callBackSuccess.
		RequestParams params = new RequestParams();
		Map<String, String> changeMap = new HashMap<String, String>();
		changeMap.put("accrem", limitAmount);
		changeMap.put("idtype", bCacheBean.getUserInfo().get("idtype"));
		changeMap.put("idno", bCacheBean.getUserInfo().get("idno"));
		changeMap.put("actno", accountNoText.getText().toString());
		changeMap.put("accremnew", newLimitAmount);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(changeMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.sendRequest("http://203.0.113.10/FM/tw/marginTradingCards_tw", HttpMethod.POST, params, 1, this);
	}

	/** 最大转账金额查询请求封包 */
	final void requestMaxTransfer() {
		// The current charCode is sent, so the reported maximum follows the character code in
		// effect when this runs. The reply is shown in maxTransferText.
		RequestParams params = new RequestParams();
		Map<String, String> changeMap = new HashMap<String, String>();
		changeMap.put("userid", bCacheBean.getUserId());
		changeMap.put("accrem", (String) contractInfo.get("lmtamt"));
		changeMap.put("cuu", (String) contractInfo.get("sccyid"));
		changeMap.put("charcode", charCode);
		changeMap.put("term", "000000");
		changeMap.put("channel", "O");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(changeMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.sendRequest("http://203.0.113.10/FM/redirect/draneza/foreigner/maximum_transferred_query", HttpMethod.POST, params, 1, this);
	}

	/** 转出保证金账户请求封包 */
	private void requestRollOutBail() {
		// amt is read from inAmountInput and passed through AmountFormatter.padDecimalDigits with
		// 9 and 2 before sending. The other fields come from the cached user id, the contract and
		// charCode.
		RequestParams params = new RequestParams();
		Map<String, String> changeMap = new HashMap<String, String>();
		changeMap.put("userid", bCacheBean.getUserId());
		changeMap.put("accrem", limitAmount);
		changeMap.put("term", "000000");
		changeMap.put("channel", "O");
		changeMap.put("cuu", (String) contractInfo.get("sccyid"));
		changeMap.put("charcode", charCode);
		changeMap.put("amt", AmountFormatter.padDecimalDigits(inAmountInput.getText().toString().trim(), 9, 2));
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(changeMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.sendRequest("http://203.0.113.10/FM/redirect/draneza/foreigner/roll_out_bail", HttpMethod.POST, params, 1, this);
	}

	/** 向保证金账户中存入金额请求封包 */
	private void requestIntoTransferBail() {
		// The body has the same shape as requestRollOutBail, but amt is read from outAmountInput
		// and the request goes to the into-transfer endpoint.
		RequestParams params = new RequestParams();
		Map<String, String> changeMap = new HashMap<String, String>();
		changeMap.put("userid", bCacheBean.getUserId());
		changeMap.put("accrem", limitAmount);
		changeMap.put("term", "000000");
		changeMap.put("channel", "O");
		changeMap.put("cuu", (String) contractInfo.get("sccyid"));
		changeMap.put("charcode", charCode);
		changeMap.put("amt", AmountFormatter.padDecimalDigits(outAmountInput.getText().toString().trim(), 9, 2));
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(changeMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.sendRequest("http://203.0.113.10/FM/redirect/draneza/foreigner/into_transfer_bail", HttpMethod.POST, params, 1, this);
	}

	private void showOperationDialog() {
		// Touching outside closes the dialog without a choice, so the current operation label, and
		// with it the request type, stays the same.
		Dialog dialog = new AlertDialog.Builder(this).setTitle("请选择操作类型").setItems(operationTypes, new CurrencyChoiceListener(this)).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void showRemitTypeDialog() {
		Dialog dialog = new AlertDialog.Builder(this).setItems(remitTypes, new TypeChoiceListener(this)).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void showCharCodeDialog() {
		// Offers the same remitTypes items as showRemitTypeDialog but reports the choice to
		// ModeChoiceListener.
		Dialog dialog = new AlertDialog.Builder(this).setItems(remitTypes, new ModeChoiceListener(this)).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void populateAccountList() {
		/** 如果查询到的是空或者只有一条长度不足19位的卡号 */
		if (accountList.size() < 1 || (accountList.size() == 1 && accountList.get(0).get("accno").length() < 19)) {
			changeCardLayout.setVisibility(View.GONE);
			noAccountLayout.setVisibility(View.VISIBLE);
			changeCardButton.setVisibility(View.GONE);
		}
		/** 去掉当前卡号，只保留19位的卡号 */
		else {
			// Cleared first because this method runs again on every resume in change mode.
			// Otherwise eligible accounts would be added twice.
			filteredAccounts.clear();
			for (int index = 0; index < accountList.size(); index++) {
				/** 长度19位的卡号且不是当前卡号 */
				if (!((String) contractInfo.get("cardno")).equals(accountList.get(index).get("accno"))
						&& accountList.get(index).get("accno").length() == 19) {
					filteredAccounts.add(accountList.get(index));
				}
			}
			/** 如果过滤完之后的结果为空，或者只剩一条长度不足19位的卡号 */
			if (filteredAccounts.size() < 1 || (filteredAccounts.size() == 1 && filteredAccounts.get(0).get("accno").length() < 19)) {
				changeCardLayout.setVisibility(View.GONE);
				noAccountLayout.setVisibility(View.VISIBLE);
				changeCardButton.setVisibility(View.GONE);
			} else {
				// By default the first eligible account is the target of the change.
				newAccountText.setText(filteredAccounts.get(0).get("accno"));
				newLimitAmount = filteredAccounts.get(0).get("lmtamt");
			}

			// Built in the same order as filteredAccounts, so picker position i corresponds to
			// filteredAccounts.get(i). If nothing is eligible it becomes an empty array and the
			// picker stays closed.
			accountNumbers = new String[filteredAccounts.size()];
			for (int index = 0; index < filteredAccounts.size(); index++) {
				accountNumbers[index] = filteredAccounts.get(index).get("accno");
			}
		}
	}

	/**
	 * Accounts from accountList whose accno has exactly 19 characters and differs from the
	 * contract's current cardno.
	 */
	List<Map<String, String>> filteredAccounts = new ArrayList<Map<String, String>>();

	public void addAmountWatcher(EditText editText) {
		editText.addTextChangedListener(new AmountTextWatcher(this, editText));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Resetting pageNo to 1 makes the first reply clear accountList before the new pages are
		// appended.
		pageNo = 1;
		requestAccountPage(String.valueOf(pageNo));
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		bindAmountWatchers();
	}
}
