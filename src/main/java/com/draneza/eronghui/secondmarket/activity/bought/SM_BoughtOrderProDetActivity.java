/*
 * Shows one bought order taken from bCacheBean.selectedOrder and lets the user pay or cancel it.
 * onCreate injects the views, then initData fills the labels, maps the state code to a label, and
 * shows the pay row only for state "00". Cancelling goes through a confirmation dialog whose
 * listeners receive this activity. requestCancelOrder and requestCardNo each build a JSON body,
 * show a cancellable progress dialog and POST it, keeping the handler in httpHandler. Their
 * responses go to dedicated callback objects, not to the empty callBack methods. Paying registers
 * the activity in MarketUtils.activities and opens SM_PayActivity.
 */
package com.draneza.eronghui.secondmarket.activity.bought;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.activity.SM_PayActivity;
import com.draneza.eronghui.secondmarket.activity.tobuy.SMAgreementActivity;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 已购买的产品详情界面
 */
public class SM_BoughtOrderProDetActivity extends BaseActivity {
	@ViewInject(R.id.header_title)
	TextView titleView;
	@ViewInject(R.id.btn_title_back)
	Button backButton;
	
	// 购买结果提示相关字段
	@ViewInject(R.id.orderNoText)
	private TextView orderNoText;// 订单编号
	@ViewInject(R.id.accountText)
	private TextView accountText;// 账号
	@ViewInject(R.id.stateText)
	private TextView stateText;// 订单状态
	@ViewInject(R.id.payLayout)
	private LinearLayout payLayout;// 付款布局
	@ViewInject(R.id.cancelButton)
	private Button cancelButton;// 取消订单按钮
	@ViewInject(R.id.payButton)
	private Button payButton;// 付款按钮
	
	// 产品信息相关字段
	@ViewInject(R.id.remarkView)
	private TextView remarkView;
	@ViewInject(R.id.pickTimeText)
	private TextView pickTimeText; // 下单时间
	@ViewInject(R.id.timeLimitText)
	private TextView timeLimitText; // 下单时效
	@ViewInject(R.id.productNameText)
	private TextView productNameText;
	@ViewInject(R.id.productIdText)
	private TextView productIdText;
	@ViewInject(R.id.cashUnitText)
	private TextView cashUnitText; // 购买面值
	@ViewInject(R.id.priceText)
	private TextView priceText; // 购买价格
	@ViewInject(R.id.yieldText)
	private TextView yieldText; // 预期年收益率
	@ViewInject(R.id.riskText)
	private TextView riskText; // 风险等级
	@ViewInject(R.id.termText)
	private TextView termText; // 剩余期限
	@ViewInject(R.id.interestDateText)
	private TextView interestDateText; // 起息日
	@ViewInject(R.id.maturityDateText)
	private TextView endDateText; // 到期日
	@ViewInject(R.id.agreementText)
	private TextView agreementText; // 协议

	@ViewInject(R.id.scrollView)
	private ScrollView scrollView;

	/**
	 * A single Toast is reused so a newer message replaces the visible one rather than stacking.
	 */
	private Toast toast;// 提示toast
	
	/**
	 * Each request method replaces this with a fresh dialog, so setProgressCancelListener only
	 * affects the instance present when it runs.
	 */
	ProgressDialog progressDialog; // 对话框
	
	/**
	 * Holds the most recent request started by either request method; starting a second request
	 * overwrites it.
	 */
	HttpHandler<String> httpHandler;

	/**
	 * 显示toast
	 * 
	 * @param showMsg
	 */
	final void showToast(String showMsg) {

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.toast_show_msg, null);
		TextView tmsg = (TextView) view.findViewById(R.id.errorMsg);
		ImageView msgImg = (ImageView) view.findViewById(R.id.msgImg);
		tmsg.setText(showMsg);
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
	 * 显示取消订单的对话框
	 */
	private void showCancelDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("确定取消订单吗？");
		dialog.setTitle("提示");
		// Confirming is handled by RetryClickListener and dismissing by DismissClickListener, each
		// constructed with this activity.
		dialog.setPositiveButton("确定", new RetryClickListener(this));
		dialog.setNegativeButton("取消", new DismissClickListener(this));

