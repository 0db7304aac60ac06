/*
 * Shows profit or loss, margin, available margin, trade amount, margin rate, call flag and an item
 * list, all read from the balance map cached in bCacheBean.balanceInfo. onResume redraws from that
 * cache every time. When no balance reply has been stored yet, it returns early and the layout
 * defaults stay. The list uses one items instance, which onResume clears and refills before
 * passing it to BalanceAdapter.
 */
package com.draneza.eronghui.personal.sxb_account;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.adapter.BalanceAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class SxbAccountInfoActivity extends BaseActivity implements XListViewListener {

	@ViewInject(R.id.back_title)
	private TextView titleText;
	@ViewInject(R.id.pl_text)
	private TextView plText;
	@ViewInject(R.id.margin_text)
	private TextView marginText;
	@ViewInject(R.id.available_margin_text)
	private TextView availableMarginText;
	@ViewInject(R.id.trade_amt_text)
	private TextView tranAmtText;
	@ViewInject(R.id.margin_rate_text)
	private TextView marginRateText;
	@ViewInject(R.id.call_flag_text)
	private TextView callFlagText;
	
	@ViewInject(R.id.item_list)
	private ListView itemListView;
	private BalanceAdapter itemAdapter;
	/**
	 * Created once in initData and reused; the adapter receives this same list instance.
	 */
	private List<Map<String, Object>> items;
	
	/**
	 * 账户余额查询
	 */
	private void queryBalance() {
		RequestParams param = new RequestParams();
		Map<String, Object> loginMap = new HashMap<String, Object>();
		loginMap.put("userid", bCacheBean.getUserId());
		loginMap.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));
		loginMap.put("term", "000000");
		loginMap.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));
		try {
			param.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(loginMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/redirect/platform/foreigner/query_info_balance", HttpMethod.POST, param, 1, this);
	}
	
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String url) {
		
	}

	@Override
	public void callBackSuccess(String result, String url) {
		
	}

	@Override
	public void callBackFailure(String error, String url) {
		
	}

	@Override
	public void initData() {
		titleText.setText("账户详细信息");
		// Creating the list here, before onResume runs, keeps the later clear and addAll from
		// hitting a null list.
		items = new ArrayList<Map<String,Object>>();
	}
	
	@OnClick(R.id.back_button)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sxb_account_info);
		// Views are injected before initData, which sets the title on an injected field.
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no cached balance reply, every field keeps its layout value and the list stays as
		// the layout leaves it.
		if (bCacheBean.balanceInfo == null) {
			return;
		}
		// 显示浮盈或浮亏
		if("P".equals((String)bCacheBean.balanceInfo.get("plflag"))) {
			// pl must be a numeric string; a null or non-numeric value makes parseFloat throw. A
			// positive value gets "+", and zero or a negative value is shown as formatted.
			if(Float.parseFloat((String)bCacheBean.balanceInfo.get("pl")) > 0) {
				plText.setText("+" + AmountFormatter.formatWithDecimalPoint((String)bCacheBean.balanceInfo.get("pl"), 11, new DecimalFormat("#,###,##0.00")));
			} else {
				plText.setText(AmountFormatter.formatWithDecimalPoint((String)bCacheBean.balanceInfo.get("pl"), 11, new DecimalFormat("#,###,##0.00")));
			}
		} else {
			plText.setText("-" + AmountFormatter.formatWithDecimalPoint((String)bCacheBean.balanceInfo.get("pl"), 11, new DecimalFormat("#,###,##0.00")));
		}
		// 保证金
		marginText.setText(AmountFormatter.formatWithDecimalPoint((String)bCacheBean.balanceInfo.get("margin"), 11, new DecimalFormat("#,###,##0.00")));
		// 可用保证金
		availableMarginText.setText(AmountFormatter.formatWithDecimalPoint((String)bCacheBean.balanceInfo.get("avamargin"), 11, new DecimalFormat("#,###,##0.00")));
		tranAmtText.setText(AmountFormatter.formatWithDecimalPoint((String) bCacheBean.balanceInfo.get("tranamt"), 11, new DecimalFormat("#,###,##0.00")));
		// 保证金率
		marginRateText.setText(AmountFormatter.formatWithDecimalPoint((String)bCacheBean.balanceInfo.get("marginrate"), 7, new DecimalFormat("#,###,##0.000")) + "%");
		// Only an exact "Y" shows yes; any other value or null shows no.
		if("Y".equals(bCacheBean.balanceInfo.get("callflag"))) {
			callFlagText.setText("是");
		} else {
			callFlagText.setText("否");
		}
		// 明细列表显示
		if(items != null || items.size() > 0) {
			items.clear();
		}
		// The cached items value must be a List of maps; if it is null, addAll throws.
		items.addAll((List<Map<String, Object>>)bCacheBean.balanceInfo.get("items"));
		Log.i("saf", items.toString());
		// The adapter is built once. Later resumes pass it the refilled list through setItems
		// instead of replacing it.
		if (itemAdapter == null) {
			itemAdapter = new BalanceAdapter(items, this);
			itemListView.setAdapter(itemAdapter);
		} else {
			itemAdapter.setItems(items);
		}
		itemListView.setVisibility(View.VISIBLE);
		
	
	}

}
