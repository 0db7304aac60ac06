/*
 * Lets the user place an order for a physical-metal product at a fixed unit price taken from the
 * launching Intent. The quantity, adjusted by plus/minus buttons or typed in, is multiplied by
 * that price and shown as the total. The pickup bank and branch come either from the shared
 * bCacheBean (when launched from PM_CommodityFragment) or from Intent extras. The buyer's profile
 * is read from bCacheBean or fetched over HTTP. On pay, quantity, total text and remark are handed
 * to PM_PayActivity. A location request also runs, and its result is stored in bCacheBean.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.LocationHelper;
import com.draneza.commons.util.TextFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.CardListActivity;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.draneza.eronghui.products.utils.Dictionary;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Registered as the location listener in initData, so onReceiveLocation may be called after the
 * screen is created.
 */
public class PM_OrderCommitActivity extends BaseActivity implements
		BDLocationListener {

	@ViewInject(R.id.tvTitle)
	TextView titleView;

	@ViewInject(R.id.btnBack)
	Button backButton;

	@ViewInject(R.id.btnPay)
	Button payButton;

	@ViewInject(R.id.tvUnitPrice)
	private TextView unitPriceView;

	@ViewInject(R.id.ivSubtract)
	Button minusButton;

	@ViewInject(R.id.ivAdd)
	private Button plusButton;

	@ViewInject(R.id.etBuyAmount)
	EditText amountEdit;

	@ViewInject(R.id.tvTotalPrice)
	TextView payAmountView;

	@ViewInject(R.id.tvTakeGoodCity)
	private TextView bankNameView;

	@ViewInject(R.id.tvTakeGoodNetPoint)
	private TextView netPointView;

	@ViewInject(R.id.llSelectNetPoint)
	private LinearLayout netPointLayout;

	@ViewInject(R.id.tvName)
	TextView nameView;

	@ViewInject(R.id.tvIdentityType)
	TextView certTypeView;

	@ViewInject(R.id.tvIdentityNo)
	TextView idNoView;

	@ViewInject(R.id.tvCellPhone)
	TextView mobileView;

	@ViewInject(R.id.etRemark)
	private EditText remarkEdit;

	@ViewInject(R.id.tvTokenInfo)
	TextView extraView;

	@ViewInject(R.id.llUserInfo)
	LinearLayout infoLayout;

	@ViewInject(R.id.llInfoNoCard)
	LinearLayout cardLayout;

	@ViewInject(R.id.llLoadFailed)
	LinearLayout retryLayout;

	@ViewInject(R.id.btnBindCard)
	private Button bindCardButton;

	/**
	 * A single Toast kept across calls, so a new message replaces the previous one's view instead
	 * of stacking toasts.
	 */
	private Toast toast;

	/**
	 * Quantity starts at 1; each change is written back into amountEdit and multiplied into
	 * totalAmount.
	 */
	int amount = 1;
	Float totalAmount = 0.0F;
	Float unitPrice = 0.0F;
	ProgressDialog loadingDialog;

	/**
	 * Returns an empty string when the value cannot be parsed as a double, including null, which
	 * toSafeString turns into "null". For example, 1234.5 becomes "1,234.50".
	 */
	public static String formatMoney(Object val) {

		String result = "";

		try {
			result = new DecimalFormat("#,##0.00").format(Double
					.parseDouble(toSafeString(val)));
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * String.valueOf never throws for an Object, so the result is the value's text or "null".
	 */
	public static String toSafeString(Object val) {

		String result = "";

		try {
			result = String.valueOf(val);
		} catch (Exception e) {
		}

		return result;

	}

	/**
	 * Inflates the custom toast layout on every call; only the message text is set, and the logo
	 * view is left as the layout defines it.
	 */
	private void showToast(String text) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View toastRoot = inflater.inflate(R.layout.my_toast, null);
		TextView message = (TextView) toastRoot
				.findViewById(R.id.tv_myToast);
		ImageView logo = (ImageView) toastRoot.findViewById(R.id.iv_myToast);
		message.setText(text);
		// Gravity and duration are set only when the toast is first created; later calls just swap
		// in the new view.
		if (toast != null) {
			toast.setView(toastRoot);
		} else {
			toast = new Toast(this);
			toast.setView(toastRoot);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}

		toast.show();
	}

	public void setupViews() {

	}

	private Intent resultIntent;

	/**
	 * Request 1 returns from branch selection, which writes the choice into
	 * bCacheBean.selectedNetwork. Request 0 returns from the card list, which may change the
	 * profile, so user info is reloaded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			netPointView.setText(bCacheBean.selectedNetwork.get("networkName"));
		} else if (requestCode == 0) {
			queryUserInfo();
			Log.i("saf", "------界面返回请求个人信息------");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before ViewUtils.inject so the annotated fields can find their
		// views. The watcher is attached only after injection because amountEdit is null until
		// then.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm_commit_order_activity);
		bCacheBean.activityStack.add(this);
		ViewUtils.inject(this);
		setupViews();
		bindAmountWatcher();
		initData();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the price, quantity and total are redrawn. Setting amountEdit's
		// text also notifies the quantity watcher.
		unitPriceView.setText("￥"
				+ formatMoney(this.getIntent().getStringExtra("unitPrice"))
				+ "/件");
		amountEdit.setText(amount + "");
		// For example, amount 3 at a unit price of 12.5 gives 37.5, which is shown as "￥37.50".
		totalAmount = amount * unitPrice;
		payAmountView.setText("￥" + formatMoney(totalAmount.toString()));
		super.onResume();
	}

	@Override
	public void initData() {
		titleView.setText("提交订单");
		// The "unitPrice" extra must be a parseable number. A missing or non-numeric value throws
		// here and stops the screen from starting.
		unitPrice = Float.parseFloat((this.getIntent()
				.getStringExtra("unitPrice")));
		// 定位当前坐标
		LocationHelper.startLocation(getApplicationContext(),
				PM_OrderCommitActivity.this);
		// Only this source relies on the branch and city already held in bCacheBean. Any other
		// source overwrites bankId from the extras and forces the user to pick a branch.
		if ("PM_CommodityFragment".equals(this.getIntent().getStringExtra(
				"from"))) {
			if (bCacheBean.selectedNetwork != null) {
				netPointView.setText(bCacheBean.selectedNetwork.get("networkName"));
			} else {
				netPointView.setText("请选择网点");
			}
			bankNameView.setText(bCacheBean.cityName);
		} else {// 来自收藏页面，使用传入的银行Id和银行名称
			bCacheBean.bankId = this.getIntent().getStringExtra("cPM_bankId");
			bankNameView.setText(this.getIntent().getStringExtra("cPM_bankName"));
			netPointView.setText("请选择网点");
		}

		// Cached profile fields are shown masked. With no cached profile, the network query fills
		// them in instead.
		if (bCacheBean.getUserInfo() != null) {
			nameView.setText(bCacheBean.getUserInfo().get("cusname"));
			certTypeView.setText(Dictionary.idToIdDes(bCacheBean.getUserInfo()
					.get("idtype")));
			String idNo = bCacheBean.getUserInfo().get("idno");
			String mobileNo = bCacheBean.getUserInfo().get("mobileno");
			idNoView.setText(TextFormatter.maskBankCardNumber(idNo));
			mobileView.setText(TextFormatter.maskMobileNumber(mobileNo));
		} else {
			queryUserInfo();
		}
	}

	public void bindAmountWatcher() {
		amountEdit.addTextChangedListener(new OrderQuantityWatcher(this));
	}

	@OnClick(R.id.btnBack)
	public void thisActivityFinish(View v) {
		finish();
	}

	/**
	 * Delegates to the back button so both controls share the same finish path.
	 */
	@OnClick(R.id.lytBack)
	public void thisFinish(View v) {
		backButton.performClick();

	}

	@OnClick(R.id.llSelectNetPoint)
	public void selectNetPoint(View v) {
		Intent intent = new Intent(PM_OrderCommitActivity.this,
				PM_SelectNetPointActivity.class);
		intent.putExtra("from", "OrderCommit");
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.ivAdd)
	public void addAmount(View v) {
		amount++;
		amountEdit.setText(amount + "");
		totalAmount = amount * unitPrice;
		payAmountView.setText("￥" + formatMoney(totalAmount.toString()));
	}

	@OnClick(R.id.ivSubtract)
	public void subtractAmount(View v) {
		// Total and display are recomputed exactly as in addAmount.
		amount--;
		amountEdit.setText(amount + "");
		totalAmount = amount * unitPrice;
		payAmountView.setText("￥" + formatMoney(totalAmount.toString()));
	}

	@OnClick(R.id.etBuyAmount)
	public void buyAmount(View v) {
		amountEdit.setCursorVisible(true);
	}

	@OnClick(R.id.btnPay)
	public void pay(View v) {
		// The placeholder text doubles as the "no branch chosen" marker, so payment is refused
		// until a branch name replaces it.
		if ("请选择网点".equals(netPointView.getText().toString())) {
			showToast("请选择网点");
		} else {
			Intent intent = new Intent(PM_OrderCommitActivity.this,
					PM_PayActivity.class);
			intent.putExtra("amount", amount);
			// The formatted display text is passed, including the currency sign and thousands
			// separators, not the numeric totalAmount.
			intent.putExtra("payAmt", payAmountView.getText()
					.toString());
			intent.putExtra("remark", remarkEdit.getText()
					.toString().trim());
			startActivity(intent);
		}

	}

	/**
	 * 获取个人账户信息
	 */
	public void queryUserInfo() {
		RequestParams params = new RequestParams();
		Map<String, Object> reqParams = new HashMap<String, Object>();
		SharedPreferences sharedPreferences = getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		// A stored "userid" is read from the private "userinfo" preferences. If none is stored,
		// null is put into the request map.
		reqParams.put("userid", sharedPreferences.getString("userid", null));
		String requestJson = JsonUtils.mapToJsonString(reqParams);

		AppHelper.addAuthHeaders(params, this);
		try {
			params.setBodyEntity(new StringEntity(requestJson, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// xUtils HttpUtils with a 35-second timeout. The result is handled by
		// OrderCustomerCallback, and the loading dialog opened below is shown while the request
		// runs.
		HttpUtils httpUtils = new HttpUtils(35000);
		String tempURL = "https://203.0.113.10/FM/redirect/draneza/app/useridquery";
		loadingDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOADING);
		// Cancelling the dialog is routed to OrderCancelListener, which receives this activity.
		loadingDialog.setOnCancelListener(new OrderCancelListener(this));
		loadingDialog.show();
		httpUtils.send(HttpRequest.HttpMethod.POST, tempURL, params,
				new OrderCustomerCallback(this));
	}

	@OnClick(R.id.llLoadFailed)
	public void retryRequestInfo(View v) {
		queryUserInfo();
	}

	@OnClick(R.id.btnBindCard)
	public void btnBindCard(View v) {
		Intent intent = new Intent(PM_OrderCommitActivity.this,
				CardListActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * These BaseActivity callbacks are left empty; the profile request reports through
	 * OrderCustomerCallback instead.
	 */
	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String url) {

	}

	@Override
	public void callBackFailure(String msg, String url) {

	}

	@Override
	public void callBackSuccess(String result, String url) {

	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null result only logs and shows a long toast. Coordinates are stored in bCacheBean
		// only when the location type is not one of the listed failure codes.
		if (location == null) {
			Log.d("saf", "【定位失败】");
			Toast.makeText(this, "定位失败！", Toast.LENGTH_LONG).show();
		} else {
			int locationType = location.getLocType();
			if (locationType == 63 || locationType == 167 || locationType == 67
					|| locationType == 0 || locationType == 68) {
				Log.d("saf", "【定位失败】");
			} else {
				bCacheBean.latitude = location.getLatitude();
				bCacheBean.longitude = location.getLongitude();
			}
		}
	}
}
