/*
 * Runs the payment screen for buying goods, from choosing a debit account through SMS code and
 * eToken checks to submitting the order. onCreate injects the views, starts watching the SMS store
 * and calls initData, which either shows the cached accounts or fetches them from the server
 * first. The shared requestParams carries the auth headers, and each POST that uses it replaces
 * its body before sending. Results come back through BaseActivity's callBackSuccess, keyed by URL,
 * or through separate callback objects that hold this activity. The eToken panel's visibility
 * doubles as the "bound" flag that confirmBuy checks.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.TextFormatter;
import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.TextUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.activity.BindEtokenActivity;
import com.draneza.eronghui.personal.CardListActivity;
import com.draneza.eronghui.personal.transferaccounts.CardToCardActivity;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 支付页面
 */
public class PM_PayActivity extends BaseActivity {

	private static final int TYPE_CARD_LIST = 1;
	private static final int TYPE_ETOKEN_CHECK = 2;
	private static final int TYPE_ORDER = 3;

	@ViewInject(R.id.tv_pay_title)
	TextView payTitleText;
	@ViewInject(R.id.btn_back)
	Button backButton;
	List<Map<String, String>> accountList;

	ProgressDialog progressDialog;
	int goodsCount;
	String unitPrice;
	private String payAmount;

	/**
	 * Reused by several requests; each call overwrites the body entity, so the body from one
	 * request never carries over to the next.
	 */
	public RequestParams requestParams = new RequestParams();
	Map<String, String> extraParams = new HashMap<String, String>();
	public SmsObserver smsObserver;
	@ViewInject(R.id.tv_pay_amt)
	private TextView payAmountText;

	String[] accountNumbers;
	String limitAmount;
	String firstAccountNo;
	@ViewInject(R.id.rla_loading)
	RelativeLayout loadingLayout;
	@ViewInject(R.id.lla_content)
	LinearLayout contentLayout;

	@ViewInject(R.id.tv_account_number)
	TextView accountNumberText;
	@ViewInject(R.id.tv_userable_amount)
	TextView accountHintText;
	@ViewInject(R.id.lla_switch_card)
	private LinearLayout switchAccountLayout;
	@ViewInject(R.id.tv_add_bank_card)
	private TextView addCardText;
	@ViewInject(R.id.lla_get_sms_code)
	LinearLayout sendCodeLayout;
	@ViewInject(R.id.et_sms_code)
	EditText smsCodeEdit;
	@ViewInject(R.id.et_dynamic_password)
	private EditText dynamicPasswordEdit;

	@ViewInject(R.id.lla_bind_etoken)
	private LinearLayout bindETokenLayout;
	@ViewInject(R.id.lla_etoken_bound)
	private LinearLayout eTokenBoundLayout;

	@ViewInject(R.id.pbar_get_sms_code)
	ProgressBar sendCodeProgress;
	@ViewInject(R.id.tv_get_sms_code)
	TextView sendCodeText;
	@ViewInject(R.id.btn_submit_order)
	private Button confirmButton;
	@ViewInject(R.id.btn_get_data_again)
	private Button retryButton;

	String balanceQueryUrl = "http://203.0.113.10/FM/redirect/draneza/banking/querymoremoneybalance";
	String checkInfoUrl = "http://203.0.113.10/FM/redirect/app/checkinfocode";

	String pendingText = "";
	private Toast toast;

	int countdownSeconds = 59;
	Handler handler = new PayCountdownHandler(this);
	long countdownStart, countdownEnd;
	private Intent pendingIntent;
	String orderId;
	Dialog tipDialog;

	@OnClick(R.id.tv_add_bank_card)
	public void addBankCard(View view) {
		startActivityForResult(new Intent(this, CardListActivity.class), 0);
	}

