/*
 * Shows the confirmation page for buying a wealth product and hands the order on to payment. Order
 * details arrive as string extras on the starting Intent and are formatted in initData, while the
 * product name and currency come from the shared bCacheBean. Two chained POST requests run in the
 * background. The card-info reply supplies bankCode, which queryProducts then sends, and that
 * second reply decides how the profit-type rows are labelled or whether they are hidden. The pay
 * button forwards trsSeq and the formatted purSum to LcProductPaymentActivity.
 */
package com.draneza.eronghui.products.lc_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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

public class LcProductAffirmBuyInfoActivity extends BaseActivity {

	@ViewInject(R.id.product_center_title)
	private TextView titleView;

	@ViewInject(R.id.product_center_proName)
	private TextView proNameView;
	@ViewInject(R.id.product_center_proCur)
	private TextView currencyView;
	@ViewInject(R.id.product_center_isrNew)
	private TextView renewalView;

	@ViewInject(R.id.product_center_esDate)
	private TextView startDateView;
	@ViewInject(R.id.product_center_jzDate)
	private TextView endDateView;
	@ViewInject(R.id.product_center_purVal)
	private TextView purchaseAmountView;
	@ViewInject(R.id.product_center_purSum)
	private TextView purchaseSumView;

	@ViewInject(R.id.product_center_proRSK)
	private TextView proRiskView;
	@ViewInject(R.id.product_center_cusRSK)
	private TextView cusRiskView;
	@ViewInject(R.id.product_center_byproRsk)
	private TextView byProRiskView;
	@ViewInject(R.id.product_center_gRexp)
	private TextView guaranteeExpView;

	@ViewInject(R.id.product_pay_result_trsSeq)
	private TextView trsSeqView;

	@ViewInject(R.id.product_center_orderTime)
	private TextView orderTimeView;

	@ViewInject(R.id.product_center_amounttype)
	private TextView profitTypeView;
	@ViewInject(R.id.product_center_profit_layout)
	private LinearLayout profitLayout;
	@ViewInject(R.id.product_center_profit_label)
	private TextView profitLabelView;

