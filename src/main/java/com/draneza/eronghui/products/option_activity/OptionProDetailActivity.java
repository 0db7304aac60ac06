/*
 * Shows one option product taken from the product info cached in bCacheBean, and lets the user buy
 * it at the market price or place an entrust order. onCreate injects the views, then initData
 * copies the product fields and quotes into fields and text views, refreshDisplay sets the default
 * expiry, currency labels and mode layout, and bindListeners wires the inputs. Pull-to-refresh and
 * a daemon timer thread both call queryOptionInfoList, and callBackSuccess writes the fresh quotes
 * back into the bid and offer views. Those views double as state, because updateTotalAmount,
 * refreshDisplay and submitBuildOrder read prices back from their text. Submitting runs
 * validateInput, then checkAndSubmit, then a login or account check, then showConfirmDialog.
 */
package com.draneza.eronghui.products.option_activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.draneza.commons.view.OnRefreshListener;
import com.draneza.commons.view.RefreshableView;
import com.draneza.commons.widget.time.ScreenInfo;
import com.draneza.commons.widget.time.DateFormatChecker;
import com.draneza.commons.widget.time.DateTimePicker;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.products.utils.FormatUtils;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Implements OnRefreshListener so the RefreshableView's pull gesture lands in onRefresh. The HTTP
 * callbacks callBackSuccess, callBackLoading and callBackFailure are overrides that
 * BaseActivity.sendRequest reports to.
 */
public class OptionProDetailActivity extends BaseActivity  implements OnRefreshListener{



	@ViewInject(R.id.included_price_selector) private LinearLayout profitLossLayout;
	@ViewInject(R.id.included_expire_datetime_selector) private LinearLayout expireTimeLayout;
	@ViewInject(R.id.included_order_mode_selector) private LinearLayout entrustTypeLayout;
	@ViewInject(R.id.bt_trade_left) private Button tradeButtonLeft;
	@ViewInject(R.id.bt_trade_right) private Button tradeButtonRight;
	@ViewInject(R.id.llTrustContent) LinearLayout entrustLayout;
	@ViewInject(R.id.llNormalBuyContent) LinearLayout marketLayout;
	@ViewInject(R.id.tvChao) TextView entrustTab;
	@ViewInject(R.id.tvHui) TextView marketTab;
	@ViewInject(R.id.tv_option_pair) private TextView baseCurrencyText  ;
	@ViewInject(R.id.tv_estimated_premium) private TextView premiumText ;
	@ViewInject(R.id.tv_premium_currency) private TextView premiumCurrencyText;
	@ViewInject(R.id.refreshable_view)  private RefreshableView refreshView;
	@ViewInject(R.id.tvEntrustMethod) TextView profitLossValueText;
	@ViewInject(R.id.tvCommissionEndDate) TextView expireTimeText;
	@ViewInject(R.id.tvEntrustType) TextView entrustTypeText;
	@ViewInject(R.id.tvbuyOrhang) TextView tipText;
	@ViewInject(R.id.tvTrustOptionName) TextView labelText;
	@ViewInject(R.id.tv_quote_currency)  TextView quoteCurrencyText;
	@ViewInject(R.id.et_market_price_premium)  private EditText marketAmountEdit ;
	@ViewInject(R.id.etToleratePoor) EditText toleranceEdit;
	@ViewInject(R.id.rl_header)  private RelativeLayout rlHeader;
	@ViewInject(R.id.sbToleratePoor) SeekBar toleranceSeekBar;
	@ViewInject(R.id.etTrustPrice) EditText priceEdit;
	@ViewInject(R.id.ib_add_price) private ImageView priceUpButton;
	@ViewInject(R.id.ib_less_price) private ImageView priceDownButton;
	@ViewInject(R.id.tvTrustPriceUnit) TextView unitLabelText;
	@ViewInject(R.id.etTrustOptionValue) EditText entrustAmountEdit;
	@ViewInject(R.id.etTrustOptionFee) EditText entrustPremiumEdit;
	@ViewInject(R.id.tvTrustOptionFee) TextView entrustPremiumText;
	@ViewInject(R.id.tvTrustOptionFeeName) TextView entrustLabelText;
	@ViewInject(R.id.tvTrustOptionFeeType) TextView entrustCurrencyText;
	@ViewInject(R.id.bt_submit) private Button submitButton;
	@ViewInject(R.id.tv_option_pair_name) private TextView        currencyPairText;
	@ViewInject(R.id.ib_back)     private ImageButton backButton  ;

	@ViewInject(R.id.tv_product_id_optionpro)  private TextView productIdText;
	@ViewInject(R.id.tv_option_type)           private TextView optionTypeText ;
	@ViewInject(R.id.strike_text_op)     TextView strikeText  ;
	@ViewInject(R.id.spot_text_op)                            private TextView        spotText       ;
	@ViewInject(R.id.tv_expire_date)           private TextView        expireDateText  ;
	@ViewInject(R.id.layout_put_optionpro)     private LinearLayout    putLayout       ;
	@ViewInject(R.id.layout_call_optionpro)    private LinearLayout    callLayout      ;
	@ViewInject(R.id.put_title_optionpro)      TextView          putTitleText  ;
	@ViewInject(R.id.call_title_optionpro)     TextView		     callTitleText ;
	@ViewInject(R.id.call_purchase_price_text) TextView           callBidText     ;
	@ViewInject(R.id.call_purchase_price_unit) private TextView        callBidUnitText     ;
	@ViewInject(R.id.put_purchase_price_text)  TextView          putBidText  ;
	@ViewInject(R.id.tv_put_purchase_price_unit)                   private TextView        putBidUnitText ;
	@ViewInject(R.id.call_sale_price_text)     private TextView        callOfferText      ;
	@ViewInject(R.id.tv_call_offerprice_unit)  private TextView        callOfferUnitText  ;
	@ViewInject(R.id.put_sale_price_text)     private TextView        putOfferText       ;
	@ViewInject(R.id.tv_put_offerprice_unit)   private TextView        putOfferUnitText  ;

	/**
	 * Product map from bCacheBean.getProductInfo(). Every value is cast to String, and
	 * "expireDate" must be eight digits in yyyyMMdd form because refreshDisplay parses it that way
	 * and isBeforeExpireDate reads it as a long.
	 */
	private Map<String, Object> tradeInfo;
	private String productId;
	private String strikeRate;
	private String spotRate;
	/**
	 * "B" shows both the call and put quotes. For any other value, "callorput" decides which side
	 * is shown. A refresh response can overwrite this value.
	 */
	String optionType;

