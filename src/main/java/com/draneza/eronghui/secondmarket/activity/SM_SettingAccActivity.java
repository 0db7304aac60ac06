/*
 * Shows the trade account's masked card number and lets the user pick a card or enter an edit mode
 * before confirming a change. onCreate injects the views, then initData reads the cached option
 * list. If that list has entries, initData fills cardNames and the selected card's limit, account
 * number and alias; otherwise it posts a user-info query. The confirm button sends either a
 * card-number request or an account update. The back key and the title back button share one
 * handler, which leaves edit mode first and finishes the screen only on a second press.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.TextFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 设置理财交易账号界面
 * 
 */
public class SM_SettingAccActivity extends BaseActivity {
	@ViewInject(R.id.baseTitleBack)
	ImageButton backButton;
	@ViewInject(R.id.baseTitleText)
	TextView titleText;
	@ViewInject(R.id.mask_card_no_text)
	TextView cardNoText;
	@ViewInject(R.id.add_card_account_label)
	TextView addCardLabel;
	@ViewInject(R.id.card_No_111)
	LinearLayout cardListLayout;
	@ViewInject(R.id.ll_card)
	private LinearLayout cardLayout;
	@ViewInject(R.id.edit_btn)
	private Button editButton;
	@ViewInject(R.id.confirm_btn)
	private Button confirmButton;
	@ViewInject(R.id.imgView)
	private ImageView arrowImage;
	/**
	 * Masked card numbers, index-aligned with accountList, so a picker position i refers to
	 * accountList.get(i).
	 */
	String[] cardNames;
	String limitAmount;// 限额
	String accountNo;
	String alias;// 卡别名
	/**
	 * 顾客账户列表
	 */
	List<Map<String,String>> accountList;
	ProgressDialog progressDialog;
	HttpHandler<String> requestHandler;
	/**
	 * Shared by queryUserInfo and updateAccount; headers are added once in initData and each
	 * request replaces only the body entity.
	 */
	public RequestParams requestParams = new RequestParams();
	boolean cardChanged = false;// 是否改变银行卡
	private Toast toast;

	public void initView() {
		// 无需额外初始化，界面数据在initData中加载
	}