	/**
	 * Stays empty until the card-info reply arrives; queryProducts is only called after it is set.
	 */
	private String bankCode = "";
	private String byProRisk;
	private String guaranteeExp;
	private String orderTime;
	private String trsSeq;
	/**
	 * Holds the purchase sum already formatted with grouping and two decimals, and this text is
	 * what gets passed on to payment.
	 */
	private String purSum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lc_affirmbuyinfo);
		// Views are injected before initData writes to them; the reply to queryCardInfo arrives
		// later through callBackSuccess.
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);

		queryCardInfo();
		initData();
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String url) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void callBackSuccess(String resultStr, String url) {
		// Any exception here is caught and ignored, leaving the views and bankCode as they were.
		// Examples are an empty items list that makes get(0) throw, or a missing cardServiceDTO.
		try {
			Map<String, Object> resultMap = JsonUtils.parseObjectMap(resultStr);

			// 绑卡信息
			if (url.equals("http://203.0.113.10/FM/redirect/base/asr/v2/querycardinfo")) {
				if (!ApiRequestHelper.handleSessionExpired(this, resultMap,
						false)) {
					bankCode = DateUtil.toStringSafe(((Map<String, Object>) resultMap
							.get("cardServiceDTO")).get("proOrgId"));
					queryProducts();
				}
			} else {

				// Every URL other than the card-info one is treated as the product query reply.
				if (!ApiRequestHelper.handleSessionExpired(this, resultMap,
						false)) {
					List<Map<String, Object>> itemLists = (List<Map<String, Object>>) resultMap
							.get("items");
					Map<String, Object> itemMap = itemLists.get(0);

					profitTypeView.setVisibility(View.VISIBLE);
					profitLayout.setVisibility(View.VISIBLE);
					// An amounttype of "0" shows the minimum-return label with 非保证收益, and "1"
					// shows the maximum-return label with 保证收益. Any other value, or a missing key,
					// hides both views.
					if ("0".equals(itemMap.get("amounttype"))) {

						profitTypeView
								.setText(R.string.eronghui_product_min_return);
						profitLabelView.setText("非保证收益");
					} else if ("1".equals(itemMap.get("amounttype"))) {
						profitLabelView.setText("保证收益");
						profitTypeView
								.setText(R.string.eronghui_product_max_return);
					} else {
						profitTypeView.setVisibility(View.GONE);
						profitLayout.setVisibility(View.GONE);
					}
				}

			}
		} catch (Exception e) {
		}

	}

	@Override
	public void callBackFailure(String errorStr, String url) {

	}

	@Override
	public void initData() {
		titleView.setText("确认信息");

		byProRisk = getIntent().getStringExtra("byprsk");
		guaranteeExp = getIntent().getStringExtra("grexp");
		orderTime = getIntent().getStringExtra("ordertm");
		trsSeq = getIntent().getStringExtra("trsseq");
		// This runs outside the try, so a missing pursum extra throws NullPointerException and a
		// non-numeric one throws NumberFormatException; for example, "1234.5" becomes "1,234.50".
		purSum = ((new DecimalFormat("#,###,###,##0.00")).format((Double
				.valueOf(getIntent().getStringExtra("pursum")))));

		// Used when bCacheBean has no product info, so the currency unit lookups below still
		// receive a code.
		String currencyStr = "001";
		if (bCacheBean.getProductInfo() != null && bCacheBean.getProductInfo().size() > 0) {
			currencyStr = (String) bCacheBean.getProductInfo().get("proCur");
			proNameView.setText((String) bCacheBean.getProductInfo().get("proName"));
			currencyView.setText(Dictionary.code2curr(currencyStr));

		}
		try {
			String isrNew = getIntent().getStringExtra("isrnew");

			// Any isrnew value other than "0", including a missing one, shows 不自动续期.
			renewalView.setText("0".equals(isrNew) ? "自动续期" : "不自动续期");

			startDateView.setText(DateUtil.normalizeDateString(getIntent()
					.getStringExtra("esdate")));
			endDateView.setText(DateUtil.normalizeDateString(getIntent()
					.getStringExtra("edate")));
			purchaseAmountView.setText(AmountFormatter.formatWithDecimalPoint(
					getIntent().getStringExtra("purval"), 6,
					new DecimalFormat("#,###,###,##0.00"))
					+ " "
					+ Dictionary.code2MonneyUnit(currencyStr));

			// 本次购买数量
			purchaseSumView.setText(purSum + " "
					+ Dictionary.code2MonneyUnit(currencyStr));

			proRiskView.setText(Dictionary.code2ProRisk(getIntent()
					.getStringExtra("prorsk")));
			cusRiskView.setText(Dictionary.code2CusRisk(getIntent()
					.getStringExtra("cusrnk")));
			// The three flags follow the same rule: only "0" shows 是.
			byProRiskView.setText("0".equals(byProRisk) ? "是" : "否");
			guaranteeExpView.setText("0".equals(guaranteeExp) ? "是" : "否");
			trsSeqView.setText(trsSeq);
			orderTimeView.setText("0".equals(orderTime) ? "是" : "否");
		} catch (ParseException e) {
			// A ParseException from any call above leaves the later fields in this block unset;
			// only the stack trace is logged.
			e.printStackTrace();
		}

	}

	@OnClick({ R.id.product_center_title_back_btn,
			R.id.product_comfirm_next_btn_paynow })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_center_title_back_btn:
			finish();
			break;

		case R.id.product_comfirm_next_btn_paynow:

			// 确认后立即支付
			Intent intent = new Intent(this, LcProductPaymentActivity.class);
			// purSum is passed in its display form with grouping commas, not as the raw pursum
			// extra.
			intent.putExtra("trsseq", trsSeq);
			intent.putExtra("pursum", purSum);
			startActivity(intent);

			break;

		}
	}

	// 绑卡信息
	private void queryCardInfo() {
		// The card lookup body is JSON built from the user id and the account's accrem; string
		// concatenation turns a missing accrem into the text "null".
		RequestParams params = new RequestParams();
		Map<String, String> httpMap = new HashMap<String, String>();
		httpMap.put("custNo", bCacheBean.getUserId());
		httpMap.put("cardSeq", bCacheBean.getLcAccount().get("accrem") + "");
		httpMap.put("cardNo", "");
		httpMap.put("isAllCardNo", "0");

		try {
			params.setBodyEntity((new StringEntity(JsonUtils
					.mapToJsonString(httpMap), "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The reply comes back through callBackSuccess, which matches this same URL to take the
		// card-info branch.
		sendRequest("http://203.0.113.10/FM/redirect/base/asr/v2/querycardinfo", HttpMethod.POST, params,
				1, this);
	}

	/**
	 * Runs only after bankCode is known from the card-info reply. It needs bCacheBean's product
	 * info to be present, since proId is read from it directly.
	 */
	private void queryProducts() {

		RequestParams params = new RequestParams();
		Map<String, String> httpMap = new HashMap<String, String>();
		httpMap.put("termtype", " ");
		httpMap.put("spacedays", " ");
		httpMap.put("serialname", "");
		httpMap.put("digitiuid", "0000000000");
		httpMap.put("proid", bCacheBean.getProductInfo().get("proId") + "");
		httpMap.put("serialcd", "");
		httpMap.put("bankcode", bankCode);
		// Only the first page is requested, and the reply handler reads just the first item.
		httpMap.put("pageno", "1");

		try {
			params.setBodyEntity((new StringEntity(JsonUtils
					.mapToJsonString(httpMap), "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/redirect/public/queryproducts", HttpMethod.POST, params,
				1, this);
	}

}
