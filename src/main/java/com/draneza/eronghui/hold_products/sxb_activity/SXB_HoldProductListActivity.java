/*
 * Lists the user's held positions page by page from a POST query and shows only rows whose
 * formatted balance is above zero. It can also submit a reversing order that closes a position.
 * loadHoldPositions builds each request from the cached user, the cached account and the current
 * nextKey. callBackSuccess tells query and close replies apart by URL, pages on until the end key
 * arrives, and reloads from the first page after a successful close. firstPage decides whether a
 * failure replaces the screen or only stops the pull indicators.
 */
package com.draneza.eronghui.hold_products.sxb_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.hold_products.adapter.SpotForwardAdapter;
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

public class SXB_HoldProductListActivity extends BaseActivity implements XListViewListener {

@ViewInject(R.id.emptyView)
private View emptyView;

@ViewInject(R.id.emptyText)
private TextView emptyText;

@ViewInject(R.id.loadingView)
private View loadingView;

@ViewInject(R.id.failureView)
private View failureView;

@ViewInject(R.id.productList)
private XListView listView;

@ViewInject(R.id.headerView)
private View headerView;

@ViewInject(R.id.titleView)
private TextView titleView;

/**
 * Only selects the fourth sendRequest argument in loadHoldPositions.
 */
private boolean closing;

/**
 * Paging cursor sent as nextkey. "000000" asks for the first page, and callBackSuccess replaces
 * the cursor with the key each reply returns.
 */
private String nextKey = "000000";

/**
 * A reply carrying this nextkey has no further pages after it.
 */
private final String endKey = "999999";

/**
 * Holds every row loaded since the last first-page reply. positiveItems is rebuilt from it, and
 * the adapter and the click listener read positiveItems.
 */
private List<Map<String, Object>> items;
List<Map<String, Object>> positiveItems=new ArrayList<Map<String,Object>>();

private SpotForwardAdapter adapter;

String currency = "";
/** 标识是否是第一次进入,如果是则单独处理界面加载动态，如果是加载更多，则使用listview刷新的标示*/
boolean firstPage = true;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.activity_hold_product_list);
bCacheBean.activityStack.add(this);
ViewUtils.inject(this);
initData();
bindItemClick();
}

@Override
public void initData() {
headerView.setVisibility(View.VISIBLE);
titleView.setText("持仓头寸信息");

emptyText.setText("未持有双向宝产品");

items = new ArrayList<Map<String, Object>>();

listView.setPullLoadEnable(true);
listView.setPullRefreshEnable(true);
listView.setXListViewListener(this);
closing = false;
loadHoldPositions();
}

public void bindItemClick() {
	listView.setOnItemClickListener(new HoldProductItemClickListener(this));
}

/**
 * 加载持仓头寸信息
 */
private void loadHoldPositions() {
	RequestParams params = new RequestParams();
	Map<String, Object> body = new HashMap<String, Object>();
	body.put("userid", bCacheBean.getUserId());
	body.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));
	body.put("term", "000000");
	body.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));
	body.put("nextkey", nextKey);
	body.put("rcdcnt", "000");
	try {
		params.setBodyEntity(new StringEntity( JsonUtils.mapToJsonString(body),"UTF-8"));
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}

	if (closing){
		this.sendRequest("http://203.0.113.10/FM/redirect/draneza/foreigner/query_open_positions_bail", HttpMethod.POST, params,1, this);
	}else{
		this.sendRequest("http://203.0.113.10/FM/redirect/draneza/foreigner/query_open_positions_bail", HttpMethod.POST, params,0, this);
	}
}

