/*
 * Lists the user's saved, unsubmitted insurance orders in a pull-to-refresh list, fetched by
 * POSTing a small JSON body to the temporary-list endpoint. A fetch starts from initData, again on
 * every onResume, on pull-refresh and from the error view. Each reply lands in callBackSuccess,
 * which replaces the shared items list and either binds it to the adapter or shows the empty view.
 * The isInitialLoad flag decides how callBackFailure reacts. Row taps go to
 * TemporaryInsuItemClickListener, which reads items directly.
 */
package com.draneza.eronghui.myinsurance.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.myinsurance.adapter.OrderInsuAdapter;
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
 * 暂存保单的fragment
 */
public class TemporaryInsuFragment extends BaseFragment implements
		XListViewListener {

	@ViewInject(R.id.listview)
	private XListView listView;
	@ViewInject(R.id.error)
	private View errorView;
	@ViewInject(R.id.placeholder)
	private View placeholderView;
	@ViewInject(R.id.loading_layout)
	private View loadingView;

	@ViewInject(R.id.empty)
	private View emptyView;

	@ViewInject(R.id.emptydes)
	private TextView emptyText;

	/**
	 * Package-visible so TemporaryInsuItemClickListener can index it; it is cleared and refilled
	 * in place on every successful reply, so the adapter keeps the same list object.
	 */
	List<Map<String, Object>> items;
	private OrderInsuAdapter adapter;
	/**
	 * True while the full-screen loading view is up; callBackFailure uses it to choose between
	 * showing the error view and only stopping the pull animations.
	 */
	boolean isInitialLoad = true;

	@ViewInject(R.id.tip)
	private TextView tipText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_undraw, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A resume while the loading view is still visible counts as an initial load, so its
		// failure shows the error view; otherwise a failed reload keeps the current rows and only
		// stops the refresh indicator.
		isInitialLoad = loadingView.getVisibility() == View.VISIBLE;
		this.requestList();
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String requestTag) {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		initData();
		bindItemClick();
	}

	@Override
	public void initData() {
		emptyText.setText("没有暂存保单");
		items = new ArrayList<Map<String, Object>>();
		// Only pull-to-refresh is enabled: the request carries no page number, so every reply
		// replaces the whole list.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		items = new ArrayList<Map<String, Object>>();
		requestList();

	}

	/**
	 * 绑定ListView点击事件
	 */
	public void bindItemClick() {
		listView.setOnItemClickListener(new TemporaryInsuItemClickListener(this));
	}

	/**
	 * 网络请求
	 */
	private void requestList() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("accrem", "1");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		this.sendRequest("http://203.0.113.10/FM/newredirect/my/bxTemporaryList", HttpMethod.POST, params,
				0, getActivity());
	}

	/**
	 * Only the error view retries; a click on the empty view reaches the default branch and does
	 * nothing.
	 */
	@OnClick({ R.id.error, R.id.empty })
	public void onRetryClick(View view) {
		switch (view.getId()) {
		case R.id.error:
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			isInitialLoad = true;
			requestList();
			break;
		default:
			break;
		}
	}

	@Override
	public void callBackSuccess(String result, String requestTag) {
		listView.stopRefresh();
		listView.stopLoadMore();
		loadingView.setVisibility(View.GONE);
		Map<String, Object> resultMap = JsonUtils.parseObjectMap(result);
		// When the session helper reports an expired session, the error view is shown and the list
		// is left untouched.
		if (ApiRequestHelper.handleSessionExpired(getActivity(), resultMap,
				false)) {
			errorView.setVisibility(View.VISIBLE);
			return;
		}
		// Clearing first makes each reply replace the rows rather than append to them.
		if (!items.isEmpty()) {
			items.clear();
		}
		if((List)resultMap.get("list")!=null&&((List)resultMap.get("list")).size()>0){
			items.addAll((List)resultMap.get("list"));
			// The adapter is built once, on the first non-empty reply; later replies hand it the
			// same list through setItems.
			if (adapter == null) {
				adapter = new OrderInsuAdapter(items, getActivity());
				listView.setAdapter(adapter);
			} else {
				adapter.setItems(items);
			}
			listView.setVisibility(View.VISIBLE);
		}else{
			// Passing the now-empty list makes an existing adapter drop its old rows before the
			// empty view is shown.
			if (adapter != null) {
				adapter.setItems(items);
			}
			emptyView.setVisibility(View.VISIBLE);
			emptyText.setText("没有暂存保单");
		}
	}

	@Override
	public void onLoadMore() {
		isInitialLoad = false;
		requestList();
	}

	@Override
	public void onRefresh() {
		isInitialLoad = false;
		requestList();
	}

	@Override
	public void callBackFailure(String msg, String url) {
		// Example: a failed first fetch hides the loading view and shows the error view; a failed
		// pull-refresh, where onRefresh set isInitialLoad to false, only stops the refresh and
		// load-more animations.
		if (isInitialLoad) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}
}
