/*
 * A screen of account details that first shows the account number and currency from the cached
 * account, then asks the server for balances each time it resumes. Both requests share
 * callBackSuccess, which tells their responses apart by URL suffix. A balance response fills the
 * net balance and fund fields, stores the map in the shared cache bean and starts the
 * signed-customer query, whose response fills the account fields and the four margin rates. Taps
 * on the back button and the account, change and save rows close the screen or open other ones.
 */
package com.draneza.eronghui.personal.sxb_account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.AmountFormatter;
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
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class SxbAccFunctionActivity extends BaseActivity {

	@ViewInject(R.id.title_bar)
	private RelativeLayout titleBar;
	@ViewInject(R.id.back_button)
	private ImageButton backButton;
	@ViewInject(R.id.back_title)
	private TextView titleText;
	@ViewInject(R.id.sxb_account_layout)
	private LinearLayout accountInfoLayout;
	@ViewInject(R.id.sxb_query_layout)
	private LinearLayout queryLayout;
	@ViewInject(R.id.sxb_change_layout)
	private LinearLayout changeLayout;
	@ViewInject(R.id.sxb_save_layout)
	private LinearLayout saveLayout;
	@ViewInject(R.id.balance_layout)
	private LinearLayout balanceLayout;
	@ViewInject(R.id.margin_detail_layout)
	private LinearLayout marginDetailLayout;
	@ViewInject(R.id.margin_rate_text)
	private TextView marginRateText;
	@ViewInject(R.id.call_rate_text)
	private TextView calcRateText;
	@ViewInject(R.id.cut_rate_text)
	private TextView cutRateText;
	@ViewInject(R.id.open_rate_text)
	private TextView openRateText;
	@ViewInject(R.id.account_no_text)
	private TextView accountNoText;
	@ViewInject(R.id.currency_text)
	private TextView currencyText;
	@ViewInject(R.id.net_balance_text)
	private TextView netBalanceText;
	@ViewInject(R.id.fund_text)
	private TextView fundText;
	private DecimalFormat percentFormat = new DecimalFormat("####0.00%");

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String url) {
		
	}

	@Override
	public void callBackSuccess(String result, String url) {
		Map<String, Object> resultInMap = JsonUtils.parseObjectMap(result);
		// When the helper reports an expired session it returns true, and the method stops before
		// any view or the cache bean is touched.
		if (ApiRequestHelper.handleSessionExpired(this, resultInMap, true)) {
			return;
		}
		// Any URL that does not end with this suffix is taken as the signed-customer response,
		// since only these two requests are sent from here.
		if(url.endsWith("/foreigner/query_info_balance")) {
			// Keeps the raw balance map in the shared cache bean so other screens can read it.
			bCacheBean.balanceInfo = resultInMap;
			netBalanceText.setText(AmountFormatter.formatWithDecimalPoint((String) resultInMap.get("netbal"), 11, new DecimalFormat("#,###,##0.00")));
			fundText.setText(AmountFormatter.formatWithDecimalPoint((String) resultInMap.get("fund"), 11, new DecimalFormat("#,###,##0.00")));
			// Starting the second query only here makes the calls run in order: the
			// signed-customer query goes out only after a balance response has come back.
			querySignedCustomer();
		} else {
			// 账户号码和账户类型
			if(resultInMap != null && resultInMap.size() > 0) {
				// Replaces the values initData took from the cache with the server's, but only
				// when the response map is non-null and non-empty.
				accountNoText.setText((String)resultInMap.get("acctno"));
				currencyText.setText(Dictionary.toSXB_CurrencyName((String)resultInMap.get("sccyid")));
			}
			// 保证金明细
			marginDetailLayout.setVisibility(View.VISIBLE);
			String margin = AmountFormatter.formatWithDecimalPoint((String) resultInMap.get("margin"), 7, new DecimalFormat("####0.00"));
			// The formatted server value gets a "%" appended as it is, with no scaling to a
			// percentage.
			marginRateText.setText(margin + "%");
			String calRat = AmountFormatter.formatWithDecimalPoint((String) resultInMap.get("calrat"), 7, new DecimalFormat("####0.00"));
			calcRateText.setText(calRat + "%");
			String cutRat = AmountFormatter.formatWithDecimalPoint((String) resultInMap.get("cutrat"), 7, new DecimalFormat("####0.00"));
			cutRateText.setText(cutRat + "%");
			String openRat = AmountFormatter.formatWithDecimalPoint((String) resultInMap.get("opnrat"), 7, new DecimalFormat("####0.00"));
			openRateText.setText(openRat + "%");
		}
		
	}

	@Override
	public void callBackFailure(String error, String url) {
		
	}

	@Override
	public void initData() {
		titleText.setText("账户信息");
		// The balance row is hidden from the start, and nothing in this class shows it again.
		balanceLayout.setVisibility(View.GONE);
		// 账户号码和账户类型
		accountNoText.setText((String)bCacheBean.getSxbAccount().get("acctno"));
		currencyText.setText(Dictionary.toSXB_CurrencyName((String)bCacheBean.getSxbAccount().get("sccyid")));
	}

	@OnClick({R.id.back_button, R.id.sxb_account_layout, R.id.sxb_query_layout,
		R.id.sxb_change_layout, R.id.sxb_save_layout})
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.sxb_account_layout:
			startActivity(new Intent(this, SxbAccountInfoActivity.class));
			break;
		case R.id.sxb_change_layout:
			// Change and save open the same activity, and only the "type" extra tells it which one
			// to run.
			intent = new Intent(this, SxbManyFunctionActivity.class);
			intent.putExtra("type", "change");
			startActivity(intent);
			break;
		case R.id.sxb_save_layout:
			intent = new Intent(this, SxbManyFunctionActivity.class);
			intent.putExtra("type", "save");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sxb_account_function);
		// Adds this screen to the activity stack held by the shared cache bean.
		bCacheBean.activityStack.add(this);
		// Injection must come before initData, since the annotated view fields stay null until it
		// runs.
		ViewUtils.inject(this);
		initData();
	}
	
	@Override
	protected void onResume() {
		// Querying on every resume refreshes the balances when the user comes back from the
		// screens this one opens.
		queryBalance();
		super.onResume();
	}

	/**
	 * 账户余额查询
	 */
	private void queryBalance() {
		RequestParams param = new RequestParams();
		Map<String, Object> loginMap = new HashMap<String, Object>();
		loginMap.put("userid", bCacheBean.getUserId());
		// The server's "accrem" field is filled from the cached account's "lmtamt" value.
		loginMap.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));
		loginMap.put("term", "000000");
		loginMap.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));
		loginMap.put("channel", "A");
		try {
			// If UTF-8 encoding fails, the stack trace is printed and the request is still sent
			// without this body.
			param.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(loginMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/platform/foreigner/query_info_balance", HttpMethod.POST, param, 1, this);
	}
	
	/**
	 * 签约客户信息查询
	 */
	private void querySignedCustomer() {
		RequestParams param = new RequestParams();
		Map<String, Object> loginMap = new HashMap<String, Object>();
		loginMap.put("userid", bCacheBean.getUserId());
		loginMap.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));
		loginMap.put("term", "000000");
		loginMap.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));
		try {
			// Builds the same body as queryBalance except for the channel field, which is left out
			// here.
			param.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(loginMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/platform/foreigner/query_signed_single_customer", HttpMethod.POST, param, 1, this);
	}
}
