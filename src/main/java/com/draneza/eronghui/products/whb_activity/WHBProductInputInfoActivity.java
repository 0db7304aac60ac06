/*
 * Form screen for buying or selling one currency pair, taking the pair and its prices from the
 * cached product info. On start it pages through the account's sub-account balances and keeps
 * those in either currency of the pair that have a positive balance. It then offers the "钞"/"汇"
 * choices, shows the maximum tradable amount and lists the balances. Confirm checks the agreement
 * box, the amount and whichever rate fields the chosen trade way needs, then passes all inputs as
 * extras to WHBProductAffirmBuyInfoActivity. Choice dialogs and the time picker report back
 * through listener classes that receive this activity.
 */
package com.draneza.eronghui.products.whb_activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.ListViewUtil;
import com.draneza.commons.widget.time.DateFormatChecker;
import com.draneza.commons.widget.time.DateTimePicker;
import com.draneza.commons.widget.time.ScreenInfo;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.adapter.AccountBalanceAdapter;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.products.utils.FormatUtils;
import com.draneza.eronghui.products.utils.TZLC_ProtocolActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class WHBProductInputInfoActivity extends BaseActivity {
	/**
	 * Defaults to one hour after now and is set in initData; its formatted form is selectedTime.
	 */
	private Date selectedDate;
	String selectedTime;
	/**
	 * True unless the intent's type extra is "buy". It decides which coin's balance is spent and
	 * which currency options are offered.
	 */
	private boolean isSell;
	private String type;
	SimpleDateFormat dateFormat;
	/**
	 * Holds the filtered balance maps gathered across all pages of the balance query; a query that
	 * starts from the first page clears it.
	 */
	private List<Map<String, Object>> accountList;
	private Map<String, Object> productInfo;
	/**
	 * Progress dialog shown while balances load; session expiry, the last page and a failure each
	 * dismiss it.
	 */
	private Dialog loadingDialog;

	@ViewInject(R.id.tran_type)
	private TextView tradeTypeText;
	@ViewInject(R.id.wait_confirm_time_TextView)
	TextView timeText;

	@ViewInject(R.id.textview_payment_amount)
	TextView amountLabel;

	@ViewInject(R.id.textview_wh_currency)
	TextView currencyText;

	@ViewInject(R.id.textview_promternal)
	TextView amountTypeText;

	@ViewInject(R.id.textview_hint)
	TextView hintText;

	@ViewInject(R.id.textview_occurrency)
	private TextView sellLabel;

	@ViewInject(R.id.left_locurrency)
	private TextView firstCoinText;

	@ViewInject(R.id.textview_nt_discredited)
	private TextView buyLabel;

	@ViewInject(R.id.right_locurrency)
	private TextView lastCoinText;

	/** 账户卡号 */
	@ViewInject(R.id.textview_buy_sellaccount)
	private TextView cardNoText;
	@ViewInject(R.id.textview_listView)
	private ListView resultList;
	@ViewInject(R.id.textview_current_maximum_withdrable_amount)
	private TextView maxAmountText;
	@ViewInject(R.id.money_type_LinearLayout)
	private LinearLayout currencyLayout;
	@ViewInject(R.id.wait_confirm_time_LinearLayout)
	LinearLayout timeLayout;
	@ViewInject(R.id.settl_method_LinearLayout)
	LinearLayout typeLayout;
	@ViewInject(R.id.promternal_LinearLayout)
	LinearLayout amountLayout;
	@ViewInject(R.id.appiont_rate_LinearLayout)
	LinearLayout priceLayout;
	@ViewInject(R.id.EditText_payment_amount)
	EditText amountEdit;
	@ViewInject(R.id.EditText_appiont_buy_rate)
	private EditText buyRateEdit;
	@ViewInject(R.id.EditText_appiont_stop_rate)
	private EditText stopRateEdit;
	@ViewInject(R.id.EditText_limit_rate)
	private EditText limitRateEdit;
	@ViewInject(R.id.checkBox_agreement)
	private CheckBox agreementCheck;
	@ViewInject(R.id.textview_sell_price)
	private TextView sellPriceText;
	@ViewInject(R.id.textview_buying_price)
	private TextView buyPriceText;
	/**
	 * When true, the time picker offers hour and minute as well as the date.
	 */
	private Boolean showHour = true;

	/**
	 * Trade way chosen in the dialog. Its value decides which rate field confirm requires and
	 * which price extras are sent; the default "市价即时" needs none.
	 */
	String tradeWay = "市价即时";

	/**
	 * loadCurrencyOptions fills this with "钞" and/or "汇" entries; it appends to the list and never
	 * clears it.
	 */
	private ArrayList<String> currencyOptions;

	/**
	 * Set to "钞" or "汇" once loadCurrencyOptions finds an option; while it is empty,
	 * updateMaxAmount uses sub-account suffix "2".
	 */
	String selectedCurrency = "";

	/**
	 * Also selects the formula in updateMaxAmount; initData switches it to "卖出金额" for sales.
	 */
	String amountType = "买入金额";

	/** 计价币 */
	private String lastCoinCode = "";

	/** 标价币 */
	private String firstCoinCode = "";

	/** 分页查询时作为起点的子账户类型 */
	private String subAccInfo = "";

	/**
	 * Endpoint that queryBalances posts its JSON body to.
	 */
	private String queryUrl = "https://203.0.113.10/FM/redirect/draneza/debit/debit_multiblance_query";

	/**
	 * 根据账户类型获取余额
	 * 
	 * @param type
	 *            账户类型
	 * @return 余额
	 */
	private String getBalanceByType(String type) {
		// Returns "0" when no subacctype matches the key; if several entries match, the last one
		// in accountList wins. The key is a currency letter code plus "1" or "2", as built in
		// updateMaxAmount.
		String balance = "0";
		for (Map<String, Object> map : accountList) {
			if (type.equals((String) map.get("subacctype"))) {
				balance = formatBalance((String) map.get("avaibalance"));
			}
		}
		return balance;
	}

	/**
	 * Keeps only entries in the pair's first or last currency, compared by letter code, whose
	 * available balance is above zero. The balance's last character is a sign and is cut off
	 * before parsing, so "0.00+" parses as 0 and is dropped.
	 */
	private List<Map<String, Object>> filterValidBalances(List<Map<String, Object>> list) {
		List<Map<String, Object>> newList = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = list.get(i);
			String currency = (String) map.get("currency");
			if (currency.equals(Dictionary.toWHB_CurrencyCodeToLetter(firstCoinCode))
					|| currency.equals(Dictionary.toWHB_CurrencyCodeToLetter(lastCoinCode))) {
				String balance = (String) map.get("avaibalance");
				if (Float.parseFloat(balance.substring(0, balance.length() - 1)) > 0) {
					newList.add(map);
				}
			}

		}
		return newList;
	}

	private void showTimePicker() {
		View view = LayoutInflater.from(WHBProductInputInfoActivity.this).inflate(R.layout.dialog_datetime_picker, null);

		ScreenInfo screenInfo = new ScreenInfo(this);
		DateTimePicker picker = new DateTimePicker(view, showHour);
		picker.screenHeight = screenInfo.getHeight();

		// 选取存在的时间
		String existsTime = timeText.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// If the shown text does not match this pattern or fails to parse, the picker starts at
		// the current time.
		if (DateFormatChecker.isDateFormat(existsTime, "yyyy-MM-dd HH时")) {
			try {
				calendar.setTime(dateFormat.parse(existsTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		if (showHour) {
			picker.initDateTimePicker(year, month, day, hour, minute);
		} else {
			picker.initDateTimePicker(year, month, day);
		}

		new AlertDialog.Builder(this).setTitle("选择时间").setView(view).setPositiveButton("确定", new TimeSelectListener(this, picker)).setNegativeButton("取消", new EmptyClickListener(this)).show();
	}

	/**
	 * The common extras are always set, while the rate extras depend on tradeWay; for example,
	 * "二选一委托" adds both PO_Price and SO_Price. Only the four order-type ways add the date text.
	 * Rates are read as raw text, so the checks in onClick have to run first.
	 */
	private void putTradeExtras(Intent intent) {
		intent.putExtra("tradeType", isSell);
		intent.putExtra("mFirstcoincode", firstCoinCode);
		intent.putExtra("tradeWay", tradeWay);
		intent.putExtra("mLastcoincode", lastCoinCode);
		intent.putExtra("charcode", selectedCurrency);
		intent.putExtra("mSellOrbuy", amountType);
		intent.putExtra("sum", amountEdit.getText().toString());
		if (tradeWay.equals("限价即时")) {
			intent.putExtra("myPrice", limitRateEdit.getText().toString());
		} else if (tradeWay.equals("获利委托")) {
			intent.putExtra("PO_Price", buyRateEdit.getText().toString());
		} else if (tradeWay.equals("止损委托") || tradeWay.equals("追击止损委托")) {
			intent.putExtra("SO_Price", stopRateEdit.getText().toString());
		} else if (tradeWay.equals("二选一委托")) {
			intent.putExtra("PO_Price", buyRateEdit.getText().toString());
			intent.putExtra("SO_Price", stopRateEdit.getText().toString());
		}
		if (tradeWay.equals("获利委托") || tradeWay.equals("止损委托") || tradeWay.equals("追击止损委托") || tradeWay.equals("二选一委托")) {
			intent.putExtra("date", timeText.getText().toString());
		}
	}

	/**
	 * 通过已有账户信息计算最大可购汇/可交易数量 更新界面中相关内容
	 */
	final void updateMaxAmount() {
		DecimalFormat df = new DecimalFormat("###,###,##0.00");
		float sellPrice = Float.parseFloat((String) productInfo.get("sellprice"));
		float buyPrice = Float.parseFloat((String) productInfo.get("buyprice"));

		// Chooses the sub-account suffix: "1" for "钞" and "2" for anything else, including the
		// empty string before options load.
		String currencySuffix = selectedCurrency.equals("钞") ? "1" : "2";

		String firstCurrencyName = Dictionary.toWHB_CurrencyName(firstCoinCode);
		String lastCurrencyName = Dictionary.toWHB_CurrencyName(lastCoinCode);
		
		// Selling spends the first coin and buying spends the last coin. amountType decides
		// whether the limit is shown as the spent balance itself or converted through the price.
		if (isSell) {
			if (amountType.equals("买入金额")) {
				String key = Dictionary.toWHB_CurrencyCodeToLetter(firstCoinCode) + currencySuffix;
				float balanceNumerical = Float.parseFloat(getBalanceByType(key));//标价币额度
				// Example: a first-coin balance of 100 with sellprice 6.5 gives 650.00 in the last
				// currency.
				float maxAmount = balanceNumerical * sellPrice;
				maxAmountText.setText("当前的最大可买入金额为" + df.format(maxAmount) + lastCurrencyName);
			} else {
				String key = Dictionary.toWHB_CurrencyCodeToLetter(firstCoinCode) + currencySuffix;
				// The sell limit is the spent balance with grouping added; for example, 1234.5
				// shows as 1,234.50.
				maxAmountText.setText("当前的最大可卖出金额为" + df.format(Float.parseFloat(getBalanceByType(key))) + firstCurrencyName);
			}
		} else {
			if (amountType.equals("买入金额")) {
				String key = Dictionary.toWHB_CurrencyCodeToLetter(lastCoinCode) + currencySuffix;
				float balanceNumerical = Float.parseFloat(getBalanceByType(key));//计价币额度
				// Example: a last-coin balance of 650 with buyprice 6.5 gives 100.00 in the first
				// currency.
				float maxAmount = balanceNumerical / buyPrice;
				maxAmountText.setText("当前的最大可买入金额为" + df.format(maxAmount) + firstCurrencyName);
			} else {
				String key = Dictionary.toWHB_CurrencyCodeToLetter(lastCoinCode) + currencySuffix;
				maxAmountText.setText("当前的最大可卖出金额为" + df.format(Float.parseFloat(getBalanceByType(key))) + lastCurrencyName);
			}
		}
	}

	private void loadCurrencyOptions() {
		// 加载钞汇可选择列表
		for (Map<String, Object> accountItem : accountList) {
			String currency = (String) accountItem.get("currency");
			String subAccType = (String) accountItem.get("subacctype");
			// The last character of subacctype marks the kind: "1" adds "钞", "2" adds "汇", and any
			// other suffix adds nothing.
			String subAccTypeSuffix = subAccType.substring(subAccType.length() - 1, subAccType.length());
			String currencyCode = Dictionary.toWHB_LetterCurrencyCode(currency);
			// Only sub-accounts of the spent currency count: the first coin when selling and the
			// last coin when buying.
			if (isSell) {
				// 卖出
				if (currencyCode.equals(firstCoinCode)) {
					// 标价币
					if (subAccTypeSuffix.equals("1")) {
						currencyOptions.add("钞");
					} else if (subAccTypeSuffix.equals("2")) {
						currencyOptions.add("汇");
					}
				}
			} else {
				// 买入
				if (currencyCode.equals(lastCoinCode)) {
					// 计价币
					if (subAccTypeSuffix.equals("1")) {
						currencyOptions.add("钞");
					} else if (subAccTypeSuffix.equals("2")) {
						currencyOptions.add("汇");
					}
				}
			}
		}

		// Both non-empty branches preselect the first option and show the row. An empty list hides
		// the row, which onClick then treats as holding none of the currency.
		if (currencyOptions.size() >= 2) {
			// 有两种钞汇类型可选择
			currencyLayout.setVisibility(View.VISIBLE);
			selectedCurrency = currencyOptions.get(0);
			currencyText.setText(currencyOptions.get(0));
		} else if (currencyOptions.size() >= 1) {
			// 仅有一种钞汇类型
			selectedCurrency = currencyOptions.get(0);
			currencyText.setText(currencyOptions.get(0));
			currencyLayout.setVisibility(View.VISIBLE);
		} else {
			currencyLayout.setVisibility(View.GONE);
		}
	}

	private void showChoiceDialog(String[] options, int selectorId) {
		new AlertDialog.Builder(this).setItems(options, new OptionSelectListener(this, selectorId, options)).create().show();
	}

	private String formatBalance(String oldAvaiBalance) {
		if (oldAvaiBalance == null || oldAvaiBalance.equals("")) {
			return "0";
		} else {
			//取出符号
			String sign = oldAvaiBalance.substring(oldAvaiBalance.length() - 1, oldAvaiBalance.length());
			//取出金额
			String s1 = oldAvaiBalance.substring(0, oldAvaiBalance.length() - 1);
			if (sign.equals("+") || sign.equals("0")) {
				return (AmountFormatter.formatWithDecimalPoint(s1, 14, new DecimalFormat("########0.00")));
			} else if (sign.equals("-")) {
				return "-" + AmountFormatter.formatWithDecimalPoint(s1, 14, new DecimalFormat("#########0.00"));
			} else {
				return "0";
			}
		}
	}

	private void queryBalances() {
		RequestParams params = new RequestParams();
		Map<String, Object> entity = new HashMap<String, Object>();

		// subAccInfo is empty for the first page; callBackSuccess sets it to the last returned
		// subacctype before asking for the next page.
		entity.put("subaccinfo", subAccInfo);
		entity.put("accrem", bCacheBean.getMetalAccount().get("accrem"));
		entity.put("option", "1");

		String stringEntity = "";
		try {
			stringEntity = JsonUtils.toJsonString(entity);
			// If encoding fails, the request is still sent, but without the body entity.
			params.setBodyEntity(new StringEntity(stringEntity, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(queryUrl, HttpMethod.POST, params, 0, this);
	}

	@Override
	public void callBackSuccess(String json, String type) {
		Map<String, Object> jsonMap = JsonUtils.parseObjectMap(json);
		boolean sessionExpired = ApiRequestHelper.handleSessionExpired(WHBProductInputInfoActivity.this, jsonMap, true);
		// On an expired session only the loading dialog is closed, and nothing else is updated.
		if (sessionExpired) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			return;
		}

		// A first-page response, where subAccInfo is empty, replaces balances left from an earlier
		// run instead of appending to them.
		List<Map<String, Object>> retListBalance = (List<Map<String, Object>>) jsonMap.get("saplist");

		// 判断是否是第一次进行请求
		if (subAccInfo.equals("") && accountList.size() > 0) {
			// 第一次请求时清空已有数据
			accountList.clear();
		}
		// On later pages the first record is dropped before filtering, so it never reaches
		// accountList.
		if (!subAccInfo.equals("") && retListBalance != null && retListBalance.size() > 0) {
			// 后续分页请求时去掉首条记录
			retListBalance.remove(0);
		}
		// Filtering removes currencies outside the pair and non-positive balances, but the paging
		// below still reads the unfiltered page.
		accountList.addAll(filterValidBalances(retListBalance)); // 获取账户信息

		String record_count = (String) jsonMap.get("record_count");
		int countNum = Integer.valueOf(record_count);
		// A record_count of exactly 9 triggers another request that starts from the last record's
		// subacctype, and any other count ends paging. For example, counts of 9, 9 and then 4 make
		// three requests.
		if (countNum == 9) {
			subAccInfo = retListBalance.get(retListBalance.size() - 1).get("subacctype") + "".trim();
			queryBalances();

		} else {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Options, maximum amount and list are built only after the last page, and only when
			// some balance survived filtering; otherwise none of them is built.
			if (accountList.size() > 0) {
				loadCurrencyOptions();
				updateMaxAmount();
				AccountBalanceAdapter accountAdapter = new AccountBalanceAdapter(accountList, WHBProductInputInfoActivity.this);
				resultList.setAdapter(accountAdapter);
				// 动态设置listView的高度
				ListViewUtil.setListViewHeightBasedOnChildren(resultList);
			}

		}

	}

	@Override
	public void callBackFailure(String msg, String url) {
		// A failed request only closes the loading dialog. Nothing is retried, paging stops, and
		// options, maximum amount and list are not built.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String type) {
	}

	@OnClick({ R.id.imgbtn_WH_Back, R.id.imgbtn_WH_Confirm, R.id.textview_agreement, R.id.textview_payment_way, R.id.wait_confirm_time_LinearLayout, R.id.money_type_LinearLayout, R.id.textview_promternal_type })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_WH_Back:
			finish();
			break;
		case R.id.imgbtn_WH_Confirm:
			// A hidden currency row means no sub-account of the spent currency was found. Confirm
			// then stops with an alert naming that currency: the first coin when selling and the
			// last when buying.
			if (currencyLayout.getVisibility() == LinearLayout.GONE) {
				if (isSell) {
					DialogHelper.showAlert(this, "您未持有" + Dictionary.toWHB_CurrencyName(this.firstCoinCode) + "，请先购汇。");
				} else {
					DialogHelper.showAlert(this, "您未持有" + Dictionary.toWHB_CurrencyName(this.lastCoinCode) + "，请先购汇。");
				}
				break;
			}

			// The checks run in order, and only the first failing one shows a toast: agreement,
			// then amount, then the rate field the trade way needs. "二选一委托" needs both the profit
			// and the stop rate.
			if (!agreementCheck.isChecked()) {
				Toast.makeText(this, "请同意《投资服务协议》", Toast.LENGTH_SHORT).show();
			} else if (("" + amountEdit.getText()).equals("")) {
				Toast.makeText(this, "请填写" + amountLabel.getText(), Toast.LENGTH_SHORT).show();
			}
			// 汇率类判断
			else if (tradeWay.equals("限价即时") && ("" + limitRateEdit.getText()).equals("")) {
				Toast.makeText(this, "请填写限价汇率", Toast.LENGTH_SHORT).show();
			} else if (tradeWay.equals("获利委托") && ("" + buyRateEdit.getText()).equals("")) {
				Toast.makeText(this, "请填写获利汇率", Toast.LENGTH_SHORT).show();
			} else if ((tradeWay.equals("止损委托") || tradeWay.equals("追击止损委托")) && ("" + stopRateEdit.getText()).equals("")) {
				Toast.makeText(this, "请填写止损汇率", Toast.LENGTH_SHORT).show();
			} else if (tradeWay.equals("二选一委托")) {
				if (("" + buyRateEdit.getText()).equals("")) {
					Toast.makeText(this, "请填写获利汇率", Toast.LENGTH_SHORT).show();
				} else if (("" + stopRateEdit.getText()).equals("")) {
					Toast.makeText(this, "请填写止损汇率", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(this, WHBProductAffirmBuyInfoActivity.class);
					putTradeExtras(intent);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(this, WHBProductAffirmBuyInfoActivity.class);
				putTradeExtras(intent);
				startActivity(intent);
			}
			break;
		case R.id.textview_agreement:
			Intent intent = new Intent(this, TZLC_ProtocolActivity.class);
			intent.putExtra("type", "two");
			startActivity(intent);
			break;
		case R.id.money_type_LinearLayout:
			// Offers only the options that loadCurrencyOptions found.
			showChoiceDialog(currencyOptions.toArray(new String[currencyOptions.size()]), v.getId());
			break;
		case R.id.textview_payment_way:
			// The trade-way list depends on the type extra: "buy" uses buy_trade_way, and any
			// other value uses sell_trade_way.
			if (type.equals("buy")) {
				showChoiceDialog(getResources().getStringArray(R.array.buy_trade_way), v.getId());
			} else {
				showChoiceDialog(getResources().getStringArray(R.array.sell_trade_way), v.getId());
			}
			break;
		case R.id.textview_promternal_type:
			showChoiceDialog(getResources().getStringArray(R.array.trade_amount_type), v.getId());
			break;
		case R.id.wait_confirm_time_LinearLayout:
			this.showTimePicker();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.trade_wh_buy);
		// Injection fills the annotated view fields and binds onClick, so it must run before any
		// of those fields is touched.
		ViewUtils.inject(this);
		// Registers this screen on the shared activity stack held by bCacheBean.
		bCacheBean.activityStack.add(this);
		// 输入金额最多为10位数
		amountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		amountEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10), FormatUtils.setNumberDecimal(2) });
		buyRateEdit.setFilters(new InputFilter[] { FormatUtils.setNumberDecimal(4) });
		stopRateEdit.setFilters(new InputFilter[] { FormatUtils.setNumberDecimal(4) });
		limitRateEdit.setFilters(new InputFilter[] { FormatUtils.setNumberDecimal(4) });
		// initData runs last because it reads the injected views and starts the network query.
		initData();
	}

	@Override
	public void initData() {
		accountList = new ArrayList<Map<String, Object>>();
		currencyOptions = new ArrayList<String>();
		productInfo = bCacheBean.getProductInfo();
		// The type extra picks the mode: "buy" means buying, and any other value switches the
		// labels, hint and amountType to selling.
		type = getIntent().getStringExtra("type");
		//设置账户卡号
		cardNoText.setText(FormatUtils.formatCardNo((String) bCacheBean.getMetalAccount().get("acctno")));
		sellPriceText.setText((String) productInfo.get("sellprice"));
		buyPriceText.setText((String) productInfo.get("buyprice"));
		if (type.equals("buy")) {
			isSell = false;
			tradeTypeText.setText("买入");
		} else {
			isSell = true;
			tradeTypeText.setText("卖出");
			sellLabel.setText("卖出：");
			buyLabel.setText("买入：");
			amountType = "卖出金额";
			amountLabel.setText("卖出金额");
			amountEdit.setHint("请填写卖出金额");
			amountTypeText.setText(amountType);
		}

		// The coin codes must be set before the balance response is filtered, because
		// filterValidBalances and loadCurrencyOptions compare against them.
		firstCoinCode = (String) productInfo.get("firstcoincode");
		lastCoinCode = (String) productInfo.get("lastcoincode");

		firstCoinText.setText(Dictionary.toWHB_CurrencyName(this.firstCoinCode));
		lastCoinText.setText(Dictionary.toWHB_CurrencyName(this.lastCoinCode));

		// The default time is one hour ahead, with minutes fixed at 00 by the pattern. At 14:25 it
		// shows 15:00 on the same date, and at 23:10 it shows 00:00 on the next date.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:00");
		selectedDate = new Date(System.currentTimeMillis());
		selectedDate.setHours(selectedDate.getHours() + 1);
		selectedTime = dateFormat.format(selectedDate);
		timeText.setText(selectedTime);

		// The request is sent before the loading dialog exists; the callbacks check loadingDialog
		// for null and for showing state before closing it.
		queryBalances();

		loadingDialog = DialogHelper.createProgressDialog(this, DialogHelper.TYPE_LOADING);
		if (loadingDialog != null) {
			loadingDialog.setOnCancelListener(new FinishOnCancelListener(this));
		}

		// This runs before any balance has arrived, so accountList is empty and every lookup
		// returns "0". The label shows 0.00 until the last page calls updateMaxAmount again.
		updateMaxAmount();
	}
}