	@Override
	public void callBackSuccess(String str, String url) {
		// If the session-expired handler takes the response, nothing else runs.
		Map<String, Object> map = JsonUtils.parseObjectMap(str);
		if (ApiRequestHelper.handleSessionExpired(this, map, true)) {
			return;
		}
		// The card-list response fills the cache: the "saplist" rows become the account options
		// and the rest of the map becomes the user info.
		if (url.equals("http://203.0.113.10/FM/newredirect/my/cardlistQuery")) {
			// parseInt throws if "rcdcnt" is missing or not numeric.
			int count = Integer.parseInt((String) map.get("rcdcnt"));
			if (count > 0) {
				bCacheBean.setOptionList((List<Map<String, String>>) map
						.get("saplist"));
			}
			// saplist is removed before the map is stored, so the user-info map holds only scalar
			// fields.
			map.remove("saplist");
			bCacheBean.setUserInfo(map);
			// Only the exact value "Y" counts as bound, and this visibility is what confirmBuy
			// later tests.
			if ("Y".equals(map.get("bindetoken"))) {
				eTokenBoundLayout.setVisibility(View.VISIBLE);
				bindETokenLayout.setVisibility(View.GONE);
			} else {
				eTokenBoundLayout.setVisibility(View.GONE);
				bindETokenLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// A successful eToken check with a non-null "result" moves on to the goods-detail
			// query.
			if (url.endsWith("/base/asr/etokenvalidate")) {
				if (map.containsKey("result") && map.get("result") != null) {
					queryGoodsDetail();
				}
			}
		}
	}

	@Override
	public void callBackFailure(String errorMsg, String rspCode) {
	}

	@OnClick(R.id.tv_ticket_tip)
	public void tvTicketTip(View view) {
		showTicketTip();
	}

	private void showTicketTip() {
		View view = LayoutInflater.from(this).inflate(
				com.draneza.eronghui.R.layout.fullscreen_image_view, null);
		ImageView imageView = (ImageView) view
				.findViewById(com.draneza.eronghui.R.id.imageView);
		// Tapping the image dismisses the dialog through PayDismissListener, and so does touching
		// outside it.
		imageView.setOnClickListener(new PayDismissListener(this));
		tipDialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
		tipDialog.setContentView(view);
		tipDialog.setCanceledOnTouchOutside(true);
		tipDialog.show();

		// The width is set after show(), leaving a 100 px margin; for example, a 1080 px wide
		// screen gives a 980 px dialog.
		WindowManager.LayoutParams lp = tipDialog.getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		lp.width = dm.widthPixels - 100;
		tipDialog.getWindow().setAttributes(lp);
	}

	@OnClick(R.id.btn_submit_order)
	public void confirmBuy(View view) {
		// The masked number shown for the account is tested; anything shorter than 19 characters
		// is refused with the credit-card message.
		if (accountNumberText.getText().length() < 19) {
			showTip("暂不支持信用卡支付");
			return;
		}
		if (TextUtils.isEmpty(smsCodeEdit.getText())) {
			showTip("请填写短信验证码");
			return;
		}
		// The code must be exactly 6 characters, while the dynamic password below only needs at
		// least 6 after trimming.
		if (smsCodeEdit.getText().length() != 6) {
			showTip("请填写正确的验证码");
			return;
		}
		// A GONE bound panel means callBackSuccess or onActivityResult never marked an eToken as
		// bound.
		if (eTokenBoundLayout.getVisibility() == View.GONE) {
			showTip("请先绑定eToken");
			return;
		}
		if (TextUtils
				.isEmpty(dynamicPasswordEdit.getText().toString().trim())) {
			showTip("请填写动态口令");
			return;
		}
		if (dynamicPasswordEdit.getText().toString().trim().length() < 6) {
			showTip("请填写正确的动态口令");
			return;
		}
		TextUtil.hideKeyboard(this, smsCodeEdit);
		// Every client-side check has passed by this point, so only the server check of the SMS
		// code remains.
		verifyCheckCode(smsCodeEdit.getText().toString().trim());
	}

	public void setupViews() {
	}

	/**
	 * Returns the dialog already shown; it can't be cancelled with the back key, only closed with
	 * its single button.
	 */
	public static AlertDialog showAlertDialog(Context aCon, String strResult) {
		AlertDialog.Builder builder = new AlertDialog.Builder(aCon);
		builder.setTitle("提示");
		builder.setMessage(strResult);
		builder.setPositiveButton("确定", null);
		builder.setCancelable(false);
		return builder.show();
	}

	/**
	 * 显示吐司，带有图标
	 */
	public static Toast showIconToast(Context context, String text,
			int drawable) {
		View iconTextView = LayoutInflater.from(context).inflate(
				R.layout.toast_icon_textview, null);
		TextView textView = (TextView) iconTextView
				.findViewById(R.id.tv_toast_icon_text);
		ImageView iconView = (ImageView) iconTextView
				.findViewById(R.id.iv_toast_icon);

		iconView.setBackgroundResource(drawable);
		textView.setText(text);

		Toast toast = new Toast(context);
		toast.setView(iconTextView);
		toast.setDuration(Toast.LENGTH_SHORT); // 设置显示的长短
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		return toast;
	}

	/**
	 * Keeps one Toast for the whole activity and swaps its view, so rapid taps reuse that toast
	 * rather than create a new one each time.
	 */
	final void showTip(String text) {
		View iconTextView = LayoutInflater.from(this).inflate(
				R.layout.toast_icon_textview, null);
		TextView textView = (TextView) iconTextView
				.findViewById(R.id.tv_toast_icon_text);
		textView.setText(text);
		if (toast != null) {
			toast.setView(iconTextView);
		} else {
			toast = new Toast(this);
			toast.setView(iconTextView);
			toast.setDuration(Toast.LENGTH_SHORT); // 设置显示的长短
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();

	}

	private void verifyCheckCode(String code) {
		// Shows the progress dialog only if it exists and isn't already up, so repeated submits
		// don't call show() twice.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// The body is built from the edit text itself, untrimmed, not from the trimmed code
		// parameter.
		params.put("chkcode", smsCodeEdit.getText().toString());
		String json = JsonUtils.mapToJsonString(params);
		try {
			requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, checkInfoUrl, requestParams,
				new PayResultCallback(this));
	}

	@OnClick(R.id.tv_account_number)
	public void showAccNum(View view) {
		showAccountPicker();
	}

	private void showAccountPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("请选择付款账户");
		// Items are the masked numbers from populateAccounts, so that method must have run first;
		// CardSelectListener handles the choice.
		Dialog dialog = builder.setItems(accountNumbers,
				new CardSelectListener(this)).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	final void loadCardList() {
		RequestParams params = new RequestParams();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(35000L);
		httpUtils.configHttpCacheSize(0);

		Map<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("userid", bCacheBean.getUserId());
		String json = JsonUtils.mapToJsonString(reqMap);
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The response returns through callBackSuccess and is matched by this URL.
		sendRequest("http://203.0.113.10/FM/newredirect/my/cardlistQuery", HttpMethod.POST, params, TYPE_CARD_LIST, this);
	}
	
	final void validateEToken() {
		RequestParams params = new RequestParams();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(35000L);
		httpUtils.configHttpCacheSize(0);

		Map<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("userid", bCacheBean.getUserId());
		reqMap.put("etokenval", dynamicPasswordEdit.getText().toString().trim());
		String json = JsonUtils.mapToJsonString(reqMap);
		try {
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The response returns through callBackSuccess, whose etokenvalidate branch then starts
		// queryGoodsDetail.
		sendRequest("http://203.0.113.10/FM/redirect/base/asr/etokenvalidate", HttpMethod.POST, params, 1, this);
	}

	/**
	 * Requires a non-empty accountList, since index 0 supplies the default account, its limit and
	 * the displayed number.
	 */
	public void populateAccounts() {
		accountNumbers = new String[accountList.size()];
		int count = 0;
		for (int i = 0; i < accountList.size(); i++) {
			accountNumbers[i] = TextFormatter
					.maskBankCardNumber(accountList.get(i).get("accno"));

			// Only accounts whose raw number has 19 or more characters count toward showing the
			// switch control.
			if (accountList.get(i).get("accno").length() >= 19) {
				count++;
			}
		}

		// The first account becomes the paying account; its "lmtamt" is later sent as "accrem" in
		// the balance and SMS requests.
		limitAmount = accountList.get(0).get("lmtamt");
		firstAccountNo = accountList.get(0).get("accno");
		accountNumberText
				.setText(accountNumbers[0]);
		if (accountNumbers[0].length() < 19) {
			accountHintText.setText("");
		} else {
			accountHintText.setText("");
			// The balance is fetched only when the masked first number is 19 characters or longer.
			queryBalance();
		}

		// For example, raw lengths 19, 16 and 19 give count 2, so the switcher shows; a single
		// 19-digit account hides it.
		if (count > 1) {// 存在多账户时才显示
			switchAccountLayout.setVisibility(View.VISIBLE);
		} else {
			switchAccountLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void callBackLoading(long arg0, long arg1, boolean arg2, String arg3) {

	}

	public void setupListeners() {
	}

	@Override
	public void initData() {
		payTitleText.setText("付款");
		accountList = bCacheBean.getOptionList() != null ? bCacheBean.getOptionList() : new ArrayList<Map<String, String>>();
		// Defaults to 1 when the "amount" extra is absent; submitOrder multiplies the unit price
		// by this number.
		goodsCount = getIntent().getIntExtra("amount", 1);
		payAmount = getIntent().getStringExtra("payAmt");
		payAmountText.setText(payAmount);
		// Auth headers go on the shared requestParams once, so every later request that uses that
		// object carries them.
		AppHelper.addAuthHeaders(requestParams, this);
		progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOADING);
		// With no cached accounts the list is fetched first; otherwise the content shows right
		// away and the card list is refreshed in the background.
		if (accountList == null || accountList.size() <= 0) {
			queryAccountInfo();
		} else {
			loadingLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			populateAccounts();
			loadCardList();
		}
	}

	@OnClick(R.id.lla_bind_etoken)
	public void llBindEToken(View view) {
		startActivityForResult(new Intent(this, BindEtokenActivity.class), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, pendingIntent);
		// Result code 1 marks the eToken as bound no matter which request produced it; any other
		// result from the card-list screen (request 0) reloads the account info.
		if (resultCode == 1) {
			eTokenBoundLayout.setVisibility(View.VISIBLE);
			bindETokenLayout.setVisibility(View.GONE);
		} else if (requestCode == 0) {
			queryAccountInfo();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pushes this activity onto the shared activity stack held in the cache bean.
		bCacheBean.activityStack.add(this);

		setContentView(R.layout.physical_metals_pay);
		// Injection must come before initData, which writes to the injected views at once.
		ViewUtils.inject(this);

		// Watches the SMS content provider and its descendants; onDestroy unregisters the same
		// observer.
		smsObserver = new SmsObserver(this, new Handler());
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsObserver);
		setupViews();
		initData();
		setupListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(smsObserver);
	}

	@OnClick(R.id.btn_get_data_again)
	public void retyRequest(View view) {
		// Makes a fresh progress dialog, then repeats initData's branching without the card-list
		// refresh.
		progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOADING);
		if (accountList.size() <= 0) {
			queryAccountInfo();
		} else {
			loadingLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			populateAccounts();
		}
	}

	@OnClick(R.id.lla_get_sms_code)
	public void sendVerifyCd(View view) {
		// The send control is disabled and shows progress before the request; SmsCodeCallback is
		// what gets the request's result.
		sendCodeProgress.setVisibility(View.VISIBLE);
		sendCodeText.setText("正在获取....");
		sendCodeLayout.setEnabled(false);
		sendCodeLayout.setClickable(false);
		// If the mobile number is exactly "", no request is sent.
		if (!"".equals(bCacheBean.getUserInfo().get("mobileno"))) {
			sendSmsCode();
		}
	}

	@OnClick(R.id.btn_back)
	public void thisActivityFinish(View view) {
		finish();
	}

	@OnClick(R.id.lla_btn_layout)
	public void thisActivityIntent(View view) {
		startActivity(new Intent(this, CardToCardActivity.class));
	}

	@OnClick(R.id.rla_titlebar)
	public void thisFinish(View view) {
		backButton.performClick();
	}

	public void queryAccountInfo() {
		if (progressDialog != null) {
			progressDialog.show();
		}
		Log.d("saf", "URL：" + "http://203.0.113.10/FM/redirect/appfindusrinfo");
		Map<String, Object> params = new HashMap<String, Object>();
		// Asks for the first page with every filter blank; CardListCallback handles the reply.
		params.put("pageno", "000001");
		params.put("accno", "");
		params.put("alias", "");
		params.put("trntyp", "");
		params.put("ifncal", "");
		String json = JsonUtils.mapToJsonString(params);
		try {
			requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + json);
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, "http://203.0.113.10/FM/redirect/appfindusrinfo",
				requestParams, new CardListCallback(this));
	}

	public void queryBalance() {
		String balanceUrl = balanceQueryUrl;
		Log.d("saf", "URL：" + balanceUrl);
		Map<String, Object> params = new HashMap<String, Object>();
		// limitAmount comes from populateAccounts, so it is null until that has run.
		params.put("accrem", limitAmount);
		String json = JsonUtils.mapToJsonString(params);
		try {
			requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + json);
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, balanceUrl, requestParams,
				new BalanceQueryCallback(this));
	}

	public void sendSmsCode() {
		Log.d("saf",
				"URL：" + "http://203.0.113.10/FM/newredirect/my/paysendchit");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accrem", limitAmount);
		String json = JsonUtils.mapToJsonString(params);
		// Adds query parameters to the shared requestParams before the JSON body replaces the
		// previous one.
		AppHelper.addQueryParams(requestParams, this);
		try {
			requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + json);
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, "http://203.0.113.10/FM/newredirect/my/paysendchit",
				requestParams, new SmsCodeCallback(this));
	}