	/**
	 * "C" makes the call bid the working price. Any other value uses the put bid.
	 * updateTotalAmount, refreshDisplay, showConfirmDialog and both submit methods branch on it.
	 */
	String callOrPut;
	String baseCurrencyName;
	private String quoteCurrencyName;
	private String baseCurrencyCode;
	private String quoteCurrencyCode;

	/** 市价单:0 委托单:1 */
	int tradeMode = 0;
	/**
	 * Filled from the custom-info response with trimmed accType, accNo and bankNo, then stored
	 * through bCacheBean.setOptionAccount. Both submit methods read those three keys back from the
	 * cache.
	 */
	private Map<String,Object> accountInfo = new HashMap<String, Object>();

	/**
	 * True from onResume until onPause or onStop.
	 */
	boolean isResumed=true;
	private final int requestCode=1;
	/**
	 * Passed to bCacheBean.setHandler and LoginSession.queryCardList so the login and card-list
	 * flows can post results back to this screen.
	 */
	Handler handler = new OptionDetailRefreshHandler(OptionProDetailActivity.this);
	/** 每 10 秒刷新一次报价的线程，onDestroy 时中断 */
	private Thread refreshThread;

	/* 获利/止损 选择列表	 */
	String[] profitLossTypes = new String[] { "获利", "止损" };
	/* 委托类型 选择列表	 */
	String[] entrustTypes = new String[] { "费率委托", "汇率委托" };
	/**
	 * Sent as "noteType" in both the entrust request and the market-buy request.
	 */
	String noteType = "0";


	/**
	 * Kept between responses. When a refresh response parses to null, the previous query result is
	 * reused instead of being cleared.
	 */
	private Map<String, Object> optionQueryMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are injected before initData because initData writes straight into the injected
		// TextViews and layouts.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_option_exchreate_trade_detail2);
		// Adds this activity to the shared activity stack held by bCacheBean.
		bCacheBean.activityStack.add(this);

		ViewUtils.inject(this);

