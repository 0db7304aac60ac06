/*
 * Shows a paged list of fixed-investment or fixed-redemption trade records for a date range passed
 * in the intent. initData reads requestFlag and the dates from the extras and sends the first
 * request. onRefresh resets seqNum to the first-page cursor and reloads; onLoadMore reuses the
 * cursor the last response returned. callBackSuccess picks its branch by URL, fills the shared
 * items list and adapter, and decides whether more pages can be pulled. callBackFailure uses
 * firstLoad to choose between the full-screen error view and just stopping the list spinners, and
 * the retry click sets firstLoad again so a failed retry shows the error view.
 */
package com.draneza.eronghui.products.fund_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.adapter.FundRecordAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class FundProductTradeRecordActivity extends BaseActivity implements
		XListViewListener {

	@ViewInject(R.id.title_text)
	private TextView titleText;

	// 判断是第一次显示结果
	boolean firstLoad = true;

	// 展示基金信息
	@ViewInject(R.id.xListViewSimpleList)
	private XListView resultList;

	private FundRecordAdapter adapter = null;

	/**
	 * One list owned by this activity and handed to the adapter; it is cleared only when a
	 * first-page response arrives and appended to otherwise.
	 */
	private List<Map<String, Object>> items;

	@ViewInject(R.id.loadingView)
	private View loadingView;

	@ViewInject(R.id.noNetwork)
	private View errorView;

	@ViewInject(R.id.no_data)
	private View noDataView;

	// 请求标志符
	private String requestFlag = "";

	private String startDate = "";
	private String endDate = "";
	/**
	 * Paging cursor sent as seqnum; the literal "00000001" marks the first page, and
	 * callBackSuccess compares against it to decide whether to clear items and whether an empty
	 * result means no data.
	 */
	private String seqNum = "00000001";
	/**
	 * Holds the response's endflg; "Y" turns off pull-to-load-more.
	 */
	private String endFlag = "";

	@ViewInject(R.id.noDataText)
	private TextView noDataText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_product_trade_record);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}

	/**
	 * 返回按钮被单击：返回上一个页面
	 */
	@OnClick({ R.id.back_button })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:// 返回按钮
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Skips a refresh on the first resume because onCreate already sent the request; later resumes
	 * refresh only while a fund account is cached.
	 */
	private boolean isFirstResume = true;

	@Override
	public void onResume() {
		super.onResume();
		if (resultList != null && isFirstResume == false) {
			if (bCacheBean.getFundAccount() != null) {
				resultList.startRefresh();
			}
		} else
			isFirstResume = false;

	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		titleText.setText("交易记录");

		// 获取参数
		Bundle bundle = getIntent().getExtras();
		requestFlag = bundle.getString("requestFlag");
		// 获得筛选时间
		startDate = bundle.getString("startDate");
		endDate = bundle.getString("endDate");
		// The listener registered here is this activity, so pull gestures call onRefresh and
		// onLoadMore.
		resultList.setPullLoadEnable(true);
		resultList.setPullRefreshEnable(true);

		resultList.setXListViewListener(this);

		items = new ArrayList<Map<String, Object>>();

		if ("0".equals(requestFlag)) {
			// 请求购买记录
			loadTransactions();
		} else {
			// 请求赎回记录
			loadRedemptionRequests();
		}
	}

	/**
	 * 查询定投交易记录
	 */
	private void loadTransactions() {
		// Builds the JSON body from cached user and account data plus the current date range and
		// cursor; accrem is concatenated with "" so a missing value is sent as the text "null".
		// The response comes back through callBackSuccess, which matches it by this exact URL.
		RequestParams params = new RequestParams();
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", bCacheBean.getUserId());
		param.put("accrem", bCacheBean.getFundAccount().get("accrem") + "");
		param.put("fnacno", "");
		param.put("fncode", "");
		param.put("sdate", startDate);
		param.put("edate", endDate);
		param.put("seqnum", seqNum);
		param.put("dtflg", "");
		String data = JsonUtils.mapToJsonString(param);
		try {
			params.setBodyEntity(new StringEntity(data, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.1/FM/redirect/fund/query_fixed_transaction",
				HttpMethod.POST, params, 0, this);
	}

	/**
	 * 查询定赎交易记录
	 */
	private void loadRedemptionRequests() {
		RequestParams params = new RequestParams();
		Map<String, String> param = new HashMap<String, String>();
		param.put("userid", bCacheBean.getUserId());
		param.put("accrem", bCacheBean.getFundAccount().get("accrem") + "");
		// Only the redemption query carries a jycode; the remaining fields match loadTransactions.
		param.put("jycode", "7019");
		param.put("fnacno", "");
		param.put("fncode", "");
		param.put("sdate", startDate);
		param.put("edate", endDate);
		param.put("seqnum", seqNum);
		param.put("dtflg", "");
		String data = JsonUtils.mapToJsonString(param);
		try {
			params.setBodyEntity(new StringEntity(data, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(
				"http://203.0.113.1/FM/redirect/fund/query_fixed_redemption_requests_transaction",
				HttpMethod.POST, params, 0, this);
	}

	/*
	 * 加载失败
	 */
	@Override
	public void callBackFailure(String content, String url) {
		if (firstLoad == true) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			// After a pull gesture fails, the rows already shown stay; only the refresh and
			// load-more indicators stop.
			resultList.stopRefresh();
			resultList.stopLoadMore();
		}
	}

	/*
	 * 加载中
	 */
	@Override
	public void callBackLoading(long count, long current, boolean isUploading,
			String url) {
	}

	/*
	 * 加载成功
	 */
	@Override
	public void callBackSuccess(String content, String url) {
		Map<String, Object> resultInfo = JsonUtils.parseObjectMap(content);
		// Indicators stop and the loading view hides before any branch runs, so every outcome
		// below leaves them cleared.
		resultList.stopRefresh();
		resultList.stopLoadMore();
		loadingView.setVisibility(View.GONE);
		// The URL string must equal the one passed to sendRequest, or neither branch runs and
		// nothing but the spinners changes.
		if (url.equals("http://203.0.113.1/FM/redirect/fund/query_fixed_transaction")) {
			// Checked in order: the msgcde "23E004" shows the no-data view with its own text; then
			// a true result from handleSessionExpiredWithFinish shows the error view; then an
			// empty or missing items list on the first page shows the no-data view. Only after
			// that are rows used.
			if (resultInfo != null && resultInfo.containsKey("msgcde")
					&& "23E004".equals(resultInfo.get("msgcde"))) {
				noDataView.setVisibility(View.VISIBLE);
				noDataText.setText("暂无定投交易记录");
			} else if (ApiRequestHelper.handleSessionExpiredWithFinish(this,
					resultInfo, true, true)) {
				errorView.setVisibility(View.VISIBLE);
			} else if ((resultInfo.get("items") == null || ((List<?>) resultInfo
					.get("items")).size() < 1)
					&& "00000001".equals(seqNum)) {
				noDataView.setVisibility(View.VISIBLE);
			} else {

				// A first-page response replaces the list, so a refresh does not duplicate rows.
				if ("00000001".equals(seqNum)) {
					items.clear();
				}
				endFlag = DateUtil.toStringSafe(resultInfo.get("endflg"));

				// Example: 10 items with endflg "N" and seqnum "00000011" store that cursor and
				// keep load-more on, so the next onLoadMore sends "00000011". A single item or
				// endflg "Y" turns load-more off and leaves seqNum unchanged.
				if (((List<?>) resultInfo.get("items")).size() > 1) {
					if ("Y".equals(endFlag)) {
						resultList.setPullLoadEnable(false);
					} else {
						seqNum = DateUtil
								.toStringSafe(resultInfo.get("seqnum"));
						resultList.setPullLoadEnable(true);
					}
				} else {
					resultList.setPullLoadEnable(false);
				}

				// 显示基金信息
				items.addAll((List<Map<String, Object>>) resultInfo.get("items"));

				// The adapter is built once in mode "0"; later pages only pass the same list back
				// through setItems.
				if (adapter == null) {
					adapter = new FundRecordAdapter(items, this, "0");
					resultList.setAdapter(adapter);
				} else {
					adapter.setItems(items);
				}
				resultList.setVisibility(View.VISIBLE);
			}
		} else if (url
				.equals("http://203.0.113.1/FM/redirect/fund/query_fixed_redemption_requests_transaction")) {
			// Mirrors the transaction branch, differing only in the no-data text and adapter mode
			// "1".
			if (resultInfo != null && resultInfo.containsKey("msgcde")
					&& "23E004".equals(resultInfo.get("msgcde"))) {
				noDataView.setVisibility(View.VISIBLE);
				noDataText.setText("暂无定赎交易记录");
			} else if (ApiRequestHelper.handleSessionExpiredWithFinish(this,
					resultInfo, true, true)) {
				errorView.setVisibility(View.VISIBLE);
			} else if ((resultInfo.get("items") == null || ((List<?>) resultInfo
					.get("items")).size() < 1)
					&& "00000001".equals(seqNum)) {
				noDataView.setVisibility(View.VISIBLE);
			} else {

				if ("00000001".equals(seqNum)) {
					items.clear();
				}
				endFlag = DateUtil.toStringSafe(resultInfo.get("endflg"));

				if (((List<?>) resultInfo.get("items")).size() > 1) {
					if ("Y".equals(endFlag)) {
						resultList.setPullLoadEnable(false);
					} else {
						seqNum = DateUtil
								.toStringSafe(resultInfo.get("seqnum"));
						resultList.setPullLoadEnable(true);
					}
				} else {
					resultList.setPullLoadEnable(false);
				}

				// 显示基金信息
				items.addAll((List<Map<String, Object>>) resultInfo.get("items"));

				if (adapter == null) {
					adapter = new FundRecordAdapter(items, this, "1");
					resultList.setAdapter(adapter);
				} else {
					adapter.setItems(items);
				}
				resultList.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRefresh() {
		firstLoad = false;
		// Resetting the cursor makes the response replace the list rather than append to it.
		seqNum = "00000001";
		if ("0".equals(requestFlag)) {
			// 请求购买记录
			loadTransactions();
		} else {
			// 请求赎回记录
			loadRedemptionRequests();
		}
	}

	@Override
	public void onLoadMore() {
		// seqNum is kept, so the request asks for the page after the last one received.
		firstLoad = false;
		if ("0".equals(requestFlag)) {
			// 请求购买记录
			loadTransactions();
		} else {
			// 请求赎回记录
			loadRedemptionRequests();
		}
	}

	@OnClick({ R.id.noNetwork, R.id.no_data })
	public void retyRequest(View v) {
		switch (v.getId()) {
		case R.id.noNetwork:
		case R.id.no_data:
			// Hides both fallback views and shows loading; seqNum is not reset here, so the retry
			// repeats the last cursor.
			errorView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			firstLoad = true;
			if ("0".equals(requestFlag)) {
				// 请求购买记录
				loadTransactions();
			} else {
				// 请求赎回记录
				loadRedemptionRequests();
			}
			break;
		default:
			break;
		}
	}

}