		dialog.create().show();
	}
	
	/**
	 * 请求卡号信息
	 */
	final void requestCardNo(){
		RequestParams params = new RequestParams();
		// A new dialog is built on every call, so a cancel listener attached to an earlier dialog
		// does not carry over.
		this.progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
		this.progressDialog.setCancelable(true);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		String url = "http://203.0.113.10/FM/redirect/platform/app/getcardno";
		Log.d("saf", "URL:" + url);
		Map<String, Object> map = new HashMap<String, Object>();
		// The body carries only accrem from bCacheBean.accountRemark;
		// MarketUtils.addRequestHeaders supplies the headers on the same params.
		map.put("accrem", bCacheBean.accountRemark);
		String jsonStr = JsonUtils.mapToJsonString(map);
		try {
			MarketUtils.addRequestHeaders(params, this);
			StringEntity entity = new StringEntity(jsonStr, "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);
		// 35 * 1000 ms gives a 35 second timeout; OrderDetailQueryCallback receives the result for
		// this activity.
		HttpUtils httpUtils = new HttpUtils(35 * 1000);
		this.httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new OrderDetailQueryCallback(this));
	}
	
	public void initView() {
	}

	/**
	 * 设置progressDialog取消监听事件
	 */
	public void setProgressCancelListener(){
		// Does nothing while progressDialog is null, which holds until one of the request methods
		// has created a dialog.
		if(this.progressDialog != null){
			this.progressDialog.setOnCancelListener(new OrderDetailCancelListener(this));
		}
	}
	
	/**
	 * 请求取消订单操作
	 */
	public void requestCancelOrder() {
		RequestParams params = new RequestParams();
		this.progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
		this.progressDialog.setCancelable(true);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		String url = "http://203.0.113.10/FM/redirect/platform/finance/delist_order_status_update";
		Log.d("saf", "URL:" + url);
		Map<String, Object> map = new HashMap<String, Object>();
		// The channel code, transaction code and option "0" are fixed values sent on every cancel
		// request; only bankCode and serialNo vary.
		map.put("tranChannel", "9881601");
		map.put("tranCode", "E50070");
		map.put("bankCode", bCacheBean.bankCode);
		// The serial number is read back from the label initData filled, trimmed, so this request
		// depends on initData having run with a selected order.
		map.put("serialNo", this.orderNoText.getText().toString().trim());// 订单编号
		map.put("option", "0");
		String jsonStr = JsonUtils.mapToJsonString(map);
		try {
			MarketUtils.addRequestHeaders(params, this);
			StringEntity entity = new StringEntity(jsonStr, "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);
		HttpUtils httpUtils = new HttpUtils(35 * 1000);
		// CancelOrderCallback handles the response, and httpHandler now points at this request
		// instead of any earlier one.
		this.httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new CancelOrderCallback(this));
	}

	@Override
	public void callBackSuccess(String result, String url) {
		
	}
	
	@Override
	public void callBackFailure(String msg, String url) {
		
	}
	
	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String fileName) {
		
	}
	
	@OnClick(R.id.cancelButton)
	public void cancelOrder(View view) {
		this.showCancelDialog();
	}

	@Override
	public void initData() {
		// 购买信息
		this.titleView.setText("订单详情");
		// Without a selected order every label keeps its layout text; only the title and the
		// cancel-listener step run.
		if (bCacheBean.selectedOrder != null) {
			this.orderNoText.setText(bCacheBean.selectedOrder.get("serialNo"));
			// Masks the account: characters 0–5, then nine asterisks, then everything from index
			// 15. A 19-character account therefore shows its first six and last four characters,
			// and indexes 6–14 never appear.
			this.accountText.setText(bCacheBean.selectedOrder.get("acceptCustAct").substring(0, 6) + "*********" + 
					bCacheBean.selectedOrder.get("acceptCustAct").substring(15));
			// Codes 00 to 03 map to pending payment, awaiting bank, success and revoked. Any other
			// value, including a missing one, shows as expired, and only 00 keeps the pay row
			// visible.
			if ("00".equals(bCacheBean.selectedOrder.get("state"))) {
				this.stateText.setText("待付款");
				payLayout.setVisibility(View.VISIBLE);
			} else if ("01".equals(bCacheBean.selectedOrder.get("state"))) {
				this.stateText.setText("待银行处理");
				payLayout.setVisibility(View.GONE);
			} else if ("02".equals(bCacheBean.selectedOrder.get("state"))) {
				this.stateText.setText("交易成功");
				payLayout.setVisibility(View.GONE);
			} else if ("03".equals(bCacheBean.selectedOrder.get("state"))) {
				this.stateText.setText("已撤销");
				payLayout.setVisibility(View.GONE);
			} else {
				this.stateText.setText("已失效");
				payLayout.setVisibility(View.GONE);
			}
		
			pickTimeText.setText(MarketUtils.formatDateTime(bCacheBean.selectedOrder.get("pickTime")));
			// Only one leading zero is dropped: "05" shows 5 minutes, while "005" shows 05.
			if (bCacheBean.selectedOrder.get("timeLimit").startsWith("0")) {
				timeLimitText.setText(bCacheBean.selectedOrder.get("timeLimit").substring(1)
						+ "分钟");
			} else {
				timeLimitText.setText(bCacheBean.selectedOrder.get("timeLimit") + "分钟");
			}
			productNameText.setText(bCacheBean.selectedOrder.get("proName"));
			productIdText.setText(bCacheBean.selectedOrder.get("proId"));
			cashUnitText.setText(MarketUtils.formatWanValue(bCacheBean.selectedOrder.get("tranCashUnit")));
			priceText.setText(MarketUtils.formatRate(bCacheBean.selectedOrder.get("tranPrice")));
			yieldText.setText(MarketUtils.formatPercent(bCacheBean.selectedOrder.get("matYield")));
			riskText.setText(MarketUtils.getRiskLevelName(bCacheBean.selectedOrder.get("proRisk")));
			termText.setText(bCacheBean.selectedOrder.get("proTerm") + "天");
			// Interest and maturity dates are stored in compact form and reformatted to yyyy-MM-dd
			// for display.
			interestDateText.setText(DateUtil.formatCompactDate(
					bCacheBean.selectedOrder.get("intsDate"), "yyyy-MM-dd"));

			endDateText.setText(DateUtil.formatCompactDate(
					bCacheBean.selectedOrder.get("endDate"), "yyyy-MM-dd"));

		}
		this.setProgressCancelListener();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sm_dbs_order_pro_det);
		bCacheBean.activityStack.add(this);
		ViewUtils.inject(this);
		// initView does nothing; all label work happens in initData, which must run after
		// injection has bound the fields.
		this.initView();
		this.initData();
	}

	@OnClick(R.id.payButton)
	public void payMoney(View view) {
		// The activity is added to MarketUtils.activities before the pay screen opens, and the
		// "from" extra names this screen as the one that started it.
		MarketUtils.activities.add(this);// 将该活动加入到activities队列中
		Intent intent = new Intent(this,SM_PayActivity.class);
		intent.putExtra("from", "SM_BoughtOrderProDetActivity");
		startActivity(intent);
	}

	@OnClick(R.id.agreementText)
	public void readAgreement(View view) {
		Intent intent = new Intent(this, SMAgreementActivity.class);
		// The same "from" value as the pay path tells the agreement screen which activity opened
		// it.
		intent.putExtra("from", "SM_BoughtOrderProDetActivity");
		this.startActivity(intent);
	}
	@OnClick(R.id.btn_title_back)
	public void thisActivityFinish(View view){
		this.finish();
	}
}
