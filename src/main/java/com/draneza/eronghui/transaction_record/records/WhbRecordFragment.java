/*
 * Shows the user's WHB trade records in a pull-to-refresh list after checking that the account is
 * open. If cacheBean already holds a metal account, records are queried directly. Otherwise
 * queryAccountStatus runs first, and a reply without msgcde is cached as the account before
 * queryForexRecords follows. Both kinds of reply arrive in callBackSuccess and are told apart only
 * by their URL. Later resumes refresh the list automatically once an account is cached.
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
import com.draneza.eronghui.transaction_record.adapter.ExchangeRecordAdapter;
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

public class WhbRecordFragment extends BaseFragment implements XListViewListener {

	@ViewInject(R.id.listview)
	private XListView recordList;

	@ViewInject(R.id.view_error)
	private View errorView;

	@ViewInject(R.id.page_loading)
	private View loadingView;

	@ViewInject(R.id.view_not_opened)
	private View notOpenedView;

	@ViewInject(R.id.view_empty)
	private View emptyView;

	@ViewInject(R.id.open_hint_txt)
	private TextView notOpenedHint;

	@ViewInject(R.id.tip_hint_txt)
	private TextView emptyHint;

	/**
	 * Created lazily in initData, which must run before any records reply is handled; the click
	 * listener reads it by position.
	 */
	List<Map<String, Object>> records;

	private ExchangeRecordAdapter recordAdapter;

	boolean initialLoad = true;

	/**
	 * callBackSuccess also compares against this URL to tell account replies from record replies,
	 * so a reply from any other URL is treated as records.
	 */
	private String queryAccountUrl = "http://203.0.113.10/FM/redirect/draneza/banking/querymetaluser";

	/**
	 * Lets the first onResume pass without refreshing; every later resume refreshes when an
	 * account is cached.
	 */
	boolean firstResume = true;

	@OnClick({ R.id.view_error, R.id.open_button, R.id.view_empty })
	public void onActionClick(View view) {
		switch (view.getId()) {
		case R.id.view_error:
		case R.id.view_empty:
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			initialLoad = true;
			// A retry repeats whichever step is still missing: records if the account is cached,
			// otherwise the account check.
			if (null != cacheBean.getMetalAccount()) {
				queryForexRecords();
			} else {
				queryAccountStatus();
			}
			break;
		case R.id.open_button:
			getActivity().finish();
			Intent intent = new Intent(getActivity(),
					LC_Fund_GJS_AccountInfoActivity.class);
			intent.putExtra("type", "WHB");
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void callBackSuccess(String result, String url) {
		// Both kinds of reply stop the refresh indicator and hide the loading view.
		recordList.stopRefresh();
		loadingView.setVisibility(View.GONE);
		Map<String, Object> map = JsonUtils.parseObjectMap(result);
		if (url.equals(queryAccountUrl)) {
			if (map.containsKey("msgcde")) {
				// Either of these codes shows the not-opened view; any other msgcde shows the
				// error view only for an expired session.
				if ("3800040".equals(map.get("msgcde"))
						|| "26FX7Q".equals(map.get("msgcde"))) {
					notOpenedView.setVisibility(View.VISIBLE);
				}else if (ApiRequestHelper.handleSessionExpired(getActivity(), map,
						false)) {
					errorView.setVisibility(View.VISIBLE);
				}
			} else {
				// A reply with no msgcde is the account itself. Caching it lets later retries and
				// resumes skip this step.
				cacheBean.setMetalAccount(map);
				queryForexRecords();
			}

		} else {
			if (ApiRequestHelper.handleSessionExpired(getActivity(), map,
					false)) {
				errorView.setVisibility(View.VISIBLE);
			} else {
				// A non-empty saplist replaces records and reuses the adapter once it exists; an
				// empty one shows the empty view.
				if (((List) map.get("saplist")).size() > 0) {
					records.clear();
					records.addAll((List) map.get("saplist"));
					if (recordAdapter == null) {
						recordAdapter = new ExchangeRecordAdapter(
								records, getActivity());
						recordList.setAdapter(recordAdapter);
					} else {
						recordAdapter.setRecords(records);
					}
					recordList.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
			}

		}

	}

	@Override
	public void callBackFailure(String result, String url) {
		// Both branches hide the loading view, because queryForexRecords shows it for every
		// request, including refreshes.
		if (initialLoad) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
			recordList.stopRefresh();
			recordList.stopLoadMore();
		}
	}

	@Override
	public void callBackLoading(long totalSize, long currentSize,
			boolean isUpload, String message) {

	}

	@Override
	public void initData() {

		notOpenedHint.setText("您还未开通外汇宝交易账户");
		emptyHint.setText("无交易记录");
		if (records == null)
			records = new ArrayList<Map<String, Object>>();
		// Load-more is switched off and only pull-to-refresh is offered; each refresh fetches the
		// whole list again.
		recordList.setPullLoadEnable(false);
		recordList.setPullRefreshEnable(true);
		recordList.setXListViewListener(this);
		if (null != cacheBean.getMetalAccount()) {
			queryForexRecords();
		} else {
			queryAccountStatus();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_base_listview_content_layout, container,
				false);
	}

	public void bindItemClick() {
		recordList.setOnItemClickListener(new WhbItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume, firstResume flips to false without a refresh. After that,
		// autoRefresh runs whenever recordList exists and an account is cached.
		if (recordList != null && !firstResume) {
			if (null != cacheBean.getMetalAccount())
				recordList.autoRefresh();
		} else {
			firstResume = false;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);

		if (getUserVisibleHint()) {
			initData();
			bindItemClick();
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.userVisible = isVisibleToUser;
		// recordList is null before onViewCreated injects it, so an early visibility change is
		// left to onViewCreated. Once records are shown the list is visible, and returning to the
		// fragment does not reload.
		if (isVisibleToUser && recordList != null
				&& recordList.getVisibility() != View.VISIBLE) {
			initData();
			bindItemClick();
		}
	}

	@Override
	public void onRefresh() {
		initialLoad = false;

		queryForexRecords();
	}

	@Override
	public void onLoadMore() {

		queryForexRecords();
	}

	/**
	 * 请求交易记录
	 */
	private void queryForexRecords() {
		loadingView.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();

		Map<String, String> map = new HashMap<String, String>();
		// accrem is appended to an empty string, so a missing value is sent as the text "null".
		map.put("accrem", cacheBean.getMetalAccount().get("accrem") + "");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://203.0.113.10/FM/newredirect/my/forexTrade";

		sendRequest(url, HttpMethod.POST, params, 0, getActivity());
	}

	/**
	 * 请求外汇宝账户开通状态
	 */
	private void queryAccountStatus() {
		RequestParams params = new RequestParams();

		try {
			params.setBodyEntity(new StringEntity("", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sendRequest(queryAccountUrl, HttpMethod.POST, params, 0, getActivity());
	}

}
