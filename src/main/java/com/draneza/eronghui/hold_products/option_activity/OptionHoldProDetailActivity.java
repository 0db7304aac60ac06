/*
 * Shows the details of one held option product, taken from the cached hold product map, and
 * decides whether it can be closed out by querying the option product list. onCreate loads the
 * cache and sends the query. onResume fills every field from the map and also sets productId and
 * callOrPut, which callBackSuccess later uses to find this product's row and its call or put offer
 * rate. A non-negative rate is shown and written back into the cache under flatexchFree; a
 * negative rate, an empty list or an expired session shows the not-operable text.
 */
package com.draneza.eronghui.hold_products.option_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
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

/**
 * 期权持仓产品详情
 * 
 */
public class OptionHoldProDetailActivity extends BaseActivity {
	/**
	 * titleBar包含View
	 */
	@ViewInject(R.id.title_bar)
	private RelativeLayout titleBar;
	@ViewInject(R.id.back_button)
	private ImageButton backButton;
	@ViewInject(R.id.title_text)
	private TextView titleText;
	@ViewInject(R.id.header)
	private LinearLayout headerContainer;
	@ViewInject(R.id.currencyPair_text)
	private TextView currencyPairText; // 货币对
	@ViewInject(R.id.pro_seq_view)
	private TextView productIdText; // 产品ID
	// NO:期权类型
	@ViewInject(R.id.option_type_text)
	private TextView optionTypeText;
	// NO:看涨看跌
	@ViewInject(R.id.call_put_text)
	private TextView callPutText;
	@ViewInject(R.id.expiry_date_text)
	private TextView expiryDateText;
	@ViewInject(R.id.strike_rate_text)
	private TextView strikeRateText;
	@ViewInject(R.id.amount_text)
	private TextView amountText;
	@ViewInject(R.id.premium_ratio_text)
	private TextView premiumRatioText;
	@ViewInject(R.id.premium_text)
	private TextView premiumText;
	@ViewInject(R.id.state_text)
	private TextView stateText; // 持仓状态
	@ViewInject(R.id.trade_data)
	private TextView tradeDateText;
	// NO:被对冲方收的点差
	@ViewInject(R.id.pip_text)
	private TextView pipText;

	/**
	 * Holds the exchange fee rate row; it is made visible only when a matching non-negative offer
	 * rate arrives.
	 */
	@ViewInject(R.id.linear_layout_count)
	private LinearLayout exchangeFeeLayout;
	/**
	 * Made visible on an expired session, on an empty or zero-count list, or on a negative offer
	 * rate. Nothing here hides it again, so one negative match keeps it shown even if a later
	 * match has a valid rate.
	 */
	@ViewInject(R.id.no_offer_view)
	private TextView noOfferView;// 不可操作时的文字描述
	@ViewInject(R.id.offer_rate_view)
	private TextView offerRateText; // 换汇手续费率
	@ViewInject(R.id.remark_text)
	private TextView remarkText; // 风险提示

	/**
	 * 缓存中的持仓产品信息
	 */
	private Map<String, Object> infoMap;
	/**
	 * 产品编号
	 */
	private String productId = "";
	/**
	 * 看涨看跌 C 表示看涨，其他表示看跌
	 */
	private String callOrPut = "";
	/**
	 * 点差率
	 */
	private float premiumRatio = 0f;

	/**
	 * Builds the list query with productType "O" and every other filter empty, serialised as a
	 * UTF-8 JSON body.
	 */
	public void queryOptionList() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("productType", "O");
		map.put("bankId", "");
		map.put("callorput", "");
		map.put("currencyPairId", "");
		map.put("optionType", "");
		map.put("termId", "");
		map.put("valuationType", "");

