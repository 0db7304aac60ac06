/*
 * Collects a sell order for a held product: a unit price, a share count entered in units of ten
 * thousand, a number of validity days, and optional partial-buyer and minimum-purchase settings.
 * The form then either requests a fee estimate or publishes the order. The calculate and sell
 * buttons both validate the form and record the chosen flow in currentStep. They then start with
 * the first prerequisite still missing: with no cached account remark they query the bank
 * auxiliary account, with no bank code or account number they query the card number, and otherwise
 * they send the fee query or the publish request. Each request builds a JSON map, adds common
 * headers through MarketUtils, posts with a 35-second timeout and passes the response to its own
 * callback class, replacing the shared progressDialog field.
 */
package com.draneza.eronghui.secondmarket.activity.tosale;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.draneza.eronghui.secondmarket.activity.tobuy.SMAgreementActivity;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 二级市场售卖信息界面：录入售卖价格、份额、有效期等信息，计算卖出费用并提交卖出挂单。
 */
public class SM_SaleProInfoActivity extends BaseActivity {

	/**
	 * 销售结果面板
	 */
	@ViewInject(R.id.layoutResultPanel)
	LinearLayout layoutResultPanel;
	/**
	 * 销售结果面板-关闭按钮
	 */
	@ViewInject(R.id.ibtn_CloseResult)
	private ImageButton btnCloseResult;

	/**
	 * 主内容面板
	 */
	@ViewInject(R.id.sv_content)
	private ScrollView svContent;
	/**
	 * 销售结果面板-销售结果信息
	 */
	@ViewInject(R.id.tvRemainDate)
	TextView tvSaleResult;

	/**
	 * 进度提示框
	 */
	ProgressDialog progressDialog;

	/**
	 * 提示框
	 */
	private Toast toast;

	/**
	 * 标题-文本视图
	 */
	@ViewInject(R.id.tv_title)
	TextView tvTitle;
	/**
	 * 标题-向后箭头图标
	 */
	@ViewInject(R.id.titleBack)
	ImageButton btnBack;
	/**
	 * 片段管理器
	 */
	public FragmentManager fragmentManager;
	/**
	 * 卖出结果-卖出按钮
	 */
	@ViewInject(R.id.payMoney)
	private Button btnPayMoney;
	/**
	 * 卖出结果-卖出价格
	 */
	@ViewInject(R.id.et_salePrice)
	private EditText etSalePrice;
	/**
	 * 卖出结果-卖出份额
	 */
	@ViewInject(R.id.et_saleShare)
	private EditText etSaleAmount;
	/**
	 * 卖出结果-交易有效期
	 */
	@ViewInject(R.id.et_expirePeriod)
	private EditText etValidDays;
	/**
	 * 卖出结果-指定部分买受方-未选中图标
	 */
	@ViewInject(R.id.iv_AssignPartOff)
	private ImageView ivAssignPartOff;
	/**
	 * 卖出结果-指定部分买受方-已选中图标
	 */
	@ViewInject(R.id.iv_AssignPartOn)
	private ImageView ivAssignPartOn;
	/**
	 * 卖出结果-指定部分买受方业务信息面板
	 */
	@ViewInject(R.id.layout_BuyPerson)
	private LinearLayout layoutAssignPart;
	/**
	 * 卖出结果-最低买入金额-未选中图标
	 */
	@ViewInject(R.id.iv_LowestBoughtOff)
	private ImageView ivLowestBoughtOff;
	/**
	 * 卖出结果-最低买入金额-已选中图标
	 */
	@ViewInject(R.id.iv_LowestBoughtOn)
	private ImageView ivLowestBoughtOn;
	/**
	 * 卖出结果-最低买入金额
	 */
	@ViewInject(R.id.et_buylowest)
	private EditText etLowestBought;
	/**
	 * 卖出结果-最低买入金额业务区
	 */
	@ViewInject(R.id.layout_lowestBought)
	private LinearLayout layoutLowestBought;
	/**
	 * 卖出结果-转让协议勾选框
	 */
	@ViewInject(R.id.personAgreement)
	private CheckBox cbAgreement;
	/**
	 * 卖出结果-计算费用按钮
	 */
	@ViewInject(R.id.bt_calculate)
	private ImageButton btnCalculate;
	/**
	 * 卖出结果-转让协议链接
	 */
	@ViewInject(R.id.tv_Assignment)
	private TextView tvAssignMent;

