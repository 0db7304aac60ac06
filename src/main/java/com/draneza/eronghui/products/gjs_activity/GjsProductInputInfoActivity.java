/*
 * Collects the details of a precious-metal buy or sell order, checks them and passes them on to
 * GjsProductAffirmBuyInfoActivity in an Intent. onCreate reads the "type" and "sellFrom" extras
 * and then calls initData. initData fills the price, balance, unit and card views from the shared
 * bCacheBean. If no price is cached, it queries card prices. On a later resume, onResume reloads
 * sub-account balances page by page through queryMultiBalance and callBackSuccess, which store the
 * full list back in bCacheBean and rerun initData. The fields tradeWay, tradeKind, currency and
 * charCode are shared by the views, the validation in onClick and fillTradeIntent.
 */
package com.draneza.eronghui.products.gjs_activity;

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
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.widget.time.DateFormatChecker;
import com.draneza.commons.widget.time.DateTimePicker;
import com.draneza.commons.widget.time.ScreenInfo;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.transferaccounts.CardToCardActivity;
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

public class GjsProductInputInfoActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.product_gjs_input_info_activity_return)
	private TextView typeLabel;

	@ViewInject(R.id.product_gjs_input_info_activity_null)
	TextView timeText;

	@ViewInject(R.id.gjs_input_info_quantity_text)
	private TextView quantityLabel;

	@ViewInject(R.id.gjs_input_currency_name_text)
	TextView currencyNameText;

	@ViewInject(R.id.gjs_input_metal_unit_text)
	TextView currencyUnitText;

	@ViewInject(R.id.gjs_input_sell_price_text)
	private TextView sellPriceText;

	@ViewInject(R.id.gjs_input_buy_price_text)
	private TextView buyPriceText;

	@ViewInject(R.id.gjs_input_paypass_first_currency_text)
	private TextView firstCurrencyText;

	@ViewInject(R.id.gjs_input_paypass_second_currency_text)
	private TextView secondCurrencyText;

	/**
	 * Parses the time text in showTimePicker and formats the default order time; it is null until
	 * initData first runs.
	 */
	SimpleDateFormat dateFormat;
	@ViewInject(R.id.product_input_paypass_cardno_text)
	private TextView cardNoText;

	@ViewInject(R.id.product_input_paypass_checkbox)
	private CheckBox agreementCheckBox;

	@ViewInject(R.id.gjs_input_avaibalance_text1)
	private TextView balanceLabel1;

	@ViewInject(R.id.gjs_input_paypass_avaiblance_text1)
	private TextView balanceText1;

	@ViewInject(R.id.gjs_input_avaibalance_text2)
	private TextView balanceLabel2;

	@ViewInject(R.id.gjs_input_paypass_avaiblance_text2)
	private TextView balanceText2;

	@ViewInject(R.id.gjs_input_avaibalance_text3)
	private TextView balanceLabel3;

	@ViewInject(R.id.gjs_input_paypass_avaiblance_text3)
	private TextView balanceText3;

	@ViewInject(R.id.gjs_input_paypass_currency_row)
	private LinearLayout currencyRow;
	@ViewInject(R.id.gjs_input_metal_unit_row)
	private LinearLayout unitRow;
	@ViewInject(R.id.gjs_input_order_type_row)
	LinearLayout timeRow;
	@ViewInject(R.id.gjs_input_ELimit_price_row)
	LinearLayout limitRow;
	@ViewInject(R.id.gjs_input_EProfit_price_row)
	LinearLayout profitRow;
	@ViewInject(R.id.gjs_input_EStop_price_row)
	LinearLayout stopRow;
	@ViewInject(R.id.gjs_input_avaibalance_text2_row)
	private LinearLayout balanceRow2;
	@ViewInject(R.id.gjs_input_avaibalance_text3_row)
	private LinearLayout balanceRow3;

	@ViewInject(R.id.gjs_input_metal_quantity_input)
	private EditText quantityInput;
	@ViewInject(R.id.gjs_input_EProfit_price_input)
	private EditText profitPriceInput;
	@ViewInject(R.id.gjs_input_EStop_price_input)
	private EditText stopPriceInput;
	@ViewInject(R.id.gjs_input_ELimit_price_input)
	private EditText limitPriceInput;

	private Date date;
	String formattedTime;

	/**
	 * Product record from bCacheBean.getProductInfo(); holds prices, coin codes, subacctype and
	 * avaibalance.
	 */
	private Map<String, Object> accountInfo;

	/**
	 * True once initData runs in sell mode; sent to the next screen as the boolean "tradeType"
	 * extra.
	 */
	private boolean isSellMode;
	/**
	 * Holds the sub-account pages gathered by callBackSuccess until the last page arrives;
	 * onResume clears it.
	 */
	private List<Map<String, Object>> subAccountList;
	/**
	 * The sub-accounts whose balances this screen shows, rebuilt on every initData call.
	 */
	List<Map<String, Object>> currencyAccounts;

	private Dialog protocolDialog;

	/**
	 * Used both as the request URL in queryBCard and as the action key that callBackSuccess
	 * matches to tell the card-price reply apart from the balance reply.
	 */
	private String cardQueryUrl = "https://203.0.113.10/FM/newredirect/my/queryBCard";

	/**
	 * Chooses between the five-field and three-field forms of DateTimePicker.initDateTimePicker.
	 */
	private Boolean hasMinute = true;
	String operationType;
	/**
	 * Selected order type; its value decides which price field onClick requires and which price
	 * extras fillTradeIntent adds.
	 */
	String tradeWay = "市价即时";
	/**
	 * Cash/remittance marker for US-dollar products; a single space until a dollar product sets
	 * it.
	 */
	String charCode = " ";
	private String currency = "";
	private String tradeKind = "";
	/**
	 * Empty on the first page of a balance query; after that, the subacctype of the last record
	 * received, so the server continues from there.
	 */
	private String subAccountType = "";
	/**
	 * Starts at 1 and is raised by each onResume, so a value above 1 means the user has come back
	 * from another screen.
	 */
	private int resumeCount = 1;

	/**
	 * Copies the order into extras, adding only the price fields the current tradeWay uses. For
	 * "二选一委托", both PO_Price and SO_Price are sent. The time text goes in only for the four
	 * conditional order types. onClick calls this only after those fields have passed the empty
	 * checks.
	 */
	private void fillTradeIntent(Intent intent) {
		intent.putExtra("tradeType", isSellMode);
		intent.putExtra("tradeKind", tradeKind);
		intent.putExtra("tradeWay", tradeWay);
		intent.putExtra("currcy", currency);
		intent.putExtra("charcode", charCode);
		intent.putExtra("sum", quantityInput.getText().toString());
		if (tradeWay.equals("限价即时")) {
			intent.putExtra("myPrice", limitPriceInput.getText().toString());
		} else if (tradeWay.equals("获利委托")) {
			intent.putExtra("PO_Price", profitPriceInput.getText().toString());
		} else if (tradeWay.equals("止损委托")
				|| tradeWay.equals("追击止损委托")) {
			intent.putExtra("SO_Price", stopPriceInput.getText().toString());
		} else if (tradeWay.equals("二选一委托")) {
			intent.putExtra("PO_Price", profitPriceInput.getText().toString());
			intent.putExtra("SO_Price", stopPriceInput.getText().toString());
		}
		if (tradeWay.equals("获利委托") || tradeWay.equals("止损委托")
				|| tradeWay.equals("追击止损委托") || tradeWay.equals("二选一委托")) {
			intent.putExtra("date", timeText.getText().toString());
		}
	}

	/**
	 * Splits a metal product name into currency, metal and charCode. For example, "美元白银(汇)" gives
	 * currency "美元", tradeKind "白银" and charCode "汇". Renminbi names leave charCode as it was, and
	 * a name that matches nothing changes no field.
	 */
	private void setCurrencyFromName(String tradeKind) {
		if (tradeKind.equals("人民币黄金")) {
			currency = "人民币";
			this.tradeKind = "黄金";

		} else if (tradeKind.equals("人民币白银")) {
			currency = "人民币";
			this.tradeKind = "白银";

		} else if (tradeKind.equals("人民币铂金")) {
			currency = "人民币";
			this.tradeKind = "铂金";

		} else if (tradeKind.equals("人民币钯金")) {
			currency = "人民币";
			this.tradeKind = "钯金";

		} else if (tradeKind.equals("美元黄金(钞)")) {
			currency = "美元";
			this.tradeKind = "黄金";
			charCode = "钞";
		} else if (tradeKind.equals("美元黄金(汇)")) {
			currency = "美元";
			this.tradeKind = "黄金";
			charCode = "汇";
		} else if (tradeKind.equals("美元白银(钞)")) {
			currency = "美元";
			this.tradeKind = "白银";
			charCode = "钞";
		} else if (tradeKind.equals("美元白银(汇)")) {
			currency = "美元";
			this.tradeKind = "白银";
			charCode = "汇";
		} else if (tradeKind.equals("美元铂金(钞)")) {
			currency = "美元";
			this.tradeKind = "铂金";
			charCode = "钞";
		} else if (tradeKind.equals("美元铂金(汇)")) {
			currency = "美元";
			this.tradeKind = "铂金";
			charCode = "汇";
		} else if (tradeKind.equals("美元钯金(钞)")) {
			currency = "美元";
			this.tradeKind = "钯金";
			charCode = "钞";
		} else if (tradeKind.equals("美元钯金(汇)")) {
			currency = "美元";
			this.tradeKind = "钯金";
			charCode = "汇";
		}

	}

	/**
	 * Shows a plain list dialog of items; the chosen index is handled by OrderTypeSelectListener,
	 * which also gets the clicking view's id so it can tell the unit list from the order-type
	 * list.
	 */
	private void showOptionPicker(final String[] items, int actionID) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		OrderTypeSelectListener listener = new OrderTypeSelectListener(this,
				actionID, items);
		builder.setItems(items, listener);
		builder.create().show();
	}

	/**
	 * Reads the last character of the server balance as a sign flag and formats the rest with two
	 * decimals and grouping. "+" and "0" give a positive amount. For example, "1000-" gives "-"
	 * followed by the formatted "1000". Any other last character returns an empty string, as do
	 * null and empty input.
	 */
	private String formatBalance(String balance) {
		String result = "";
		if (balance == null || balance.equals("")) {
			return result;
		}
		String lastChar = balance.substring(balance.length() - 1,
				balance.length());
		String subBalance = balance.substring(0, balance.length() - 1);
		if (lastChar.equals("+") || lastChar.equals("0")) {
			result = AmountFormatter.formatWithDecimalPoint(subBalance, 14,
					new DecimalFormat("#,###,###,##0.00"));

		} else if (lastChar.equals("-")) {

			result = "-"
					+ AmountFormatter.formatWithDecimalPoint(subBalance, 14,
							new DecimalFormat("#,###,###,##0.00"));
		}
		return result;

	}

	/**
	 * Posts one page request for multi-account balances. It uses request code 1, and the reply is
	 * handled in the non-card branch of callBackSuccess. subAccountType tells the server where the
	 * page starts.
	 */
	private void queryMultiBalance() {
		RequestParams params = new RequestParams();
		Map map = new HashMap();
		map.put("subaccinfo", subAccountType);
		map.put("accrem", bCacheBean.getMetalAccount().get("accrem"));
		map.put("option", "1");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map),
					"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/draneza/debit/debit_multiblance_query", HttpMethod.POST,
				params, 1, this, true, false);

	}

	/**
	 * Asks for card prices with cardtype "G"; initData calls it only when the cached product has
	 * no sellprice.
	 */
	private void queryBCard() {
		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cardtype", "G");
		String paramsString;
		try {
			paramsString = JsonUtils.mapToJsonString(map);
			params.setBodyEntity(new StringEntity(paramsString, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(cardQueryUrl, HttpMethod.POST, params, 0, this);
	}

	/**
	 * Opens a date-time dialog that starts from the time already shown, or from now if the text
	 * does not match the checked pattern.
	 */
	private void showTimePicker() {
		LayoutInflater factory = LayoutInflater.from(this);
		View view = factory.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		DateTimePicker timePicker = new DateTimePicker(view, hasMinute);
		timePicker.screenHeight = screenInfo.getHeight();
		String dateOld = timeText.getText().toString();
		Calendar calendar = Calendar.getInstance();
		// If parsing fails anyway, the calendar keeps the current time, so the picker still opens.
		if (DateFormatChecker.isDateFormat(dateOld, "yyyy-MM-dd HH时")) {
			try {
				calendar.setTime(dateFormat.parse(dateOld));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int mYear = calendar.get(Calendar.YEAR);
		int mMonth = calendar.get(Calendar.MONTH);
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);
		int mHour = calendar.get(Calendar.HOUR_OF_DAY);
		int mMinute = calendar.get(Calendar.MINUTE);
		if (hasMinute) {
			timePicker.initDateTimePicker(mYear, mMonth, mDay, mHour, mMinute);
		} else {
			timePicker.initDateTimePicker(mYear, mMonth, mDay);
		}
		new AlertDialog.Builder(this).setTitle("选择时间").setView(view)
				.setPositiveButton("确定", new TimeSelectListener(this, timePicker)).setNegativeButton("取消", new CancelDialogListener(this))
				.show();
	}

	/**
	 * Builds the agreement dialog once without showing it. Its protocol rows and close button send
	 * clicks to this activity's onClick, and the funds-management row is hidden. onCreate calls
	 * this so protocolDialog exists before the view-protocol button can show it.
	 */
	public void showAgreementDialog() {
		protocolDialog = new Dialog(this, R.style.info_dialog);
		protocolDialog.setContentView(R.layout.protocol_dialog);
		TextView title = (TextView) protocolDialog
				.findViewById(R.id.protocol_title);
		LinearLayout zhgjsProtocol = (LinearLayout) protocolDialog
				.findViewById(R.id.protocol_one_gjs);
		LinearLayout twoOperator = (LinearLayout) protocolDialog
				.findViewById(R.id.protocol_two_operator);
		LinearLayout jjgl = (LinearLayout) protocolDialog
				.findViewById(R.id.protocol_jjgl);
		LinearLayout close = (LinearLayout) protocolDialog
				.findViewById(R.id.product_dialog_close_btn);
		title.setText("样例金融集团个人实盘账户贵金属买卖交易协议");

		zhgjsProtocol.setOnClickListener(this);
		twoOperator.setOnClickListener(this);
		jjgl.setVisibility(View.GONE);
		close.setOnClickListener(this);
	}

	@Override
	public void callBackSuccess(String data, String action) {
		// Both replies are parsed the same way; handleSessionExpired runs first in each branch,
		// and the reply is used only when it returns false.
		Map<String, Object> map = JsonUtils.parseObjectMap(data);

		if (action.equals(cardQueryUrl)) {
			if (!ApiRequestHelper.handleSessionExpired(this, map, false)) {
				List<Map<String, Object>> bCardList;
				bCardList = (List<Map<String, Object>>) map.get("bcardList");
				// The first three characters of the product's subacctype are matched against each
				// card's converted firstcoincode. The first match sets both prices and stops; if
				// nothing matches, the price views stay as they were.
				String subAccountCode = ((String) accountInfo.get("subacctype"))
						.substring(0, 3);
				if (bCardList != null && bCardList.size() > 0
						&& (subAccountCode != null && !"".equals(subAccountCode))) {
					for (int i = 0; i < bCardList.size(); ++i) {
						if (subAccountCode.equals(Dictionary
								.toWHB_CurrencyCodeToLetter((String) bCardList
										.get(i).get("firstcoincode")))) {
							sellPriceText.setText((String) bCardList.get(i)
									.get("sellprice"));
							buyPriceText.setText((String) bCardList.get(i).get(
									"buyprice"));
							return;
						}
					}
				}
			}
		} else {
			if (!ApiRequestHelper.handleSessionExpired(this, map, false)) {
				List<Map<String, Object>> subAccountListTemp;
				subAccountListTemp = (List<Map<String, Object>>) map
						.get("saplist");
				// After the first page, the server's first record repeats the last record of the
				// previous page, so it is dropped before the page is added to the list.
				if (!subAccountType.equals("")
						&& subAccountListTemp != null
						&& subAccountListTemp.size() > 0) {
					subAccountListTemp.remove(0);
				}
				subAccountList.addAll(subAccountListTemp);
				// A full page of 9 records means more may follow. In that case the query is
				// repeated, starting from the last subacctype received. A shorter page ends the
				// loop, stores the gathered list in bCacheBean and rebuilds the screen.
				if (Integer.valueOf((String) map.get("record_count")) == 9) {
					subAccountType = subAccountListTemp.get(
							subAccountListTemp.size() - 1).get("subacctype")
							+ "".trim();
					queryMultiBalance();
				} else {
					bCacheBean.setSubAccounts(subAccountList);
					initData();
				}
			}
		}
	}

	@Override
	public void callBackFailure(String reason, String action) {
	}

	@Override
	public void initData() {
		// Recreates the lists on every call, so a rerun after a balance refresh does not show
		// duplicate rows.
		subAccountList = new ArrayList<Map<String, Object>>();
		currencyAccounts = new ArrayList<Map<String, Object>>();
		accountInfo = bCacheBean.getProductInfo();
		if (accountInfo.get("sellprice") != null) {
			sellPriceText.setText((String) accountInfo.get("sellprice"));
			buyPriceText.setText((String) accountInfo.get("buyprice"));
		} else {
			queryBCard();
		}
		// Buy mode lists up to three CNY or USD funding accounts. Rows 2 and 3 become visible only
		// when that many accounts exist.
		if (operationType.equals("buy")) {
			isSellMode = false;

			if (bCacheBean.getSubAccounts() != null) {
				for (int i = 0; i < bCacheBean.getSubAccounts().size(); ++i) {
					String tempCCY = (String) bCacheBean.getSubAccounts().get(i)
							.get("currency");
					if ((tempCCY.equals("CNY") || tempCCY.equals("USD"))) {
						currencyAccounts.add(bCacheBean.getSubAccounts().get(i));
					}
				}
			}
			if (currencyAccounts.size() >= 1) {
				balanceLabel1.setText(Dictionary
						.gjsCodeTranslate((String) currencyAccounts.get(0).get(
								"subacctype")) + "：");
				balanceText1.setText(formatBalance((String) currencyAccounts
						.get(0).get("avaibalance")));
			}
			if (currencyAccounts.size() >= 2) {
				balanceRow2.setVisibility(View.VISIBLE);
				balanceLabel2.setText(Dictionary
						.gjsCodeTranslate((String) currencyAccounts.get(1).get(
								"subacctype")) + "：");
				balanceText2.setText(formatBalance((String) currencyAccounts
						.get(1).get("avaibalance")));
			}
			if (currencyAccounts.size() >= 3) {
				balanceRow3.setVisibility(View.VISIBLE);
				balanceLabel3.setText(Dictionary
						.gjsCodeTranslate((String) (currencyAccounts.get(2)
								.get("subacctype"))) + "：");
				balanceText3.setText(formatBalance((String) currencyAccounts
						.get(2).get("avaibalance")));
			}

			// Buy mode takes the metal name from firstcoincode and the currency name from
			// lastcoincode; renminbi products are measured in grams and hide the unit row.
			tradeKind = Dictionary.toGJSName((String) accountInfo
					.get("firstcoincode"));
			currency = Dictionary.toGJSName((String) accountInfo
					.get("lastcoincode"));

			typeLabel.setText("买入贵金属");

			if (currency.equals("人民币")) {
				quantityLabel.setText("买入数量(克)");
				unitRow.setVisibility(View.GONE);
			} else {
				// While resumeCount is still 1 (first entry, before onResume), "钞" is the default.
				// A later rerun keeps the unit the user chose.
				if (resumeCount == 1) { // 第一次进入该activity而非返回
					charCode = "钞";// 默认为钞
				}
				unitRow.setVisibility(View.VISIBLE);
				quantityLabel.setText("买入数量(盎司)");
			}
			currencyRow.setVisibility(View.VISIBLE);
			firstCurrencyText.setText(tradeKind);
			secondCurrencyText.setText(currency);

		} else {
			isSellMode = true;
			// Coming from the details screen, the second account of the same currency is shown as
			// an extra balance row. The selling product's own account is then taken from
			// accountInfo below, and it overwrites tradeKind and currency.
			if (sellFrom != null && sellFrom.equals("details")) {
				if (bCacheBean.getSubAccounts() != null) {
					for (int i = 0; i < bCacheBean.getSubAccounts().size(); ++i) {

						String tempCCY = (String) bCacheBean.getSubAccounts().get(i)
								.get("currency");
						if (tempCCY.equals(accountInfo.get("currency"))) {
							currencyAccounts.add(bCacheBean.getSubAccounts().get(i));
						}
					}
				}
				if (currencyAccounts.size() >= 2) {
					tradeKind = Dictionary.gjsCodeTranslate((String) currencyAccounts
							.get(1).get("subacctype"));
					unitRow.setVisibility(View.VISIBLE);
					balanceRow2.setVisibility(View.VISIBLE);
					balanceLabel2.setText(tradeKind + "：");
					setCurrencyFromName(tradeKind);
					if (currency.equals("美元")) {
						balanceText2.setText(formatBalance((String) currencyAccounts
								.get(1).get("avaibalance")) + " 盎司");
					} else {
						balanceText2.setText(formatBalance((String) currencyAccounts
								.get(1).get("avaibalance")) + " 克");
					}

				}
			}

			tradeKind = Dictionary.gjsCodeTranslate((String) (accountInfo
					.get("subacctype")));
			balanceLabel1.setText(tradeKind + "：");
			setCurrencyFromName(tradeKind);
			secondCurrencyText.setText(currency + tradeKind);
			// Dollar products hold metal in ounces and renminbi products in grams, so the balance
			// suffix follows the currency set by setCurrencyFromName.
			if (currency.equals("美元")) {
				balanceText1.setText(formatBalance((String) accountInfo
						.get("avaibalance")) + " 盎司");
			} else {
				balanceText1.setText(formatBalance((String) accountInfo
						.get("avaibalance")) + " 克");
			}

			typeLabel.setText("卖出贵金属");
			if (currency.equals("人民币")) {
				quantityLabel.setText("卖出数量(克)");
			} else {
				quantityLabel.setText("卖出数量(盎司)");
			}

		}
		cardNoText.setText(FormatUtils.formatCardNo((String) bCacheBean.getMetalAccount()
				.get("acctno")));

		// The default order time is the next whole hour. At 14:35 it shows "…15:00". At 23:20 the
		// lenient Date rolls over to 00:00 of the next day.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:00");

		date = new Date(System.currentTimeMillis());
		date.setHours(date.getHours() + 1);

		formattedTime = dateFormat.format(date);
		timeText.setText(formattedTime);
	}

	@Override
	@OnClick({ R.id.gjs_affirm_buy_activity_return,
			R.id.gjs_input_order_type_row, R.id.product_input_paypass_next,
			R.id.product_input_paypass_view_protocol,
			R.id.product_gjs_card_to_card, R.id.gjs_input_order_type,
			R.id.gjs_input_metal_unit_row })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gjs_affirm_buy_activity_return:
			finish();
			break;

		case R.id.product_input_paypass_next:

			// The checks run in this order: agreement, quantity, then the price that tradeWay
			// requires. Only the first failing check shows a message, and the next screen opens
			// only when all pass. "二选一委托" needs both the profit price and the stop price.
			if (!agreementCheckBox.isChecked()) {
				Toast.makeText(this, "请同意《投资服务协议》",
						Toast.LENGTH_SHORT).show();

			} else if (!("" + quantityInput.getText()).equals("")) {
				if (tradeWay.equals("限价即时")
						&& ("" + limitPriceInput.getText()).equals("")) {
					Toast.makeText(this, "请填写限价价格",
							Toast.LENGTH_SHORT).show();
				} else if (tradeWay.equals("获利委托")
						&& ("" + profitPriceInput.getText()).equals("")) {
					Toast.makeText(this, "请填写获利价格",
							Toast.LENGTH_SHORT).show();
				} else if ((tradeWay.equals("止损委托") || tradeWay
						.equals("追击止损委托"))
						&& ("" + stopPriceInput.getText()).equals("")) {
					Toast.makeText(this, "请填写止损价格",
							Toast.LENGTH_SHORT).show();
				} else if (tradeWay.equals("二选一委托")
						&& ("" + profitPriceInput.getText()).equals("")) {
					Toast.makeText(this, "请填写获利价格",
							Toast.LENGTH_SHORT).show();
				} else if (tradeWay.equals("二选一委托")
						&& ("" + stopPriceInput.getText()).equals("")) {
					Toast.makeText(this, "请填写止损价格",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(this,
							GjsProductAffirmBuyInfoActivity.class);
					fillTradeIntent(intent);
					startActivity(intent);
				}

			} else {
				if (operationType.equals("buy")) {
					Toast.makeText(this, "请填写买入数量",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "请填写卖出数量",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		// Tapping the order-time row opens the time picker, whatever tradeWay is.
		case R.id.gjs_input_order_type_row:
			showTimePicker();
			break;
		case R.id.gjs_input_metal_unit_row:
			showOptionPicker(getResources().getStringArray(R.array.gjsUnit),
					v.getId());
			break;
		case R.id.product_input_paypass_view_protocol:
			protocolDialog.show();
			break;
		case R.id.product_gjs_card_to_card:
			Intent i = new Intent(this, CardToCardActivity.class);
			i.putExtra("from", "GJS");
			startActivity(i);
			break;
		// The three protocol cases below come from views inside protocolDialog, which
		// showAgreementDialog wired to this listener; each protocol link closes the dialog after
		// starting the reader.
		case R.id.protocol_one_gjs:
			Intent intent = new Intent(this, TZLC_ProtocolActivity.class);
			intent.putExtra("type", "zhgjs");
			startActivity(intent);
			protocolDialog.dismiss();
			break;
		case R.id.protocol_two_operator:
			Intent twoIntent = new Intent(this, TZLC_ProtocolActivity.class);
			twoIntent.putExtra("type", "two");
			startActivity(twoIntent);
			protocolDialog.dismiss();
			break;
		case R.id.product_dialog_close_btn:
			protocolDialog.dismiss();
			break;
		// Buy and sell orders offer different order-type lists.
		case R.id.gjs_input_order_type:
			if (operationType.equals("buy")) {
				showOptionPicker(getResources().getStringArray(R.array.gjsType2),
						v.getId());
			} else {
				showOptionPicker(getResources().getStringArray(R.array.gjsType1),
						v.getId());
			}

			break;

		default:
			break;
		}
	}
	@Override
	public void callBackLoading(long count, long current, boolean complete, String imgPath) {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_input_metal_info_activity);
		ViewUtils.inject(this);
		// Registers this activity on the shared activity stack held by bCacheBean.
		bCacheBean.activityStack.add(this);
		// Quantity allows one decimal place, and the three prices allow four.
		quantityInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
		quantityInput.setFilters(new InputFilter[] { FormatUtils.setNumberDecimal(1) });
		profitPriceInput.setFilters(new InputFilter[] { FormatUtils.setNumberDecimal(4) });
		stopPriceInput.setFilters(new InputFilter[] { FormatUtils.setNumberDecimal(4) });
		limitPriceInput.setFilters(new InputFilter[] { FormatUtils.setNumberDecimal(4) });

		Intent intent = this.getIntent();

		// "type" must be present: initData and onClick call equals on operationType, so a missing
		// extra would throw.
		operationType = intent.getStringExtra("type");
		sellFrom = intent.getStringExtra("sellFrom");

		// initData must run before showAgreementDialog, and both before any click, because they
		// set the fields and the dialog that onClick uses.
		initData();

		showAgreementDialog();
	}
	/**
	 * Set from the "sellFrom" extra; "details" turns on the extra balance row in sell mode.
	 */
	String sellFrom;
	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume follows onCreate, which has already loaded the data, so only later
		// resumes refresh. These restart the paged balance query from an empty list and an empty
		// start key.
		if (resumeCount > 1) {// 从其他activity回到本activity时,即非第一次,刷新金交所数据
			if(subAccountList != null){
				subAccountList.clear();
			}
			subAccountType = "";
			queryMultiBalance();
		}
		resumeCount += 1;
	}

}
