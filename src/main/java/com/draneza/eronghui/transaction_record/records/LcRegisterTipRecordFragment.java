/*
 * Shows the user's purchase records for the last three months in a paged, pull-to-refresh list,
 * after making sure an account is cached. initData builds the date range, then either requests
 * records or, when cacheBean has no account, queries the bill user first. callBackSuccess tells
 * the two replies apart by URL: it caches the account and then requests records, or it shows the
 * no-account or error view. pageNo and records are shared by refresh, load-more and the reply
 * handler. initialLoad decides whether a failure replaces the screen with the error view.
 */
package com.draneza.eronghui.transaction_record.records;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.lc_fund_gjs_account.LC_Fund_GJS_AccountInfoActivity;
import com.draneza.eronghui.transaction_record.adapter.ProductTransactionAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class LcRegisterTipRecordFragment extends BaseFragment implements
		XListViewListener {

	@ViewInject(R.id.record_list)
	private XListView recordList;

	@ViewInject(R.id.loading)
	private View loadingView;

	@ViewInject(R.id.load_fail)
	private View errorView;

	@ViewInject(R.id.empty)
	private View emptyView;

	@ViewInject(R.id.no_account)
	private View noAccountView;

	@ViewInject(R.id.tip)
	private TextView tipText;

	@ViewInject(R.id.btn_register)
	private Button registerButton;

	@ViewInject(R.id.empty_text)
	private TextView emptyText;

	private ProductTransactionAdapter adapter;

	/**
	 * This field is package-private so the item click listener can read the record behind a
	 * position. A first-page reply replaces its contents, and later pages append to it.
	 */
	List<Map<String, Object>> records;

	private String endDate;
	private String startDate;
	private SimpleDateFormat sdf;

	/**
	 * Stays true until a pull to refresh or load more. After that a failure only stops the
	 * spinners instead of showing the error view.
	 */
	boolean initialLoad = true;

	/**
	 * The page sent with the next request. While more pages remain it is taken from the server's
	 * pageno, and refresh sets it back to "1".
	 */
	private String pageNo = "1";

	private final String firstPageNo = "1";

	/**
	 * Lets onResume skip its refresh the first time it runs.
	 */
	boolean firstResume = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_transaction_record, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);

		// In a pager only the visible fragment loads at once; the others wait for
		// setUserVisibleHint.
		if (getUserVisibleHint()) {
			initData();
			bindItemClick();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// recordList is null before onViewCreated, so an earlier hint is left to onViewCreated.
		// The list is set visible only after a non-empty result, so each visit to a page without
		// records loads again.
		if (isVisibleToUser && recordList != null && recordList.getVisibility() != View.VISIBLE) {
			initData();
			bindItemClick();
		}
	}

	@Override
	public void callBackSuccess(String responseInfo, String url) {
		// Both spinners are stopped because this one callback answers initial, refresh and
		// load-more requests.
		recordList.stopRefresh();
		recordList.stopLoadMore();

		loadingView.setVisibility(View.GONE);

		Map<String, Object> oResponseBody = JsonUtils.parseObjectMap(responseInfo);

		// The account query's reply is handled here and never reaches the record parsing below.
		if (url.equals("http://203.0.113.1/FM/redirect/openapi/banking/querybilluser")) {
			if (oResponseBody.containsKey("msgcde")) {
				// The msgcde 3800015 shows the no-account view. Any other msgcde goes through the
				// session check, and the error view appears when that check returns true.
				if ("3800015".equals(oResponseBody.get("msgcde"))) {
					noAccountView.setVisibility(View.VISIBLE);
				} else {
					if (ApiRequestHelper.handleSessionExpired(getActivity(), oResponseBody, false)) {
						errorView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// A reply without msgcde is taken as the account. Caching it lets later loads skip
				// this query, and it supplies the alias that requestRecords sends.
				cacheBean.setLcAccount(oResponseBody);
				requestRecords();
			}
			return;
		}

		// The same session check runs on the records reply; a true result shows the error view and
		// leaves records untouched.
		if (ApiRequestHelper.handleSessionExpired(getActivity(), oResponseBody, false)) {
			errorView.setVisibility(View.VISIBLE);
			return;
		}

		if (pageNo.equals(firstPageNo)) {
			if (! records.isEmpty()) {
				records.clear();
			}
		}

		// An endflag of "1" is treated as more pages to come: the server's pageno becomes the next
		// page to request, and load-more stays on. Any other value turns load-more off.
		if ("1".equals(oResponseBody.get("endflag"))) {
			pageNo = (String) oResponseBody.get("pageno");
			recordList.setPullLoadEnable(true);
		} else {
			recordList.setPullLoadEnable(false);
		}

		// rcdcnt arrives as a string and is parsed; saplist is read only for a positive count.
		int total = Integer.parseInt((String) oResponseBody.get("rcdcnt"));
		if (total > 0) {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> newRecords = (List<Map<String, Object>>) oResponseBody.get("saplist");
			records.addAll(newRecords);

			// The adapter is built on the first non-empty reply. After that, setItems is given the
			// current records each time, which also covers initData having replaced the list.
			if (adapter == null) {
				adapter = new ProductTransactionAdapter(records, getActivity());
				recordList.setAdapter(adapter);
			} else {
				adapter.setItems(records);
			}

			recordList.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void callBackFailure(String responseInfo, String url) {
		// During the first load or a retry tap, the whole area becomes the error view. During
		// refresh or load-more the list stays and only the spinners stop.
		if (initialLoad) {
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			recordList.stopRefresh();
			recordList.stopLoadMore();
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String url) {
	}

	@Override
	public void initData() {
		String tipInfo = "1、如您没有开通理财业务，请先去示例金融网点柜台开通。\n" 
				+ "2、如您已在柜台开通过理财业务，请先登记。";
		tipText.setText(tipInfo);

		registerButton.setText("立即登记");
		emptyText.setText("无交易记录");

		records = new ArrayList<Map<String,Object>>();

		recordList.setPullLoadEnable(true);
		recordList.setPullRefreshEnable(true);
		recordList.setXListViewListener(this);

		records = new ArrayList<Map<String, Object>>();

		sdf = new SimpleDateFormat("yyyyMMdd");
		Date now = new Date();
		endDate = sdf.format(now);
		// The range runs from three months back to today in yyyyMMdd. Date rolls a negative month
		// into the year before, so January minus three months lands in the previous October.
		startDate = sdf.format(new Date(now.getYear(), now.getMonth() - 3, now.getDate()));

		// A cached account skips the account query.
		if (cacheBean.getLcAccount() != null) {
			requestRecords();
		} else {
			queryBillUser();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Every resume after the first starts a list refresh, but only when an account is cached.
		if (recordList != null && ! firstResume) {
			if (cacheBean.getLcAccount() != null) {
				recordList.startRefresh();
			}
		} else {
			firstResume = false;
		}
	}

 	public void bindItemClick() {
		recordList.setOnItemClickListener(new LcRegisterTipRecordItemClickListener(this));
 	}

	@OnClick({ R.id.load_fail, R.id.btn_register, R.id.empty })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.load_fail:
		case R.id.empty:
			// A retry resets to the initial-load state, so a second failure shows the error view
			// again.
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			initialLoad = true;
			if (cacheBean.getLcAccount() != null) {
				requestRecords();
			} else {
				queryBillUser();
			}
			break;
		case R.id.btn_register:
			// The hosting activity is closed before the account page starts, so returning from
			// there does not come back to this list.
			getActivity().finish();
			Intent intent = new Intent(getActivity(), LC_Fund_GJS_AccountInfoActivity.class);
			intent.putExtra("type", "LC");
			getActivity().startActivity(intent);
			break;
		}
	}

	private void requestRecords() {
		loadingView.setVisibility(View.VISIBLE);

		RequestParams params = new RequestParams();
		Map<String, Object> requestMap = new HashMap<String, Object>();
		// Concatenating with "" turns the alias object into the string that is sent.
		requestMap.put("alias", cacheBean.getLcAccount().get("accali") + "");
		requestMap.put("userid", cacheBean.getUserId());
		// procur and the date range stay fixed for the fragment; only pageno changes between
		// requests.
		requestMap.put("procur", "000");
		requestMap.put("sdate", startDate);
		requestMap.put("edate", endDate);
		requestMap.put("pageno", pageNo);
		// UTF-8 is always supported on Java, so this catch is here only because StringEntity
		// declares the exception.
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(requestMap), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		sendRequest("http://203.0.113.1/FM/redirect/openapi/cftproduct/buyedinfo", HttpMethod.POST, params, 0, getActivity());
	}

	private void queryBillUser() {
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity("", "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		sendRequest("http://203.0.113.1/FM/redirect/openapi/banking/querybilluser", HttpMethod.POST, params, 0, getActivity());
	}

	@Override
	public void onRefresh() {
		// Refresh restarts from page 1, whose reply then replaces records.
		initialLoad = false;
		pageNo = firstPageNo;
		requestRecords();
	}

	@Override
	public void onLoadMore() {
		// Load-more reuses pageNo as the last reply set it.
		initialLoad = false;
		requestRecords();
	}
}