	/**
	 * 卖出结果-费用提交详情面板
	 */
	@ViewInject(R.id.layout_fee_detail)
	LinearLayout layoutResultDetail;
	/**
	 * 卖出结果-费用提交详情-卖出金额
	 */
	@ViewInject(R.id.tv_sale_amount)
	TextView tvResultAmount;
	/**
	 * 卖出结果-费用提交详情-申请日期
	 */
	@ViewInject(R.id.tv_sale_date)
	TextView tvResultDate;
	/**
	 * 卖出结果-费用提交详情-其他扩展面板
	 */
	@ViewInject(R.id.layout_fee_wrapper)
	LinearLayout layoutResultExtra;
	/**
	 * 卖出结果-费用提交详情-手续费
	 */
	@ViewInject(R.id.tv_common)
	TextView tvResultFee;
	/**
	 * 卖出商品名称
	 */
	@ViewInject(R.id.tv_resultOwner)
	TextView tvResultOwner;
	/**
	 * 卖出结果-提交状态
	 */
	@ViewInject(R.id.tv_realExist)
	TextView tvResultStatus;
	/**
	 * 卖出结果-提交说明
	 */
	@ViewInject(R.id.tv_Interest)
	TextView tvResultNote;
	/**
	 * 卖出结果-剩余期限
	 */
	@ViewInject(R.id.tvRemainDates)
	TextView tvRemainTerm;

	// 业务数据对象
	public RequestParams requestParams = new RequestParams();

	/**
	 * Records which flow started the current request chain: 0 before any action, 1 once
	 * toCalculate passes validation (fee estimate), 2 once payMoney passes validation (publish).
	 */
	int currentStep = 0;

	/**
	 * 
	 * 功能描述：创建Toast提示框
	 * 
	 * @param message
	 */

	void showToast(String message) {
		/**
		 * 自定义弹出消息框
		 */
		LayoutInflater inflater = LayoutInflater.from(this);
		/**
		 * 实例化自定义的布局文件
		 */
		View layout = inflater.inflate(R.layout.toast_design_custom_layout,
				null);
		/**
		 * 获取布局文件对象中的组件
		 */
		TextView text = (TextView) layout.findViewById(R.id.message);

		ImageView imageView = (ImageView) layout
				.findViewById(R.id.toast_image_icon);
		/**
		 * 给布局文件中的组件赋值
		 */
		text.setText(message);
		// One Toast instance is reused across calls and only its view is swapped, so the short
		// duration and centred gravity set when it is first created carry over to later messages.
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

	/**
	 * 
	 * 功能描述：请求银行辅助账户信息查询服务
	 */
	private void queryBillUser() {

		// Looks up the bank auxiliary account for the cached customer id, sent in full as bancsNo.
		// submitHangOrderPublish, by contrast, trims that id to its last 16 characters.
		RequestParams params = new RequestParams();
		progressDialog = DialogHelper.createProgressDialog(
				SM_SaleProInfoActivity.this, DialogHelper.TYPE_LOAD_IN);
		// Cancelable lets the user dismiss the dialog with back; dismissing it does not cancel the
		// request being sent below.
		progressDialog.setCancelable(true);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}

		/**
		 * 银行辅助账户信息查询服务
		 */
		String url = "https://203.0.113.10/FM/redirect/draneza/banking/querybilluser";
		Log.d("saf", "URL:" + url);

		Map<String, Object> parms2 = new HashMap<String, Object>();

		parms2.put("bancsNo", bCacheBean.getUserInfo().get("cusid"));

		String data = JsonUtils.mapToJsonString(parms2);
		try {
			// 添加通用请求帮助
			MarketUtils.addRequestHeaders(params, this);
			// The JSON body is encoded as UTF-8 so non-ASCII values keep their characters. If
			// encoding failed, the request would still go out with headers but no body.
			StringEntity body = new StringEntity(data, "UTF-8");
			params.setBodyEntity(body);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + data);

		HttpUtils httpUtils = new HttpUtils(35000);
		// The response is handled in SaleAccountCallBack; the activity's own callBackSuccess
		// override below is empty.
		SaleAccountCallBack callBack = new SaleAccountCallBack(
				SM_SaleProInfoActivity.this);
		/**
		 * 请求网络
		 */
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}

	/**
	 * 请求辅助账号信息
	 */
	final void queryCardNo() {

		RequestParams params = new RequestParams();
		progressDialog = DialogHelper.createProgressDialog(
				SM_SaleProInfoActivity.this, DialogHelper.TYPE_LOAD_IN);
		progressDialog.setCancelable(true);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		/**
		 * 客户端请求地址
		 */
		String url = "https://203.0.113.10/FM/redirect/draneza/app/getcardno";
		Log.d("saf", "URL:" + url);
		Map<String, Object> parms2 = new HashMap<String, Object>();
		// The account remark is the only input. payMoney and toCalculate reach this method only
		// after accountRemark is non-empty.
		parms2.put("accrem", bCacheBean.accountRemark);
		String data = JsonUtils.mapToJsonString(parms2);
		try {
			MarketUtils.addRequestHeaders(params, this);
			StringEntity body = new StringEntity(data, "UTF-8");
			params.setBodyEntity(body);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + data);
		/**
		 * 请求超时时间配置
		 */
		HttpUtils httpUtils = new HttpUtils(35000);
		/**
		 * 异步回调函数
		 */
		SaleCardCallBack callBack = new SaleCardCallBack(
				SM_SaleProInfoActivity.this);
		/**
		 * 发送请求
		 */
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}

