/*
 * Lists the user's past insurance transactions for the date range passed in the launching intent,
 * loading them page by page from the historical-transaction endpoint. requestHistory builds a JSON
 * body with the transaction code, current date and time, the cached user's customer id and a
 * four-digit page number. callBackSuccess merges each reply into items and advances pageNum.
 * Pull-refresh resets paging to page 1, pull-up loads the next page, and isFirstLoad decides
 * whether a failure shows the error view or only stops the list animations.
 */
package com.draneza.eronghui.myinsurance.historyinsu_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.datepicker.CommonUtils;
import com.draneza.eronghui.myinsurance.adapter.HistoryInsuAdapter;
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

/**
 * 历史交易activity
 */
public class HistoryInsuListActivity extends BaseActivity implements XListViewListener{
	@ViewInject(R.id.header)
	private View headerView;
	@ViewInject(R.id.back)
	private ImageButton backButton;
	@ViewInject(R.id.title)
	private TextView titleText;

	@ViewInject(R.id.listview)
	private XListView listView;

	@ViewInject(R.id.error)
	private View errorView;
	
	@ViewInject(R.id.emptydes)
	private TextView emptyText;

	@ViewInject(R.id.empty)
	private View emptyView;

	@ViewInject(R.id.loading_layout)
	private View loadingView;
    
	private List<Map<String, Object>> items;
	private HistoryInsuAdapter adapter;
	/**
	 * True for the initial load and for retries from the error or empty view; refresh and
	 * load-more set it false, so a failure keeps the current rows.
	 */
	boolean isFirstLoad = true;
	/**
	 * One-based page sent as startnum; it is advanced only when a reply's endflag matches endFlag,
	 * and onRefresh resets it to 1.
	 */
	private int pageNum = 1;
	private final String endFlag = "N";// 没有结束标志则一直下拉
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fragment_undraw);
		ViewUtils.inject(this);
		// initData issues the first request, so the views must be injected before it runs.
		initData();
		bindBackClick();
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		titleText.setText("历史交易");
		titleText.setTextColor(getResources().getColor(R.color.traosfer_title_text_color));
		headerView.setBackgroundColor(getResources().getColor(R.color.bank_background));
		backButton.setScaleType(ScaleType.FIT_XY);
		backButton.setBackgroundResource(R.drawable.top_bar_back_bg_selector);
		headerView.setVisibility(View.VISIBLE);

		emptyText.setText("没有历史交易");

		items = new ArrayList<Map<String, Object>>();
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		requestHistory();
	}

	/**
	 * 绑定返回按钮点击事件
	 */
	public void bindBackClick() {
		backButton.setOnClickListener(new BackClickListener(this));
	}

	/**
	 * 将得到的int类型的页码转成四位数
	 */
	private String formatPageNum(int pageNum) {
		String pageNumString = String.valueOf(pageNum);
		if (pageNumString.length() == 1) {
			pageNumString = "000" + pageNumString;
		} else if (pageNumString.length() == 2) {
			pageNumString = "00" + pageNumString;
		} else if (pageNumString.length() == 3) {
			pageNumString = "0" + pageNumString;
		} 
		return pageNumString;
	}

	/**
	 * 网络请求
	 */
	private void requestHistory() {
		RequestParams params = new RequestParams();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("trancode", "I00018");
		dataMap.put("trandate", CommonUtils.currentDate());
		dataMap.put("trantime", CommonUtils.currentTime());
		dataMap.put("bankcode", "00001");
		dataMap.put("fronttraceno", "");
		dataMap.put("cspsid", "3");
		dataMap.put("virbranch", "00001");
		// applcusid is the "cusid" entry of the user info kept in the inherited bCacheBean.
		dataMap.put("applcusid", bCacheBean.getUserInfo().get("cusid"));
		// The date range comes from the launching intent's "startdate" and "enddate" extras.
		dataMap.put("begindate",getIntent().getStringExtra("startdate"));
		dataMap.put("enddate",getIntent().getStringExtra("enddate"));
		dataMap.put("startnum", formatPageNum(pageNum));
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(dataMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/redirect/draneza/insurance/historical_transaction_inquiry", HttpMethod.POST, params, 0, HistoryInsuListActivity.this);
	}

	@Override
	public void callBackLoading(long totalSize, long currentSize, boolean isUploading, String requestTag) {
	}

	@Override
	public void callBackSuccess(String result, String requestTag) {
		listView.stopRefresh();
		listView.stopLoadMore();
		loadingView.setVisibility(View.GONE);
		Map<String, Object> resultMap = JsonUtils.parseObjectMap(result);
		if (ApiRequestHelper.handleSessionExpired(this, resultMap, false)) {
			errorView.setVisibility(View.VISIBLE);
			return;
		}
 		// This check runs before pageNum is advanced below, so only a page-1 reply (first load,
 		// retry or refresh) replaces the rows; later pages append.
 		if (pageNum == 1 && !items.isEmpty()) {
 			items.clear();
 		}
 		// Example: a first reply with endflag "N" clears items, fills page 1 and moves pageNum to
 		// 2, so the next pull-up sends startnum "0002". Any other endflag turns pull-up loading
 		// off.
 		if(endFlag.equals(resultMap.get("endflag"))){
 			pageNum++;
 		}else{
 			listView.setPullLoadEnable(false);
 		}
 		if (((List) resultMap.get("items1")).size() > 0) {
 			items.addAll(((List) resultMap.get("items1")));
 			if (adapter == null) {
 				adapter = new HistoryInsuAdapter(items, this);
 				listView.setAdapter(adapter);
 			} else {
 				adapter.setItems(items);
 			}
 			listView.setVisibility(View.VISIBLE);
 		} else {
 			emptyView.setVisibility(View.VISIBLE);
 		}
	}

	@Override
	public void callBackFailure(String msg, String url) {
		if (isFirstLoad) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			return;
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	/**
	 * Handles taps on both the error view and the empty view. Both overlays are hidden, the
	 * loading view is shown, and the current page is requested again as a first load.
	 */
	@OnClick({ R.id.error, R.id.empty })
	public void retyRequest(View view) {
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		isFirstLoad = true;
		requestHistory();
	}

	@Override
	public void onRefresh() {
		isFirstLoad = false;
		// Resetting to page 1 makes the next reply clear items before adding rows.
		pageNum = 1;
		requestHistory();
	}

	@Override
	public void onLoadMore() {
		isFirstLoad = false;
		requestHistory();
	}
	
}
