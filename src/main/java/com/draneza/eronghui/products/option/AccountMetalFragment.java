/*
 * Shows account precious-metal quotes from a POST request with cardtype "G", plus a footer that
 * shows the server's update time. On its first run, initData builds the footer and the backing
 * list and starts a RefreshTimer thread, then requests data. callBackSuccess refills the list in
 * place and creates or updates the QuoteListAdapter. callBackFailure uses firstLoad to choose
 * between the full error view and a toast. AccountMetalHandler calls loadMetals again on message
 * 1.
 */
package com.draneza.eronghui.products.option;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.NetworkUtil;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.adapter.QuoteListAdapter;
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
 * 账户贵金属
 */

public class AccountMetalFragment extends BaseFragment implements
		XListViewListener {

	@ViewInject(R.id.xlv_fund_items)
	private XListView listView;
	@ViewInject(R.id.view_insurance_error)
	private View errorView;
	@ViewInject(R.id.view_insurance_loading)
	private View loadingView;
	@ViewInject(R.id.tv_empty_common)
	private TextView emptyText;
	@ViewInject(R.id.view_ll_metal_footer)
	private LinearLayout footerContainer;
	/**
	 * While true, a failed request replaces the screen with the error view instead of a toast; a
	 * refresh or a successful response sets it to false.
	 */
	boolean firstLoad = true;
	/**
	 * Created once in initData's first-run block; callBackSuccess clears and refills this same
	 * instance, so the adapter always holds it.
	 */
	List<Map<String, Object>> metalList;
	private QuoteListAdapter adapter;
	private LinearLayout footerView;
	private TextView updateTimeText;
	/**
	 * AccountMetalHandler reloads the quotes through this handler when it gets message 1.
	 */
	Handler handler = new AccountMetalHandler(this);

	/**
	 * Package-private so AccountMetalHandler can call it; the body is the JSON {"cardtype":"G"} in
	 * UTF-8, and the reply arrives in callBackSuccess or callBackFailure.
	 */
	@SuppressWarnings("unchecked")
	final void loadMetals() {
		RequestParams params = new RequestParams();
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("cardtype", "G");
		// If building the entity fails, the request is still sent, but without this body.
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(body), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/newredirect/my/queryBCard", HttpMethod.POST, params, 0, getActivity());
	}

	@Override
	public void onRefresh() {
		// Clearing firstLoad makes a failed refresh show a toast and keep the current list.
		firstLoad = false;
		loadMetals();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String serviceId) {

	}

	@OnClick(R.id.view_insurance_error)
	public void onRetryClick(View view) {
		// Swaps the error view for the loading view and sets firstLoad again, so another failure
		// shows the error view instead of a toast.
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		firstLoad = true;
		loadMetals();
	}

	@Override
	public void callBackSuccess(String result, String serviceId) {

		try {
			// The refresh indicator and loading view are stopped before parsing, so they also end
			// when parsing throws.
			listView.stopRefresh();
			loadingView.setVisibility(View.GONE);
			Map<String, Object> body = JsonUtils.parseObjectMap(result);
			// On an expired session the error view is shown and the list is left unchanged.
			if (ApiRequestHelper.handleSessionExpired(getActivity(), body, false)) {
				errorView.setVisibility(View.VISIBLE);
			} else {

				// The list is cleared in place, not replaced, because the adapter keeps a
				// reference to this instance.
				if (!metalList.isEmpty()) {
					metalList.clear();
				}
				List list = (List)body.get("bcardList");
				// A response without bcardList leaves the list empty instead of failing.
				if (list != null) {
					metalList.addAll(list);
				}
				if (adapter == null) {
					adapter = new QuoteListAdapter(metalList, getActivity());
					listView.setAdapter(adapter);
				} else {
					adapter.setQuotes(metalList);
				}
				listView.setVisibility(View.VISIBLE);
				firstLoad = false;
				// updateTimeText exists only after initData has inflated the footer.
				updateTimeText.setText("价格最后更新于北京时间：" + body.get("updateTime") + "，具体价格以实际成交为准。");
			}
		} catch (Exception e) {
			errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void callBackFailure(String result, String serviceId) {

		if (firstLoad) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
			// When no network is available, the indicators stop but no toast is shown.
			if (NetworkUtil.isNetworkAvailable(getActivity())) {
				Toast.makeText(getActivity(), "刷新失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void initData() {
		emptyText.setText("暂无账户贵金属产品");
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);

		// The container being GONE marks the first run for this view, so the footer, the list and
		// the timer thread are created once; later initData calls only reload.
		if (footerContainer.getVisibility() == View.GONE) {
			footerContainer.setVisibility(View.VISIBLE);
			footerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_metal_footer, null);
			footerView.setEnabled(false);
			updateTimeText = (TextView) footerView.findViewById(R.id.tv_metal_footer);
			listView.addFooterView(footerView);

			metalList = new ArrayList<Map<String, Object>>();

			new Thread(new RefreshTimer(this)).start();
		}
		loadMetals();
	}


	public void initItemClick() {
		listView.setOnItemClickListener(new ProductItemClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_investment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		// Data loads now only if the fragment is already visible; otherwise setUserVisibleHint
		// starts it later.
		if (getUserVisibleHint()) {
			initData();
			initItemClick();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// listView is null until injection; a list that is not yet VISIBLE means no successful
		// load has happened, so becoming visible starts one.
		if (isVisibleToUser && listView != null && listView.getVisibility() != View.VISIBLE) {
			initData();
			initItemClick();
		}
	}
}