	/**
	 * 功能描述：打开转让协议界面
	 * 
	 * @param v
	 *            View 系统预留参数
	 */
	@OnClick(R.id.tv_Assignment)
	public void AssignMent(View v) {
		// Opens the agreement screen with preview values taken from the current form, so the
		// agreement can be read before any field is complete.
		Intent intenta = new Intent(SM_SaleProInfoActivity.this,
				SMAgreementActivity.class);
		intenta.putExtra("from", "assign");
		// Dots are stripped before the empty check, so input of just "." counts as empty and is
		// never passed to parseDouble.
		if (!TextUtils.isEmpty(etSalePrice.getText().toString().trim().replace(".", ""))
				&& !TextUtils
						.isEmpty(etSaleAmount.getText().toString().trim())) {
			// 单价
			double salePrice = Double.parseDouble(etSalePrice.getText().toString()
					.trim());
			// 份额，单位-万份
			double saleShare = Double.parseDouble(etSaleAmount.getText()
					.toString().trim());
			// The total equals price × shares × 10000, because shares are in ten-thousands. For
			// example, 1.5 and 6 give 90000.0, which is formatted with grouping and two decimals
			// as 90,000.00 and sent as "90,000.00元".
			String price = String.valueOf(salePrice * saleShare * 10000);
			price = AmountFormatter.formatNumber(price, new DecimalFormat(
					"###,###,###.00"));
			intenta.putExtra("price", price + "元");
		} else {
			intenta.putExtra("price", "0.00元");
		}

		// An empty share field sends a fixed "0.0万份". Otherwise the raw text is formatted with
		// pattern ###,###,###.0 before the unit is appended.
		if (TextUtils.isEmpty(etSaleAmount.getText().toString().trim())) {
			intenta.putExtra("share", "0.0万份");
		} else {
			String share = etSaleAmount.getText().toString().trim();
			share = AmountFormatter.formatNumber(share, new DecimalFormat(
					"###,###,###.0"));
			intenta.putExtra("share", share + "万份");
		}

		// Name and id are joined with a space; a missing map value appears as the text "null"
		// because of string concatenation.
		intenta.putExtra("product", String.valueOf(bCacheBean.saleProductInfo.get("proName")
				+ " " + bCacheBean.saleProductInfo.get("proId")));
		intenta.putExtra("proCur",
				MarketUtils.getCurrencyName(bCacheBean.saleProductInfo.get("proCur")));
		// The stored compact end date is reformatted to yyyy-MM-dd by DateUtil.formatCompactDate,
		// as saveTransTreaty also does.
		intenta.putExtra(
				"endDate",
				DateUtil.formatCompactDate(bCacheBean.saleProductInfo.get("endDate"),
						"yyyy-MM-dd"));
		startActivity(intenta);
	}

	/**
	 * 
	 * 功能描述：为指定视图添加输入侦听器
	 * 
	 */
	public void addTextWatchers() {
		// Only the two share-style fields get PriceInputWatcher. The price field is limited
		// instead by the two-decimal InputFilter set in initData.
		addTextWatcher(etSaleAmount);
		addTextWatcher(etLowestBought);
	}

	/**
	 * 
	 * 功能描述：为指定视图添加输入变化侦听器
	 * 
	 * @param et
	 *            扩展EditText 视图控件
	 */
	public void addTextWatcher(EditText et) {
		// A new watcher is created per call, so calling this twice on one field attaches two
		// watchers.
		et.addTextChangedListener(new PriceInputWatcher(this, et));
	}

	/**
	 * 功能描述：提交二级市场卖出挂单
	 */
	public void submitHangOrderPublish() {
		/**
		 * 客户端请求地址
		 */
		String url = "https://203.0.113.10/FM/redirect/draneza/finance/hang_order_prepare_publish";
		Log.d("saf", "URL:" + url);
		/**
		 * 异步回调函数
		 */
		SaleInfoToConfirmCallBack callBack = new SaleInfoToConfirmCallBack(
				this);
		/**
		 * 业务数据对象
		 */
		RequestParams params = new RequestParams();
		// Publishes the sell order. It is reached from payMoney directly when account data is
		// cached, otherwise after the account lookups run first.
		progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
		progressDialog.setCancelable(true);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}