	public void queryGoodsDetail() {
		RequestParams params = new RequestParams();
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		Log.d("saf", "URLhttp://203.0.113.10/FM/goodsDetail.do");
		// Reads the network and goods maps from the cache bean, so both must have been chosen
		// earlier in the purchase flow.
		params.addQueryStringParameter("networkCode",
				bCacheBean.selectedNetwork.get("networkCode"));
		params.addQueryStringParameter("bankId", bCacheBean
				.bankId);
		params.addQueryStringParameter("goodsId",
				bCacheBean.selectedGoods.get("goodsId"));
		params.addQueryStringParameter("pageNo", "000001");
		AppHelper.addQueryParams(params, this);
		Log.d("saf", "Request：" + params.getQueryStringParams().toString());
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.GET, "http://203.0.113.10/FM/goodsDetail.do", params,
				new OrderConfirmCallback(this));
	}

	/**
	 * Builds the order body from the first account, the cached user info, the selected network and
	 * goods, and this screen's count and unit price.
	 */
	public void submitOrder() {
		RequestParams params = new RequestParams();
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		Log.d("saf", "URLhttp://203.0.113.10/FM/redirect/online/accept_xpadg_order");
		Map<String, Object> parameterMap = new HashMap<String, Object>();
		parameterMap.put("tranCode", "ET0005");
		parameterMap.put("payType", "0");
		parameterMap.put("custAccount", firstAccountNo);
		parameterMap.put("memberId", bCacheBean.getUserId());
		parameterMap.put("customerType", "0");
		parameterMap.put("customerName", bCacheBean.getUserInfo().get(
				"cusname"));
		parameterMap.put("mobilePhone", bCacheBean.getUserInfo().get(
				"mobileno"));
		// The id type from user info passes through AppHelper.normalizeCode before it is sent.
		parameterMap.put("cardType", AppHelper.normalizeCode(bCacheBean
				.getUserInfo().get("idtype")));
		parameterMap.put("cardNo", bCacheBean.getUserInfo().get("idno"));
		parameterMap.put("saleBank", bCacheBean.selectedNetwork.get("networkCode"));
		parameterMap.put("remark", getIntent().getStringExtra("remark"));
		parameterMap.put("orderId", orderId);
		parameterMap.put("goodsId",
				bCacheBean.selectedGoods.get("goodsId"));
		parameterMap.put("saleNum", goodsCount + "");
		// unitPrice must hold a numeric string before this call, because new BigDecimal throws on
		// null or non-numeric text.
		parameterMap.put("saleValue", AmountFormatter.padDecimalDigits(unitPrice, 16, 2));
		// The total is unitPrice × goodsCount in BigDecimal; for example, "300.50" × 2 gives
		// "601.00". The same value goes in both payAmt and saleAmt.
		parameterMap.put("payAmt", AmountFormatter.padDecimalDigits(new BigDecimal(unitPrice).multiply(BigDecimal.valueOf(goodsCount)).toPlainString(), 16, 2));
		parameterMap.put("saleAmt", AmountFormatter.padDecimalDigits(new BigDecimal(unitPrice).multiply(BigDecimal.valueOf(goodsCount)).toPlainString(), 16, 2));
		parameterMap.put("pickRevDate", "");
		parameterMap.put("tranChannel", "9881601");
		
		
		String json = JsonUtils.mapToJsonString(parameterMap);
		try {
			// Auth headers go on this request's own params object, not the shared requestParams.
			AppHelper.addAuthHeaders(params, this);
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + json);
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, "http://203.0.113.10/FM/redirect/online/accept_xpadg_order",
				params, new PayResponseCallback(this));
	}

}