		try {
			StringEntity entity = new StringEntity(
					JsonUtils.mapToJsonString(map), "UTF-8");
			params.setBodyEntity(entity);

		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the stack trace is printed and the request is still sent without
			// a body.
			e.printStackTrace();
		}
		// This activity is passed as the callback receiver, and its callBackSuccess parses the
		// list; the 1 argument is passed as given.
		sendRequest("http://203.0.113.10/FM/op/queryXpadoOptionInfoList_op", HttpMethod.POST, params, 1,
				this);
	}

	@OnClick({ R.id.back_button, R.id.flat_btn, R.id.hang_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;

		case R.id.flat_btn:
			// 请求平仓信息页面
			Intent intent = new Intent(OptionHoldProDetailActivity.this,
					OptionHoldFlatTrustInfoActivity.class);
			// The product's expDate is passed unchanged as the endDate extra; infoMap must already
			// be loaded, which initData does during onCreate.
			intent.putExtra("endDate",
					(String) infoMap.get("expDate")); // 产品到期日
			startActivity(intent);
			break;
		case R.id.hang_btn:
			// 使用持仓产品信息,跳转到挂单信息确认页面
			Intent hangIntent = new Intent(OptionHoldProDetailActivity.this,
					OptionHoldConfirmInfoActivity.class);
			// No extras are passed to the confirm screen.
			startActivity(hangIntent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option_hold_product_detail);
		bCacheBean.activityStack.add(this);
		// Views are injected before initData, which writes to titleText.
		ViewUtils.inject(this);

		initData();
	}

	@Override
	public void initData() {
		// 设置标题文本
		titleText.setText("持仓详情");
		// infoMap must be set here, before onResume reads it and before any click on the flat
		// button.
		infoMap = bCacheBean.getHoldProduct();

		// Sent before onResume has set productId and callOrPut. Matching in callBackSuccess relies
		// on those being filled by the time the response is handled; while they are still empty,
		// only a row whose trimmed id is empty would match.
		queryOptionList();

	}

	@Override
	public void callBackLoading(long count, long current, boolean isChecked,
			String requestTag) {

	}

	@Override
	public void callBackSuccess(String msg, String requestTag) {
		Map<String, Object> resultMap = JsonUtils.parseObjectMap(msg);
		// On an expired session the not-operable text is shown and nothing else is parsed.
		if (ApiRequestHelper.handleSessionExpired(OptionHoldProDetailActivity.this, resultMap, true)) {
			noOfferView.setVisibility(View.VISIBLE);
			return ;
		}
		Map<String, Object> responseMap = resultMap;
		// The payload sits under xpadoOptionQueryResponse, and the list is read from that inner
		// map.
		if (resultMap != null) {
			responseMap = (Map<String, Object>) resultMap
					.get("xpadoOptionQueryResponse");
		}
		List<Map<String, String>> optionInfoList = (List<Map<String, String>>) responseMap
				.get("xpadoOptionList");
		// A row is looked for only when the list is non-empty and rcdcnt is above zero; if either
		// fails, the not-operable text is shown instead.
		if (optionInfoList != null && optionInfoList.size() > 0
				&& ((Integer) responseMap.get("rcdcnt")) > 0) {
			// The loop does not stop at the first match, so if several rows share the product id,
			// the last one decides the rate text and the cached flatexchFree.
			for (int i = 0; i < optionInfoList.size(); i++) {
				Map<String, String> optionMap = optionInfoList.get(i);
				// 根据产品id匹配
				String productSeq = optionMap
						.get("productId").trim();
				// Row ids are trimmed and compared with the trimmed proId read in onResume.
				if (productId.equals(productSeq)) {
					// 若当前持仓为看涨，获取看涨的custcallOffer
					if ("C".equals(callOrPut)) {
						float offerRate = Float
								.parseFloat(optionMap
										.get("custcallOffer"));
						// A negative offer marks the product as not operable in this direction.
						if (offerRate < 0f) {
							offerRateText.setText("--");
							noOfferView.setVisibility(View.VISIBLE);
						} else {
							// The parsed float is printed back, so "0.15" shows as "0.15%", while
							// the raw string is what goes into the cache.
							offerRateText.setText(offerRate + "%");
							exchangeFeeLayout.setVisibility(View.VISIBLE);
							bCacheBean
									.getHoldProduct()
									.put("flatexchFree",
											optionMap
													.get("custcallOffer")
													+ "");
						}
					} else {
						float offerRate = Float
								.parseFloat(optionMap
										.get("custputOffer"));
						if (offerRate < 0f) {
							offerRateText.setText("--");
							noOfferView.setVisibility(View.VISIBLE);
						} else {
							offerRateText.setText(offerRate + "%");
							exchangeFeeLayout.setVisibility(View.VISIBLE);
							bCacheBean
									.getHoldProduct()
									.put("flatexchFree",
											optionMap
													.get("custputOffer")
													+ "");
						}
					}
				}
			}
		} else {
			// 不可操作，显示不可操作标志
			noOfferView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void callBackFailure(String arg0, String requestTag) {

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both currency codes are translated through Dictionary and joined as "name1/name2".
		currencyPairText
				.setText(Dictionary.toOption_CurrencyName((String) infoMap
						.get("cyCodeName1"))
						+ "/"
						+ Dictionary.toOption_CurrencyName((String) infoMap
								.get("cyCodeName2")));
		// NO:唯一Sequence ID
		if (infoMap.get("proId") != null) {
			// proId is trimmed so it matches the trimmed list ids; without a proId, productId
			// keeps its earlier value, which is empty at first.
			productId = ((String) infoMap.get("proId")).trim();
		}
		productIdText.setText(productId);
		// NO:期权类型
		optionTypeText.setText(Dictionary.toOptionType((String) infoMap
				.get("optionType")));
		// NO:看涨看跌 C 看涨，其他看跌
		if (infoMap.get("callorPut") != null) {
			callOrPut = ((String) infoMap.get("callorPut"))
					.trim();
		}
		if ("C".equals(callOrPut)) {
			callPutText.setText("看涨");
		} else {
			callPutText.setText("看跌");
		}

		try {
			// A parse failure in expDate also skips tradeDate, because both share one try; the
			// error is only printed.
			expiryDateText.setText(DateUtil
					.normalizeDateString((String) infoMap
							.get("expDate")));
			tradeDateText.setText(DateUtil
					.normalizeDateString((String) infoMap
							.get("tradeDate")));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// NO:期权汇率
		strikeRateText.setText(AmountFormatter.formatWithDecimalPoint(
				(String) infoMap.get("strikeRate"), 8,
				new DecimalFormat("####0.0000")));
		// NO:金额
		if ("0".equals((String) infoMap.get("calAmount"))) {
			// A calAmount of "0" shows amount1 in the first currency; any other value, including a
			// missing one, shows amount2 in the second currency.
			amountText
					.setText(AmountFormatter.formatWithDecimalPoint(
							(String) infoMap.get("amount1"), 16,
							new DecimalFormat("###,###,###0.00"))
							+ Dictionary
									.toOption_CurrencyName((String) infoMap
											.get("cyCodeName1")));
		} else {
			amountText
					.setText(AmountFormatter.formatWithDecimalPoint(
							(String) infoMap.get("amount2"), 16,
							new DecimalFormat("###,###,###0.00"))
							+ Dictionary
									.toOption_CurrencyName((String) infoMap
											.get("cyCodeName2")));
		}
		try {
			// The ratio is formatted to two decimals and then parsed into premiumRatio; any
			// exception leaves both premiumRatio and its text unchanged.
			premiumRatio = Float.parseFloat(AmountFormatter
					.formatWithDecimalPoint((String) infoMap
							.get("premiumRatio"), 6,
							new DecimalFormat("####0.00")));
			premiumRatioText.setText(AmountFormatter.formatWithDecimalPoint(
					(String) infoMap.get("premiumRatio"), 6,
					new DecimalFormat("####0.00"))
					+ "%");
		} catch (Exception e) {
		}
		// NO:期权价格
		if ("美元".equals(Dictionary
				.toOption_CurrencyName((String) infoMap
						.get("cyCodeName1")))
				|| "美元".equals(Dictionary
						.toOption_CurrencyName((String) infoMap
								.get("cyCodeName2")))) {
			// When either side of the pair is US dollars, the premium is labelled in dollars;
			// otherwise it is labelled with the first currency.
			premiumText
					.setText(AmountFormatter.formatWithDecimalPoint(
							(String) infoMap.get("premium"), 16,
							new DecimalFormat("###,###,###0.00"))
							+ "美元");
		} else {
			premiumText
					.setText(AmountFormatter.formatWithDecimalPoint(
							(String) infoMap.get("premium"), 16,
							new DecimalFormat("###,###,###0.00"))
							+ Dictionary
									.toOption_CurrencyName((String) infoMap
											.get("cyCodeName1")));
		}
		// NO:根据状态显示文本
		if ("0".equals((String) infoMap.get("state"))) { // 建仓
			// Codes "0" to "5" each map to a label; any other state leaves stateText unchanged.
			stateText.setText("建仓");
		} else if ("1".equals((String) infoMap.get("state"))) {
			stateText.setText("平盘");
		} else if ("2".equals((String) infoMap.get("state"))) { // 已平盘
			stateText.setText("已平盘");
		} else if ("3".equals((String) infoMap.get(("state")))) { // 已冲正
			stateText.setText("已冲正");
		} else if ("4".equals((String) infoMap.get("state"))) {
			stateText.setText("平盘处理中");
		} else if ("5".equals((String) infoMap.get("state"))) {
			stateText.setText("平盘委托");
		}
		// NO:被对冲方收的点差
		pipText.setText(AmountFormatter.formatWithDecimalPoint(
				(String) infoMap.get("pip"), 4,
				new DecimalFormat("####0")));
	}

}