	public static AlertDialog showAlert(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", null);
		builder.setCancelable(false);
		return builder.show();
	}
	/**
	 * 显示带图标的toast
	 * @param context 上下文
	 * @param text 提示文字
	 * @param icon 图标资源
	 * @return 已显示的toast
	 */
	public static Toast showToast(Context context, String text, int icon) {
		// A new Toast and layout are built on every call, unlike showMessage, which keeps one
		// instance in the toast field.
		Toast toast = null;
		View view = LayoutInflater.from(context).inflate(
				R.layout.info_toast_layout, null);
		TextView label = (TextView) view.findViewById(R.id.toast_text);
		ImageView iv = (ImageView) view.findViewById(R.id.toast_icon);
		// The icon is applied as the view background rather than the image source.
		iv.setBackgroundResource(icon);
		label.setText(text);
		toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		return toast;
	}
	/**
	 *  显示提示信息（复用同一个Toast）
	 * @param text 提示文字
	 */
	final void showMessage(String text) {
		View view = LayoutInflater.from(this).inflate(R.layout.info_toast_layout,
				null);
		TextView label = (TextView) view.findViewById(R.id.toast_text);
		ImageView iv = (ImageView) view.findViewById(R.id.toast_icon);
		label.setText(text);
		// On later calls only the view is swapped; duration and gravity stay as set when the toast
		// was first created.
		if (toast != null) {
			toast.setView(view);
		} else {
			toast = new Toast(this);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
	
	/**
	 * 弹出银行卡选择列表
	 */
	private void showCardListDialog() {
		 // cardNames must already be built by initData or initAccountList; the listener receives
		 // the tapped position, which indexes accountList.
		 Dialog listDialog =
				new AlertDialog.Builder(this).setTitle("请选择银行卡")
				.setItems(cardNames, new BankCardSelectListener(this))
				.create();
		listDialog.setCanceledOnTouchOutside(true);
		listDialog.show();

	}

	/**
	 * 修改账户变更
	 */
	final void requestCardNo() {
		// Uses its own RequestParams with freshly added headers instead of the shared
		// requestParams, so its body does not overwrite the shared one.
		RequestParams params = new RequestParams();
		// A new dialog replaces the progressDialog field on every call; setListeners attached its
		// cancel listener to the instance created in initData.
		progressDialog = DialogHelper.createProgressDialog(SM_SettingAccActivity.this, DialogHelper.TYPE_LOAD_IN);
		progressDialog.setCancelable(true);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		String url = "https://203.0.113.1/FM/redirect/draneza/app/getcardno";
		Log.d("saf", "URL:" + url);

		Map<String, Object> req = new HashMap<String, Object>();
		req.put("accrem",bCacheBean.accountRemark);
		String json = JsonUtils.mapToJsonString(req);
		try {
			MarketUtils.addRequestHeaders(params, this);
			params.setBodyEntity(new StringEntity(json, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + json);
		// The xUtils HttpUtils constructor argument is the connection timeout in milliseconds,
		// here 35 seconds. The handler is kept in requestHandler.
		requestHandler = new HttpUtils(35000).send(
				HttpMethod.POST, url, params, new LoadCardCallback(this));
	}

	/**
	 * Requires a non-empty accountList and defaults the selection to the first entry. For example,
	 * with two accounts, cardNames gets two masked numbers and the text view shows the first.
	 */
	public void initAccountList() {
		cardNames = new String[accountList.size()];
		for (int i = 0; i < accountList.size(); i++) {
			cardNames[i] = TextFormatter.maskBankCardNumber(accountList.get(i).get("accno"));
		}
		limitAmount = accountList.get(0).get("lmtamt");
		accountNo = accountList.get(0).get("accno");
		alias = accountList.get(0).get("alias");
        cardNoText.setText(cardNames[0]);
	}
	
	@OnClick(R.id.edit_btn)
	public void btn_next(View v){
		// Enters confirm mode; thisActivityFinish reverses each of these changes. INVISIBLE keeps
		// the arrow's layout space, so the row does not shift.
		editButton.setVisibility(View.GONE);
		titleText.setText("确认修改");
		confirmButton.setVisibility(View.VISIBLE);
		arrowImage.setVisibility(View.INVISIBLE);
		// Disabling the card row stops taps from reaching llCard, so the card cannot be changed
		// while confirming.
		cardLayout.setEnabled(false);
	}

	public void setListeners() {
		// 点击添加卡提交
		addCardLabel.setOnClickListener(new SubmitClickListener(this));
		// The cancel listener is attached only if a dialog exists at this point, which initData
		// ensures by creating one before calling this method.
		if (progressDialog != null)
			progressDialog
					.setOnCancelListener(new CancelListener(this));
	}

	@Override
	public void callBackFailure(String msg, String url) {

	}

	@Override
	public void callBackLoading(long count, long current, boolean total,
			String head) {

	}

	@Override
	public void callBackSuccess(String result, String url) {

	}

	/**
	 * 用户信息查询接口
	 */
	public void queryUserInfo() {
		// Shows the existing dialog but never creates one, so it relies on initData having run
		// first. The shared requestParams also needs the headers added there.
		if (progressDialog != null) {
			progressDialog.show();
		}
		String url = "https://203.0.113.1/FM/redirect/draneza/appfindusrinfo";
		Log.d("saf", "URL：" + url);

		Map<String, Object> req = new HashMap<String, Object>();
		// 第几页
		req.put("pageno", "000001");
		// 卡号
		req.put("accno", "");
		// 卡别名
		req.put("alias", "");
		// 交易类型
		req.put("trntyp", "");
		req.put("ifncal", "");
		String json = JsonUtils.mapToJsonString(req);
		try {
			requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + json);
		HttpUtils utils = new HttpUtils(35000);
		utils.send(HttpMethod.POST, url, requestParams,
				new BankCardListCallback(this));

	}

	/**
	 * 更新银行卡限额
	 */
	public void updateAccount() {
		// Like requestCardNo, this recreates the progress dialog before sending.
		progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
		progressDialog.setCancelable(true);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		String url = "https://203.0.113.1/FM/redirect/draneza/banking/insertbilluser";
		Log.d("saf", "URL：" + url);

		Map<String, Object> req = new HashMap<String, Object>();
		req.put("accrem", limitAmount);
		String json = JsonUtils.mapToJsonString(req);
		try {
			// Overwrites any body set earlier by queryUserInfo on the same shared params object.
			requestParams.setBodyEntity(new StringEntity(json, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + json);
		requestHandler = new HttpUtils(35000).send(
				HttpMethod.POST, url, requestParams,
				new SaveAccountCallback(this));
	}

	@Override
	public void initData() {
		
		titleText.setText("修改理财交易账户");
		// The cached list may be null or empty; both branches below check for that before indexing
		// it.
		accountList = bCacheBean.getOptionList();
		MarketUtils.addRequestHeaders(requestParams, this);
		progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
		// A non-empty tradeCardNo is shown directly. The loop then copies limit, account and alias
		// only from the entry whose accno equals it; if none matches, those fields stay unset.
		if(bCacheBean.tradeCardNo != null &&  !"".equals(bCacheBean.tradeCardNo)){
			cardNoText.setText(TextFormatter.maskBankCardNumber(bCacheBean.tradeCardNo));
			if (accountList != null&&accountList.size()>0) {
				addCardLabel.setVisibility(View.GONE);
				cardListLayout.setVisibility(View.VISIBLE);
				cardNames = new String[accountList.size()];
				for (int i = 0; i < accountList.size(); i++) {
					cardNames[i] = TextFormatter.maskBankCardNumber(accountList.get(i).get("accno"));
					if (bCacheBean.tradeCardNo.equals(accountList.get(i).get("accno"))) {
						limitAmount = accountList.get(i).get("lmtamt");
						accountNo = accountList.get(i).get("accno");
						alias = accountList.get(i).get("alias");
					}
				}
			} else {
				if (appBean.isNetworkAvailable()) {
					queryUserInfo();
				} else {
					Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
				}
			}
		}else{
			// Without a current trade card, the first list entry becomes the selection through
			// initAccountList.
			if (accountList != null&&accountList.size()>0) {
				addCardLabel.setVisibility(View.GONE);
				cardListLayout.setVisibility(View.VISIBLE);
				initAccountList();
			} else {
				// When no list is available, the accounts are fetched if the network is up;
				// otherwise a long toast reports the lack of a network.
				if (appBean.isNetworkAvailable()) {
					queryUserInfo();
				} else {
					Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
				}
			}
		}
		setListeners();
	}

	@OnClick(R.id.ll_card)
	public void llCard(View v){
		//选择银行卡
		showCardListDialog();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen on the shared activity stack held by bCacheBean.
		bCacheBean.activityStack.add(this);
		setContentView(R.layout.sm_acc_setting);
		// Injection must come before initView and initData, because the @ViewInject fields stay
		// null until it runs.
		ViewUtils.inject(this);
		
		initView();
		initData();
	}
	
	/***** 以下事件、监听集锦 ********/

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Routes the back key through the title back button so edit mode is exited first. The
			// result is whether performClick invoked a click listener.
			return backButton.performClick();
		}
		return super.onKeyDown(keyCode, event);
	}

	@OnClick(R.id.confirm_btn)
	public void settingAccount(View v) {
		// 修改账号(变更)
		if (appBean.isNetworkAvailable()) {
			// When cardChanged is true, the card-number request is sent; otherwise the limit
			// update is sent. Both require a network connection.
			if (cardChanged) {
				requestCardNo();
			} else {
				updateAccount();
			}
		} else {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
		}
	}
	
	@OnClick(R.id.baseTitleBack)
	public void thisActivityFinish(View v){
		// 编辑状态时恢复初始界面，否则直接finish
		if(confirmButton.getVisibility()==View.VISIBLE){
			confirmButton.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
			arrowImage.setVisibility(View.VISIBLE);	
			titleText.setText("修改理财交易账户");
			cardLayout.setEnabled(true);
		}else{
			finish();
		}
		

	}
}