		Map<String, Object> parms2 = new HashMap<String, Object>();
		// Fixed channel and transaction code values are sent verbatim. The fee query uses the same
		// channel with a different code.
		parms2.put("tranChannel", "9881601");
		parms2.put("tranCode", "E50062");
		parms2.put("bankCode", bCacheBean.bankCode);
		parms2.put("subOption", "0");
		parms2.put("serailNo", "");
		parms2.put("accType", "CD");
		parms2.put("accNo", bCacheBean.accountNo);
		parms2.put("proId", bCacheBean.saleProductInfo.get("proId"));
		// Commas are removed and the price is padded by padDecimalDigits with widths 14 and 4, the
		// same encoding the fee query uses, so both requests carry identical price strings.
		parms2.put("tranPrice", AmountFormatter.padDecimalDigits(etSalePrice
				.getText().toString().trim().replace(",", ""), 14, 4));
		// Shares are converted from ten-thousands to units with BigDecimal to avoid binary
		// rounding. For example, "6.5" × 10000 gives 65000.0, which is then padded with widths 20
		// and 2. new BigDecimal throws on non-numeric text, so payMoney's checks must run first.
		parms2.put(
				"tranCashUnit",
				AmountFormatter.padDecimalDigits(
						new BigDecimal(etSaleAmount.getText().toString().trim())
								.multiply(new BigDecimal(10000)).toPlainString(), 20, 2));
		parms2.put("tranBillUnit", "0000000000000000000000");
		parms2.put("validDays", etValidDays.getText().toString().trim());
		// The visibility of the two "on" icons decides the partial-purchase fields. Partial buyers
		// on and minimum off sends partPermit 1 with no bid start. Both on sends partPermit 1,
		// isSetBidStart 1 and the minimum × 10000 as bidStartUnit. Any other combination sends
		// partPermit 0 and a zero bid start.
		if (ivAssignPartOn.getVisibility() == View.VISIBLE
				&& ivLowestBoughtOn.getVisibility() == View.GONE) {
			parms2.put("partPermit", "1");
			parms2.put("isSetBidStart", "0");
			parms2.put("bidStartUnit", "0000000000000000000000");
		} else if (ivAssignPartOn.getVisibility() == View.VISIBLE
				&& ivLowestBoughtOn.getVisibility() == View.VISIBLE) {
			parms2.put("partPermit", "1");
			parms2.put("isSetBidStart", "1");
			parms2.put(
					"bidStartUnit",
					AmountFormatter.padDecimalDigits(
							new BigDecimal(etLowestBought.getText().toString().trim())
									.multiply(new BigDecimal(10000)).toPlainString(), 20, 2));
		} else {
			parms2.put("partPermit", "0");
			parms2.put("isSetBidStart", "0");
			parms2.put("bidStartUnit", "0000000000000000000000");
		}
		parms2.put("memo", "");
		// 上送银行客户号
		if (bCacheBean.getUserInfo().get("cusid").length() > 16) {
			parms2.put("bancsNo",
					bCacheBean.getUserInfo().get("cusid")
							.substring(bCacheBean.getUserInfo().get("cusid")
									.length() - 16));
		} else {
			parms2.put("bancsNo", bCacheBean.getUserInfo().get("cusid"));
		}

		parms2.put("extFiled", "");

		String data = JsonUtils.mapToJsonString(parms2);