		// Resize the layout when the soft keyboard appears
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		refreshView.setOnRefreshListener(this);
		initData();
		// refreshDisplay must follow initData: it needs baseCurrencyName, quoteCurrencyName and
		// callOrPut, and it seeds priceEdit from the bid texts that initData just filled.
		refreshDisplay();
		// Bind event listeners
		bindListeners();
		// Starts the first quote refresh immediately. onRefresh then runs queryOptionInfoList, and
		// callBackSuccess or callBackFailure ends the refresh animation.
		refreshView.startRefresh();
		// The timer runnable keeps its own reference to this activity. The thread is a daemon so
		// it never keeps the process alive, and onDestroy interrupts it.
		refreshThread = new Thread(new RefreshTimerRunnable(this));
		refreshThread.setDaemon(true);
		refreshThread.start();
	}


	/**
	 * Hour precision: formatting always writes ":00" as the minutes. Parsing needs the literal
	 * "00" too, so any other minutes value raises ParseException.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:00");

	/**
	 * Estimated premium for the active mode, read from the face-value box of that mode. Precious
	 * metals quote the bid per ounce, so total = amount × bid. Other pairs quote the bid as a
	 * percent, so 10000 at a bid of 1.25 gives 10000 × 1.25 / 100 = 125. A bid shown as "--"
	 * leaves the total at 0.
	 */
	final void updateTotalAmount() {

		TextView totalText;
		String amountStr;
		if (tradeMode == 0) {
			totalText = premiumText;
			amountStr = marketAmountEdit.getText().toString();
		} else {
			totalText = entrustPremiumText;
			amountStr = entrustAmountEdit.getText().toString();
		}

		// An empty box shows "0.00" and returns before Float.parseFloat, which would throw on an
		// empty string.
		if (TextUtils.isEmpty(amountStr)) {
			totalText.setText("0.00");
			return;
		}

		float amount = Float.parseFloat(amountStr);
		float totalAmount = 0;
		if ("C".equals(callOrPut)) {
			String priceStr = callBidText.getText().toString();
			if (!"--".equals(priceStr)) {
				if (isPreciousMetal()) { // 只有贵金属为 购买单价*数量，其他为 * 百分比 /100
					totalAmount = amount * Float.parseFloat(priceStr);
				} else {
					totalAmount = amount * Float.parseFloat(priceStr) / 100;
				}
			}
		} else {
			String priceStr = putBidText.getText().toString();
			if (!"--".equals(priceStr)) {
				if (isPreciousMetal()) { // 只有贵金属为 购买单价*数量，其他为 * 百分比 /100
					totalAmount = amount * Float.parseFloat(priceStr);
				} else {
					totalAmount = amount * Float.parseFloat(priceStr) / 100;
				}
			}
		}

		if (baseCurrencyName.equals("美元") || quoteCurrencyName.equals("美元")) {
			totalText.setText(AmountFormatter.formatNumber(
					String.valueOf(totalAmount), new DecimalFormat("#####0.00")));

		} else {
			totalText.setText(AmountFormatter.formatNumber(
					String.valueOf(totalAmount), new DecimalFormat("#####0.00")));
		}
	}

	private void showProfitLossDialog() {
		Dialog alertDialog = new AlertDialog.Builder(this).setItems(profitLossTypes, new DetailItemSelectListener(this))
				.create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * Seeds the wheel picker from the current expiry text when it matches "yyyy-MM-dd HH:mm" and
	 * parses. Otherwise the picker starts at the current time. DetailExpiryDateListener gets the
	 * wheel to read the chosen value on confirm.
	 */
	private void showTimePicker() {
		View timePickerView = LayoutInflater.from(OptionProDetailActivity.this).inflate(
				R.layout.timer_popup, null);
		ScreenInfo screenInfo = new ScreenInfo(this);

		DateTimePicker wheelMain = new DateTimePicker(timePickerView, true);
		// The wheel is told the screen height, which it uses to size itself.
		wheelMain.screenHeight = screenInfo.getHeight();

		String dateText = OptionProDetailActivity.this.expireTimeText.getText().toString();
		Calendar calendar = Calendar.getInstance();
		if(DateFormatChecker.isDateFormat(dateText, "yyyy-MM-dd HH:mm")){
			try {
				calendar.setTime(timeFormat.parse(dateText));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based and is handed to initDateTimePicker unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(year, month, day, hour, minute);

		new AlertDialog.Builder(OptionProDetailActivity.this)
				.setTitle("选择时间")
				.setView(timePickerView)
				.setPositiveButton("确定",
						new DetailExpiryDateListener(OptionProDetailActivity.this, wheelMain))
				.setNegativeButton("取消", new NoOpDetailDialogListener(this))
				.show();
	}

	/**
	 * validateInput and submitEntrustOrder compare entrustTypeText with entrustTypes[0]. The first
	 * entry means the order is sized by face value; the second means it is sized by premium.
	 */
	private void showEntrustTypeDialog() {
		Dialog alertDialog = new AlertDialog.Builder(this).setItems(entrustTypes, new DetailModeSelectListener(this))
                        .create();
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	private void bindListeners() {

		// Market and entrust amount boxes share one decimal-formatting watcher through
		// bindDecimalFormatter.
		bindDecimalFormatter(marketAmountEdit);
//委托价格输入框输入限制
		InputFilter filter = new InputFilter.LengthFilter(7);
		priceEdit.setFilters(new InputFilter[]{ filter  });
		priceEdit.setFilters(new InputFilter[]{FormatUtils.setNumberDecimal(2)});

		bindDecimalFormatter(entrustPremiumEdit);
		bindDecimalFormatter(entrustAmountEdit);

		// The put title, call title, market and entrust tabs, and price step buttons each get a
		// listener holding this activity, so those listeners can call back into package-level
		// methods such as adjustPrice.
		putTitleText.setOnClickListener(new PriceModeBClickListener(this));
		callTitleText.setOnClickListener(new PriceModeCClickListener(this));
		marketTab.setOnClickListener(new SideZeroClickListener(this));
		entrustTab.setOnClickListener(new SideOneClickListener(this));
		priceUpButton.setOnClickListener(new StepUpClickListener(this));
		priceDownButton.setOnClickListener(new StepDownClickListener(this));
		toleranceSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
		// Keeps the tolerance text box and the seek bar in step when the text changes.
		toleranceEdit.addTextChangedListener(new ToleranceWatcher(toleranceSeekBar, toleranceEdit));
	}

	/** 返回键和提交按钮 */
	@OnClick({R.id.ib_back,R.id.bt_trade_right,R.id.bt_submit}) public void onClick(View v) {
		// Submit runs validateInput before checkAndSubmit because validation also rewrites the
		// amount boxes to two decimals, and the submit requests read that rewritten text.
		// bt_trade_right is bound here but falls through to default.
		switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.bt_submit:
				if(validateInput()){
					checkAndSubmit();
				}
				break;
			default:
				break;
		}
	}

	@OnClick({R.id.included_market_type_selector,R.id.included_price_selector,R.id.included_expire_datetime_selector,R.id.included_order_mode_selector,R.id.tv_order_mode}) public void onClick1(View view){
		String[] modeTypes;
		Dialog alertDialog;
		// included_market_type_selector is bound but reaches default. tv_order_mode offers market
		// buy or entrust buy, and the choice goes to DetailTypeSelectListener along with the
		// labels.
		switch (view.getId()) {
			case R.id.tv_order_mode:
				modeTypes = new String[]{ "市价买入", "委托买入" };
				alertDialog = new AlertDialog.Builder(OptionProDetailActivity.this).setItems(modeTypes, new DetailTypeSelectListener(this,modeTypes))
						.create();
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.show();

				break;
			case R.id.included_price_selector:
				showProfitLossDialog();
				break;
			case R.id.included_expire_datetime_selector:
				showTimePicker();
				break;
			case R.id.included_order_mode_selector:
				showEntrustTypeDialog();
				break;
			default:
				break;
		}

	}

	/** 操作成功提示 */
	public void showAlert(final String message) {

		// Success dialog. ResultDialogClickListener receives the message, so its handling can
		// depend on which success text was shown.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("提示");
		alert.setMessage(message);
		alert.setPositiveButton("确定", new ResultDialogClickListener(this,message));
		alert.create().show();

	}

	public void showErrorAlert(final String message) {
		// Failure dialog. Its button only dismisses, and the screen stays open.
		AlertDialog.Builder alert = new AlertDialog.Builder(OptionProDetailActivity.this);

		alert.setTitle("提示");
		alert.setMessage(message);
		alert.setPositiveButton("确定", new DismissDialogClickListener(this));
		alert.create().show();
	}

	@Override
	public void initData() {
		// Runs once from onCreate. Later refreshes update the views and fields but never
		// tradeInfo, so "currencyPairId" and "expireDate" keep their first values.
		tradeInfo = bCacheBean.getProductInfo();
		productId = (String) tradeInfo.get("productId");
		optionType = (String) tradeInfo.get("optionType");
		strikeRate = (String) tradeInfo.get("strike");
		spotRate = (String) tradeInfo.get("spotRate");
		String ccyPair = (String) tradeInfo.get("currencyPairId");
		// The pair is split on "/", for example "USD/CNY" gives base code "USD" and quote code
		// "CNY". A pair without "/" makes ccies[1] throw ArrayIndexOutOfBoundsException.
		String[] ccies = ccyPair.split("/");

		baseCurrencyName = Dictionary.toOption_CurrencyName(ccies[0]);
		baseCurrencyCode = ccies[0];
		quoteCurrencyCode = ccies[1];
		quoteCurrencyName = Dictionary.toOption_CurrencyName(ccies[1]);

		currencyPairText.setText(baseCurrencyName + "/" + quoteCurrencyName);

		productIdText.setText(productId);
		optionTypeText.setText(Dictionary.toOptionType(optionType));
		strikeText.setText(strikeRate);
		spotText.setText(spotRate);
		try {
			expireDateText.setText(DateUtil.normalizeDateString((String) tradeInfo
					.get("expireDate")));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Products of type "B" show both sides and start with the call side selected. A negative
		// quote means none is available: it is shown as "--" and its unit label is hidden.
		if ("B".equals(optionType)) {
			callOrPut = "C";
			callLayout.setVisibility(View.VISIBLE);
			putLayout.setVisibility(View.VISIBLE);

			if (Float.parseFloat((String) tradeInfo.get("custcallBid")) < 0)
				{
					callBidText.setText("--");
					callBidUnitText.setVisibility(View.GONE);}
			else
				callBidText.setText((String) tradeInfo.get("custcallBid"));
			if (Float.parseFloat((String) tradeInfo.get("custputBid")) < 0)
				{
					putBidText.setText("--");
					putBidUnitText.setVisibility(View.GONE);
				}
			else
				putBidText.setText((String) tradeInfo.get("custputBid"));

			if (Float.parseFloat((String) tradeInfo.get("custcallOffer")) < 0)
			{
				callOfferText.setText("--");
				callOfferUnitText.setVisibility(View.GONE);
			}
			else
				callOfferText.setText((String) tradeInfo.get("custcallOffer"));

			if (Float.parseFloat((String) tradeInfo.get("custputOffer")) < 0) {
				putOfferText.setText("--");
				putOfferUnitText.setVisibility(View.GONE);
			}
			else
				putOfferText.setText((String) tradeInfo.get("custputOffer"));
		} else {
			// Single-sided products take their side from "callorput", and only that side's layout
			// stays visible.
			callOrPut = (String) tradeInfo.get("callorput");
			if ("C".equals(callOrPut)) {
				callLayout.setVisibility(View.VISIBLE);
				putLayout.setVisibility(View.GONE);

				if (Float.parseFloat((String) tradeInfo.get("custcallBid")) < 0){
					callBidText.setText("--");
					callBidUnitText.setVisibility(View.GONE);
				}
				else
					callBidText.setText((String) tradeInfo.get("custcallBid"));

				if (Float.parseFloat((String) tradeInfo.get("custcallOffer")) < 0) {
					callOfferText.setText("--");
					callOfferUnitText.setVisibility(View.GONE);
					}
				else
					callOfferText.setText((String) tradeInfo.get("custcallOffer"));
			} else {
				callLayout.setVisibility(View.GONE);
				putLayout.setVisibility(View.VISIBLE);
				// The put side gets a leading icon drawable when it is the only side shown.
				putTitleText.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.optionpro_putprice_right, 0, 0, 0);

				if (Float.parseFloat((String) tradeInfo.get("custputBid")) < 0) {
					putBidText.setText("--");
					putBidUnitText.setVisibility(View.GONE);
				}
				else
					putBidText.setText((String) tradeInfo.get("custputBid"));

				if (Float.parseFloat((String) tradeInfo.get("custputOffer")) < 0) {
					putOfferText.setText("--");
					putOfferUnitText.setVisibility(View.GONE);
				}
				else
					putOfferText.setText((String) tradeInfo.get("custputOffer"));

			}

		}

		// Unit labels are set last, after the bid and offer texts are in place.
		updateUnitLabels();
	}

	private void refreshDisplay() {
		// 到期时间设置
		String expireDate = (String) tradeInfo.get("expireDate");
		SimpleDateFormat timeformat = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(timeformat.parse(expireDate));
			calendar.add(Calendar.DATE,-1);
			String datetime = timeFormat.format(calendar.getTime());
			expireTimeText.setText(datetime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		baseCurrencyText.setText(baseCurrencyName);
		quoteCurrencyText.setText(baseCurrencyName);
		// 预估期权费币种
		if (baseCurrencyName.equals("美元") || quoteCurrencyName.equals("美元")) {
			premiumCurrencyText.setText("美元");
			entrustCurrencyText.setText("美元");
		} else {

			premiumCurrencyText.setText(baseCurrencyName);
			entrustCurrencyText.setText(baseCurrencyName);
		}

		// tradeMode 1 shows the entrust form and hides the market form; any other value does the
		// reverse. validateInput later branches on which of these layouts is visible.
		if (1 == tradeMode) {
			marketLayout.setVisibility(View.GONE);
			entrustLayout.setVisibility(View.VISIBLE);
		} else {
			marketLayout.setVisibility(View.VISIBLE);
			entrustLayout.setVisibility(View.GONE);
		}

		quoteCurrencyText.setText(baseCurrencyName);

		// The entrust price starts at the current bid of the selected side. That can be "--" when
		// no quote exists.
		if ("C".equals(callOrPut)) {
			priceEdit.setText(callBidText.getText().toString());
		} else {
			priceEdit.setText(putBidText.getText().toString());
		}
		updateTotalAmount();
	}

	/** 确认对话框 */
	private void showConfirmDialog() {
		// Builds the confirmation text from the selected side and mode. The call side reads as
		// bullish on the base currency and bearish on the quote currency, and the put side reads
		// the other way round.
		String msg = "";
		String priOrPut = "";
		if ("C".equals(callOrPut)) {
			priOrPut = "看涨" + baseCurrencyName + "/" + "看跌" + quoteCurrencyName;

		} else {
			priOrPut = "看跌" + baseCurrencyName + "/" + "看涨" + quoteCurrencyName;
		}

		if (tradeMode == 0) {
			String marketAmount = marketAmountEdit.getText().toString();
			msg = "你确定" + "以市价买入" + marketAmount + "面值的" + priOrPut + "合约？";
		} else {

			// In entrust mode, the message quotes the face value while unitLabelText is visible
			// and the premium amount otherwise.
			if (unitLabelText.getVisibility() == View.VISIBLE) {

				String amount = entrustAmountEdit.getText().toString();
				msg = "你确定" + "委托买入" + amount + "面值的" + priOrPut + "合约？";
			}else {
				String premium = entrustPremiumEdit.getText().toString();
				msg = "你确定" + "委托买入" + premium + "元期权费的" + priOrPut + "合约？";
			}

		}
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(msg);
		// Only the positive button gets a listener. Cancel, passed null, just closes the dialog.
		alert.setPositiveButton("确定", new ConfirmDialogClickListener(OptionProDetailActivity.this));
		alert.setNegativeButton("取消", null);
		alert.create().show();
	}

	/** 所选时间是否早于到期日 */
	final boolean isBeforeExpireDate(String dateTime) {
		// Compares both values as yyyyMMdd numbers, so dateTime must start with eight digits. A
		// hyphenated date throws NumberFormatException. A date on the expiry day itself returns
		// false, because the check is strictly earlier.
		return Long.parseLong((String) tradeInfo.get("expireDate")) > Long.parseLong(dateTime.substring(0, 8));
	}

	/**
	 * Check login and account state before submission
	 */
	private void checkAndSubmit() {
		// Submission has three gates. A missing login stores the handler and opens the login web
		// view. Missing user info starts the card-list query. A missing option account runs
		// queryCustomInfo, whose success path ends in showConfirmDialog. Only with a cached
		// account does the confirmation appear directly.
		if (!isLoggedIn()) {
			bCacheBean.setHandler(this.handler);
			Intent intent = new Intent(OptionProDetailActivity.this, LoginUtilsWebViewActivity.class);
			startActivity(intent);
			return;
		} else if (bCacheBean.getUserInfo() == null) {
			LoginSession.queryCardList(OptionProDetailActivity.this,this.handler,true);
			return ;
		} else {
			if (bCacheBean.getOptionAccount() != null&&bCacheBean.getOptionAccount().size()>0) {
				showConfirmDialog();
				return;
			} else {
				queryCustomInfo();
				return;
			}
		}
	}

	private boolean isLoggedIn() {
		// Both the access token and the user id must be non-empty to count as logged in.
		return !TextUtils.isEmpty(bCacheBean.getAccessToken())
				&& !TextUtils.isEmpty(bCacheBean.getUserId());
	}

	final void showToast(String text) {
		// Custom short toast centred on the screen, built from the toast_view layout.
		LayoutInflater inflater = LayoutInflater.from(OptionProDetailActivity.this);
		View toastView = inflater.inflate(R.layout.toast_view, null);
		TextView tv = (TextView) toastView.findViewById(R.id.tv_toast);
		tv.setText(text);
		Toast mToast = new Toast(OptionProDetailActivity.this);
		mToast.setView(toastView);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
	@Override
	public void onRefresh(RefreshableView view) {
		queryOptionInfoList();
	}
	/**
	 * 判断是否是贵金属期权的类型
	 */
	private boolean isPreciousMetal() {
		// Checks the pair by substring, so any pair containing one of these metal codes on either
		// leg counts as a precious metal.
		String pair = (String) tradeInfo.get("currencyPairId");
		if (pair.contains("XAU") || pair.contains("GLD") || pair.contains("XAG")
				|| pair.contains("XPT") || pair.contains("SLV")
				|| pair.contains("XPD") || pair.contains("PLD")
				|| pair.contains("PLT")) {
			return true;
		}
		return false;
	}

	/**
	 * 更换不同的贵金属，非贵金属文本选择
	 */
	private void updateUnitLabels() {
		// Precious metals are priced in dollars per ounce and everything else in percent, which
		// matches the /100 that updateTotalAmount applies only to non-metals.
		String prefix = "美元/盎司";
		if (!isPreciousMetal()) {
			prefix = "%";
		}
		unitLabelText.setText("(" + prefix + ")");
		callBidUnitText.setText(prefix);
		putBidUnitText.setText(prefix);
		callOfferUnitText.setText(prefix);
		putOfferUnitText.setText(prefix);
	}

	/** 按步进调整委托价格 */
	void adjustPrice(double amount) {
		// Steps the entrust price by amount. Empty text is ignored, and the text must otherwise
		// parse as a double.
		String originalText = priceEdit.getText().toString();
		if (TextUtils.isEmpty(originalText)) {
			return;
		}
		// At or above 9999999 a step up pins the price at "9999999.00", and at or below zero a
		// step down pins it at "0.00". Otherwise a non-negative result is written with two
		// decimals and the cursor moves to the end, so 1.25 + 0.01 gives "1.26". A result that
		// would go negative, such as 0.005 − 0.01, leaves the text unchanged.
		if (Double.parseDouble(originalText)>=9999999.00d&&amount>0) {
			priceEdit.setText("9999999.00");
		}else if(Double.parseDouble(originalText)<=0.00d&&amount<0){
			priceEdit.setText("0.00");
		}
		else if (0 <= Double.parseDouble(originalText) + amount) {
			DecimalFormat df=new DecimalFormat("#0.00");
			priceEdit.setText(df.format(Double.parseDouble(originalText) + amount));
			int textlength=priceEdit.getText().toString().length();
			priceEdit.setSelection(textlength);
		}
	}

	private boolean validateInput() {

		// Market mode needs a face value and a tolerance. The face value is first rewritten to
		// exactly two decimals: "12.345" becomes "12.34", "12.3" becomes "12.30", "12." becomes
		// "12.00", and "12" becomes "12.00". A whole number longer than seven digits keeps only
		// its first seven, so "12345678" becomes "1234567.00". The placeholder-text comparison
		// treats leftover hint text as empty.
		if(marketLayout.getVisibility()==View.VISIBLE){
			String marketprice =marketAmountEdit.getText().toString().trim();

			if("请填写期权面值".equals(marketprice)||TextUtils.isEmpty(marketprice)){
				showToast("请填写期权面值");
				return false;
			}
			if(marketprice.toString().contains(".")){
				if(marketprice.length()-1-marketprice.toString().indexOf(".")>2){
					String s = marketprice.substring(0,marketprice.toString().indexOf(".")+3);
					marketAmountEdit.setText(s);
					marketAmountEdit.setSelection(s.length());
				}else if(marketprice.length()-1-marketprice.toString().indexOf(".")==1){
					String s  = marketprice+"0";
					marketAmountEdit.setText(s);
					marketAmountEdit.setSelection(s.length());
				}else if(marketprice.length()-1-marketprice.toString().indexOf(".")==0){
					String s  = marketprice+"00";
					marketAmountEdit.setText(s);
				}
			}else {
				if(marketprice.toString().length()>7){
					String s =  marketprice.toString().substring(0,7);
					s= s+".00";
					marketAmountEdit.setText(s);
					marketAmountEdit.setSelection(s.length());
				}else {
					String s  = marketprice+".00";
					marketAmountEdit.setText(s);
					marketAmountEdit.setSelection(s.length());
				}
			}

			String toleranceStr = toleranceEdit.getText().toString().trim();
			// The tolerance must be non-empty, and
			// OptionWriteTradeInfoActivity.isToleranceTooLarge must reject it as not too large.
			if(TextUtils.isEmpty(toleranceStr)||OptionWriteTradeInfoActivity.isToleranceTooLarge(toleranceStr)){
				showToast("请输入0~1000之间的容忍点差");
				return false;
			}
		}
		// Entrust mode checks in order: the profit/loss choice, the entrust type and the price,
		// rejecting "请选择" or empty. Then only the box named by the entrust type is required and
		// normalised to two decimals, by the same rules as the market face value.
		if(entrustLayout.getVisibility()==View.VISIBLE){
			if("请选择".equals(profitLossValueText.getText().toString().trim())||TextUtils.isEmpty(profitLossValueText.getText().toString().trim())){
				showToast("请选择委托方式");
				return false;
			}
			if("请选择".equals(entrustTypeText.getText().toString().trim())||TextUtils.isEmpty(entrustTypeText.getText().toString().trim())){
				showToast("请选择委托类型");
				return false;
			}
			if("请填写委托价格".equals(priceEdit.getText().toString().trim())||TextUtils.isEmpty(priceEdit.getText().toString().trim())  ){
				showToast("请填写委托价格");
				return false;
			}
			if(entrustTypeText.getText().toString().equals(entrustTypes[0])){
				String amountprice = entrustAmountEdit.getText().toString().trim();
				if("请填写期权面值".equals(amountprice)||TextUtils.isEmpty(amountprice)){
					showToast("请填写期权面值");
					return false;
				}
				if(amountprice.toString().contains(".")){
					if(amountprice.length()-1-amountprice.toString().indexOf(".")>2){
						String s = amountprice.substring(0,amountprice.toString().indexOf(".")+3);
						entrustAmountEdit.setText(s);
						entrustAmountEdit.setSelection(s.length());
					}else if(amountprice.length()-1-amountprice.toString().indexOf(".")==1){
						String s  = amountprice+"0";
						entrustAmountEdit.setText(s);
						entrustAmountEdit.setSelection(s.length());
					}else if(amountprice.length()-1-amountprice.toString().indexOf(".")==0){
						String s  = amountprice+"00";
						entrustAmountEdit.setText(s);
					}
				}else {
					if(amountprice.toString().length()>7){
						CharSequence s ;
						s =  amountprice.toString().subSequence(0,7);
						s= s+".00";
						entrustAmountEdit.setText(s);
						entrustAmountEdit.setSelection(s.length());
					}else {
						String s  = amountprice+".00";
						entrustAmountEdit.setText(s);
						entrustAmountEdit.setSelection(s.length());
					}
				}
			}else {
				String premium = entrustPremiumEdit.getText().toString().trim();
				if("请填写期权费".equals(entrustPremiumEdit.getText().toString().trim())||TextUtils.isEmpty(entrustPremiumEdit.getText().toString().trim())  ){
					showToast("请填写期权费");
					return false;
				}
				if(premium.toString().contains(".")){
					if(premium.length()-1-premium.toString().indexOf(".")>2){
						String s = premium.substring(0,premium.toString().indexOf(".")+3);
						entrustPremiumEdit.setText(s);
						entrustPremiumEdit.setSelection(s.length());
					}else if(premium.length()-1-premium.toString().indexOf(".")==1){
						String s  = premium+"0";
						entrustPremiumEdit.setText(s);
						entrustPremiumEdit.setSelection(s.length());
					}else if(premium.length()-1-premium.toString().indexOf(".")==0){
						String s  = premium+"00";
						entrustPremiumEdit.setText(s);
					}
				}else {
					if(premium.toString().length()>7){
						CharSequence s ;
						s =  premium.toString().subSequence(0,7);
						s= s+".00";
						entrustPremiumEdit.setText(s);
						entrustPremiumEdit.setSelection(s.length());
					}else {
						String s  = premium+".00";
						entrustPremiumEdit.setText(s);
						entrustPremiumEdit.setSelection(s.length());
					}
				}
			}
		}

		// Reaching this point means every visible field passed and the amount boxes now hold
		// normalised text.
		return true;
	}

	private void queryCustomInfo() {

		// Requires bCacheBean.getUserInfo() to be non-null, since its id type and number are read
		// directly. The response is handled by the custom-query branch of callBackSuccess.
		RequestParams requestParams = new RequestParams();

		String queryUrl = "http://203.0.113.10/FM/op/xpadPersonalCustomQuery_op";
		Map<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("tranCode", "E60026");
		requestData.put("certType", bCacheBean.getUserInfo().get("idtype"));
		requestData.put("idNo", bCacheBean.getUserInfo().get("idno"));
		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(requestData), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sendRequest(queryUrl, HttpMethod.POST, requestParams,
				1,this);

	}

	@Override
	public void callBackSuccess(String dataJson, String url) {
	// Every success first ends the refresh animation and re-enables both trade buttons, whichever
	// request answered.
	refreshView.finishRefresh();
		tradeButtonLeft.setEnabled(true);
		tradeButtonRight.setEnabled(true);

		Map<String, Object> map = JsonUtils.parseObjectMap(dataJson);
		// For the custom query, two specific message codes mean no option account exists and show
		// the open-account prompt before any session check. Every other response goes through
		// ApiRequestHelper.handleSessionExpired, which stops processing when it returns true.
		if (url.endsWith("/op/xpadPersonalCustomQuery_op")) {

				if ("47O163".equals(map.get("msgcde"))
						|| "47O012".equals(map.get("msgcde"))) {
					AlertDialog.Builder alert = new AlertDialog.Builder(OptionProDetailActivity.this);
					alert.setTitle("提示");
					alert.setMessage("您尚未开通期权交易账户，请先去开通");
					alert.setPositiveButton("去开通", new OpenAddAccountClickListener(this));
					alert.setNegativeButton("取消", new CloseDialogClickListener(this));
					alert.create().show();
					return;
				}
				if(ApiRequestHelper.handleSessionExpired(this, map, true)){
					return;
				}

		} else {
			if (ApiRequestHelper.handleSessionExpired(this,map,true)) {
				return ;
			}
		}
		if (url.endsWith("/op/xpadPersonalCustomQuery_op")) {

			// Account checks run in order: no account ("isEmpty" or "isExist" equal to "0"),
			// closed account ("validState" 1), reported-lost account ("validState" 2), and expired
			// risk assessment ("validState" 0 with "expFall" 0). Only when all pass are the
			// account fields cached and the confirmation shown.
			if ("0".equals(map.get("isEmpty"))
					|| "0".equals(map.get("isExist"))) {
				final AlertDialog.Builder alert = new AlertDialog.Builder(
						OptionProDetailActivity.this);
				alert.setTitle("提示");

				alert.setMessage("您尚未开通期权交易账户，请先去开通");
				alert.setPositiveButton("去开通",
						new AddAccountDialogClickListener(this));
				alert.setNegativeButton("取消", new CancelDialogClickListener(this));
				alert.create().show();
				return;
			}

			if ("1".equals(map.get("validState"))) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						OptionProDetailActivity.this);
				alert.setTitle("提示");
				alert.setCancelable(false);
				alert.setMessage("您的期权交易账户已被销户，请重新开通交易账户");
				alert.setPositiveButton("重新开通", new AddAccountClickListener(this));
				alert.setNegativeButton("取消", new DismissClickListener(this));
				alert.create().show();
				return;
			}

			if ("2".equals(map.get("validState"))) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						OptionProDetailActivity.this);
				alert.setTitle("提示");
				alert.setCancelable(false);
				alert.setMessage("您的期权交易账户已被挂失，请到中国银行营业网点柜台解除挂失。");
				alert.setPositiveButton("确定", new FinishClickListener(this));
				alert.create().show();
				return;
			}
			if ("0".equals(map.get("validState"))
					&& "0".equals(map.get("expFall"))) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						OptionProDetailActivity.this);
				alert.setTitle("提示");
				alert.setCancelable(false);
				alert.setMessage("您的风险评估已过期，请重新进行风险评估");
				alert.setPositiveButton("重新评估", new RiskAssessmentDialogListener(this,map));
				alert.setNegativeButton("取消", new DismissAndFinishListener(this));
				alert.create().show();
				return;
			}
			// Each value is cast to String and trimmed, so a missing field throws
			// NullPointerException here.
			accountInfo.put("accType", ((String) map.get("cardType")).trim());
			accountInfo.put("accNo",   ((String) map.get("currentAccount")).trim());
			accountInfo.put("bankNo",  ((String) map.get("centerBankId")).trim());
			bCacheBean.setOptionAccount(accountInfo);

			// Go to next step
			showConfirmDialog();

		} else if (url.endsWith("/op/queryXpadoOptionInfoList_op")) {
			// The refresh result updates only the entry whose productId matches and stops at the
			// first match. With no match, the display keeps its old quotes. For "B" products
			// callOrPut is left as it was, so the user's side choice survives a refresh.
			if (null != map)
				optionQueryMap = (Map<String, Object>) map.get("xpadoOptionQueryResponse");
			List<Map<String, Object>> optionList = (List<Map<String, Object>>) optionQueryMap
					.get("xpadoOptionList");

			for (int index = 0; index < optionList.size(); index++) {
				if (productId.equals((String) optionList.get(index).get("productId"))) {
					optionType = (String) optionList.get(index).get("optionType");
					strikeRate = (String) optionList.get(index).get("strike");
					spotRate = (String) optionList.get(index).get("spotRate");
					strikeText.setText(strikeRate);
					spotText.setText(spotRate);

					if ("B".equals(optionType)) {
						if (Float.parseFloat((String) optionList.get(index)
								.get("custcallBid")) < 0) {
							callBidText.setText("--");
							callBidUnitText.setVisibility(View.GONE);
						} else {
							callBidText.setText((String) optionList.get(index)
									.get("custcallBid"));
						}
						if (Float.parseFloat((String) optionList.get(index)
								.get("custputBid")) < 0) {
							putBidText.setText("--");
							putBidUnitText.setVisibility(View.GONE);
						} else {
							putBidText.setText((String) optionList.get(index)
									.get("custputBid"));
						}
						if (Float.parseFloat((String) optionList.get(index)
								.get("custcallOffer")) < 0) {
							callOfferText.setText("--");
							callOfferUnitText.setVisibility(View.GONE);
						} else {
							callOfferText.setText((String) optionList.get(index)
									.get("custcallOffer"));
						}

						if (Float.parseFloat((String) optionList.get(index)
								.get("custputOffer")) < 0) {
							putOfferText.setText("--");
							putOfferUnitText.setVisibility(View.GONE);
						} else {
							putOfferText.setText((String) optionList.get(index)
									.get("custputOffer"));
						}

					} else if ("C".equals(optionType)) {
						if ("C".equals((String) optionList.get(index).get(
								"callorput"))) {
							callOrPut = "C";
							callLayout.setVisibility(View.VISIBLE);
							putLayout.setVisibility(View.GONE);

							if (Float.parseFloat((String) optionList.get(index)
									.get("custcallBid")) < 0) {
								callBidText.setText("--");
								callBidUnitText.setVisibility(View.GONE);
							} else {
								callBidText.setText((String) optionList.get(
										index).get("custcallBid"));
							}

							if (Float
									.parseFloat((String) optionList.get(index)
											.get("custcallOffer")) < 0) {
								callOfferText.setText("--");
								callOfferUnitText.setVisibility(View.GONE);
							} else {
								callOfferText.setText((String) optionList.get(
										index).get("custcallOffer"));
							}

						} else {
							callOrPut = "P";
							callLayout.setVisibility(View.GONE);
							putLayout.setVisibility(View.VISIBLE);

							if (Float.parseFloat((String) optionList.get(index)
									.get("custputBid")) < 0) {
								putBidText.setText("--");
								putBidUnitText.setVisibility(View.GONE);
							} else {
								putBidText.setText((String) optionList.get(
										index).get("custputBid"));
							}

							if (Float
									.parseFloat((String) optionList.get(index)
											.get("custputOffer")) < 0) {
								putOfferText.setText("--");
								putOfferUnitText.setVisibility(View.GONE);
							} else {
								putOfferText.setText((String) optionList.get(
										index).get("custputOffer"));
							}
						}
					}
					break;
				}
			}

		} else if (url.endsWith("/banking/xpad_buy_options_entrust")) {
			// A non-empty order number is the only success signal for an entrust order.
			if (!TextUtils.isEmpty((String) map.get("orderNo"))) {
				showAlert("挂单成功");
			}else {
				showErrorAlert("挂单失败，请稍后重试");
			}

		}  else if (url.endsWith("/banking/xpad_personal_option_buliding")) {
			// A non-empty serial number is the only success signal for a market buy.
			if (!TextUtils.isEmpty((String) map.get("serialNo"))) {
				showAlert("买入成功");
			}else {
				showErrorAlert("买入失败，请稍后重试");
			}

		}
	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading, String url) {

	}

	@Override
	public void callBackFailure(String errorInfo, String url){
		// A failure only ends the refresh animation. No message is shown and the buttons stay as
		// they were.
		refreshView.finishRefresh();
	}

	//查询该期权详情
	public void queryOptionInfoList() {
		// Asks for all options with the same pair and option type, leaving the other filters
		// empty. callBackSuccess then picks this product out of the returned list by productId.
		RequestParams requestParams = new RequestParams();
		String queryUrl = "http://203.0.113.10/FM/op/queryXpadoOptionInfoList_op";
		Map<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("productType", "O");// 固定传递O
		requestData.put("bankId", "");
		requestData.put("callorput", "");
		requestData.put("currencyPairId", (String) tradeInfo.get("currencyPairId"));
		requestData.put("optionType", tradeInfo.get("optionType"));
		requestData.put("termId", "");
		requestData.put("valuationType", "");
		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(requestData), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sendRequest(queryUrl, HttpMethod.POST, requestParams,
				0,this);

	}

	/**
	 * 挂单
	 */
	final void submitEntrustOrder(){

		// Builds the entrust order from the cached option account, so
		// bCacheBean.getOptionAccount() must already be set, as checkAndSubmit ensures before
		// confirming. Option type "C" is valued as "C" and every other type as "A".
		RequestParams requestParams = new RequestParams();

		String requestUrl = "http://203.0.113.10/FM/redirect/banking/xpad_buy_options_entrust";
		Map<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("tranCode", "E60007");// 期权挂单交易

		requestData.put("bankCode", bCacheBean.getOptionAccount().get("bankNo"));
		requestData.put("jobType", bCacheBean.getOptionAccount().get("accType"));
		requestData.put("accNo", bCacheBean.getOptionAccount().get("accNo"));
		requestData.put("accNo2", "1");
		requestData.put("isLive", "1");
		requestData.put("noteType", noteType);
		requestData.put("optionType", optionType);// 期权类型
		if ("C".equals(optionType)) {
			requestData.put("valuationType", "C");// 估值类型

		} else {
			requestData.put("valuationType", "A");
		}
		requestData.put("proId", productId);// 产品ID
		requestData.put("callorPut", callOrPut);// 买卖权

		requestData.put("ccypAir", (String) tradeInfo.get("currencyPairId"));// 货币对
		requestData.put("expDate", (String) tradeInfo.get("expireDate"));
		requestData.put("settlDate", (String) tradeInfo.get("expireDate"));// 交割时间
		requestData.put("strikeRate", strikeRate);
		requestData.put("barrier", "1");
		requestData.put("barrierDown", "1");
		requestData.put("calAmount", "0");

		// The first entrust type sends the face value with orderType "0". The other sends the
		// premium with orderType "1". Choosing "获利" sends orderMode "P", and anything else sends
		// "S".
		if (entrustTypes[0].equals(entrustTypeText.getText().toString())) {
			requestData.put("amount", entrustAmountEdit.getText().toString()
					.trim());//期权面值
			requestData.put("orderType", "0");//对应 哪个输入框中的值
		} else {
			requestData.put("amount", entrustPremiumEdit.getText().toString()
					.trim());
			requestData.put("orderType", "1");
		}
		if ("获利".equals(profitLossValueText.getText().toString())) {

			requestData.put("orderMode", "P");
		} else {
			requestData.put("orderMode", "S");
		}
		requestData.put("price", priceEdit.getText().toString().trim());
		// The expiry text must be at least 16 characters of the form "yyyy-MM-dd HH:mm". The date
		// becomes yyyyMMdd, and the time becomes HHmm followed by "00", so "… 15:00" is sent as
		// "150000".
		requestData.put("exporeDate", expireTimeText.getText().toString()
				.substring(0, 10).replace("-", ""));
		requestData.put("exporeTime", expireTimeText.getText().toString()
				.substring(11, 16).replace(":", "") + "00");
		requestData.put("depositId", "1");
		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(requestData), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(requestUrl, HttpMethod.POST,requestParams,
				1,this,false,false);
	}

