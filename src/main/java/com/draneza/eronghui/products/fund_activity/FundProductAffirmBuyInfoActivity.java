/*
 * Shows a purchase confirmation for the cached fund product and submits the order. initData fills
 * the labels from the cached product info, the cached fund account and the "sum" intent extra. The
 * confirm button posts a purchase built from those same values, and callBackSuccess routes the
 * reply. With no msgcde, the trade result page opens with type "buy". Code 23E136 hands off to
 * SkipActivityUtils.fengXianPG, while 23E009 or 23E117 resubmit through the fund900 endpoint. Any
 * other code is shown in a dialog.
 */
package com.draneza.eronghui.products.fund_activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.TextFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.products.utils.SkipActivityUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 基金款项申请确认页面
 */
public class FundProductAffirmBuyInfoActivity extends BaseActivity {
	/**
	 * Cached product map set in initData; both request builders read fncode and fnstat from it.
	 */
	private Map<String, Object> fundInfo;

	/**
	 * Raw amount string from the "sum" extra. It is parsed as a double for display and passed
	 * through AmountFormatter.padCentAmount for the request body.
	 */
	private String txnAmount;

	// 标题
	@ViewInject(R.id.prod_header_top_tv_title)
	private TextView titleView;

	// 基金账号
	@ViewInject(R.id.affirmbuyinfo_fund_acno)
	private TextView fundAccountView;

	// 银行卡号
	@ViewInject(R.id.affirmbuyinfo_bank_acno)
	private TextView cardNoView;

	// 基金名称
	@ViewInject(R.id.affirmbuyinfo_fundname)
	private TextView fundNameView;

	// 基金状态
	@ViewInject(R.id.affirmbuyinfo_nature)
	private TextView fundStateView;

	// 基金币种
	@ViewInject(R.id.affirmbuyinfo_goldtype)
	private TextView currencyView;

	// 申请金额
	@ViewInject(R.id.affirmbuyinfo_money)
	private TextView amountView;

	/**
	 * HTTP请求回调处理
	 * 
	 * @param result
	 * @param url
	 */
	@Override
	public void callBackSuccess(String result, String url) {
		// The presence of msgcde alone decides the branch; a reply without it counts as success
		// whatever else it holds.
		Map<String, Object> map = JsonUtils.parseObjectMap(result);
		if (map.containsKey("msgcde")) {
			if ("23E136".equals(map.get("msgcde"))) {
				SkipActivityUtils.fengXianPG(this, "FUND");
			} else if ("23E009".equals(map.get("msgcde")) || "23E117".equals(map.get("msgcde"))) {
				// The resubmission posts to fund900, and its reply comes back into this same
				// method and is routed again by msgcde.
				submitFund900();
			} else {
				AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
				// 23E025 gets a fixed local message, while every other code shows the server's
				// rtnmsg, which is cast to String and may be null if absent.
				if ("23E025".equals(map.get("msgcde"))) {
					builder.setMessage("购买金额小于个人首次购买下限");
				} else {
					builder.setMessage((String) map.get("rtnmsg"));
				}
				builder.setPositiveButton("确定", new FundAffirmBuyDismissListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		} else {
			Intent intent = new Intent(this, FundProductTradeResultActivity.class);
			intent.putExtra("type", "buy");
			startActivity(intent);
		}
	}

	/**
	 * HTTP请求错误
	 * 
	 * @param msg
	 * @param url
	 */
	@Override
	public void callBackFailure(String msg, String url) {

	}

	/**
	 * HTTP异步加载回调
	 * 
	 * @param total
	 * @param current
	 * @param i
	 * @param url
	 */
	@Override
	public void callBackLoading(long total, long current, boolean i, String url) {

	}

	@Override
	public void initData() {
		titleView.setText("确认信息");
		// Both fundInfo and txnAmount must be set before a submit; the confirm button can only
		// fire after onCreate has run initData.
		fundInfo = bCacheBean.getProductInfo();
		txnAmount = getIntent().getStringExtra("sum");

		fundAccountView.setText((String) bCacheBean.getFundAccount().get("fnacno"));
		cardNoView.setText(TextFormatter.maskBankCardNumber((String) bCacheBean.getFundAccount().get("cardno")));
		fundNameView.setText((String) fundInfo.get("fnname"));
		fundStateView.setText(Dictionary.toFundState((String) fundInfo.get("fnstat"))); // 基金状态从字典中转换
		currencyView.setText(Dictionary.toFundCurrCde((String) fundInfo.get("curcde"))); // 基金币种从字典中转换
		// Example: sum "12345.6" shows "12,345.60 元". A non-numeric sum throws
		// NumberFormatException, and a missing one throws NullPointerException from
		// Double.parseDouble.
		amountView.setText(new StringBuilder(new DecimalFormat("##,###,###,###,##0.00").format(Double.parseDouble(txnAmount))).append(" 元").toString());
	}

	/**
	 * 提交基金购买申请
	 */
	private void submitPrivateDeal() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("accrem", bCacheBean.getFundAccount().get("accrem"));
		map.put("fncode", fundInfo.get("fncode"));
		map.put("txnamt", AmountFormatter.padCentAmount(txnAmount));

		// fnstat "1" gives buytyp 1; any other status, including a missing one, gives 2.
		if ("1".equals((String) fundInfo.get("fnstat"))) {
			map.put("buytyp", 1);
		} else {
			map.put("buytyp", 2);
		}

		// UTF-8 is always available in Java, so the catch only logs.
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The reply is delivered to callBackSuccess, which handles it by msgcde and not by URL, so
		// both endpoints share one handler.
		sendRequest("https://203.0.113.10/FM/redirect/open/banking/fundprivatedeal", HttpMethod.POST, params, 1, this, false, false);
	}

	// 通过 fund900 接口提交基金购买
	private void submitFund900() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();

		// fnstat picks the transaction type below: "1" sends txntyp 020, and anything else sends
		// 022.
		String fnStatus = (String) fundInfo.get("fnstat");
		map.put("accrem", bCacheBean.getFundAccount().get("accrem"));
		map.put("fnacno", bCacheBean.getFundAccount().get("fnacno"));
		map.put("fncode", fundInfo.get("fncode"));
		map.put("txnamt", AmountFormatter.padCentAmount(txnAmount));
		// This value is overwritten by the fnstat check below, so only that check decides what is
		// sent.
		map.put("txntyp", "020");
		map.put("cntflg", "0");
		// Sends rskcfm "Y" with cntflg "0" and bnsmod "1"; submitPrivateDeal sends neither rskcfm
		// nor these flags.
		map.put("rskcfm", "Y");
		map.put("bnsmod", "1");

		if ("1".equals(fnStatus)) {
			map.put("txntyp", "020");
		} else {
			map.put("txntyp", "022");
		}

		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/open/banking/fund900", HttpMethod.POST, params, 1, this, false, false);
	}

	/**
	 * 控件点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.prod_header_top_tv_back, R.id.affirmbuyinfo_affirm_button })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prod_header_top_tv_back:
			finish();
			break;

		case R.id.affirmbuyinfo_affirm_button:
			// The confirm button only calls submitPrivateDeal; fund900 is reached only from the
			// reply codes handled in callBackSuccess.
			submitPrivateDeal();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_activity_product_affirmbuyinfo);
		// Injection has to come before initData, which writes into the injected TextViews and
		// would hit null fields otherwise.
		ViewUtils.inject(this); // 注入view和事件
		bCacheBean.activityStack.add(this);
		initData();
	}

}
