/*
 * Shows, registers and changes the user's option trading account. initData takes the account list
 * from bCacheBean, or pages through the user-info request until the last page, then fills the card
 * picker and queries the option account record. Every reply arrives in callBackSuccess, which
 * routes it by URL. An existing account shows its card and starts a paged balance query; otherwise
 * the registration panel appears. Clicks move the screen between view, edit and confirm states,
 * and operationType (0 register, 1 modify) picks titles, back behaviour and failure messages; the
 * change request reads its values from intent extras and the stored query result.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.CardListActivity;
import com.draneza.eronghui.personal.adapter.CurrencyNameAdapter;
import com.draneza.eronghui.products.utils.FormatUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * @说明:期权交易账户
 */
public class OptionAccountActivity extends BaseActivity {
	// 余额查询结果列表
	private List<Map<String, Object>> accountRecords = new ArrayList<Map<String, Object>>();
	/**
	 * Last reply of the option account query. submitAccountChange falls back to its centerBankId
	 * when the intent carries none, so it must be set before such a submit.
	 */
	private Map<String, Object> queryResult;
	/**
	 * Page number for the user-info query. Starts at 1 and is incremented before each follow-up
	 * request while the server reports more pages.
	 */
	private int pageNo = 1;
	/**
	 * 0 while registering; the change button sets it to 1. It selects which submit button the
	 * confirm step shows, how back behaves and which failure text appears.
	 */
	private int operationType = 0;
	@ViewInject(R.id.backButton)
	private ImageButton backButton;
	@ViewInject(R.id.titleText)
	private TextView titleText;
	@ViewInject(R.id.opt_list_ispty_listView)
	private ListView accountListView;
	@ViewInject(R.id.descriptionText)
	private TextView promptText;
	@ViewInject(R.id.loadingPanel)
	private View loadingView;
	@ViewInject(R.id.noticePanel)
	private View noticeView;
	@ViewInject(R.id.errorPanel)
	private View errorView;
	@ViewInject(R.id.messageText)
	private TextView errorMessageText;
	@ViewInject(R.id.noRecordPanel)
	private View noRecordView;
	@ViewInject(R.id.changePanel)
	private View changePanel;
	// 登记账户面板
	@ViewInject(R.id.registerPanel)
	private View registerPanel;
	// 已有账户面板
	@ViewInject(R.id.existingPanel)
	private View existingPanel;
	// 账户选择区域
	@ViewInject(R.id.accountSelectionLayout)
	private LinearLayout accountSelectLayout;
	@ViewInject(R.id.editIcon)
	private ImageView editIcon;
	// 当前银行账户
	@ViewInject(R.id.currentAccountText)
	private TextView currentAccountText;
	@ViewInject(R.id.listView)
	private ListView optionListView;
	/**
	 * Created on the first non-empty balance result and reused through setItems afterwards.
	 */
	private CurrencyNameAdapter accountAdapter;
	// 提交按钮
	@ViewInject(R.id.confirmButton)
	private Button confirmButton;
	@ViewInject(R.id.registerbutton)
	private Button registerButton;
	@ViewInject(R.id.modifyButton)
	private Button modifyButton;
	@ViewInject(R.id.changeAccountButton)
	private Button changeAccountButton;

	/**
	 * Accounts (accno, lmtamt) from the cache or gathered across all user-info pages.
	 * initAccountSelection and findLimitByAccNo read it, so it must be filled before they run.
	 */
	List<Map<String, String>> accountList;
	/**
	 * Formatted card numbers in the same order as accountList, used as the picker items.
	 */
	String[] cardNoItems;
	@ViewInject(R.id.opt_list_ispty_card_text)
	TextView cardNoText;

	/**
	 * Sent as newAccrem in the change request; initAccountSelection sets it from the first
	 * account.
	 */
	String limitAmount;
	/**
	 * Kept across calls so each new message reuses one Toast instead of stacking several.
	 */
	private Toast toast;

	/**
	 * Copies lmtamt of the entry whose accno equals cardNo into accountLimit for the balance
	 * query. With duplicates the last match wins; with no match accountLimit keeps its previous
	 * value.
	 */
	private void findLimitByAccNo(List<Map<String, String>> accountList, String cardNo) {

		for (int i = 0; i < accountList.size(); i++) {
			if (cardNo.equals(accountList.get(i).get("accno"))) {
				accountLimit = accountList.get(i).get("lmtamt");
			}
		}
	}

