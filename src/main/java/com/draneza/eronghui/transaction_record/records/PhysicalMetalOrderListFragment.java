/*
 * Shows the user's physical metal orders in a paged list with pull-to-refresh. Loading starts in
 * initData, which runs when the view is created while already visible or when the fragment becomes
 * visible later. requestOrders posts a JSON query, and the reply is handled in callBackSuccess or
 * callBackFailure. records and pageNo are the shared state: refresh resets pageNo to the first
 * page, load-more reuses the pageNo set by the last reply, and taps read records through
 * PhysicalMetalOrderClickListener.
 */
package com.draneza.eronghui.transaction_record.records;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.physicalmetal.adapter.OrderAdapter;
import com.draneza.eronghui.transaction_record.adapter.FundTransactionAdapter;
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

public class PhysicalMetalOrderListFragment extends BaseFragment implements XListViewListener {

	@ViewInject(R.id.listview)
	private XListView listView;

	@ViewInject(R.id.view_error)
	private View errorView;

	@ViewInject(R.id.page_loading)
	private View loadingView;
	
	@ViewInject(R.id.view_empty)
	private View emptyView;

	@ViewInject(R.id.tip_hint_txt)
	private TextView emptyHint;

	private OrderAdapter orderAdapter;
	private FundTransactionAdapter recordAdapter;

	/**
	 * Backing list handed to OrderAdapter; it is package-private so
	 * PhysicalMetalOrderClickListener can read rows from it.
	 */
	List<Map<String, String>> records = new ArrayList<Map<String, String>>();
	/**
	 * True for the first load and for retries, false for pull gestures. It decides whether a
	 * failure shows the full error view or only stops the list indicators.
	 */
	boolean initialLoad = true;
	/**
	 * Page key sent with each request, kept as a zero-padded string. "000001" is the first page,
	 * and callBackSuccess compares against it to decide whether to replace the list.
	 */
	private String pageNo = "000001";
	

	private void requestOrders() {
		RequestParams params = new RequestParams();

		Map<String, String> map = new HashMap<String, String>();

		map.put("tranCode", "ET0004");
		map.put("uuid", "");
		map.put("xpadgOrder", "");
		map.put("startTime", "");
		map.put("endTime", "");
		map.put("pageNo", pageNo);
		map.put("mermberId", cacheBean.getUserId());
		map.put("tranChannel", "9881601");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://203.0.113.10/FM/redirect/online/query_xpadg_order";
		sendRequest(url, HttpMethod.POST, params, 0, getActivity());

	}

	public void bindItemClick() {
		listView.setOnItemClickListener(new PhysicalMetalOrderClickListener(this));
	}

	@OnClick({ R.id.view_error, R.id.view_empty })
	public void onRetryClick(View view) {
		switch (view.getId()) {
		case R.id.view_empty:
		case R.id.view_error:
			// A retry hides the error and empty views, shows the spinner and counts as a first
			// load again; pageNo is left as it was.
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			initialLoad = true;
			requestOrders();
			break;

		default:
			break;
		}
	}

	@Override
	public void callBackSuccess(String result, String url) {
		listView.stopRefresh();
		listView.stopLoadMore();
		loadingView.setVisibility(View.GONE);
		Map<String, Object> objectMap = JsonUtils.parseObjectMap(result);
		if (ApiRequestHelper.handleSessionExpired(getActivity(), objectMap,
				false)) {
			errorView.setVisibility(View.VISIBLE);
		} else {
			// A reply for the first page replaces the earlier rows instead of appending to them.
			if ("000001".equals(pageNo) && records.size() > 0) {
				records.clear();
			}
			if ((List<Map<String, String>>) objectMap.get("items") != null) {
				records.addAll((List<Map<String, String>>) objectMap
						.get("items"));
			}
			// With no rows at all, the empty view is shown and the adapter is not touched.
			if (records.size() < 1) {
				emptyView.setVisibility(View.VISIBLE);
				return;
			}

			// When endFlag is "1", the next request uses the pageNo returned in the reply and
			// load-more stays enabled; any other value turns load-more off.
			if ("1".equals((String) objectMap.get("endFlag"))) {
				pageNo = (String) objectMap.get("pageNo");
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}

			// The adapter is created once; later replies pass the same records list back through
			// setOrderList.
			if (orderAdapter == null) {
				orderAdapter = new OrderAdapter(records, getActivity());
				listView.setAdapter(orderAdapter);
			} else {
				orderAdapter.setOrderList(records);
			}
		}
	}

	@Override
	public void callBackFailure(String result, String url) {
		if (initialLoad) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void callBackLoading(long totalSize, long currentSize,
			boolean isUpload, String message) {

	}

	@Override
	public void initData() {
		emptyHint.setText("无交易记录");
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		requestOrders();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_base_listview_content_layout, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);

		// If the fragment is already visible when its view is built, loading starts now; otherwise
		// setUserVisibleHint starts it later.
		if (getUserVisibleHint()) {
			initData();
			bindItemClick();
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// listView is null until onViewCreated injects it, so a visibility change that arrives
		// earlier is ignored and the load is left to onViewCreated.
		if (isVisibleToUser && listView != null
				&& listView.getVisibility() != View.VISIBLE) {
			initData();
			bindItemClick();
		}
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at the first page, while load-more keeps the current pageNo.
		initialLoad = false;
		pageNo = "000001";
		requestOrders();
	}

	@Override
	public void onLoadMore() {
		initialLoad = false;
		requestOrders();
	}


}