		try {
			MarketUtils.addRequestHeaders(params, this);
			StringEntity body = new StringEntity(data, "UTF-8");
			params.setBodyEntity(body);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + data);
		/**
		 * 请求超时时间
		 */
		HttpUtils httpUtils = new HttpUtils(35000);
		/**
		 * 请求服务端
		 */
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}

	/**
	 * 
	 * 功能描述：请求提交二级市场持有产品卖出协议服务业务
	 */
	public void saveTransTreaty() {
		/**
		 * 服务器地址
		 */
		String url = "https://203.0.113.10/FM/redirect/draneza/finance/save_trans_treaty";
		Log.d("saf", "URL:" + url);
		/**
		 * 异步回调函数
		 */
		SaleSaveCallBack callBack = new SaleSaveCallBack(this);
		/**
		 * 请求参数
		 */
		RequestParams params = new RequestParams();
		// Sends the agreement record using display-style values rather than padded ones. Shares
		// are formatted with one decimal and price with two, and the id type is turned into a name
		// through MarketUtils.getIdTypeName.
		progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
		progressDialog.setCancelable(true);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		/**
		 * 请求参数对象
		 */
		Map<String, Object> parms2 = new HashMap<String, Object>();
		parms2.put("userName", bCacheBean.getUserInfo().get("cusname"));
		parms2.put("certType", MarketUtils.getIdTypeName(bCacheBean
				.getUserInfo().get("idtype")));
		parms2.put("certificateNo", bCacheBean.getUserInfo().get("idno"));
		parms2.put("phone", bCacheBean.getUserInfo().get("mobileno"));
		parms2.put("proId", bCacheBean.saleProductInfo.get("proId"));
		parms2.put("proName", bCacheBean.saleProductInfo.get("proName"));
		// The end date goes out as yyyy-MM-dd, matching the date shown on the agreement screen by
		// AssignMent.
		parms2.put("endDate",
				DateUtil.formatCompactDate(bCacheBean.saleProductInfo.get("endDate"),
						"yyyy-MM-dd"));
		parms2.put("proCur", bCacheBean.saleProductInfo.get("proCur"));
		parms2.put("tranCashUnit", AmountFormatter.formatNumber(etSaleAmount
				.getText().toString().trim(), new DecimalFormat("###,###,###.0")));
		parms2.put("tranPrice", AmountFormatter.formatNumber(etSalePrice
				.getText().toString().trim(), new DecimalFormat(
				"###,###,###.00")));

		String data = JsonUtils.mapToJsonString(parms2);
		try {

			// 打包请求报文
			MarketUtils.addRequestHeaders(params, this);
			// 设置请求内容
			StringEntity body = new StringEntity(data, "UTF-8");
			params.setBodyEntity(body);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + data);
		/**
		 * 超时时间
		 */
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}

	/**
	 * The three generic BaseActivity callbacks are left empty; every request in this class reports
	 * through its own dedicated callback object instead.
	 */
	@Override
	public void callBackSuccess(String result, String url) {

	}

	@Override
	public void callBackFailure(String msg, String url) {

	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String tag) {

	}

	/**
	 * 功能描述：查询二级市场卖出挂单所需的费用信息
	 */
	public void queryHangOrderPrepare() {
		/**
		 * 服务器地址
		 */
		String url = "https://203.0.113.10/FM/redirect/draneza/finance/hang_order_prepare_query";
		Log.d("saf", "URL:" + url);
		/**
		 * 异步回调函数
		 */
		SaleFeeInfoCallBack callBack = new SaleFeeInfoCallBack(this);
		/**
		 * 请求参数
		 */
		RequestParams params = new RequestParams();
		// Requests the fee estimate for the entered price and shares. It is reached when
		// currentStep is 1 and the account data is already cached.
		progressDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOAD_IN);
		progressDialog.setCancelable(true);
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}

		/**
		 * 请求参数对象
		 */
		Map<String, Object> parms2 = new HashMap<String, Object>();
		// Unlike the publish request, this sends an empty bank code and omits validity days,
		// partial-purchase settings, memo and bancsNo. It shares the price and share encoding so
		// the estimate matches what would be published.
		parms2.put("tranChannel", "9881601");
		parms2.put("tranCode", "E50061");
		parms2.put("bankCode", "");
		parms2.put("accType", "CD");
		parms2.put("accNo", bCacheBean.accountNo);
		parms2.put("proId", bCacheBean.saleProductInfo.get("proId"));
		parms2.put("tranPrice", AmountFormatter.padDecimalDigits(etSalePrice
				.getText().toString().trim().replace(",", ""), 14, 4));
		parms2.put(
				"tranCashUnit",
				AmountFormatter.padDecimalDigits(
						new BigDecimal(etSaleAmount.getText().toString().trim())
								.multiply(new BigDecimal(10000)).toPlainString(), 20, 2));
		parms2.put("tranBillUnit", "0000000000000000000000");
		parms2.put("extFiled", "");

		String data = JsonUtils.mapToJsonString(parms2);

		try {
			// 打包请求报文
			MarketUtils.addRequestHeaders(params, this);
			// 设置请求内容
			StringEntity body = new StringEntity(data, "UTF-8");
			params.setBodyEntity(body);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + data);
		/**
		 * 超时时间
		 */
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}

	/**
	 * 
	 * 功能描述：点击面“卖出份额”的输入框触发事件
	 * 
	 * @param v
	 */
	@OnClick(R.id.et_saleShare)
	public void etSaleShare(View v) {
		/**
		 * 输入法管理器
		 */
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Tapping the share field makes it focusable, including in touch mode, and gives it focus.
		// Nothing happens if the input method manager is unavailable. The field is disabled in
		// whole-balance mode.
		if (imm != null && v != null) {
			// 设置可聚焦
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
			v.requestFocus();
		}
	}

	/**
	 * 功能描述：点击“最低买入金额”的输入框触发事件
	 * 
	 * 
	 * @param v
	 */
	@OnClick(R.id.et_buylowest)
	public void et_buylowest(View v) {
		// Same focus handling as the share field, for the minimum purchase field inside the
		// minimum panel.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && v != null) {
			v.setFocusable(true);
			v.setFocusableInTouchMode(true);
			v.requestFocus();
		}
	}

	/**
	 * 功能描述：数据初始化
	 */
	@Override
	public void initData() {
		/**
		 * 设置标题文字
		 */
		tvTitle.setText("售卖信息");
		/**
		 * 小数点显示2位格式化
		 */
		// 卖出价格
		etSalePrice.setFilters(new InputFilter[] { FormatUtils
				.setNumberDecimal(2) });
		/**
		 * 用户持有产品
		 */
		if (bCacheBean.saleProductInfo != null
				&& "1".equals(bCacheBean.saleProductInfo.get("assignMentBal"))) {
			// When assignMentBal is "1" the user may sell part of the holding, so the share field
			// starts empty and editable. Otherwise it is filled with the whole available balance
			// and locked.
			etSaleAmount.setText("");
			etSaleAmount.setEnabled(true);
			etSaleAmount.setClickable(true);
		} else {
			// avlCnt is converted with MarketUtils.formatWanValue, the same conversion payMoney
			// and toCalculate use when checking the entered shares against the balance.
			etSaleAmount.setText(MarketUtils.formatWanValue(bCacheBean.saleProductInfo.get(
					"avlCnt").trim()));
			etSaleAmount.setEnabled(false);
			etSaleAmount.setClickable(false);
		}
	}

	/**
	 * 功能描述：点击“指定部分买受方”的触发方法(显示“指定部分买受方”内容)
	 * 
	 * @param v
	 */
	@OnClick(R.id.iv_AssignPartOff)
	public void ivAssignPart(View v) {
		// The off and on icons sit in the same place; swapping their visibility acts as a checkbox
		// and also reveals the partial-buyer panel.
		ivAssignPartOff.setVisibility(View.GONE);
		ivAssignPartOn.setVisibility(View.VISIBLE);
		layoutAssignPart.setVisibility(View.VISIBLE);
	}

	/**
	 * 功能描述：点击“指定部分买受方”的触发方法(隐藏“指定部分买受方”内容)
	 * 
	 * @param v
	 */
	@OnClick(R.id.iv_AssignPartOn)
	public void ivCheckAssignPart(View v) {
		// Turning partial buyers off also resets the minimum option and hides its panel. This
		// prevents a hidden minimum from being validated by payMoney or sent with the order.
		ivAssignPartOff.setVisibility(View.VISIBLE);
		ivAssignPartOn.setVisibility(View.GONE);
		ivLowestBoughtOff.setVisibility(View.VISIBLE);
		ivLowestBoughtOn.setVisibility(View.GONE);
		layoutAssignPart.setVisibility(View.GONE);
		layoutLowestBought.setVisibility(View.GONE);
	}

	/**
	 * 功能描述：点击“最低行情买入金额”的触发事件(隐藏“最低行情买入金额”内容)
	 * 
	 * @param v
	 */
	@OnClick(R.id.iv_LowestBoughtOn)
	public void ivCheckLowestBought(View v) {
		// Hiding layoutLowestBought is what makes payMoney skip every minimum-purchase check.
		ivLowestBoughtOff.setVisibility(View.VISIBLE);
		ivLowestBoughtOn.setVisibility(View.GONE);
		layoutLowestBought.setVisibility(View.GONE);
	}

	/**
	 * 功能描述：关闭“卖出结果”的触发方法
	 * 
	 * @param v
	 */
	@OnClick(R.id.ibtn_CloseResult)
	public void ivCloseResult(View v) {
		// Hides both the result panel and the fee detail panel, so the next result starts from
		// hidden views.
		layoutResultPanel.setVisibility(View.GONE);
		layoutResultDetail.setVisibility(View.GONE);
	}

	/**
	 * 功能描述：点击“最低行情买入金额”的触发方法(显示“最低行情买入金额”内容)
	 * 
	 * @param v
	 */
	@OnClick(R.id.iv_LowestBoughtOff)
	public void ivLowestBought(View v) {
		// Showing layoutLowestBought makes payMoney require and validate the minimum purchase, and
		// the on icon adds the minimum to the published order.
		ivLowestBoughtOff.setVisibility(View.GONE);
		ivLowestBoughtOn.setVisibility(View.VISIBLE);
		layoutLowestBought.setVisibility(View.VISIBLE);
	}

	/**
	 * 功能描述：视图创建时的触发事件
	 * 
	 * @see com.draneza.eronghui.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**
		 * 设置视图xml文件
		 */
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject fills the annotated fields. initData and
		// addTextWatchers run after injection because they use those fields.
		setContentView(R.layout.sale_sm_salerinfo_activity);
		/**
		 * 加入到bCacheBean
		 */
		bCacheBean.activityStack.add(this);
		/**
		 * 注入视图
		 */
		ViewUtils.inject(this);
		// 数据初始化
		initData();
		/**
		 * 添加输入侦听器
		 */
		addTextWatchers();

	}

	/**
	 * <p>
	 * 功能说明：点击底部"卖出按钮触发事件"
	 * </p>
	 * 
	 * @param v
	 *            触发控件
	 */
	@OnClick(R.id.payMoney)
	public void payMoney(View v) {
		/**
		 * 获取卖出价格
		 */
		if (TextUtils.isEmpty(etSalePrice.getText().toString().trim().replace(".", ""))) {
			// Dots are stripped before the empty check, so "." alone is reported as a missing
			// price rather than reaching parseFloat.
			showToast("请输入售卖价格");
			return;
		}
		/**
		 * 卖出价格
		 */
		float salePrice = Float
				.parseFloat(etSalePrice.getText().toString().trim());
		/**
		 * 判断卖出价格是否不大于0
		 */
		if (salePrice <= 0) {
			showToast("售卖价格必须大于0");
			return;
		}
		if (TextUtils.isEmpty(etSaleAmount.getText().toString().trim())) {
			showToast("请输入售卖份额");
			return;
		}
		/**
		 * 获取卖出份额数量
		 */
		float saleAmount = Float.parseFloat(etSaleAmount.getText().toString()
				.trim());
		if (saleAmount <= 0) {
			showToast("售卖份额不能为0");
			return;
		}
		// Shares are in ten-thousands, so 5 here means 50,000 units. For example, 4.9 is rejected.
		if (saleAmount < 5) {
			showToast("售卖商品的份额需大于等于五万份");
			return;
		}

		/**
		 * 判断是否输入有效期天数
		 */
		if (TextUtils.isEmpty(etValidDays.getText().toString().trim())) {
			showToast("请输入交易有效期天数");
			return;
		}
		/**
		 * 是否限制最低购买份额
		 */
		if (layoutLowestBought.getVisibility() == View.VISIBLE
				&& TextUtils.isEmpty(etLowestBought.getText().toString().trim())) {
			showToast("请输入最低购买份额");
			return;
		}
		/**
		 * 是否限制最低购买份额
		 */
		double lowestBuy = 0.0D;
		// lowestBuy stays 0.0 when the minimum panel is hidden. Every later minimum check is also
		// guarded by the panel's visibility, so that zero is never reported.
		if (layoutLowestBought.getVisibility() == View.VISIBLE) {
			String str = etLowestBought.getText().toString().trim();
			/**
			 * 获取最低购买份额
			 */
			lowestBuy = Double.parseDouble(str);
		}
		/**
		 * 获取份额数量
		 */
		double saleShare = Double.parseDouble(etSaleAmount.getText().toString()
				.trim());
		/**
		 * 最低购买份额大于售卖份额
		 */
		if (layoutLowestBought.getVisibility() == View.VISIBLE
				&& (lowestBuy > Double.parseDouble(etSaleAmount.getText()
						.toString().trim()))) {
			showToast("最低购买份额不能大于售卖份额");
			return;
		}
		if (layoutLowestBought.getVisibility() == View.VISIBLE
				&& (lowestBuy <= 0)) {
			showToast("最低购买份额不能为0");
			return;
		}
		/**
		 * sub 持有部分可以卖出
		 */
		if (bCacheBean.saleProductInfo != null
				&& "1".equals(bCacheBean.saleProductInfo.get("assignMentBal"))) {
			if (saleShare <= 0) {
				showToast("售卖份额不能为0");
				return;
			}
			// In partial mode the entered shares may not exceed the converted balance. For
			// example, if formatWanValue gives 12.5, entering 13 is rejected and the message shows
			// 12.5万份.
			if (saleShare > Double.parseDouble(MarketUtils
					.formatWanValue(bCacheBean.saleProductInfo.get("avlCnt").trim()))) {
				showToast("您当前可售卖份额为"
						+ MarketUtils.formatWanValue(bCacheBean.saleProductInfo.get("avlCnt"))
						+ "万份");
				return;
			}
		}
		// Validity must fall in 1 to remainTerm days inclusive. With remainTerm 30, 30 passes and
		// 31 is rejected.
		if (Long.parseLong(etValidDays.getText().toString().trim()) <= 0) {
			showToast("交易有效期不能为0");
			return;
		}
		if (Long.parseLong(etValidDays.getText().toString().trim()) > Long
				.parseLong(bCacheBean.saleProductInfo.get("remainTerm"))) {
			showToast("交易有效期要小于剩余期限，请重新输入");
			return;
		}
		if (saleShare * 10000 < 50000) {
			showToast("售卖商品的份额不能小于五万份，请修改份额");
			return;
		}
		if (layoutLowestBought.getVisibility() == View.VISIBLE
				&& (lowestBuy <= 0)) {
			showToast("最低购买份额不能为0");
			return;
		}
		// The minimum must also be at least 5 ten-thousands, so with the earlier check it ranges
		// from 5 up to the sale shares. For example, a sale of 8 allows minimums of 5 to 8.
		if (layoutLowestBought.getVisibility() == View.VISIBLE
				&& 10000 * lowestBuy < 50000) {
			showToast("输入的份额不能小于五万份");
			return;
		}
		if (!cbAgreement.isChecked()) {
			showToast("请勾选《投资理财转让协议》");
			return;
		}
		// The activity is added to MarketUtils.activities only after every check has passed.
		MarketUtils.activities.add(this);
		// Step 2 marks this chain as a publish, in contrast with toCalculate's step 1.
		currentStep = 2;
		/**
		 * 隐藏软键盘
		 */
		MarketUtils.hideKeyboard(this, etLowestBought);

		// The request chain starts from the first missing item: no account remark leads to the
		// auxiliary account query, a missing bank code or account number leads to the card query,
		// and complete data leads straight to publishing. When offline, each branch shows a long
		// toast, but currentStep has already been set.
		if (TextUtils.isEmpty(bCacheBean.accountRemark)) {
			// 不存在卡信息，请求银行辅助账户信息查询开户行
			if (appBean.isNetworkAvailable()) {
				queryBillUser();
			} else {
				Toast.makeText(this, R.string.network_exception, Toast.LENGTH_LONG).show();
			}
		} else {
			if (TextUtils.isEmpty(bCacheBean.bankCode)
					|| TextUtils.isEmpty(bCacheBean.accountNo)) {
				if (appBean.isNetworkAvailable()) {
					queryCardNo();
				} else {
					Toast.makeText(this, R.string.network_exception, Toast.LENGTH_LONG).show();
				}
			} else {
				if (appBean.isNetworkAvailable()) {
					submitHangOrderPublish();
				} else {
					Toast.makeText(this, R.string.network_exception, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * <p>
	 * 功能说明：关闭视图
	 * </p>
	 * 
	 * @param v
	 *            触发控件
	 */
	@OnClick(R.id.titleBack)
	public void thisActivityFinish(View v) {
		// Closes only this screen; it stays in bCacheBean.activityStack, to which onCreate added
		// it.
		finish();
	}

	/**
	 * <p>
	 * 功能说明：<br/>
	 * 计算卖出结果信息
	 * </p>
	 */
	@OnClick(R.id.bt_calculate)
	public void toCalculate(View v) {
		// The fee estimate checks less than the sell button: only price, shares and the
		// partial-mode balance. Validity days, the minimum purchase and the agreement box are not
		// checked.
		if (TextUtils.isEmpty(etSalePrice.getText().toString().trim().replace(".", ""))) {
			showToast("请输入售卖价格");
			return;
		}
		if (Float.parseFloat(etSalePrice.getText().toString().trim()) <= 0) {
			showToast("售卖价格必须大于0");
			return;
		}

		if (TextUtils.isEmpty(etSaleAmount.getText().toString().trim())) {
			showToast("请输入售卖份额");
			return;
		}
		if (Float.parseFloat(etSaleAmount.getText().toString().trim()) <= 0) {
			showToast("售卖份额不能为0");
			return;
		}
		/**
		 * sub 持有部分可以卖出
		 */
		if (bCacheBean.saleProductInfo != null
				&& "1".equals(bCacheBean.saleProductInfo.get("assignMentBal"))) {
			// 可卖出产品余额
			String shareBalance = MarketUtils.formatWanValue(bCacheBean.saleProductInfo
					.get("avlCnt").trim());
			if (Double.parseDouble(etSaleAmount.getText().toString().trim()) <= 0) {
				showToast("售卖份额不能为0");
				return;
			}
			if (Double.parseDouble(etSaleAmount.getText().toString().trim()) > Double
					.parseDouble(MarketUtils.formatWanValue(bCacheBean.saleProductInfo.get(
							"avlCnt").trim()))) {
				showToast("您当前可售卖份额为" + shareBalance + "万份");
				return;
			}
		}
		// Registered in MarketUtils.activities as payMoney does, but with step 1, so the chain is
		// marked as a fee estimate.
		MarketUtils.activities.add(this);
		// 计算：查到交易账户后做费用试算，不发布
		currentStep = 1;
		/**
		 * 隐藏软键盘
		 */
		MarketUtils.hideKeyboard(this, etSaleAmount);
		// Follows the same order of account lookups as payMoney, but when account data is complete
		// it ends with queryHangOrderPrepare instead of publishing.
		if (TextUtils.isEmpty(bCacheBean.accountRemark)) {
			// 查询开户行
			if (appBean.isNetworkAvailable()) {
				queryBillUser();
			} else {
				Toast.makeText(this, R.string.network_exception, Toast.LENGTH_LONG).show();
			}
		} else {
			if (TextUtils.isEmpty(bCacheBean.bankCode)
					|| TextUtils.isEmpty(bCacheBean.accountNo)) {
				// 查询卡信息
				if (appBean.isNetworkAvailable()) {
					queryCardNo();
				} else {
					Toast.makeText(this, R.string.network_exception, Toast.LENGTH_LONG).show();
				}
			} else {
				// 查询卖出手续费等信息
				if (appBean.isNetworkAvailable()) {
					queryHangOrderPrepare();
				} else {
					Toast.makeText(this, R.string.network_exception, Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
