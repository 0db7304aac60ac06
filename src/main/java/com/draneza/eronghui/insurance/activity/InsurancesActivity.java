/*
 * Lists the products that can be insured under the insurance type cached in bCacheBean, in a list
 * with pull-to-refresh. initData sets the title from bxTypeName, prepares the list and posts
 * bxTypeCode. Refresh and load-more send the same query again. isInitialLoad decides how a failure
 * is shown: the full error view for the first load or a retry, or just stopping the pull animation
 * for a refresh. Each successful reply replaces the whole list.
 */
package com.draneza.eronghui.insurance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.insurance.adapter.ProductListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class InsurancesActivity extends BaseActivity implements XListViewListener {

	@ViewInject(R.id.loading_view)
	private View loadingView;

	@ViewInject(R.id.back_btn)
	private ImageButton backButton;

	@ViewInject(R.id.title)
	private TextView titleView;

	@ViewInject(R.id.listview)
	private XListView listView;

	@ViewInject(R.id.error_view)
	private View errorView;

	@ViewInject(R.id.empty_view)
	private View emptyView;

	@ViewInject(R.id.empty_txt)
	private TextView emptyText;

	@ViewInject(R.id.progress_view)
	private View progressView;

	List<Map<String, Object>> dataList;
	private ProductListAdapter adapter;
	/**
	 * True for the first load and for retries, false after pull actions. Only callBackFailure
	 * reads it.
	 */
	boolean isInitialLoad = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurances);
		// 注入view和事件
		ViewUtils.inject(this);

		bCacheBean.activityStack.add(this);

		initData();
		initListeners();
	}

	/**
	 * Tapping the error or empty view hides both of them and shows the progress view. Setting
	 * isInitialLoad back to true means another failure shows the error view again instead of only
	 * stopping the list animation.
	 */
	@OnClick({R.id.error_view, R.id.empty_view})
	public void retyRequest(View view) {
		// 重试
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		isInitialLoad = true;
		requestList();
	}

	@Override
	public void initData() {

		// The title is set only when a type is cached. Otherwise it keeps the layout's text.
		if (bCacheBean.getInsuranceType() != null) {
			titleView.setText((String) bCacheBean.getInsuranceType().get("bxTypeName"));
		}
		loadingView.setVisibility(View.VISIBLE);
		dataList = new ArrayList<Map<String, Object>>();

		// 设置可以刷新
		listView.setPullLoadEnable(false);
		// Load-more is turned off, so the list offers only pull-to-refresh, and callBackSuccess
		// turns it off again on every reply.
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		requestList();
	}

	private void requestList() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// The type code is the only body field, with no page or offset, so each reply is handled
		// as the complete list.
		map.put("bxTypeCode", bCacheBean.getInsuranceType().get("bxTypeCode"));
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		sendRequest("http://203.0.113.10/FM/newredirect/my/bxListQuery", HttpRequest.HttpMethod.POST, params, 0, this);
	}

	public void initListeners() {
		listView.setOnItemClickListener(new InsurancesItemClickListener(this));
		backButton.setOnClickListener(new InsurancesBackListener(this));
	}

	@Override
	public void onRefresh() {
		isInitialLoad = false;
		requestList();
	}

	@Override
	public void onLoadMore() {
		isInitialLoad = false;
		requestList();
	}

	@Override
	public void callBackSuccess(String result, String url) {
		// Both pull animations are stopped first, whether or not the reply holds data.
		listView.stopRefresh();
		listView.stopLoadMore();

		progressView.setVisibility(View.GONE);

		Map<String, Object> map = JsonUtils.parseObjectMap(result);
		// On an expired session the error view is shown and the current list is left untouched.
		if(ApiRequestHelper.handleSessionExpired(this, map, false)) {
			errorView.setVisibility(View.VISIBLE);
		} else {
			// Clearing in place keeps the same list object the adapter was built with, so the
			// refreshed contents land in the list the adapter already holds.
			if (!dataList.isEmpty()) {
				dataList.clear();
			}
			listView.setPullLoadEnable(false);

			// A non-empty list fills dataList, builds the adapter on the first non-empty reply and
			// reuses it with setProducts afterwards. An empty list shows the empty view with a
			// fixed message.
			if (((List<Map<String, Object>>) map.get("list")).size() > 0) {
				dataList.addAll((List<Map<String, Object>>) map.get("list"));
				if(adapter == null) {
					adapter = new ProductListAdapter(dataList, this);
					listView.setAdapter(adapter);
				} else {
					adapter.setProducts(dataList);
				}
				listView.setVisibility(View.VISIBLE);
			} else {
				emptyText.setText("暂无可投保的产品");
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void callBackFailure(String result, String url) {
		// For the first load the progress view is swapped for the error view. For a pull the list
		// only stops animating and keeps its old rows.
		if(isInitialLoad) {
			progressView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String key) {}
}
