/*
 * Loads the user's fund trades into a pull-to-refresh list with paging. If no fund account is
 * cached, the business-query reply is cached as the account first and then the trade request is
 * sent; both replies arrive in callBackSuccess and are told apart by caller tag. The records list
 * is shared with FundRecordItemClickListener, and firstPage decides whether a failure shows the
 * full error view or only stops the list indicators.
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
import com.draneza.eronghui.personal.fund_account.FundOpenAccountInfoActivity;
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

public class FundTransactionRecordFragment extends BaseFragment implements XListViewListener {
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
	private FundTransactionAdapter adapter;
	boolean firstPage = true;
	/**
	 * Sequence number for the next trade request; "1" asks for the first page and makes the next
	 * success clear the list before adding rows.
	 */
	private String sequenceNo = "1";
	private final String notEndFlag = "N";
	private String queryBusinessUrl = "http://203.0.113.10/FM/redirect/banking/querybusiness";
	/**
	 * Makes onResume skip its first call, because the first load comes from onViewCreated or
	 * setUserVisibleHint.
	 */
	boolean firstLoad = true;

	/**
	 * Posts the cached account's accrem and the current sequence number as JSON; the fund account
	 * must already be cached, as its map is read without a null check.
	 */
	private void requestFundTrades() {
		loadingView.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		Map<String, Object> requestMap = new HashMap<String, Object>(); // 发送参数
		Object value = cacheBean.getFundAccount().get("accrem");
		requestMap.put("accrem", value);
		requestMap.put("seqnum", sequenceNo);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/newredirect/my/fundsTrade", HttpMethod.POST, params, 0, getActivity());
	}

	private void requestBusinessQuery() {
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity("", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(queryBusinessUrl, HttpMethod.POST, params, 0, getActivity());
	}

	@Override
	public void onRefresh() {
		// firstPage false keeps a failed refresh from covering the list with the error view.
		firstPage = false;
		sequenceNo = "1";
		requestFundTrades();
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
			// With an account cached only the trades are requested; otherwise the account lookup
			// runs first and its success chains into the trade request.
			if (cacheBean.getFundAccount() != null)
				requestFundTrades();
			else
				requestBusinessQuery();
			break;

		case R.id.notOpenedText:
			getActivity().finish();
			Intent intent = new Intent(getActivity(), FundOpenAccountInfoActivity.class);
			intent.putExtra("type", "GJS");
			getActivity().startActivity(intent);
			break;
		}
	}

	@Override
	public void callBackSuccess(String resp, String callerTag) {
		// Both indicators are stopped up front because this callback ends the initial load,
		// refresh and load-more alike.
		listView.stopRefresh();
		listView.stopLoadMore();
		loadingView.setVisibility(View.GONE);

		Map<String, Object> dataItem = JsonUtils.parseObjectMap(resp);
		// A tag equal to queryBusinessUrl is the account lookup; every other reply is handled as a
		// page of trades.
		if (callerTag.equals(queryBusinessUrl)) {
			if (dataItem.containsKey("msgcde")) {
				// These two codes show the not-opened view; any other code shows the error view
				// only when handleSessionExpired returns true.
				if ("3800039".equals(dataItem.get("msgcde")) || "3800041".equals(dataItem.get("msgcde")))
					notOpenedView.setVisibility(View.VISIBLE);
				else if (ApiRequestHelper.handleSessionExpired(getActivity(), dataItem, false))
					errorView.setVisibility(View.VISIBLE);
			} else {
				// A reply without msgcde is the account itself; caching it lets later loads skip
				// the lookup.
				cacheBean.setFundAccount(dataItem);
				requestFundTrades();
			}
		} else if (ApiRequestHelper.handleSessionExpired(getActivity(), dataItem, false))
			errorView.setVisibility(View.VISIBLE);
		else {
			// Only a request for "1" clears the list; e.g. a first page with endflg "N" and seqnum
			// "21" makes load-more send "21" and append its items to the existing rows.
			if (sequenceNo.equals("1") && !records.isEmpty())
				records.clear();
			// Any other endflg, including a missing one, turns load-more off.
			if (notEndFlag.equals(dataItem.get("endflg"))) {
				sequenceNo = (String) dataItem.get("seqnum");
				listView.setPullLoadEnable(true);
			} else
				listView.setPullLoadEnable(false);

			// An empty page shows the empty view without touching the adapter.
			if (((List) dataItem.get("items")).size() > 0) {
				records.addAll((List) dataItem.get("items"));
				if (adapter == null) {
					adapter = new FundTransactionAdapter(records, getActivity());
					listView.setAdapter(adapter);
				} else
					adapter.setItems(records);
				listView.setVisibility(View.VISIBLE);
			} else
				emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadMore() {
		firstPage = false;
		requestFundTrades();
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
		titleText.setText("您还未开通基金交易账户");
		messageText.setText("无交易记录");
		records = new ArrayList<Map<String, Object>>();
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		records = new ArrayList<Map<String, Object>>();
		if (cacheBean.getFundAccount() != null)
			requestFundTrades();
		else
			requestBusinessQuery();
	}

	public void bindItemClick() {
		listView.setOnItemClickListener(new FundRecordItemClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_refresh_listview, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Later resumes auto-refresh the list only once an account is cached; the first resume
		// only clears firstLoad.
		if (listView != null && !firstLoad) {
			if (cacheBean.getFundAccount() != null)
				listView.autoRefresh();
		} else
			firstLoad = false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Injection must come before initData, which uses the views; loading here waits for a
		// user-visible fragment.
		ViewUtils.inject(this, view);
		if (getUserVisibleHint()) {
			initData();
			bindItemClick();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A list not yet visible means nothing has been shown, so becoming visible loads again;
		// with no view yet, onViewCreated does the load instead.
		if (isVisibleToUser && listView != null && listView.getVisibility() != View.VISIBLE) {
			initData();
			bindItemClick();
		}
	}
}