	/**
	 * 显示账户选择对话框
	 */
	private void showAccountPicker() {
		// Items are the formatted card numbers; a touch outside the dialog closes it.
		Dialog d = new AlertDialog.Builder(this).setItems(cardNoItems, new FundAccountPickListener(this)).create();
		d.setCanceledOnTouchOutside(true);
		d.show();
	}

	/**
	 * callBackSuccess routes balance replies by exact equality with this field, so the request and
	 * the check must use the same string.
	 */
	String balanceQueryUrl = "https://203.0.113.1/FM/redirect/draneza/debit/debit_multiblance_query";
	/**
	 * Paging cursor for the balance query: empty for the first page, otherwise the subacctype of
	 * the last row of the previous full page.
	 */
	private String subAccountType = "";
	/**
	 * Limit of the current account, found by findLimitByAccNo and sent as accrem.
	 */
	private String accountLimit = "";
	private Map<String, Object> extraParams = new HashMap<String, Object>();

	/**
	 * Posts one balance page as a JSON body. callBackSuccess calls it again with an advanced
	 * subAccountType while pages come back full. UTF-8 is always supported on the platform, so the
	 * catch is not expected to run.
	 */
	private void queryBalance() {
		RequestParams params = new RequestParams();
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("subaccinfo", subAccountType);
		bodyMap.put("accrem", accountLimit);
		bodyMap.put("option", "1");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bodyMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(balanceQueryUrl, HttpMethod.POST, params, 0, this);
	}

	/**
	 * 查询用户信息<br>
	 * URL:/redirect/draneza/appfindusrinfo<br>
	 * 方法:post<br>
	 * 参数:<br>
	 * pageno: String 页号<br>
	 * 返回:<br>
	 * rcdcnt: String 用户信息记录数<br>
	 * pageno: String 页号或000000（最后一页）<br>
	 * saplist: 用户信息列表<br>
	 * accno: String 账号<br>
	 * lmtamt: String 限额
	 */

	private void queryUserInfo(String pageNo) {
		RequestParams params = new RequestParams();
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("pageno", pageNo);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bodyMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.1/FM/redirect/draneza/appfindusrinfo", HttpMethod.POST, params, 0, this);
	}

	// 期权交易账户查询（登记/修改）
	private void queryCustomInfo() {
		// Asks for the option account record using ID type and number from the cached user info.
		// The reply lands in the last else branch of callBackSuccess. It is also used for the
		// error-panel retry and after returning from another activity.
		RequestParams params = new RequestParams();
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("tranCode", "E60026");
		bodyMap.put("certType", bCacheBean.getUserInfo().get("idtype"));
		bodyMap.put("idNo", bCacheBean.getUserInfo().get("idno"));
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bodyMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.1/FM/op/xpadPersonalCustomQuery_op", HttpMethod.POST, params, 0, this);
	}

	/**
	 * Inflates a new view on every call but puts it on the single Toast, so a new message replaces
	 * the text being shown.
	 */
	private void showToast(String message) {
		View toastView = LayoutInflater.from(this).inflate(R.layout.commontoast, null);
		((TextView) toastView.findViewById(R.id.toastText)).setText(message);

		if (toast != null) {
			toast.setView(toastView);
		} else {
			toast = new Toast(this);
			toast.setView(toastView);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	/**
	 * 期权交易设置更改<br>
	 * URL:/op/xpadPersonalOptionAccountChange_op<br>
	 * 方法:post<br>
	 * 参数:<br>
	 * tranCode: 交易码; 固定值:E60003<br>
	 * certType: 证件类型<br>
	 * idNo: 证件号<br>
	 * bankCode: 机构号<br>
	 * cardType: 账户类型<br>
	 * cardId: 账户号<br>
	 * accNo: 期权账户<br>
	 * newCardType: 固定值:0<br>
	 * newAccrem: 新限额<br>
	 * newFixAccrem: 固定为空<br>
	 * 返回:<br>
	 * stat: 状态
	 */
	private void submitAccountChange() {
		RequestParams params = new RequestParams();
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("tranCode", "E60003");
		bodyMap.put("certType", bCacheBean.getUserInfo().get("idtype"));
		bodyMap.put("idNo", bCacheBean.getUserInfo().get("idno"));
		// The intent extra wins; without it the bank code comes from the stored query result,
		// converted to a string.
		if (getIntent().getStringExtra("centerBankId") != null) {
			bodyMap.put("bankCode", getIntent().getStringExtra("centerBankId"));
		} else {
			bodyMap.put("bankCode", queryResult.get("centerBankId") + "");
		}
		// Card type, card id and option account number come only from intent extras; a missing
		// extra goes into the map as null.
		bodyMap.put("cardType", getIntent().getStringExtra("cardType"));
		bodyMap.put("cardId", getIntent().getStringExtra("currentAccount"));
		// 期权账户
		bodyMap.put("accNo", getIntent().getStringExtra("account"));
		bodyMap.put("newCardType", "0");
		// Holds the first account's limit, set in initAccountSelection.
		bodyMap.put("newAccrem", limitAmount);
		bodyMap.put("newFixAccrem", "");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bodyMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.1/FM/op/xpadPersonalOptionAccountChange_op", HttpMethod.POST, params, 1, this);
	}

	/**
	 * 初始化账户选择项
	 */
	public void initAccountSelection() {
		// Callers must make sure accountList is not empty, since index 0 is read without a check.
		cardNoItems = new String[accountList.size()];
		for (int i = 0; i < accountList.size(); i++) {
			cardNoItems[i] = FormatUtils.formatCardNo(accountList.get(i).get("accno"));
		}
		// Selects the first account by default: its limit and its formatted number.
		limitAmount = accountList.get(0).get("lmtamt");
		cardNoText.setText(cardNoItems[0]);
	}

	public void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new FinishClickListener(this));
		builder.create().show();
	}