/** 买入*/
	final void submitBuildOrder(){

		// Market buy using the cached option account. The price sent is the displayed bid of the
		// selected side, which the refresh keeps current, and the amount is the face value that
		// validateInput normalised.
		RequestParams requestParams = new RequestParams();

		String requestUrl = "http://203.0.113.10/FM/redirect/banking/xpad_personal_option_buliding";
		Map<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("tranCode", "E60005");
		requestData.put("bankCode", bCacheBean.getOptionAccount().get("bankNo"));
		requestData.put("jobType", bCacheBean.getOptionAccount().get("accType"));
		requestData.put("accNo", bCacheBean.getOptionAccount().get("accNo"));
		requestData.put("accNo2", "1");
		requestData.put("isLive", "1");
		requestData.put("noteType", noteType);
		requestData.put("optionType", optionType);
		if("C".equals(optionType)){
			requestData.put("valuationType", "C");
		}else {
			requestData.put("valuationType", "A");
		}
		requestData.put("proId", productId);
		requestData.put("callorPut", callOrPut);
		requestData.put("ccypAir", (String) tradeInfo.get("currencyPairId"));//货币对
		requestData.put("expDate", (String) tradeInfo.get("expireDate"));
		requestData.put("settlDate", (String) tradeInfo.get("expireDate"));//交割日
		requestData.put("amount", marketAmountEdit.getText().toString().trim());//期权面值
		requestData.put("strikeRate", strikeRate);//执行汇率
		requestData.put("barrier", "1");
		requestData.put("barrierDown", "1");
		requestData.put("price", "C".equals(callOrPut) ? callBidText.getText().toString() : putBidText.getText().toString());
		if(TextUtils.isEmpty(toleranceEdit.getText().toString().trim())) {
			requestData.put("limit", "0");//容忍点差 为空时传0
		}else {
			requestData.put("limit", toleranceEdit.getText().toString().trim());
		}
		requestData.put("calAmount", "0");
		requestData.put("depositId", "1");
		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(requestData), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sendRequest(requestUrl, HttpMethod.POST,requestParams,
				1,this,false,false);
	}

	public void bindDecimalFormatter(EditText editText) {
		// Attaches a fresh OptionDetailAmountWatcher to the given box, so calling this twice on
		// one box would stack two watchers.
		editText.addTextChangedListener(new OptionDetailAmountWatcher(this, editText));
	}

	@Override protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
			// Any returning activity triggers queryCustomInfo, whatever its requestCode or
			// resultCode. That call needs user info to be present in bCacheBean.
			super.onActivityResult(requestCode, resultCode, data);
			queryCustomInfo();
	}

	@Override protected void onResume() {
		super.onResume();
		isResumed = true;


			// When any view holds focus, every input box is unfocused.
			if (getCurrentFocus() != null) {
				marketAmountEdit.clearFocus();
				toleranceEdit.clearFocus();
				entrustPremiumEdit.clearFocus();
				entrustAmountEdit.clearFocus();
				priceEdit.clearFocus();
			}

	}

	@Override protected void onPause() {
		super.onPause();
		isResumed = false;
	}
	@Override protected void onStop() {
		super.onStop();
		isResumed = false;
	}
	@Override protected void onDestroy() {
		// Interrupting the timer thread ends the periodic refresh so it stops calling into this
		// activity after it is destroyed.
		refreshThread.interrupt();
		super.onDestroy();
	}

}
