/*
 * Lists the user's sell orders ten per page, filterable by order state through a dropdown tab
 * panel. onCreate injects views and calls initData, which fetches user info first when the cached
 * user info is empty and otherwise calls requestOrderList, the one place the order query is built
 * and posted. Tab handlers, the failure panel and the refresh and load-more hooks only change
 * orderState, pageNo or the visible panels before calling it again. Each checks the network first
 * and otherwise hides the loading view and shows a toast. dropdownOpen, the arrow image and both
 * panels are always changed together.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.adapter.SaleOrderListAdapter;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.draneza.eronghui.secondmarket.view.CompleteListener;
import com.draneza.eronghui.secondmarket.view.CustomerListView;
import com.draneza.eronghui.secondmarket.view.TimeoutListener;
import com.lidroid.xutils.HttpUtils;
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
import org.apache.http.protocol.HTTP;

/**
 * Implements CompleteListener and TimeoutListener, whose onComplete and onTimeout below start
 * load-more and refresh requests.
 */
public class SM_SaledProListActivity extends BaseActivity implements
		CompleteListener, TimeoutListener {
	public Context context;
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.lyt_refresh)
	View loadingView;
	@ViewInject(R.id.lyt_fail)
	View failView;
	@ViewInject(R.id.tv_hint)
	private TextView emptyText;
	@ViewInject(R.id.lyt_nodata)
	View noDataView;
	@ViewInject(R.id.title_bar)
	private RelativeLayout titleBar;
	@ViewInject(R.id.back_btn)
	Button backButton;
	@ViewInject(R.id.customerListView)
	CustomerListView listView;
	@ViewInject(R.id.ll_dropdown)
	LinearLayout dropdownLayout;
	@ViewInject(R.id.tabPanel)
	private LinearLayout tabPanel;
	@ViewInject(R.id.tv_all)
	private TextView allTab;
	@ViewInject(R.id.tv_waittoPay)
	private TextView waitToPayTab;
	@ViewInject(R.id.tv_waitBankDeal)
	private TextView waitBankDealTab;
	@ViewInject(R.id.tv_tradeSuccess)
	private TextView tradeSuccessTab;
	@ViewInject(R.id.tv_hasRepeal)
	private TextView hasRepealTab;
	@ViewInject(R.id.tv_hasLosEffect)
	private TextView hasLoseEffecTab;
	@ViewInject(R.id.ll_cancelGrey)
	private LinearLayout dropdownPanel;
	@ViewInject(R.id.iv_arrow)
	private ImageView arrowImage;

	private ProgressDialog progressDialog;
	/**
	 * True while the state tab panel is shown; every path that hides the panels sets it back to
	 * false and restores the down arrow, so the next dropdown tap opens it again.
	 */
	private boolean dropdownOpen;
	@ViewInject(R.id.search_button)
	private ImageButton filterButton;
	/**
	 * State filter sent as "state" in the order query; tvAll sets it back to empty and each other
	 * tab sets its own code, and it is kept across refresh, load-more and retry.
	 */
	private String orderState = "";

	/**
	 * Restores the down arrow; called wherever the dropdown is closed, so the icon matches
	 * dropdownOpen being false.
	 */
	private void resetArrow() {
		Drawable drawable = getResources()
				.getDrawable(R.drawable.arrow_down_b);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		arrowImage.setImageDrawable(drawable);
	}

	public void initViews() {
	}

	public void setListeners() {
		listView.setOnItemClickListener(new ProItemClickListener(this));
	}

	/**
	 * Set to true by onTimeout and onComplete respectively; both flags are package-private, so
	 * same-package classes can read them.
	 */
	boolean refreshing = false;
	boolean loadingMore = false;
	/**
	 * Page number as a six-digit zero-padded string, sent as pageNo with a page size of 10;
	 * "000001" is the first page, and every filter change, failure-panel retry or refresh puts it
	 * back there.
	 */
	String pageNo = "000001";
	/**
	 * Holds the page that onTimeout left before resetting to the first page, for example "000003";
	 * stays empty until a refresh happens away from page one.
	 */
	String lastPageNo = "";
	List<Map<String, String>> orderList = new ArrayList<Map<String, String>>();
	SaleOrderListAdapter adapter;

	/**
	 * 获取订单列表信息
	 * 
	 */
	public void requestOrderList() {
		RequestParams params = new RequestParams();
		String url = "http://203.0.113.10/FM/redirect/openplatform/finance/hang_order_list_query";

		Log.d("saf", "URL：" + url);
		// The body is a flat JSON object: fixed channel, code and option values, the customer
		// number, the state filter and paging, with every other query field sent as an empty
		// string.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tranChannel", "9881601");
		param.put("tranCode", "E50059");
		param.put("option", "1");
		// 客户号超过16位时只取后16位
		if (bCacheBean.getUserInfo().get("cusid")
				.length() > 16) {
			// Only the last 16 characters are kept: an 18-character cusid gives substring(18 - 16)
			// = substring(2), dropping the first two. cusid is read without a null check, so user
			// info must already hold it, which is why initData and lyt_fail fetch user info first
			// when it is empty.
			param.put("bancsNo",
					bCacheBean.getUserInfo().get("cusid")
							.substring(bCacheBean.getUserInfo().get("cusid")
									.length() - 16));
		} else {
			param.put("bancsNo", bCacheBean.getUserInfo().get("cusid"));
		}
		param.put("bankCode", "");
		param.put("accType", "");
		param.put("accNo", "");
		param.put("certType", "");
		param.put("certificateNo", "");
		param.put("serailNo", "");
		param.put("proId", "");
		param.put("proName", "");
		param.put("serialName", "");
		param.put("proRisk", "");
		param.put("remainTermMin", "");
		param.put("orderNum", "");
		param.put("dayOrder", "");
		param.put("yieldOrder", "");
		param.put("riskOrdery", "");
		param.put("orderSdate", "");
		param.put("orderEdate", "");
		param.put("state", orderState);
		param.put("pubTimeOrder", "1");
		// pageNo is sent as it stands; this method never advances it.
		param.put("pageNo", pageNo);
		param.put("pageSize", "10");
		param.put("bancsBankId", "");
		param.put("extFiled", "");

		String json = JsonUtils.mapToJsonString(param);

		// If the header step or the UTF-8 entity throws UnsupportedEncodingException, the trace is
		// printed and the request is still sent without a body.
		try {
			MarketUtils.addRequestHeaders(params, this);// 添加头部信息
			StringEntity entity = new StringEntity(json, HTTP.UTF_8);
			// 设置请求的参数
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d("saf", "Request：" + json);
		// 35000 is the HttpUtils connection timeout in milliseconds; a new client is built for
		// each request.
		HttpUtils http = new HttpUtils(35000);
		// The reply goes to ProListLoadCallback, which is handed this activity; send is
		// asynchronous, so this method returns before any result arrives.
		http.send(HttpMethod.POST, url, params, new ProListLoadCallback(this));

	}

	/**
	 * Left empty: replies to this screen's requests go to the callback objects passed to
	 * http.send, not to these methods.
	 */
	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String url) {

	}

	@Override
	public void callBackSuccess(String body, String msg) {

	}

	@Override
	public void callBackFailure(String msg, String url) {

	}

	/**
	 * Fetches user info with an empty JSON body. It shows the loading view itself, so callers such
	 * as lyt_fail need not, and its reply goes to ProListRefreshCallback rather than to the
	 * order-list callback.
	 */
	public void requestUserId() {
		loadingView.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		String url = "http://203.0.113.10/FM/redirect/openplatform/app/useridquery";

		Log.d("saf", "URL:" + url);
		Map<String, Object> param = new HashMap<String, Object>();

		String json = JsonUtils.mapToJsonString(param);

		try {
			MarketUtils.addRequestHeaders(params, this);// 添加头部信息
			StringEntity entity = new StringEntity(json, HTTP.UTF_8);
			// 设置请求的参数
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d("saf", "Request：" + json);
		HttpUtils http = new HttpUtils(35000);
		http.send(HttpMethod.POST, url, params, new ProListRefreshCallback(
				this));
	}

	@OnClick(R.id.ll_dropdown)
	public void drowdown(View v) {
		// Toggles the state tab panel: an open panel closes with the down arrow, a closed one
		// opens with the up arrow, and dropdownPanel and tabPanel always share one visibility.
		if (dropdownOpen) {
			dropdownOpen = false;
			resetArrow();
			dropdownPanel.setVisibility(View.GONE);
			tabPanel.setVisibility(View.GONE);
		} else {
			dropdownOpen = true;
			Drawable drawable = getResources().getDrawable(
					R.drawable.arrow_up_b);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			arrowImage.setImageDrawable(drawable);
			dropdownPanel.setVisibility(View.VISIBLE);
			tabPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Refresh hook: returns to page one and sets refreshing before querying. From page three,
	 * lastPageNo becomes "000003" and pageNo becomes "000001"; on page one nothing is saved, so
	 * lastPageNo keeps its old value.
	 */
	@Override
	public void onTimeout() {
		if (!"000001".equals(pageNo)) {
			lastPageNo = pageNo;
			pageNo = "000001";
		}

		refreshing = true;
		if (appBean.isNetworkAvailable()) {

			requestOrderList();
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Load-more hook: sets loadingMore and queries with pageNo as it stands, since nothing here
	 * advances the page.
	 */
	@Override
	public void onComplete() {
		loadingMore = true;
		if (appBean.isNetworkAvailable()) {

			requestOrderList();
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Shows only the loading view and resets to page one, then picks the first request: user info
	 * when it is null or empty, because requestOrderList needs its cusid, otherwise the order list
	 * itself.
	 */
	@Override
	public void initData() {
		titleText.setText("卖出订单");
		emptyText.setText("您还没有相关的订单");
		filterButton.setVisibility(View.GONE);
		pageNo = "000001";
		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		// The null test comes first, so size() is never called on a null map.
		if (bCacheBean.getUserInfo() == null || bCacheBean.getUserInfo().size() == 0) {
			// 先获取客户信息
			if (appBean.isNetworkAvailable()) {

				requestUserId();
			} else {
				loadingView.setVisibility(View.GONE);
				Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
						.show();
			}

		} else {
			if (appBean.isNetworkAvailable()) {

				requestOrderList();// 查询订单列表
			} else {
				loadingView.setVisibility(View.GONE);
				Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * Tap on the failure panel: both branches close the dropdown and hide the panel, then retry
	 * from the step still missing, which is user info if it is still empty, otherwise the order
	 * list from page one with the loading view shown.
	 */
	@OnClick(R.id.lyt_fail)
	public void lyt_fail(View v) {
		if (bCacheBean.getUserInfo() == null || bCacheBean.getUserInfo().size() == 0) {
			dropdownOpen = false;
			resetArrow();
			dropdownPanel.setVisibility(View.GONE);
			tabPanel.setVisibility(View.GONE);
			failView.setVisibility(View.GONE);
			// 先获取客户信息
			if (appBean.isNetworkAvailable()) {

				requestUserId();
			} else {
				loadingView.setVisibility(View.GONE);
				Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
						.show();
			}

		} else {

			dropdownOpen = false;
			resetArrow();
			dropdownPanel.setVisibility(View.GONE);
			tabPanel.setVisibility(View.GONE);
			failView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			pageNo = "000001";
			if (appBean.isNetworkAvailable()) {

				requestOrderList();
			} else {
				loadingView.setVisibility(View.GONE);
				Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * ViewUtils.inject must come after setContentView and before initData, since initData and
	 * setListeners use the injected views and would find them null otherwise. The activity is also
	 * added to the shared activityStack.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sm_complete_pro_list);
		bCacheBean.activityStack.add(this);
		ViewUtils.inject(this);

		initViews();
		initData();
		setListeners();
	}

	/**
	 * Tapping the grey area closes the panel the same way drowdown does, without sending a
	 * request.
	 */
	@OnClick(R.id.ll_cancelGrey)
	public void llCancelGrey(View v) {
		dropdownOpen = false;
		resetArrow();
		dropdownPanel.setVisibility(View.GONE);
		tabPanel.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Hides the failure view and repeats the order query with the current orderState and pageNo;
	 * unlike lyt_fail it neither resets the page nor closes the dropdown.
	 */
	public void retyRequest(View v) {
		failView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		if (appBean.isNetworkAvailable()) {

			requestOrderList();
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
					.show();
		}

	}

	@OnClick(R.id.back_btn)
	public void thisActivityFinish(View v) {
		finish();
	}

	/**
	 * Routes through the back button, so tv_cancel and back_btn both end in thisActivityFinish.
	 */
	@OnClick(R.id.tv_cancel)
	public void thisFinish(View v) {
		backButton.performClick();
	}

	/** 查询全部订单 */
	@OnClick(R.id.tv_all)
	public void tvAll(View v) {
		// Clears the state filter, colours only this tab title blue and the rest dark blue, closes
		// the dropdown, shows only the loading view and queries from page one so the new filter
		// starts on its first page.
		orderState = "";
		dropdownOpen = false;
		resetArrow();

		allTab.setTextColor(getResources().getColor(
				R.color.second_market_title_blue));
		waitToPayTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		waitBankDealTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		tradeSuccessTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		hasRepealTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		hasLoseEffecTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));

		dropdownPanel.setVisibility(View.GONE);
		tabPanel.setVisibility(View.GONE);

		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		pageNo = "000001";
		if (appBean.isNetworkAvailable()) {

			requestOrderList();// 查询订单列表
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
					.show();
		}
	}

	/** '待付款' */
	@OnClick(R.id.tv_waittoPay)
	public void tvWaitToPay(View v) {
		// Same sequence as tvAll with state "0" and this tab highlighted; each tab handler repeats
		// the full reset, so filter, page, highlight and panels always change together.
		orderState = "0";
		dropdownOpen = false;
		resetArrow();

		allTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		waitToPayTab.setTextColor(getResources().getColor(
				R.color.second_market_title_blue));
		waitBankDealTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		tradeSuccessTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		hasRepealTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		hasLoseEffecTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));

		dropdownPanel.setVisibility(View.GONE);
		tabPanel.setVisibility(View.GONE);

		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		pageNo = "000001";

		if (appBean.isNetworkAvailable()) {

			requestOrderList();// 查询订单列表
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
					.show();
		}

	}

	/** '待银行处理' */
	@OnClick(R.id.tv_waitBankDeal)
	public void tvWaitBankDeal(View v) {
		// State "1" with the bank-processing tab highlighted; otherwise the same as tvAll.
		orderState = "1";
		dropdownOpen = false;
		resetArrow();
		allTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		waitToPayTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		waitBankDealTab.setTextColor(getResources().getColor(
				R.color.second_market_title_blue));
		tradeSuccessTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		hasRepealTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		hasLoseEffecTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));

		dropdownPanel.setVisibility(View.GONE);
		tabPanel.setVisibility(View.GONE);

		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		pageNo = "000001";

		if (appBean.isNetworkAvailable()) {

			requestOrderList();// 查询订单列表
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
					.show();
		}

	}

	/** '已成交' */
	@OnClick(R.id.tv_tradeSuccess)
	public void tvTradeSuccess(View v) {
		// State "2" with the trade-success tab highlighted.
		orderState = "2";
		dropdownOpen = false;
		resetArrow();
		allTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		waitToPayTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		waitBankDealTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		tradeSuccessTab.setTextColor(getResources().getColor(
				R.color.second_market_title_blue));
		hasRepealTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		hasLoseEffecTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));

		dropdownPanel.setVisibility(View.GONE);
		tabPanel.setVisibility(View.GONE);

		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		pageNo = "000001";

		if (appBean.isNetworkAvailable()) {

			requestOrderList();// 查询订单列表
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
					.show();
		}

	}

	@OnClick(R.id.tv_tradeFailed)
	public void tvUpdating(View v) {
		// State "3": all six tab labels are set to dark blue, so no tab shows as selected while
		// this filter is active.
		orderState = "3";
		dropdownOpen = false;
		resetArrow();
		allTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		waitToPayTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		waitBankDealTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		tradeSuccessTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		hasRepealTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		hasLoseEffecTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));

		dropdownPanel.setVisibility(View.GONE);
		tabPanel.setVisibility(View.GONE);

		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		pageNo = "000001";

		if (appBean.isNetworkAvailable()) {

			requestOrderList();// 查询订单列表
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
					.show();
		}

	}

	/** '已撤销' */
	@OnClick(R.id.tv_hasRepeal)
	public void tvHasRepeal(View v) {
		// State "4" with the repealed tab highlighted.
		orderState = "4";
		dropdownOpen = false;
		resetArrow();
		allTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		waitToPayTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		waitBankDealTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		tradeSuccessTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		hasRepealTab.setTextColor(getResources().getColor(
				R.color.second_market_title_blue));
		hasLoseEffecTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));

		dropdownPanel.setVisibility(View.GONE);
		tabPanel.setVisibility(View.GONE);

		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		pageNo = "000001";

		if (appBean.isNetworkAvailable()) {

			requestOrderList();// 查询订单列表
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
					.show();
		}

	}

	/** '已失效' */
	@OnClick(R.id.tv_hasLosEffect)
	public void tvSaledHasLoseEffic(View v) {
		// State "5" with the lose-effect tab highlighted; otherwise the same as the other tab
		// handlers.
		orderState = "5";
		dropdownOpen = false;
		resetArrow();

		allTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		waitToPayTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		waitBankDealTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		tradeSuccessTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		hasRepealTab.setTextColor(getResources().getColor(
				R.color.second_market_dark_blue));
		hasLoseEffecTab.setTextColor(getResources().getColor(
				R.color.second_market_title_blue));

		dropdownPanel.setVisibility(View.GONE);
		tabPanel.setVisibility(View.GONE);

		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		pageNo = "000001";

		if (appBean.isNetworkAvailable()) {

			requestOrderList();// 查询订单列表
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
					.show();
		}

	}

}
