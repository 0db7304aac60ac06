/*
 * Shows the trade records of the order held in bCacheBean.selectedOrder in a paged
 * CustomerListView. onCreate injects the views, then initData picks one of three POST requests
 * based on what the cache already holds: requestBillUser when accountRemark is empty,
 * requestCardNo when bankCode or accountNo is empty, otherwise requestDelistOrders. Each request
 * sends a JSON body with headers from MarketUtils and hands the response to its own callback
 * object built on this activity. onTimeout, onComplete and the retry view rerun the order query,
 * sharing the pageNo, lastPageNo, refreshing and loadingMore fields.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.adapter.AgreementListAdapter;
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

public class SM_TradeNoteListActivity extends BaseActivity implements
		CompleteListener, TimeoutListener {
	public Context context;
	@ViewInject(R.id.title_text)
	TextView titleText;
	@ViewInject(R.id.loading_tip)
	View loadingView;
	@ViewInject(R.id.tv_hint)
	private TextView emptyText;
	@ViewInject(R.id.lyt_nodata)
	View noDataView;
	@ViewInject(R.id.title_bar)
	private RelativeLayout titleBar;
	@ViewInject(R.id.back_btn)
	ImageButton backButton;
	@ViewInject(R.id.saleListView)
	CustomerListView listView;
	@ViewInject(R.id.tv_retry)
	TextView retryView;

	AgreementListAdapter adapter;

	private ProgressDialog progressDialog;

	public void initViews() {
	}

	public void setListeners() {
		// Attached after initData, so the first request has already been sent when item taps start
		// being handled.
		listView.setOnItemClickListener(new TradeNoteItemClickListener(this));

	}

	/** 获取唯一标识 */
	private void requestBillUser() {
		RequestParams params = new RequestParams();
		loadingView.setVisibility(View.VISIBLE);

		String url = "https://203.0.113.10/FM/redirect/openplatform/banking/querybilluser";

		Log.d("saf", "URL:" + url);
		Map<String, Object> param = new HashMap<String, Object>();
		// The body carries only a blank cardno field, so the query relies on the headers added
		// below.
		param.put("cardno", "");
		String json = JsonUtils.mapToJsonString(param);
		try {
			// If UTF-8 encoding is rejected, the exception is only printed and the request still
			// goes out without a body.
			MarketUtils.addRequestHeaders(params, this);// 添加头部信息
			StringEntity entity = new StringEntity(json, HTTP.UTF_8);
			// 设置请求的参数
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + json);
		// xUtils takes this as a 35-second connection timeout; the same value is used by all three
		// requests.
		HttpUtils http = new HttpUtils(35000);
		http.send(HttpMethod.POST, url, params, new TradeNoteAccountCallback(
				this));
	}

	/** 获取卡号，和客户信息 */
	final void requestCardNo() {
		RequestParams params = new RequestParams();
		loadingView.setVisibility(View.VISIBLE);
		String url = "https://203.0.113.10/FM/redirect/openplatform/app/getcardno";
		Log.d("saf", "URL:" + url);
		Map<String, Object> param = new HashMap<String, Object>();
		// initData reaches this request only when accountRemark is non-empty.
		param.put("accrem", bCacheBean.accountRemark);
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
		http.send(HttpMethod.POST, url, params, new TradeNoteCardCallback(this));
	}

	/**
	 * 获取已挂单信息
	 * 
	 */
	public void requestDelistOrders() {
		loadingView.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		String url = "https://203.0.113.10/FM/redirect/openplatform/finance/delist_order_query";

		Log.d("saf", "URL：" + url);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tranChannel", "9881601");
		param.put("tranCode", "E50069");
		param.put("option", "1");
		// The key is read as "serailNo"; a missing key makes trim() throw a NullPointerException
		// before anything is sent.
		param.put("listingNo", bCacheBean.selectedOrder.get("serailNo")
				.trim());
		param.put("serialNo", "");
		param.put("bankCode", bCacheBean.bankCode);
		// 客户号超过16位时只取后16位
		if (bCacheBean.getUserInfo().get("cusid")
				.length() > 16) {
			param.put("bancsNo",
					bCacheBean.getUserInfo().get("cusid")
							.substring(bCacheBean.getUserInfo().get("cusid")
									.length() - 16));
		} else {
			param.put("bancsNo", bCacheBean.getUserInfo().get("cusid"));
		}
		param.put("accType", "CD");
		param.put("accNo", bCacheBean.accountNo);
		// pageNo is the zero-padded string in the field, "000001" for the first page, and each
		// page asks for 10 rows.
		param.put("pageNo", pageNo);
		param.put("pageSize", "10");
		param.put("state", "");
		param.put("extFiled", "");
		param.put("certifType", "");
		param.put("certificateCode", "");
		param.put("proId", bCacheBean.selectedOrder.get("proId")
				.trim());
		param.put("proName", bCacheBean.selectedOrder.get("proName")
				.trim());
		param.put("pickChannel", "");
		param.put("picksTime", "");
		param.put("pickeTime", "");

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
		http.send(HttpMethod.POST, url, params, new TradeNoteListCallback(this));
	}

	/**
	 * The three upload-style callbacks are required by the interfaces but do nothing here.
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
	 * Paging state shared by onTimeout, onComplete and initData; pageNo starts at the first page.
	 */
	boolean refreshing = false;
	boolean loadingMore = false;
	String pageNo = "000001";
	String lastPageNo = "";
	List<Map<String, String>> orderList = new ArrayList<Map<String, String>>();

	@Override
	public void onTimeout() {
		// Example: on page "000003", lastPageNo becomes "000003" and pageNo goes back to "000001";
		// already on the first page, lastPageNo is left as it was.
		if (!"000001".equals(pageNo)) {
			lastPageNo = pageNo;
			pageNo = "000001";
		}

		refreshing = true;
		if (appBean.isNetworkAvailable()) {

			requestDelistOrders();
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public void onComplete() {
		// Marks a load-more and queries with pageNo unchanged in this method.
		loadingMore = true;
		if (appBean.isNetworkAvailable()) {

			requestDelistOrders();
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void initData() {
		titleText.setText("交易记录");
		emptyText.setText("该订单还没有人购买");
		// Resets to the first page and hides both the list and the retry view until a response
		// arrives.
		pageNo = "000001";
		loadingView.setVisibility(View.VISIBLE);
		retryView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);

		// Checked in this order because requestCardNo sends accountRemark, and requestDelistOrders
		// sends bankCode and accountNo.
		if (TextUtils.isEmpty(bCacheBean.accountRemark)) {
			// 先获取唯一标识
			if (appBean.isNetworkAvailable()) {

				requestBillUser();
			} else {
				// Without a network the list and retry view both stay hidden, so the screen shows
				// only the toast.
				loadingView.setVisibility(View.GONE);
				Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
						.show();
			}
		} else if (TextUtils.isEmpty(bCacheBean.bankCode)
				|| TextUtils.isEmpty(bCacheBean.accountNo)) {
			// 再查询卡号和客户信息
			if (appBean.isNetworkAvailable()) {

				requestCardNo();
			} else {
				loadingView.setVisibility(View.GONE);
				Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
						.show();
			}

		} else {
			if (appBean.isNetworkAvailable()) {

				requestDelistOrders();
			} else {
				loadingView.setVisibility(View.GONE);
				Toast.makeText(this, R.string.error_network, Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * Tapping the title closes the screen, the same as the back button.
	 */
	@OnClick(R.id.title_text)
	public void intent(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sm_trade_note_list);
		bCacheBean.activityStack.add(this);
		// Must run before initData, which uses the @ViewInject fields; calling it later would
		// leave those fields null.
		ViewUtils.inject(this);

		initViews();
		initData();
		setListeners();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@OnClick(R.id.tv_retry)
	public void retyRequest(View v) {
		// Retry reruns only the order query, not the account or card steps, so it relies on
		// bCacheBean already holding those values.
		retryView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		if (appBean.isNetworkAvailable()) {

			requestDelistOrders();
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
}