@SuppressWarnings("unchecked")
@Override
public void callBackSuccess(String result, String url) {
	// The indicators stop and the loading view hides before any branch runs, so this happens even
	// for rejected replies.
	listView.stopRefresh();
	listView.stopLoadMore();
	loadingView.setVisibility(View.GONE);
	Map<String, Object> responseBody = JsonUtils.parseObjectMap(result);

	if (url.endsWith("/foreigner/query_open_positions_bail")) {
		// This message code counts as an empty result: the empty view shows and nothing else is
		// processed.
		if (responseBody.get("msgcde") != null && "26FX7Q".equals(responseBody.get("msgcde"))) {
			emptyView.setVisibility(View.VISIBLE);
			failureView.setVisibility(View.GONE);
			return;
		}else {
			// When the helper returns true for the query, the failure view is also shown and the
			// reply is dropped. Close replies call the helper with true and simply stop.
			if (ApiRequestHelper.handleSessionExpired(this, responseBody, false)) {
				failureView.setVisibility(View.VISIBLE);
				return;
			}
		}
	} else {
		if (ApiRequestHelper.handleSessionExpired(this, responseBody, true)) {
			return;
		};
	}

	if (url.endsWith("/foreigner/query_open_positions_bail")) {
		// nextKey still holds the key this request sent, so "000000" marks a first-page reply, for
		// example after a pull-to-refresh, and the earlier rows are dropped.
		if (nextKey.equals("000000") && !items.isEmpty()) {
			items.clear();
			positiveItems.clear();
		}
		// On the end key nextKey is left unchanged. Load-more is enabled again only in initData.
		if (endKey.equals(responseBody.get("nextkey"))) {
			listView.setPullLoadEnable(false);
		} else {
			nextKey = (String) responseBody.get("nextkey");
		}

		// A missing items list or an rcdcnt of "0" shows the empty view and leaves the current
		// rows as they are.
		if (responseBody.get("items") != null && !"0".equals(responseBody.get("rcdcnt"))) {

			if (((List<Map<String, Object>>) responseBody.get("items")).size() > 0) {
				items.addAll((List<Map<String, Object>>) responseBody.get("items"));
				// 重新从全部持仓中筛选，避免加载更多时重复添加
				positiveItems.clear();
				for(int i=0;i<items.size();i++)
				{
					// udobal is formatted with width 11 and a two-decimal pattern, then parsed as
					// a double. A result of "0.00" keeps the row hidden, and a non-numeric result
					// makes parseDouble throw NumberFormatException.
					if(Double.parseDouble(AmountFormatter.formatWithDecimalPoint((String)items.get(i).get("udobal"), 11, new DecimalFormat("#####0.00")))>0)
						positiveItems.add(items.get(i));
				}
				if (positiveItems!= null && positiveItems.size() > 0) {
					// The adapter is created once around positiveItems. Later replies hand that
					// same list to setItems.
					if (adapter == null) {
						// 如果没有设置过adapter
						this.adapter = new SpotForwardAdapter(positiveItems, this);
						listView.setAdapter(adapter);
					} else {
						this.adapter.setItems(this.positiveItems);
					}
					listView.setVisibility(View.VISIBLE);
				} else {
					failureView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	} else {
		// Any other URL is the close reply from closePosition. Once it succeeds, the list reloads
		// from the first page with firstPage set, so a failure shows the full failure view.
		closing = true;
		Toast.makeText(SXB_HoldProductListActivity.this, "平仓成功", Toast.LENGTH_SHORT).show();
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		failureView.setVisibility(View.GONE);
		nextKey = "000000";
		closing = false;
		firstPage = true;
		loadHoldPositions();
	}
}

@Override
public void callBackFailure(String message, String url) {
	// On a first load, the failure view replaces the loading view. After a refresh or load-more,
	// the current rows stay and only the indicators stop.
	if (firstPage) {
		loadingView.setVisibility(View.GONE);
		failureView.setVisibility(View.VISIBLE);
	}else {
		// 隐藏
		listView.stopRefresh();
		listView.stopLoadMore();
	}
}

@Override
public void callBackLoading(long count, long current, boolean isUploading, String url) {
}

/**
 * 实现刷新
 */
@Override
public void onRefresh() {
	firstPage = false;
	// Resetting the cursor makes the next reply replace the rows instead of appending to them.
	nextKey = "000000";
	closing = false;
	loadHoldPositions();
}

/**
 * 实现加载更多
 */
@Override
public void onLoadMore() {
	// nextKey is kept, so this request continues from the last key returned.
	firstPage = false;
	closing = false;
	loadHoldPositions();
}

@OnClick({ R.id.back, R.id.failureView, R.id.emptyView })
public void retyRequest(View v) {
	switch (v.getId()) {
	case R.id.back:
		this.finish();
		break;
	case R.id.failureView:
	case R.id.emptyView:
		// A retry from the empty or failure view counts as a first load, but nextKey is not reset.
		failureView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		firstPage = true;
		closing = false;
		loadHoldPositions();
		break;
	}
}

/**
 * Sends an order for the opposite side of the held row: bsflag "B" becomes "S", and any other
 * value becomes "B". The reply arrives in callBackSuccess through its non-query branch.
 */
public void closePosition(Map<String,Object> itemData) {
	RequestParams params = new RequestParams();
	Map<String, Object> body = new HashMap<String, Object>();
	body.put("userid", bCacheBean.getUserId());
	body.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));
	body.put("term", "000000");
	body.put("channel", "O");
	body.put("referate", "0000000000");
	body.put("torediff", "00000");
	body.put("isopen", "N");
	body.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));
	body.put("ordertype", "MI");
	body.put("rate1", "0000000000");
	body.put("ccygrp", (String) itemData.get("ccygrp"));


	// udobal is formatted with width 11 and a one-decimal pattern, then passed to padDecimalDigits
	// with 11 and 1 to give amt.
	body.put("amt", AmountFormatter.padDecimalDigits(AmountFormatter.formatWithDecimalPoint(
			(String) itemData.get("udobal"), 11,
			new DecimalFormat("#####0.0")), 11, 1));

	if ("B".equals((String) itemData.get("bsflag"))) {
		body.put("bsflag", "S");
	} else {
		body.put("bsflag", "B");
	}

	try {
		params.setBodyEntity(new StringEntity( JsonUtils.mapToJsonString(body),"UTF-8"));
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}

	this.sendRequest("http://203.0.113.10/FM/redirect/draneza/foreigner/add_real_time_bail", HttpMethod.POST, params,
			1, this,false,false);
}

}
