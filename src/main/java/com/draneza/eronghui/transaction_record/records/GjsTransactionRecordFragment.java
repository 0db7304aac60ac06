/*
 * Loads the user's metal trades into a pull-to-refresh list without paging: each successful trade
 * reply replaces the whole list. With no metal account cached, the metal-user lookup runs first
 * and its reply, once cached as the account, triggers the trade request; both replies come back
 * through callBackSuccess and are told apart by caller tag. The records list is shared with
 * GjsRecordItemClickListener, and firstPage picks between the full error view and merely stopping
 * the list indicators on failure.
 */
package com.draneza.eronghui.transaction_record.records;

import android.content.Intent;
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
import com.draneza.eronghui.personal.lc_fund_gjs_account.LC_Fund_GJS_AccountInfoActivity;
import com.draneza.eronghui.transaction_record.adapter.ForexTransactionAdapter;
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

public class GjsTransactionRecordFragment extends BaseFragment implements XListViewListener {
	@ViewInject(R.id.lv_items)
	private XListView listView;
	@ViewInject(R.id.error_view)
	private View errorView;
	@ViewInject(R.id.loading_view)
	private View loadingView;
	@ViewInject(R.id.not_opened_view)
	private View notOpenedView;
	@ViewInject(R.id.empty_view)
	private View emptyView;
	@ViewInject(R.id.tv_title)
	private TextView titleText;
	@ViewInject(R.id.tv_message)
	private TextView messageText;

	List<Map<String, Object>> records;
	private ForexTransactionAdapter adapter;
	boolean firstPage = true;
	private String queryMetalUserUrl = "http://203.0.113.10/FM/redirect/draneza/banking/querymetaluser";
	/**
	 * Makes onResume skip its first call, which follows the initial load.
	 */
	boolean firstLoad = true;

	/**
	 * Posts only the cached metal account's accrem as JSON; appending "" sends it as a string, and
	 * a missing value becomes the text "null".
	 */
	private void requestMetalTrades() {
		loadingView.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		Map<String, Object> requestMap = new HashMap<String, Object>(); // 发送参数
		requestMap.put("accrem", cacheBean.getMetalAccount().get("accrem") + "");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/newredirect/my/metalTrade", HttpMethod.POST, params, 0, getActivity());
	}

	private void requestMetalUser() {
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity("", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(queryMetalUserUrl, HttpMethod.POST, params, 0, getActivity());
	}

	@Override
	public void onRefresh() {
		// firstPage false means a failed refresh only stops the indicators instead of showing the
		// error view.
		firstPage = false;
		requestMetalTrades();
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String callerTag) {
	}

	@OnClick({ R.id.error_view, R.id.notOpenedText, R.id.empty_view })
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.error_view:
		case R.id.empty_view:
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			firstPage = true;
			// Retry runs the trade request directly when an account is cached, else the lookup
			// first.
			if (cacheBean.getMetalAccount() != null)
				requestMetalTrades();
			else
				requestMetalUser();
			break;

		// The host activity is finished, then LC_Fund_GJS_AccountInfoActivity is opened with type
		// "GJS".
		case R.id.notOpenedText:
			getActivity().finish();
			Intent intent = new Intent(getActivity(), LC_Fund_GJS_AccountInfoActivity.class);
			intent.putExtra("type", "GJS");
			getActivity().startActivity(intent);
			break;
		}
	}

	@Override
	public void callBackSuccess(String resp, String callerTag) {
		// Only refresh is stopped here; load-more is never enabled for this list.
		listView.stopRefresh();
		loadingView.setVisibility(View.GONE);

		Map<String, Object> dataItem = JsonUtils.parseObjectMap(resp);
		// A tag equal to queryMetalUserUrl is the account lookup; any other reply is the trade
		// list.
		if (callerTag.equals(queryMetalUserUrl)) {
			if (dataItem.containsKey("msgcde")) {
				// These two codes show the not-opened view; other codes show the error view only
				// when handleSessionExpired returns true.
				if ("3800040".equals(dataItem.get("msgcde")) || "26FX7Q".equals(dataItem.get("msgcde")))
					notOpenedView.setVisibility(View.VISIBLE);
				else if (ApiRequestHelper.handleSessionExpired(getActivity(), dataItem, false))
					errorView.setVisibility(View.VISIBLE);
			} else {
				// A reply without msgcde is the account; caching it skips later lookups.
				cacheBean.setMetalAccount(dataItem);
				requestMetalTrades();
			}
		} else if (ApiRequestHelper.handleSessionExpired(getActivity(), dataItem, false))
			errorView.setVisibility(View.VISIBLE);
		else if (((List) dataItem.get("saplist")).size() > 0) {
			// Each reply holds the full list, so old rows are cleared before the saplist rows are
			// added.
			records.clear();
			records.addAll((List) dataItem.get("saplist"));
			// Created on the first non-empty reply, then reused with the same list.
			if (adapter == null) {
				adapter = new ForexTransactionAdapter(records, getActivity());
				listView.setAdapter(adapter);
			} else
				adapter.setItems(records);
			listView.setVisibility(View.VISIBLE);
		} else
			emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void callBackFailure(String errorInfo, String callerTag) {
		if (firstPage) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void initData() {
		titleText.setText("您还未开通贵金属交易账户");
		messageText.setText("无交易记录");
		records = new ArrayList<Map<String, Object>>();
		// No paging here, so load-more stays off and onLoadMore has nothing to do.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		records = new ArrayList<Map<String, Object>>();
		if (cacheBean.getMetalAccount() != null)
			requestMetalTrades();
		else
			requestMetalUser();
	}

	public void bindItemClick() {
		listView.setOnItemClickListener(new GjsRecordItemClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_refresh_listview, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Later resumes auto-refresh when a metal account is cached; the first resume only clears
		// firstLoad.
		if (listView != null && !firstLoad) {
			if (cacheBean.getMetalAccount() != null)
				listView.autoRefresh();
		} else
			firstLoad = false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be injected before initData uses them; loading waits for user visibility.
		ViewUtils.inject(this, view);
		if (getUserVisibleHint()) {
			initData();
			bindItemClick();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads again when becoming visible while the list is still hidden; a null list means
		// onViewCreated will do the load.
		if (isVisibleToUser && listView != null && listView.getVisibility() != View.VISIBLE) {
			initData();
			bindItemClick();
		}
	}
}