	public void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DismissClickListener(this));
		builder.create().show();
	}

	/**
	 * Only a failed option account query changes the screen: it shows the error panel, which can
	 * be tapped to retry. Failures of other requests leave the view as it is.
	 */
	@Override
	public void callBackFailure(String errorMessage, String url) {
		if (url.endsWith("/op/xpadPersonalCustomQuery_op")) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void callBackLoading(long arg0, long arg1, boolean arg2, String arg3) {

	}

	@Override
	public void callBackSuccess(String response, String url) {
		// Parses each reply into a map, then routes it by URL: user-info paging, change result,
		// balance paging, and anything else handled as the option account query.
		Map<String, Object> responseMap = JsonUtils.parseObjectMap(response);

		if (url.equals("https://203.0.113.1/FM/redirect/draneza/appfindusrinfo")) {
			// A msgcde key marks an error reply. Code 3800015 shows the no-record panel. Any other
			// code shows rtnmsg on the error panel, but only when handleSessionExpired returns
			// true.
			if (responseMap.containsKey("msgcde")) {
				if ("3800015".equals(responseMap.get("msgcde"))) {
					// 3800015: 显示“无可用记录”
					loadingView.setVisibility(View.GONE);
					noRecordView.setVisibility(View.VISIBLE);
					registerPanel.setVisibility(View.GONE);
				} else {
					if (ApiRequestHelper.handleSessionExpired(this, responseMap, true)) {
						loadingView.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
						errorMessageText.setText((String) responseMap.get("rtnmsg"));
					}
				}
			} else {// success
				// rcdcnt must be numeric or parseInt throws. Example: page 1 returns pageno "2",
				// so its saplist is appended, pageNo becomes 2 and page 2 is requested. A reply
				// with 000000 appends its list, sets up the picker and queries the option account.
				if (Integer.parseInt((String) responseMap.get("rcdcnt")) > 0) {
					if (!"000000".equals((String) responseMap.get("pageno"))) {// 非最后一页
						pageNo++;
						List<Map<String, String>> temSapList = (List<Map<String, String>>) responseMap
								.get("saplist");
						accountList.addAll(temSapList);
						queryUserInfo(String.valueOf(pageNo));
					} else {// 最后一页
						List<Map<String, String>> temSapList1 = (List<Map<String, String>>) responseMap
								.get("saplist");
						accountList.addAll(temSapList1);
						initAccountSelection();
						queryCustomInfo();
					}
				} else {// 无可用记录
					loadingView.setVisibility(View.GONE);
					noRecordView.setVisibility(View.VISIBLE);
					registerPanel.setVisibility(View.GONE);
				}
			}
		} else if (url.endsWith("/op/xpadPersonalOptionAccountChange_op")) {
			loadingView.setVisibility(View.GONE);
			// The result is read only when handleSessionExpired returns false. A stat of "00"
			// counts as success and clears the cached option account; anything else shows the
			// register or modify failure text, chosen by operationType.
			if (!ApiRequestHelper.handleSessionExpired(this, responseMap, true)) {
				// 修改/登记成功--提示
				if (!TextUtils.isEmpty((String) responseMap.get("stat")) && "00".equals((String) responseMap.get("stat"))) {
					showMessageDialog("期权交易账户修改成功");
					bCacheBean.setOptionAccount(null);
				} else {
					if (0 == this.operationType) {
						showErrorDialog("登记失败，请稍后重试。");
					} else {
						showErrorDialog("修改失败，请稍后重试。");
					}
				}

			}
		} else if (url.equals(balanceQueryUrl)) {
			loadingView.setVisibility(View.GONE);
			if (!ApiRequestHelper.handleSessionExpired(this, responseMap, false)) {
				// A first page (empty cursor) with record_count 0 only shows a toast.
				if (subAccountType.equals("") && Integer.valueOf((String) responseMap.get("record_count")) == 0) {
					showToast("暂未查到您的余额信息");
				} else {
					List<Map<String, Object>> listDetail = (List<Map<String, Object>>) responseMap.get("saplist");
					// The first page clears earlier records, so a reload starts from nothing.
					if (subAccountType.equals("") && accountRecords.size() > 0) {
						accountRecords.clear();
					}
					// On follow-up pages the first row is dropped. The request resumed from the
					// previous page's last subacctype, and that row was already added.
					if (!subAccountType.equals("") && listDetail != null && listDetail.size() > 0) {
						listDetail.remove(0);
					}
					accountRecords.addAll(FormatUtils.screenData(listDetail));
					// Example: a page with record_count 9 sets the cursor to its last row's
					// subacctype and asks again. A page with 5 ends paging and shows the collected
					// rows. record_count must parse as an integer.
					if (Integer.valueOf((String) responseMap.get("record_count")) == 9) {
						// 本页已满，从最后一条继续查询
						subAccountType = listDetail.get(listDetail.size() - 1).get("subacctype")
								+ "".trim();
						queryBalance();
					} else if (this.accountRecords.size() > 0) {
						if (this.accountAdapter == null) {
							this.accountAdapter = new CurrencyNameAdapter(this.accountRecords, this);
							optionListView.setAdapter(this.accountAdapter);
						} else {
							this.accountAdapter.setItems(this.accountRecords);
						}
						optionListView.setVisibility(View.VISIBLE);
					}

				}
			}
		} else {
			// The only remaining request is the option account query. A reply that
			// handleSessionExpired accepts (true) shows the error panel; otherwise isEmpty "0"
			// shows the no-record panel.
			loadingView.setVisibility(View.GONE);
			if (ApiRequestHelper.handleSessionExpired(this, responseMap, false)) {
				errorView.setVisibility(View.VISIBLE);
			} else {
				if ("0".equals(responseMap.get("isEmpty"))) {
					noRecordView.setVisibility(View.VISIBLE); // 无可用记录
				} else {
					this.queryResult = responseMap;
					// isExist "1" means an account exists. The screen shows its card, looks up the
					// limit of the trimmed currentAccount in accountList, and then queries
					// balances.
					if ("1".equals(responseMap.get("isExist"))) {
						this.existingPanel.setVisibility(View.VISIBLE);
						titleText.setText("期权交易账户");
						confirmButton.setVisibility(View.GONE);
						changeAccountButton.setVisibility(View.VISIBLE);
						currentAccountText.setText(FormatUtils.formatCardNo((String) responseMap.get("currentAccount")));
						findLimitByAccNo(accountList, ((String) responseMap.get("currentAccount")).trim());
						queryBalance();
					} else {
						registerPanel.setVisibility(View.VISIBLE);
						titleText.setText("登记期权交易账户");
						changeAccountButton.setVisibility(View.GONE);
						// In registration mode this shows the first account number longer than 18
						// characters and returns at once.
						if (bCacheBean.getOptionList() != null && bCacheBean.getOptionList().size() > 0) {
							for (int i = 0; i < bCacheBean.getOptionList().size(); i++) {
								if (accountList.get(i).get("accno").length() > 18) {
									cardNoText.setText(accountList.get(i).get("accno"));
									return;
								}
							}
						} else {
							return;
						}
					}

				}
			}
		}
	}

	@Override
	public void initData() {
		// A null cache becomes an empty list, so later size checks and addAll never see null.
		accountList = bCacheBean.getOptionList();
		if (accountList == null) accountList = new ArrayList<Map<String, String>>();
		// In the "regist" case, cached accounts fill the picker with no network call and the
		// loading view is hidden. Without cached accounts, user-info paging starts.
		if ("regist".equals(getIntent().getStringExtra("from"))) {
			titleText.setText("登记期权交易账户");
			changeAccountButton.setVisibility(View.GONE);
			if (null != accountList && accountList.size() > 0) {
				loadingView.setVisibility(View.GONE);
				// initAccountSelection right after replaces this text with the formatted first
				// number.
				cardNoText.setText(bCacheBean.getOptionList().get(0).get("accno"));
				initAccountSelection();
			} else {
				queryUserInfo(String.valueOf(pageNo));
			}
		} else {
			titleText.setText("期权交易账户");
			// Any other entry point with cached accounts skips user-info paging and goes straight
			// to the option account query.
			if (null != accountList && accountList.size() > 0) {
				initAccountSelection();
				queryCustomInfo();
			} else {
				queryUserInfo(String.valueOf(pageNo));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optionaccount);
		// Views must be injected before initData, which uses them at once.
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key runs the back button's logic, so both step back the same way;
		// performClick's result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return backButton.performClick();
		}
		return super.onKeyDown(keyCode, event);
	}

	@OnClick({ R.id.backButton, R.id.accountSelectionLayout, R.id.confirmButton, R.id.registerbutton,
			R.id.modifyButton, R.id.changeAccountButton, R.id.detailQueryButton, R.id.jumpperbutton, R.id.errorPanel })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.errorPanel:
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			queryCustomInfo();
			break;
		case R.id.backButton:
			// 返回按钮
			if (registerButton.getVisibility() == View.VISIBLE) {
				titleText.setText("登记期权交易账户");
				changeAccountButton.setVisibility(View.GONE);
				editIcon.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.VISIBLE);
				registerButton.setVisibility(View.GONE);
				editIcon.setVisibility(View.VISIBLE);
				modifyButton.setVisibility(View.GONE);
			} else if (modifyButton.getVisibility() == View.VISIBLE) {
				titleText.setText("修改期权交易账户");
				changeAccountButton.setVisibility(View.GONE);
				editIcon.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.VISIBLE);
				registerButton.setVisibility(View.GONE);
				modifyButton.setVisibility(View.GONE);
			} else {
				if (1 == operationType && confirmButton.getVisibility() == View.VISIBLE) {
					titleText.setText("期权交易账户");
					this.existingPanel.setVisibility(View.VISIBLE);
					this.registerPanel.setVisibility(View.GONE);
					changeAccountButton.setVisibility(View.VISIBLE);
					confirmButton.setVisibility(View.GONE);
				} else {
					finish();
				}

			}
			break;
		case R.id.accountSelectionLayout:
			// The picker opens only while editIcon is visible. The confirm step makes it
			// INVISIBLE, which locks the selection.
			if (View.VISIBLE == editIcon.getVisibility()) {
				showAccountPicker();
			}
			break;
		case R.id.confirmButton: // 确认信息
			editIcon.setVisibility(View.INVISIBLE);
			titleText.setText("确认信息");
			// operationType decides which submit button the confirm step offers.
			if (0 == operationType) {
				confirmButton.setVisibility(View.GONE);
				registerButton.setVisibility(View.VISIBLE);
				modifyButton.setVisibility(View.GONE);
			} else {
				confirmButton.setVisibility(View.GONE);
				registerButton.setVisibility(View.GONE);
				modifyButton.setVisibility(View.VISIBLE);
			}
			break;
		// Both buttons send the same change request; operationType only changes the failure text.
		case R.id.registerbutton: // 确认信息--登记
		case R.id.modifyButton: // 确认信息--修改
			submitAccountChange();
			break;
		case R.id.changeAccountButton: // 已有账户--修改
			// Modify mode reuses the registration panel and sets operationType, which the back and
			// confirm branches read.
			operationType = 1;
			titleText.setText("修改期权交易账户");
			changePanel.setVisibility(View.GONE);
			changeAccountButton.setVisibility(View.GONE);
			existingPanel.setVisibility(View.GONE);
			registerPanel.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);
			break;
		case R.id.detailQueryButton:
			finish();
			break;
		case R.id.jumpperbutton:
			Intent intent = new Intent(OptionAccountActivity.this, CardListActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For any request or result code, the no-record view is hidden and the option account
		// record is reloaded.
		super.onActivityResult(requestCode, resultCode, data);
		noRecordView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		queryCustomInfo();
	}
}
