/*
 * Lets the user change the price, share count, validity days and partial-purchase options of a
 * selected second-market sell order, then sends the change as a series of POST requests. Inputs
 * come from the injected views and from the shared bCacheBean, which holds the selected order,
 * account number, bank code, account remark and user info. toCalculate and payMoney validate these
 * inputs, then start the first request whose cached value is missing, or the final query or status
 * update once everything is cached. Every request method works the same way: it shows a
 * non-cancelable progress dialog, builds a JSON map, adds headers through MarketUtils, attaches
 * the body as UTF-8 and sends it with HttpUtils to its own callback object.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.FormatUtils;
import com.draneza.eronghui.secondmarket.activity.tobuy.SM_AgreementActivity;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.HttpUtils;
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
 * Share counts in edtAmount and edtLowestBought are entered in units of ten thousand shares, as
 * the 万份 messages show. This is why every request multiplies them by 10000 before sending.
 */
public class SM_UpdateSaleInfoActivity extends BaseActivity {
	@ViewInject(R.id.secondmarket_salemarket_tosale_btn_pay_money)
	private Button btnPayMoney;
	// ------------------------------标题-------------------------------//
	@ViewInject(R.id.akey_back)
	ImageButton backButton;
	// 标题
	@ViewInject(R.id.tv_title)
	TextView titleView;
	// 出售价格
	@ViewInject(R.id.secondmarket_salemarket_tosale_edit_saleamount)
	private EditText edtPrice;
	// 出售份额
	@ViewInject(R.id.secondmarket_salemarket_tosale_edit_saleshare)
	private EditText edtAmount;
	@ViewInject(R.id.secondmarket_salemarket_tosale_edit_validity)// 交易有效期
	private EditText edtValidDay;
	@ViewInject(R.id.secondmarket_salemarket_tosale_tiv_isallow_assign_part_off)
	private ImageView ivAssignPartOff;
	@ViewInject(R.id.secondmarket_salemarket_tosale_tiv_isallow_assign_part_on)
	private ImageView ivAssignPartOn;
	@ViewInject(R.id.secondmarket_salemarket_tosale_edit_lowest_bought)
	private EditText edtLowestBought;
	@ViewInject(R.id.secondmarket_salemarket_tosale_et_shares)
	private LinearLayout linearLayoutLowestBoughtAmount;
	@ViewInject(R.id.secondmarket_salemarket_tosale_ll_assign_part)
	private LinearLayout linearLayoutAssignPart;
	@ViewInject(R.id.secondmarket_salemarket_tosale_tiv_lowest_bought_off)
	private ImageView ivLowestBoughtOff;
	@ViewInject(R.id.secondmarket_salemarket_tosale_tiv_lowest_bought_on)
	private ImageView ivLowestBoughtOn;
	@ViewInject(R.id.secondmarket_salemarket_tosale_btn_calculate)// 计算收益按钮
	private Button btnCalculate;
	// 显示"按金额/按实际金额计算收益"结果
	@ViewInject(R.id.secondmarket_salemarket_tosale_ll_revenue)
	LinearLayout linearLayoutCalculateTips;
	@ViewInject(R.id.secondmarket_salemarket_tosale_tv_revenue_title)
	TextView tvCalculateTitle;
	@ViewInject(R.id.secondmarket_salemarket_tosale_tv_revenue_content)
	TextView tvCalculateTipsOne;
	@ViewInject(R.id.secondmarket_salemarket_tosale_ll_revenue_content_two)
	LinearLayout linearLayoutCalculateTipsTwo;
	@ViewInject(R.id.secondmarket_salemarket_tosale_tv_revenue_content_two_title)
	TextView tvCalculateTipsTwoDetail;

	@ViewInject(R.id.tv_totalAmount)
	TextView tvTotalAmount;
	@ViewInject(R.id.tv_total)
	TextView tvTotal;
	@ViewInject(R.id.tv_status)
	TextView tvStatus;
	@ViewInject(R.id.tv_tips)
	TextView tvSaleAmountTips;
	@ViewInject(R.id.ll_result)
	LinearLayout llResult;
	@ViewInject(R.id.secondmarket_salemarket_tosale_image_close_result_info)
	private ImageButton btnCloseResult;

	@ViewInject(R.id.sv_scroll_layout)
	private ScrollView hintLayout;
	
