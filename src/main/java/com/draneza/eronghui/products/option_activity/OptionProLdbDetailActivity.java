/*
 * Shows one option product's details from the shared cache, lets the user enter a face value and a
 * tolerance, and builds an order request through a chain of server calls. initData fills the views
 * from bCacheBean's product map and bindListeners wires the inputs. A pull refresh re-queries the
 * option list to update strike and spot, and a background daemon thread runs alongside. Submitting
 * runs validateInput, then onTradeClick, which goes to login, a card-list query, an account query
 * or the confirm dialog depending on what is cached. callBackSuccess dispatches every response by
 * URL suffix, and calAmountType picks the call or put price used in the cost, dialog and order.
 */
package com.draneza.eronghui.products.option_activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.util.LoginSession;
import com.draneza.commons.util.NetworkUtil;
import com.draneza.commons.view.OnRefreshListener;
import com.draneza.commons.view.RefreshableView;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class OptionProLdbDetailActivity extends BaseActivity implements OnRefreshListener {
	/**
	 * Only an exact match of currencyPair with this pair switches labels to ounce and
	 * dollars-per-ounce units; every other pair shows prices as a percentage.
	 */
	final String defaultPair = "XAU/USD";
	/**
	 * Set from the list query response; the product's entry is looked up in it by productId.
	 */
	private Map<String, Object> optionQueryResult;
	private String productId;
	/**
	 * spotRate, optionType and strikePrice start from the cached product in initData and are
	 * replaced when a refreshed list contains this productId.
	 */
	private String spotRate;
	private String optionType;
	private String strikePrice;
	@ViewInject(R.id.left_layout)
	private RelativeLayout layoutTop;
	@ViewInject(R.id.right_layout)
	private TextView tvTitle;
	@ViewInject(R.id.pbt_client_back)
	private ImageButton btnBack;
	@ViewInject(R.id.btn_submit_order)
	private Button btnConfirm;
	@ViewInject(R.id.dialog_option_prodct_detail_lay)
	private LinearLayout layoutActions;
	@ViewInject(R.id.layout_call)
	private LinearLayout layoutCallPanel;
	@ViewInject(R.id.option_pro_detail_lay)
	private LinearLayout layoutFilter;
	@ViewInject(R.id.tvProietailPanel)
	private TextView tvProductId;
	@ViewInject(R.id.option_type)
	private TextView tvOptionType;
	@ViewInject(R.id.tvStike)
	private TextView tvStrike;
	@ViewInject(R.id.tvSpot)
	private TextView tvSpot;
	@ViewInject(R.id.tvExpire)
	private TextView tvExpireDate;
	@ViewInject(R.id.tvCallPrice)
	private TextView tvCallPrice;
	@ViewInject(R.id.tvPutPrice)
	private TextView tvPutPrice;
	@ViewInject(R.id.price_unit_l)
	private TextView tvPriceUnitLeft;
	@ViewInject(R.id.tvCallUnit)
	TextView tvQuoteUnitTop;
	@ViewInject(R.id.price_unit_r)
	private TextView tvPriceUnitRight;
	@ViewInject(R.id.tvInputUnit)
	private TextView tvFaceValueLabel;
	@ViewInject(R.id.etFaceValue)
	private EditText etFaceValue;
	@ViewInject(R.id.tvInputLabel)
	private TextView tvPairTitle;
	@ViewInject(R.id.tv_cost_value)
	private TextView tvCostValue;

	@ViewInject(R.id.et_tolerance)
	EditText etTolerance;
	String currencyPair;
	String baseCurrencyName;
	String quoteCurrencyName;
	@ViewInject(R.id.rfs_view)
	private RefreshableView refreshView;
	@ViewInject(R.id.btn_call)
	private Button btnCall;
	@ViewInject(R.id.btn_put)
	private Button btnPut;
	private Map<String, Object> productParams;
	@ViewInject(R.id.layout_input_params)
	private LinearLayout layoutInput;
	@ViewInject(R.id.tvPutTypeTitle)
	TextView tvPut;
	@ViewInject(R.id.tvCallTypeTitle)
	TextView tvCall;
	@ViewInject(R.id.btnCurrency)
	TextView tvBaseCurrency;
	@ViewInject(R.id.btnPriceType)
	TextView tvBidPrice;
	@ViewInject(R.id.price_unit_quote)
	TextView tvQuoteUnit;
	@ViewInject(R.id.seekBar)
	SeekBar seekBarTolerance;
	/**
	 * The confirm text and the cost preview are built only when this is 0.
	 */
	int selectedMode = 0;
	/** tvCall/tvPut 中选中的一项："0" 或 "1"（只用于界面，不上送） */
	String selectedDirection = "0";

	/**
	 * Sent unchanged as noteType in the order request.
	 */
	String noteType = "0";
	/**
	 * "0" selects tvCallPrice and the base currency label; any other value selects tvPutPrice and
	 * the quote currency label.
	 */
	String calAmountType = "0";

	/**
	 * Cleared in onPause and onStop and set in onResume, so it tracks whether the activity is in
	 * the foreground.
	 */
	boolean isResumed = true;
	private final int requestType = 1;
	/**
	 * The same map object is refilled on each successful account query and handed to the cache,
	 * rather than a new map each time.
	 */
	private 	Map<String, Object> accountInfo = new HashMap<String, Object>();

	/**
	 * Must run after initData, because updateCostPreview reads currencyPair and the currency names
	 * set there; making layoutInput visible also turns on the checks in validateInput.
	 */
	private void showCallPanel() {
		layoutCallPanel.setPressed(true);
		layoutInput.setVisibility(View.VISIBLE);
		updateCostPreview();
	}

	private void showConfirmDialog() {

		String currencyPairText = baseCurrencyName + "/" + quoteCurrencyName;
		// Same call/put choice as submitOrder and updateCostPreview, so the rate shown matches the
		// price sent.
		String strPrice = "0".equals(calAmountType) ? tvCallPrice.getText()
				.toString() : tvPutPrice.getText().toString();
		String shortText = null;
		if (0 == selectedMode) {
			String fv = etFaceValue.getText().toString();

			// With price "1.25" and face value "1000.00" the message reads
			// 你确定以1.25%的费率卖出1000.00面值的 followed by the pair names and 合约？.
			shortText = "你确定" + "以" + strPrice + "%的费率" + "卖出" + fv + "面值的"
					+ currencyPairText + "合约？";
		} else {
			shortText = "你确定";

		}

		AlertDialog.Builder sureBuy = new AlertDialog.Builder(this);
		sureBuy.setMessage(shortText);
		// Cancel passes no listener, so it only dismisses the dialog.
		sureBuy.setPositiveButton("确定", new RefreshOnConfirmListener(this));
		sureBuy.setNegativeButton("取消", null);
		sureBuy.create().show();
	}

	// 显示自定义样式的Toast
	private void showToast(String text) {
		// Inflates the custom toast layout each call and centres it on screen.
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.my_toast, null);
		TextView toastText = (TextView) view.findViewById(R.id.toast_text);
		toastText.setText(text);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public OptionProLdbDetailActivity() {
		super();
	}

	/**
	 * Bound through the xUtils annotation after ViewUtils.inject; btn_put has no case here and
	 * reaches the default branch.
	 */
	@OnClick({ R.id.pbt_client_back, R.id.btn_put, R.id.btn_submit_order })
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_submit_order:
			// validateInput can rewrite the face value field before the trade flow starts.
			if (validateInput())
				onTradeClick();
			break;
		case R.id.pbt_client_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void onTradeClick() {
		// Each step that lacks data starts a request or screen and returns, so the confirm dialog
		// shows only when login, user info and a non-empty option account are all present.
		if (!isLoggedIn()) {
	        bCacheBean.setHandler(handler);
			Intent intent = new Intent();
			intent.setClass(this,LoginUtilsWebViewActivity.class);
			startActivity(intent);
		} else {
			if (null == bCacheBean.getUserInfo()) {
				// queryAccount reads idtype and idno from the user info, so the card list must be
				// fetched before the account can be queried.
				LoginSession.queryCardList(this, handler, true);
			} else if (null == bCacheBean.getOptionAccount()
					|| bCacheBean.getOptionAccount().size() < 1) {
				queryAccount();
			} else {
				showConfirmDialog();
			}
		}

	}

	/**
	 * Returns true without checks when the input layout is hidden; otherwise it rewrites the face
	 * value to two decimals and requires a tolerance.
	 */
	private boolean validateInput() {
		if (layoutInput.getVisibility() == View.VISIBLE) {
			String fv = etFaceValue.getText().toString().trim();
			// The hint text itself counts as empty, as does a blank field.
			if ("请填写期权面值".equals(fv) || TextUtils.isEmpty(fv)) {

				showToast("请填写期权面值");
				return false;
			} else {
				if (fv.toString().contains(".")) {
					// Digits after the point: "12.345" has length 6 and the point at index 2,
					// giving 3, so it becomes "12.34"; "12.5" gives 1 and becomes "12.50"; "12."
					// gives 0 and becomes "12.00".
					if (fv.length() - 1 - fv.toString().indexOf(".") > 2) {
						String s = fv.substring(0,
								(fv.toString().indexOf(".") + 3));

						etFaceValue.setText(s);
						etFaceValue.setSelection(s.length());
					} else if (fv.length() - 1 - fv.toString().indexOf(".") == 1) {
						fv = fv + "0";
						etFaceValue.setText(fv);
						etFaceValue.setSelection(fv.length());
					} else if (fv.length() - 1 - fv.toString().indexOf(".") == 0) {
						fv = fv + "00";
						etFaceValue.setText(fv);
					}
				} else {
					// Whole numbers keep at most seven digits: "123456789" becomes "1234567.00",
					// and "500" becomes "500.00".
					if (fv.toString().length() > 7) {
						fv = fv.toString().substring(0, 7);
						fv = fv + ".00";
						etFaceValue.setText(fv);
						etFaceValue.setSelection(fv.length());
					} else {
						fv = fv + ".00";
						etFaceValue.setText(fv);
						etFaceValue.setSelection(fv.length());
					}
				}
				String tolerance = etTolerance.getText().toString().trim();
				// An empty tolerance and one rejected by isToleranceTooLarge show the same 0~1000
				// message.
				if(TextUtils.isEmpty(tolerance)){
					showToast("请输入0~1000之间的容忍点差");
					return false;
				}
				if(OptionWriteTradeInfoActivity.isToleranceTooLarge(tolerance)){
					showToast("请输入0~1000之间的容忍点差");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Posts the customer's id type and number from cached user info with request code 1; the reply
	 * is handled in callBackSuccess under the xpadPersonalCustomQuery_op suffix. getUserInfo must
	 * be non-null here.
	 */
	private void queryAccount() {
		RequestParams rp = new RequestParams();
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("tranCode", "E60026");
		requestParams.put("certType", bCacheBean.getUserInfo().get(
				"idtype"));
		requestParams.put("idNo",
				bCacheBean.getUserInfo().get("idno"));
		try {
			StringEntity responseBody = new StringEntity(
					JsonUtils.mapToJsonString(requestParams),
					"UTF-8");
			rp.setBodyEntity(responseBody);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run; if it did, the request would go out without a body.
			e.printStackTrace();
		}

		sendRequest(
				"https://203.0.113.10/FM/op/xpadPersonalCustomQuery_op",
				HttpMethod.POST, rp, 1, this);
	}

	/**
	 * Needs a non-null option account in the cache, which onTradeClick checks before the confirm
	 * dialog is reachable; account fields come from that map, product fields from productParams,
	 * and amount, price and limit from the screen.
	 */
	final void submitOrder() {
		RequestParams rp = new RequestParams();
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("tranCode", "E60005");

		requestParams
				.put("bankCode", bCacheBean.getOptionAccount().get("bankNo"));

		requestParams.put("jobType", bCacheBean.getOptionAccount().get(
				"accType"));
		requestParams.put("accNo", bCacheBean.getOptionAccount()
				.get("accNo"));
		requestParams.put("accNo2", "1");
		requestParams.put("isLive", "1");
		requestParams.put("noteType", noteType);
		requestParams.put("optionType", optionType);
		requestParams.put("valuationType", "B");
		requestParams.put("proId", productId);
		// Fixed at "C"; the call/put price choice reaches the server only through price and
		// calAmount.
		requestParams.put("callorPut", "C");
		requestParams
				.put("ccypAir", (String) productParams.get("currencyPairId"));
		// Expiry and settlement dates both use the product's expireDate.
		requestParams.put("expDate",
				(String) productParams.get("expireDate"));
		requestParams.put("settlDate",
				(String) productParams.get("expireDate"));
		// Sent as the text left by validateInput, e.g. "1000.00".
		requestParams.put("amount", etFaceValue.getText().toString()
				.trim());
		requestParams.put("strikeRate", strikePrice);
		requestParams.put("barrier", "1");
		requestParams.put("barrierDown", "1");
		String price= "0".equals(calAmountType) ? tvCallPrice.getText()
		.toString() : tvPutPrice.getText().toString();
		requestParams.put("price",price);
		// An empty tolerance is sent as limit "0".
		if(TextUtils.isEmpty(etTolerance.getText().toString().trim())){
			
			requestParams.put("limit", "0");
		}else{
			requestParams.put("limit", etTolerance.getText().toString().trim());

		}
		requestParams.put("calAmount", calAmountType);
		requestParams.put("depositId", "1");
		try {
			StringEntity responseBody = new StringEntity(
					JsonUtils.mapToJsonString(requestParams),
					"UTF-8");
			rp.setBodyEntity(responseBody);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(
				"https://203.0.113.10/FM/redirect/banking/xpad_personal_option_buliding",
				HttpMethod.POST, rp, 1, this,false,false);
	}

	/**
	 * Cost is price times face value, divided by 100 unless the pair is a precious metal, because
	 * non-metal prices are percentages. Example: price "1.50" and face "2000" give 1.5 × 2000 /
	 * 100 = 30, shown as "30.00"; a metal price "1.2" with face "10" gives 12.00.
	 */
	final void updateCostPreview() {
		tvPairTitle.setText(defaultPair.equals(currencyPair) ? "盎司"
				: "0".equals(calAmountType) ? baseCurrencyName
						: quoteCurrencyName);

		TextView targetView = null;
		String text = "";
		if (0 == selectedMode) {
			targetView = tvCostValue;
			text = etFaceValue.getText().toString();
		}

		// An empty face value shows "0.00" without parsing.
		if (TextUtils.isEmpty(text)) {
			targetView.setText("0.00");
		} else {
			float fproNumber = Float.parseFloat(text);
			String tmep = "0".equals(calAmountType) ? tvCallPrice.getText().toString() : tvPutPrice.getText().toString();
			// A "--" price, set by initData for a negative offer, yields a cost of 0.
			float fcost = !"--".equals(tmep) ? isPreciousMetal() ? Float
					.parseFloat(tmep) * fproNumber : Float.parseFloat(tmep) * fproNumber / 100
					: 0;
			targetView.setText(AmountFormatter.formatNumber(
					String.valueOf(fcost),
					new DecimalFormat("#####0.00")));
		}
	}

	/**
	 * Called after initData and showCallPanel in onCreate; ToleranceWatcher gets both the seek bar
	 * and the tolerance field.
	 */
	private void bindListeners() {
		addAmountWatcher(etFaceValue);
		tvCall.setOnClickListener(new SelectZeroClickListener(this));
		tvPut.setOnClickListener(new SelectOneClickListener(this));
		tvBaseCurrency.setOnClickListener(new SelectPriceTypeClickListener(this));
		tvBidPrice.setOnClickListener(new ProLdbTypeClickListener(this));
		seekBarTolerance.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
		etTolerance.addTextChangedListener(new ToleranceWatcher(seekBarTolerance, etTolerance));
	}


	/**
	 * Both the access token and the user id must be non-empty.
	 */
	private boolean isLoggedIn() {
		return !TextUtils.isEmpty(bCacheBean.getAccessToken())
				&& !TextUtils.isEmpty(bCacheBean.getUserId());
	}

	private boolean isPreciousMetal() {
		// Substring match on the pair code, so "XAU/USD" and any pair containing one of these
		// codes count as metal.
		return currencyPair.contains("XAU") || currencyPair.contains("GLD")
				|| currencyPair.contains("XAG") || currencyPair.contains("XPT")
				|| currencyPair.contains("SLV") || currencyPair.contains("XPD")
				|| currencyPair.contains("PLD") || currencyPair.contains("PLT");
	}

	Handler handler = new RefreshHandler(this);
	/** 每 10 秒刷新一次报价的线程，onDestroy 时中断 */
	private Thread refreshThread;

	/**
	 * Filters by this product's pair and optionType and posts with request code 0; callBackSuccess
	 * then picks this product out of the list by productId.
	 */
	public void queryOptionList() {
		RequestParams rp = new RequestParams();
		Map<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("productType", "O");
		requestParams.put("bankId", "");
		requestParams.put("callorput", "");
		requestParams.put("currencyPairId", currencyPair);
		requestParams.put("optionType",
				productParams.get("optionType"));
		requestParams.put("termId", "");
		requestParams.put("valuationType", "");
		try {
			StringEntity responseBody = new StringEntity(
					JsonUtils.mapToJsonString(requestParams),
					"UTF-8");
			rp.setBodyEntity(responseBody);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(
				"https://203.0.113.10/FM/op/queryXpadoOptionInfoList_op",
				HttpMethod.POST, rp, 0, this);
	}

	public void addAmountWatcher(EditText et) {
		// Adds a new DecimalTextWatcher that holds this activity and the field.
		et.addTextChangedListener(new DecimalTextWatcher(this, et));
	}

	@Override
	public void onRefresh(RefreshableView view) {
		queryOptionList();
	}

	public void showMessageDialog(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(message);
		// TradeResultDialogListener receives the message shown, together with the activity.
		builder.setPositiveButton("确定", new TradeResultDialogListener(this,
				message));
		builder.create().show();
	}

	public void showFailDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DismissDialogListener(this));
		builder.create().show();

	}

	@Override
	public void callBackSuccess(String data, String url) {
		refreshView.finishRefresh();
		btnCall.setEnabled(true);
		btnPut.setEnabled(true);
		Map<String, Object> respObject = JsonUtils.parseObjectMap(data);
		// For the account query, these two msgcde values open the account-opening prompt before
		// any session check; every other response goes to handleSessionExpired, and a true result
		// stops handling.
		if (url.endsWith("/op/xpadPersonalCustomQuery_op")) {
			if ("47O163".equals(respObject.get("msgcde"))
					|| "47O012".equals(respObject.get("msgcde"))) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("您尚未开通期权交易账户，请先去开通");
				builder.setPositiveButton("去开通", new AddAccountOkListener(this));
				builder.setNegativeButton("取消", new CancelDialogListener(this));
				builder.create().show();
				return;
			}else if(ApiRequestHelper.handleSessionExpired(this, respObject, true))return;
		}else if(ApiRequestHelper.handleSessionExpired(this, respObject, true))return;
			

       // Account outcomes are checked in order: no account (isEmpty or isExist "0"), validState
       // "1", validState "2", then validState "0" with expFall "0"; any other reply stores the
       // account.
       if (url.endsWith("/op/xpadPersonalCustomQuery_op")) {
           if ("0".equals(respObject.get("isEmpty"))
					   || "0".equals(respObject.get("isExist"))) {
				   AlertDialog.Builder builder = new AlertDialog.Builder(this);
				   builder.setTitle("提示");
				   builder.setMessage("您尚未开通期权交易账户，请先去开通");
				   builder.setPositiveButton("去开通", new AddAccountRetryListener(this));
				   builder.setNegativeButton("取消", new DismissPromptListener(this));
				   builder.create().show();
			   } else if ("1".equals(respObject.get("validState"))) {
				   AlertDialog.Builder builder = new AlertDialog.Builder(this);
				   builder.setTitle("提示");
				   builder.setCancelable(false);
				   builder.setMessage("您的期权交易账户已被销户，请重新开通交易账户");
				   builder.setPositiveButton("重新开通", new AddAccountPromptListener(this));
				   builder.setNegativeButton("取消", new CloseDialogListener(this));
				   builder.create().show();
			   } else if ("2".equals(respObject.get("validState"))) {
				   AlertDialog.Builder builder = new AlertDialog.Builder(this);
				   builder.setTitle("提示");
				   builder.setCancelable(false);
				   builder.setMessage("您的期权交易账户已被挂失，请到中国银行营业网点柜台解除挂失。");
				   builder.setPositiveButton("确定", new FinishActivityListener(this));
				   builder.create().show();
			   } else if ("0".equals(respObject.get("validState"))
					   && "0".equals(respObject.get("expFall"))) {
				   AlertDialog.Builder builder = new AlertDialog.Builder(this);
				   builder.setTitle("提示");
				   builder.setCancelable(false);
				   builder.setMessage("您的风险评估已过期，请重新进行风险评估");
				   builder.setPositiveButton("重新评估", new RiskAssessmentClickListener(this, respObject));
				   builder.setNegativeButton("取消", new DismissAndFinishClickListener(this));
				   builder.create().show();
			   } else {
				   // The three fields are trimmed before storing under the keys submitOrder reads.
				   accountInfo.put("accType",((String) respObject.get("cardType")).trim());
				   accountInfo.put("accNo", ((String) respObject.get("currentAccount")).trim());
				   accountInfo.put("bankNo", ((String) respObject.get("centerBankId")).trim());
				   // Caching the account lets later submits skip straight to the confirm dialog.
				   bCacheBean.setOptionAccount(accountInfo);
				   showConfirmDialog();
			   }
		   } else if (url.endsWith("/op/queryXpadoOptionInfoList_op")) {
			
			if(respObject!=null)
			optionQueryResult = (Map<String, Object>) respObject.get("xpadoOptionQueryResponse");
			
			
			// Only the first entry whose productId matches updates the fields and views; the loop
			// returns there.
			List<Map<String, Object>> optionList = (List<Map<String, Object>>) optionQueryResult.get("xpadoOptionList");
			for (int i = 0; i < optionList.size(); i++) {
				if (productId.equals((String) optionList.get(i).get("productId"))) {
					optionType = (String) optionList.get(i).get("optionType");
					strikePrice = (String) optionList.get(i).get("strike");
					spotRate = (String) optionList.get(i).get("spotRate");
					tvStrike.setText(strikePrice);
					tvSpot.setText(spotRate);
					return;
				}
			}

		} else if (url.endsWith("/banking/xpad_personal_option_buliding")) {
			// Success is judged only by a non-empty serialNo in the reply.
			if(TextUtils.isEmpty((String)respObject.get("serialNo")))showFailDialog("买入失败，请稍后重试");
			else showMessageDialog("买入成功");
			
		}

	}

	@Override
	public void callBackFailure(String msg, String url) {
		refreshView.finishRefresh();
		// The failure toast is skipped when no network is available.
		if (NetworkUtil.isNetworkAvailable(this))
			Toast.makeText(this, "刷新失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String url) {

	}

	@Override
	public void initData() {
		// productParams must hold string values for productId, optionType, strike, spotRate,
		// currencyPairId, expireDate, custcallOffer and custputOffer.
		productParams = bCacheBean.getProductInfo();
		productId = (String) productParams.get("productId");
		optionType = (String) productParams.get("optionType");
		strikePrice = (String) productParams.get("strike");
		spotRate = (String) productParams.get("spotRate");
		currencyPair = (String) productParams.get("currencyPairId");
		// currencyPairId must contain a slash: "XAU/USD" splits into "XAU" and "USD", each mapped
		// to a display name.
		String[] split = ((String) productParams.get("currencyPairId"))
				.split("/");
		baseCurrencyName = Dictionary.toOption_CurrencyName(split[0]);
		quoteCurrencyName = Dictionary.toOption_CurrencyName(split[1]);
		tvTitle.setText(baseCurrencyName + "/" + quoteCurrencyName);
		tvProductId.setText(productId);
		tvOptionType.setText(Dictionary.toOptionType(optionType));
		tvStrike.setText(strikePrice);
		tvSpot.setText(spotRate);
		try {
			tvExpireDate.setText(DateUtil
					.normalizeDateString((String) productParams
							.get("expireDate")));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A negative offer shows "--" and hides its unit; updateCostPreview then treats that price
		// as zero cost.
		if (Float.parseFloat((String) productParams.get("custcallOffer")) < 0) {
			tvCallPrice.setText("--");
			tvPriceUnitLeft.setVisibility(View.GONE);
		} else
			tvCallPrice.setText((String) productParams.get("custcallOffer"));
		if (Float.parseFloat((String) productParams.get("custputOffer")) < 0) {
			tvPutPrice.setText("--");
			tvPriceUnitRight.setVisibility(View.GONE);
		} else
			tvPutPrice.setText((String) productParams.get("custputOffer"));

		tvBaseCurrency.setText(baseCurrencyName);
		tvBidPrice.setText(quoteCurrencyName);
		tvQuoteUnitTop.setText(quoteCurrencyName);
		// For the default pair the unit shown is the quote currency, otherwise the base currency.
		tvQuoteUnit.setText(defaultPair.equals(currencyPair) ? quoteCurrencyName
				: baseCurrencyName);
		tvPriceUnitLeft
				.setText(defaultPair.equals(currencyPair) ? "美元/盎司" : "%");
		tvPriceUnitRight
				.setText(defaultPair.equals(currencyPair) ? "美元/盎司" : "%");
		tvFaceValueLabel.setText(defaultPair.equals(currencyPair) ? "美元金"
				: "面值");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-queries the account for every returning result, whatever the request or result code.
		queryAccount();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option_pro_ldb_detail);
		// Registers this activity in the shared activity stack.
		bCacheBean.activityStack.add(this);
		// Must come before any view use, since the annotated view fields are null until injected.
		ViewUtils.inject(this);
        getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		refreshView.setOnRefreshListener(this);
		initData();
		showCallPanel();
		bindListeners();
		refreshView.startRefresh();
		refreshThread = new Thread(new PeriodicRefreshRunnable(this));
		// A daemon thread does not keep the process alive on its own.
		refreshThread.setDaemon(true);
		refreshThread.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		// 重新进入页面时清除输入框焦点
		if (getCurrentFocus() != null) {
			etFaceValue.clearFocus();
			etTolerance.clearFocus();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isResumed = false;

	}

	@Override
	protected void onDestroy() {
		// Interrupted before the superclass teardown.
		refreshThread.interrupt();
		super.onDestroy();
	}
}