	public RequestParams requestParams = new RequestParams();

	private int requestCounter = 0;
	/**
	 * The one Toast reused by showToast; it is created on first use.
	 */
	private Toast toast;
	/**
	 * Every request method replaces this with a new dialog, so it always points to the dialog of
	 * the request started most recently.
	 */
	ProgressDialog progressSelfselect;

	/**
	 * 为编辑框添加输入监听
	 * 
	 * @param et
	 */
	private void addInputWatcher(EditText et) {
		// Each call adds a new PriceTextWatcher; onCreate calls this once for each field through
		// addTextWatchers.
		et.addTextChangedListener(new PriceTextWatcher(this, et));
	}

	/**
	 * Inflates dialog_message again for every message and puts it into the shared Toast. Gravity
	 * and duration are set only when the Toast is first created, and are kept after that.
	 */
	void showToast(String msg) {
		// 检验提示信息
		LayoutInflater li = LayoutInflater.from(this);
		View view = li.inflate(R.layout.dialog_message, null);
		TextView message = (TextView) view.findViewById(R.id.message);
		message.setText(msg);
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
	 * toCalculate and payMoney call this when bCacheBean.accountRemark is empty. The body is built
	 * from an empty map, so the request carries only the headers that MarketUtils adds.
	 */
	private void queryBillUser() {// 双向挂牌查询客户邮箱银行号
		RequestParams params = new RequestParams();
		progressSelfselect = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
		progressSelfselect.setCancelable(false);
		if (progressSelfselect != null && !progressSelfselect.isShowing()) {
			progressSelfselect.show();
		}

		Map<String, Object> map = new HashMap<String, Object>();
		String requeString = JsonUtils.mapToJsonString(map);
		String url = "https://203.0.113.10/FM/redirect/openapi/banking/querybilluser";
		Log.d("saf", "URL:" + url);
		try {
			MarketUtils.addRequestHeaders(params, this);
			StringEntity entity = new StringEntity(requeString, "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + requeString);
		// 35000 is the timeout in milliseconds given to HttpUtils; every request method in this
		// class uses the same value.
		HttpUtils http = new HttpUtils(35000);
		http.send(HttpMethod.POST, url, params, new UpdateSaleAccountCallback(
				this));
	}

	/**
	 * 查询客户账号
	 */
	final void queryCardNo() {
		// toCalculate and payMoney only reach this after finding accountRemark non-empty, so the
		// accrem key is always sent on those paths. toCalculate comes here when bankCode or
		// accountNo is empty; payMoney comes here when accountNo is empty.
		RequestParams params = new RequestParams();
		progressSelfselect = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
		progressSelfselect.setCancelable(false);
		if (progressSelfselect != null && !progressSelfselect.isShowing()) {
			progressSelfselect.show();
		}
		String url = "https://203.0.113.10/FM/redirect/openapi/app/getcardno";
		Log.d("saf", "URL:" + url);

		Map<String, Object> map = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(bCacheBean.accountRemark)) {
			map.put("accrem", bCacheBean.accountRemark);
		}
		String requeString = JsonUtils.mapToJsonString(map);
		try {
			MarketUtils.addRequestHeaders(params, this);
			StringEntity entity;
			entity = new StringEntity(requeString ,"UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + requeString);
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, url, params, new SaleInfoLoadCallback(
				this));
	}

	/**
	 * 用户身份信息查询
	 */
	public void queryUserId() {
		// payMoney calls this once accountRemark and accountNo are cached but
		// bCacheBean.getUserInfo() is null or empty. Like queryBillUser, its body is built from an
		// empty map.
		progressSelfselect = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
		progressSelfselect.setCancelable(false);
		if (progressSelfselect != null && !progressSelfselect.isShowing()) {
			progressSelfselect.show();
		}
		RequestParams params = new RequestParams();
		String url = "https://203.0.113.10/FM/redirect/openapi/app/useridquery";
		Log.d("saf", "URL:" + url);

		Map<String, Object> map = new HashMap<String, Object>();

		String requeString = JsonUtils.mapToJsonString(map);
		try {
			MarketUtils.addRequestHeaders(params, this);
			StringEntity entity;
			entity = new StringEntity(requeString ,"UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + requeString);
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, url, params,
				new UpdateSaleSaveCallback(this));
	}

	/**
	 * 挂单状态变更
	 */
	public void updateOrderStatus() {
		// Last step of payMoney, reached when every cached value is present. It sends tranCode
		// E50064 with option "0" for the order named by the selected order's serailNo.
		RequestParams params = new RequestParams();
		progressSelfselect = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
		progressSelfselect.setCancelable(false);
		if (progressSelfselect != null && !progressSelfselect.isShowing()) {
			progressSelfselect.show();
		}
		String url = "https://203.0.113.10/FM/redirect/openapi/finance/hang_order_status_update";
		Log.d("saf", "URL:" + url);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tranChannel", "9881601"); // 渠道代号
		map.put("tranCode", "E50064"); // 功能码
		map.put("bankCode", bCacheBean.bankCode); // 银行代号
		map.put("serailNo", bCacheBean.selectedOrder.get("serailNo")); // 流水号
		map.put("option", "0"); // 操作类型
		map.put("memo", "");

		String requeString = JsonUtils.mapToJsonString(map);

		try {
			MarketUtils.addRequestHeaders(params, this);
			StringEntity entity;
			entity = new StringEntity(requeString ,"UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + requeString);
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, url, params,
				new UpdateSaleStateCallback(this));
	}

	/**
	 * 申请挂牌
	 */
	public void preparePublish() {
		// Builds the publish request (tranCode E50062) from the edited fields and the selected
		// order. It reads getUserInfo().get("cusid"), so user info must already be cached when
		// this runs.
		RequestParams params = new RequestParams();
		progressSelfselect = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
		progressSelfselect.setCancelable(false);
		if (progressSelfselect != null && !progressSelfselect.isShowing()) {
			progressSelfselect.show();
		}
		String url = "https://203.0.113.10/FM/redirect/openapi/finance/hang_order_prepare_publish";
		Log.d("saf", "URL:" + url);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tranChannel", "9881601"); // 渠道代号
		map.put("tranCode", "E50062"); // 功能码
		map.put("bankCode", bCacheBean.bankCode); // 银行代号
		map.put("subOption", "1");// 申请类型
		map.put("serailNo", bCacheBean.selectedOrder.get("serailNo"));// 流水号
		map.put("accType", "CD"); // 账号类型
		map.put("accNo", bCacheBean.accountNo); // 账号
		map.put("proId", bCacheBean.selectedOrder.get("proId"));
		// Commas are removed from the price, which is then padded with widths 14 and 4, the same
		// as in prepareQuery.
		map.put("tranPrice", AmountFormatter.padDecimalDigits(edtPrice
				.getText().toString().trim().replace(",", "")
				, 14, 4));
		// The share text is in ten-thousand units. Entering 1.5 gives 1.5 * 10000 = 15000.0, and
		// String.valueOf turns that into "15000.0" before padding with widths 20 and 2.
		map.put(
				"tranCashUnit",
				AmountFormatter.padDecimalDigits(String.valueOf(Double
						.parseDouble(edtAmount.getText().toString().trim())
						* 10000), 20, 2));
		map.put("tranBillUnit", bCacheBean.selectedOrder.get("tranBillUnit"));
		map.put("validDays", edtValidDay.getText().toString().trim());

		// The visibility of the two "on" images picks one of three cases: partial purchase on with
		// no minimum, partial purchase on with a minimum from edtLowestBought, or partial purchase
		// off. The fixed all-zero bidStartUnit is sent whenever no minimum applies.
		if (ivAssignPartOn.getVisibility() == View.VISIBLE
				&& ivLowestBoughtOn.getVisibility() == View.GONE) {// 允许部分购买，不设置最低买入份额
			map.put("partPermit", "1");
			map.put("isSetBidStart", "0");
			map.put("bidStartUnit", "0000000000000000000000");
		} else if (ivAssignPartOn.getVisibility() == View.VISIBLE
				&& ivLowestBoughtOn.getVisibility() == View.VISIBLE) {// 允许部分购买，设置最低买入份额
			// The minimum share uses the same ten-thousand scaling, so entering 2 gives 20000.0
			// before padding.
			map.put("partPermit", "1");
			map.put("isSetBidStart", "1");
			map.put(
					"bidStartUnit",
					AmountFormatter.padDecimalDigits(String.valueOf(Double
							.parseDouble(edtLowestBought.getText().toString()
									.trim()) * 10000), 20, 2));
		} else {// 不允许部分购买
			map.put("partPermit", "0");
			map.put("isSetBidStart", "0");
			map.put("bidStartUnit", "0000000000000000000000");
		}
		// When cusid is longer than 16 characters, only its last 16 are sent. An 18-character id
		// gives substring(2), which drops its first two characters; shorter ids are sent
		// unchanged.
		if (bCacheBean.getUserInfo().get("cusid").length() > 16) {// 用户号超过16位时取后16位
			map.put(
					"bancsNo",
					bCacheBean
							.getUserInfo()
							.get("cusid")
							.substring(
									bCacheBean.getUserInfo().get("cusid").length() - 16));
		} else {
			map.put("bancsNo", bCacheBean.getUserInfo().get("cusid"));
		}
		map.put("extFiled", "");
		map.put("memo", "");
		String requeString = JsonUtils.mapToJsonString(map);

		try {
			MarketUtils.addRequestHeaders(params, this);
			StringEntity entity;
			entity = new StringEntity(requeString ,"UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + requeString);
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, url, params,
				new UpdateSaleLoadCallback(this));
	}

	/**
	 * 保存委托协议
	 */
	public void saveTransTreaty() {
		// userName comes from the "userinfo" SharedPreferences key "userid", or null if that key
		// is absent. Identity and phone fields come from the cached user info, and product fields
		// come from the selected order.
		RequestParams params = new RequestParams();
		progressSelfselect = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
		progressSelfselect.setCancelable(false);
		if (progressSelfselect != null && !progressSelfselect.isShowing()) {
			progressSelfselect.show();
		}
		String url = "https://203.0.113.10/FM/redirect/openapi/finance/save_trans_treaty";
		Log.d("saf", "URL:" + url);
		Map<String, Object> map = new HashMap<String, Object>();
		SharedPreferences sharedata = this.getSharedPreferences("userinfo", MODE_PRIVATE);
		map.put("userName", sharedata.getString("userid", null)); // 用户识别号
		map.put("certType", bCacheBean.getUserInfo().get("idtype")); // 证件类型
		map.put("certificateNo", bCacheBean.getUserInfo().get("idno")); // 证件号码
		map.put("phone", bCacheBean.getUserInfo().get("mobileno"));// 手机号
		map.put("proName", bCacheBean.selectedOrder.get("proName"));// 理财产品名称
		map.put("proCur", bCacheBean.selectedOrder.get("proCur"));// 理财产品币种
		map.put("proId", bCacheBean.selectedOrder.get("proId"));// 理财产品编号
		// The price text is passed as typed, without the trim and comma removal that
		// preparePublish and prepareQuery apply, and is padded with widths 20 and 2.
		map.put("tranPrice", AmountFormatter.padDecimalDigits(edtPrice.getText()
				.toString(), 20, 2));
		map.put(
				"tranCashUnit",
				AmountFormatter.padDecimalDigits(String.valueOf(Double
						.parseDouble(edtAmount.getText().toString()) * 10000),
						20, 2));
		// The selected order's endDate is passed through DateUtil.formatCompactDate with the
		// pattern yyyy-MM-dd.
		map.put("endDate", DateUtil.formatCompactDate(bCacheBean.selectedOrder.get("endDate"), "yyyy-MM-dd"));
		String requeString = JsonUtils.mapToJsonString(map);

		try {
			MarketUtils.addRequestHeaders(params, this);
			StringEntity entity;
			entity = new StringEntity(requeString ,"UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + requeString);
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, url, params,
				new TransferAgreementCallback(this));
	}

	/**
	 * 挂单预查询
	 */
	public void prepareQuery() {
		// toCalculate runs this pre-query (tranCode E50061) once accountRemark, bankCode and
		// accountNo are all cached; the reply goes to SalePriceLoadCallback.
		RequestParams params = new RequestParams();
		progressSelfselect = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
		progressSelfselect.setCancelable(false);
		if (progressSelfselect != null && !progressSelfselect.isShowing()) {
			progressSelfselect.show();
		}
		String url = "https://203.0.113.10/FM/redirect/openapi/finance/hang_order_prepare_query";
		Log.d("saf", "URL:" + url);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tranChannel", "9881601"); // 渠道代号
		map.put("tranCode", "E50061"); // 功能码
		map.put("bankCode", "");// 银行代号
		map.put("accType", "CD"); // 账号类型
		map.put("accNo", bCacheBean.accountNo); // 账号
		map.put("proId", bCacheBean.selectedOrder.get("proId"));
		map.put("tranPrice", AmountFormatter.padDecimalDigits(edtPrice
				.getText().toString().trim().replace(",", ""), 14, 4));
		// Commas are removed from the share text before the ten-thousand scaling, so "2" becomes
		// 20000.0.
		map.put("tranCashUnit", AmountFormatter.padDecimalDigits(String.valueOf(Double
				.parseDouble(edtAmount.getText().toString().trim().replace(",", "")) * 10000), 20, 2));
		// The pre-query always sends a fixed all-zero tranBillUnit, while preparePublish copies
		// this value from the selected order.
		map.put("tranBillUnit", "0000000000000000000000");
		map.put("extFiled", ""); // 扩展域
		String requeString = JsonUtils.mapToJsonString(map);

		try {
			MarketUtils.addRequestHeaders(params, this);
			StringEntity entity;
			entity = new StringEntity(requeString ,"UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + requeString);
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, url, params,
				new SalePriceLoadCallback(this));
	}


	/**
	 * Every request in this class gives HttpUtils.send its own callback object. This hook and the
	 * two BaseActivity hooks after it do nothing.
	 */
	@Override
	public void callBackSuccess(String result, String url) {
	}

	@Override
	public void callBackFailure(String msg, String url) {
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String url) {
	}

	/**
	 * onCreate calls this before initData, but it does nothing; view setup is done in initData
	 * after injection.
	 */
	public void initViews() {

	}

	@Override
	public void initData() {
		titleView.setText("修改售卖信息");
		// Limits price input with the filter returned by FormatUtils.setNumberDecimal(2).
		edtPrice.setFilters(new InputFilter[]{FormatUtils.setNumberDecimal(2)});
		// 按是否允许部分购买设置出售份额
		if (bCacheBean.selectedOrder != null && "1".equals(bCacheBean.selectedOrder.get("partPermit"))) {// 允许部分购买
			// If the order allows partial purchase, the share field starts blank and editable.
			edtAmount.setText("");
			edtAmount.setEnabled(true);
			edtAmount.setClickable(true);
		} else {// 不允许部分购买
			// Otherwise the field is filled with the order's subPickCashUnit, formatted by
			// formatWanValue, and locked against editing.
			edtAmount.setText(MarketUtils.formatWanValue(bCacheBean.selectedOrder.get(
					"subPickCashUnit").trim()));
			edtAmount.setEnabled(false);
			edtAmount.setClickable(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject, because injection looks up the
		// @ViewInject ids and @OnClick handlers in the inflated views. initData uses those
		// injected views, so it must run after injection.
		setContentView(R.layout.sm_update_sale_info);
		// Registers this screen in bCacheBean.activityStack.
		bCacheBean.activityStack.add(this);
		ViewUtils.inject(this);
		initViews();
		initData();
		// The watchers are added after initData, so the setText calls in initData do not trigger
		// PriceTextWatcher.
		addTextWatchers();
	}

	public void addTextWatchers() {
		addInputWatcher(edtAmount);
		addInputWatcher(edtLowestBought);
	}

	/**
	 * Turns the partial-purchase switch on: hides the "off" image, shows the "on" image and shows
	 * the row that holds the minimum-share switch.
	 */
	@OnClick(R.id.secondmarket_salemarket_tosale_tiv_isallow_assign_part_off)
	public void ivAssignPart(View view) {
		ivAssignPartOff.setVisibility(View.GONE);
		ivAssignPartOn.setVisibility(View.VISIBLE);
		linearLayoutAssignPart.setVisibility(View.VISIBLE);
	}

	/**
	 * Turns partial purchase off and also resets the minimum switch and hides its input. As a
	 * result, payMoney skips the minimum checks and preparePublish sends partPermit "0".
	 */
	@OnClick(R.id.secondmarket_salemarket_tosale_tiv_isallow_assign_part_on)
	public void ivCheckAssignPart(View view) {
		ivAssignPartOff.setVisibility(View.VISIBLE);
		ivAssignPartOn.setVisibility(View.GONE);
		ivLowestBoughtOff.setVisibility(View.VISIBLE);
		ivLowestBoughtOn.setVisibility(View.GONE);
		linearLayoutLowestBoughtAmount.setVisibility(View.GONE);
		linearLayoutAssignPart.setVisibility(View.GONE);
	}

	/**
	 * Turns the minimum off. Hiding linearLayoutLowestBoughtAmount makes payMoney ignore
	 * edtLowestBought.
	 */
	@OnClick(R.id.secondmarket_salemarket_tosale_tiv_lowest_bought_on)
	public void ivCheckLowestBought(View view) {
		ivLowestBoughtOff.setVisibility(View.VISIBLE);
		ivLowestBoughtOn.setVisibility(View.GONE);
		linearLayoutLowestBoughtAmount.setVisibility(View.GONE);

	}

	/**
	 * Turns the minimum on. Once the row is visible, payMoney requires a value in edtLowestBought
	 * and validates it.
	 */
	@OnClick(R.id.secondmarket_salemarket_tosale_tiv_lowest_bought_off)
	public void ivLowestBought(View view) {
		ivLowestBoughtOff.setVisibility(View.GONE);
		ivLowestBoughtOn.setVisibility(View.VISIBLE);
		linearLayoutLowestBoughtAmount.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides both the result panel and the calculation tips.
	 */
	@OnClick(R.id.secondmarket_salemarket_tosale_image_close_result_info)
	public void ivCloseResult(View view) {
		llResult.setVisibility(View.GONE);
		linearLayoutCalculateTips.setVisibility(View.GONE);
	}

	@OnClick(R.id.akey_back)
	public void thisActivityFinish(View view) {
		finish();
	}

	/**
	 * Checks price and share, then the order's own partial-purchase limits, then starts one
	 * request. With no accountRemark it calls queryBillUser; with bankCode and accountNo both
	 * cached it calls prepareQuery; otherwise it calls queryCardNo.
	 */
	@OnClick(R.id.secondmarket_salemarket_tosale_btn_calculate)
	public void toCalculate(View view) {
		// The checks stop at the first failure. Each parse runs only after the emptiness check
		// before it has passed.
		if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
			showToast("请输入售卖价格");
		} else if (Float.parseFloat(edtPrice.getText().toString().trim()) <= 0) {
			showToast("售卖价格必须大于0");
		} else if (TextUtils.isEmpty(edtAmount.getText().toString().trim())) {
			showToast("请输入售卖份额");
		} else if (Float.parseFloat(edtAmount.getText().toString().trim()) <= 0) {
			showToast("售卖份额不能为0");
		} else {
			// 判断是否允许部分购买
			if (bCacheBean.selectedOrder != null) {
				// Range limits apply only when the selected order has partPermit "1". Otherwise
				// initData has locked the share field, and no range check is done.
				if ("1".equals(bCacheBean.selectedOrder.get("partPermit"))) {// 允许部分购买
					// 产品整个可以挂牌的数量 avlCashCnt
					Double avlCashCnt = Double.parseDouble(MarketUtils
							.formatWanValue(bCacheBean.selectedOrder.get("avlCashCnt")));
					if ("1".equals(bCacheBean.selectedOrder.get("isSetBidStart"))) {// 设置最低买入份额
						// Both ends of the range are allowed. If bidStartUnit formats to 1 and
						// avlCashCnt is 5, entries of 1 and 5 pass, while 0.5 and 6 are rejected.
						if (Double
								.parseDouble(edtAmount.getText().toString()
										.trim()) < Double.parseDouble(MarketUtils
								.formatWanValue(bCacheBean.selectedOrder.get("bidStartUnit")))
								|| Double.parseDouble(edtAmount.getText()
										.toString().trim()) > avlCashCnt) {
							showToast("请输入"
									+ MarketUtils.formatWanValue(bCacheBean.selectedOrder
											.get("bidStartUnit"))
									+ " ~ "
									+ avlCashCnt
									+ "的售卖份额");
							return;
						}
					} else {// 不设置最低买入份额
						// Without a minimum, the only limits are a share above zero and a share no
						// larger than avlCashCnt.
						if (Double.parseDouble(edtAmount.getText().toString()
								.trim()) <= 0) {
							showToast("售卖份额不能为0");
							return;
						} else if (Double.parseDouble(edtAmount.getText()
								.toString().trim()) > avlCashCnt) {
							showToast("您当前可售卖份额为" + avlCashCnt + "万份");
							return;
						}
					}
				}
			}

			// 计算收益
			MarketUtils.activities.add(this);
			// The screen has just been added to MarketUtils.activities, and the keyboard is hidden
			// before the network check.
			MarketUtils.hideKeyboard(this, edtAmount);
			if (TextUtils.isEmpty(bCacheBean.accountRemark)) {// 如果客户邮箱银行号为空则加载邮箱银行号
				if (appBean.isNetworkAvailable()) {
					queryBillUser();
				} else {
					Toast.makeText(this, R.string.no_network_error,
							Toast.LENGTH_LONG).show();
				}

			} else if (!TextUtils.isEmpty(bCacheBean.bankCode)
					&& !TextUtils.isEmpty(bCacheBean.accountNo)) {
				if (appBean.isNetworkAvailable()) {
					prepareQuery();
				} else {
					Toast.makeText(this, R.string.no_network_error,
							Toast.LENGTH_LONG).show();
				}
			} else {// 没有双向挂牌账号,自动获取
				if (appBean.isNetworkAvailable()) {
					queryCardNo();
				} else {
					Toast.makeText(this, R.string.no_network_error,
							Toast.LENGTH_LONG).show();
				}
			}

		}
	}

	@OnClick(R.id.lookAgreement)
	public void readAgreement(View view) {
		Intent intent = new Intent(this,
				SM_AgreementActivity.class);
		intent.putExtra("from", "SM_UpdateSaleInfoActivity");
		startActivity(intent);
	}

	/**
	 * Runs the full set of checks: fields filled in, minimum against share, the order's range,
	 * validity days and the 50000 floors. It then starts the first missing step in this order:
	 * accountRemark, accountNo, user info, and finally updateOrderStatus.
	 */
	@OnClick(R.id.secondmarket_salemarket_tosale_btn_pay_money)
	public void payMoney(View view) {

		if (TextUtils.isEmpty(edtPrice.getText().toString().trim())) {
			showToast("请输入售卖价格");
			return;
		}
		if (Float.parseFloat(edtPrice.getText().toString().trim()) <= 0) {
			showToast("售卖价格必须大于0");
			return;
		}
		if (TextUtils.isEmpty(edtAmount.getText().toString().trim())) {
			showToast("请输入售卖份额");
			return;
		}
		if (Float.parseFloat(edtAmount.getText().toString().trim()) <= 0) {
			showToast("售卖份额不能为0");
			return;
		}
		if (TextUtils.isEmpty(edtValidDay.getText().toString().trim())) {
			showToast("请输入交易有效期天数");
			return;
		}
		// 设置了最低买入份额
		if (linearLayoutLowestBoughtAmount.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(edtLowestBought.getText().toString().trim())) {
			showToast("请输入最低购买份额");
			return;
		}
		// minAmount stays 0 while the minimum row is hidden; the minimum checks below are guarded
		// by that same visibility.
		double minAmount = 0;
		if (linearLayoutLowestBoughtAmount.getVisibility() == View.VISIBLE) {
			minAmount = Double.parseDouble(edtLowestBought.getText().toString()
					.trim());
		}
		double price = Double.parseDouble(edtPrice.getText().toString().trim());
		double amount = Double
				.parseDouble(edtAmount.getText().toString().trim());
		// The minimum may equal the share but not exceed it. A minimum of 3 with a share of 2 is
		// rejected.
		if (linearLayoutLowestBoughtAmount.getVisibility() == View.VISIBLE
				&& minAmount > Double.parseDouble(edtAmount.getText()
						.toString().trim())) {
			showToast("最低购买份额不能大于售卖份额");
			return;
		}
		if (linearLayoutLowestBoughtAmount.getVisibility() == View.VISIBLE
				&& minAmount <= 0) {
			showToast("最低购买份额不能为0");
			return;
		}

		// 判断是否允许部分购买
		if (bCacheBean.selectedOrder != null) {
			// Same range rule as in toCalculate, both ends allowed. Here both bounds in the
			// message are formatted with formatWanValue.
			if ("1".equals(bCacheBean.selectedOrder.get("partPermit"))) {// 允许部分购买
				if ("1".equals(bCacheBean.selectedOrder.get("isSetBidStart"))) {// 设置最低买入份额
					if (amount < Double.parseDouble(MarketUtils
							.formatWanValue(bCacheBean.selectedOrder.get("bidStartUnit")))
							|| amount > Double
									.parseDouble(MarketUtils
											.formatWanValue(bCacheBean.selectedOrder
													.get("avlCashCnt")))) {
						showToast("请输入"
								+ MarketUtils.formatWanValue(bCacheBean.selectedOrder
										.get("bidStartUnit"))
								+ " ~ "
								+ MarketUtils.formatWanValue(bCacheBean.selectedOrder
										.get("avlCashCnt")) + "的份额");
						return;
					}
				} else {
					if (amount <= 0) {
						showToast("售卖份额不能为0");
						return;
					}
					if (amount > Double.parseDouble(MarketUtils
							.formatWanValue(bCacheBean.selectedOrder.get("avlCashCnt")))) {
						showToast("您当前可售卖份额为"
								+ MarketUtils.formatWanValue(bCacheBean.selectedOrder
										.get("avlCashCnt")) + "万份");
						return;
					}
				}
			}
		}
		// Validity days are accepted from 1 up to remainTerm, both included. With remainTerm 30, a
		// value of 30 passes and 31 is rejected.
		if (Long.parseLong(edtValidDay.getText().toString().trim()) <= 0
				|| Long.parseLong(edtValidDay.getText().toString().trim()) > Long
						.parseLong(MarketUtils.formatInteger(bCacheBean.selectedOrder
								.get("remainTerm")))) {
			showToast("交易有效期天数应大于0天小于" + bCacheBean.selectedOrder.get("remainTerm")
					+ "天");
			return;
		}

		// Because the share is in ten-thousands, 10000 * amount * price gives the total. A share
		// of 2 at price 1.02 gives 20400, which is rejected; a share of 5 at price 1 gives exactly
		// 50000, which passes.
		if (10000 * amount * price < 50000) {
			showToast("售卖商品的总额不能小于五万元，请修改单价或份额");
			return;
		}

		// The same 50000 floor applies to the minimum purchase: a minimum of 4 at price 1.2 gives
		// 48000 and is rejected.
		if (linearLayoutLowestBoughtAmount.getVisibility() == View.VISIBLE
				&& 10000 * minAmount * price < 50000) {
			showToast("输入的份额总价不能小于五万元");
			return;
		}

		// Only the first missing cached value is requested on each tap. Each branch registers the
		// screen and hides the keyboard before checking the network.
		if (TextUtils.isEmpty(bCacheBean.accountRemark)) {// 如果客户邮箱银行号为空则加载邮箱银行号
			MarketUtils.activities.add(this);
			MarketUtils.hideKeyboard(this, edtAmount);
			if (appBean.isNetworkAvailable()) {
				queryBillUser();
			} else {
				Toast.makeText(this, R.string.no_network_error,
						Toast.LENGTH_LONG).show();
			}

		} else if (TextUtils.isEmpty(bCacheBean.accountNo)) {// 没有双向挂牌账号,自动获取
			MarketUtils.activities.add(this);
			MarketUtils.hideKeyboard(this, edtAmount);
			if (appBean.isNetworkAvailable()) {
				queryCardNo();
			} else {
				Toast.makeText(this, R.string.no_network_error,
						Toast.LENGTH_LONG).show();
			}
		} else if (bCacheBean.getUserInfo() == null
				|| bCacheBean.getUserInfo().size() == 0) {
			MarketUtils.activities.add(this);
			MarketUtils.hideKeyboard(this, edtAmount);
			if (appBean.isNetworkAvailable()) {
				queryUserId();
			} else {
				Toast.makeText(this, R.string.no_network_error,
						Toast.LENGTH_LONG).show();
			}
		} else {
			MarketUtils.activities.add(this);
			MarketUtils.hideKeyboard(this, edtAmount);
			if (appBean.isNetworkAvailable()) {
				updateOrderStatus();
			} else {
				Toast.makeText(this, R.string.no_network_error,
						Toast.LENGTH_LONG).show();
			}
		}

	}
}
