/*
 * Loads records from the buyedinfo service for the last three months into a paged pull-to-refresh
 * list. When cacheBean holds no Lc account, the bill-user lookup runs first and its reply is
 * cached as the account before the records request; callBackSuccess tells the two replies apart by
 * comparing the caller tag with the lookup URL. Paging follows the pageno the server returns, the
 * records list is shared with LcRecordItemClickListener, and the view bound to error_view, held in
 * contentView, doubles as the retry button.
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

public class LcTransactionRecordFragment extends BaseFragment implements XListViewListener {
	@ViewInject(R.id.lv_items)
	private XListView listView;
	@ViewInject(R.id.error_view)
	private View contentView;
	@ViewInject(R.id.empty_view)
	private View emptyView;
	@ViewInject(R.id.loading_view)
	private View loadingView;
	@ViewInject(R.id.not_opened_view)
	private View notOpenedView;
	@ViewInject(R.id.tv_title)
	private TextView titleText;
	@ViewInject(R.id.tv_message)
	private TextView messageText;

	List<Map<String, Object>> records;
	private ProductTransactionAdapter adapter;
	/**
	 * yyyyMMdd bounds of the query window, set by initData to three months back through today.
	 */
	private String startDate;
	private String endDate;
	private SimpleDateFormat dateFormat;
	boolean firstPage = true;
	/**
	 * Page sent with the next request; when it equals firstPageNo, the next success clears the
	 * list first.
	 */
	private String pageNo = "1";
	private final String firstPageNo = "1";

	/**
	 * Posts the cached account's accali as alias, the user id, a fixed procur, the date window and
	 * the page as JSON; the account must already be cached.
	 */
	private void requestBillTrades() {
		RequestParams params = new RequestParams();
		Map<String, Object> requestMap = new HashMap<String, Object>(); // 发送参数
		requestMap.put("alias", cacheBean.getLcAccount().get("accali") + "");
		requestMap.put("userid", cacheBean.getUserId());
		requestMap.put("procur", "000");
		requestMap.put("sdate", startDate);
		requestMap.put("edate", endDate);
		requestMap.put("pageno", pageNo);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(requestMap), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/redirect/draneza/cftproduct/buyedinfo", HttpMethod.POST, params, 0, getActivity());
	}

	private void requestBillUser() {
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity("", "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// This URL is repeated in callBackSuccess as the routing tag, so both must change
		// together.
		sendRequest("http://203.0.113.10/FM/redirect/draneza/banking/querybilluser", HttpMethod.POST, params, 0, getActivity());
	}

	@Override
	public void onRefresh() {
		// firstPage false keeps a failed refresh from showing the error view.
		firstPage = false;
		pageNo = firstPageNo;
		requestBillTrades();
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String callerTag) {
	}

	@OnClick({ R.id.error_view, R.id.notOpenedText, R.id.empty_view })
	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.error_view:
		case R.id.empty_view:
			// contentView is the error view, so retry hides it, shows loading and runs the lookup
			// first when no account is cached.
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			firstPage = true;
			if (cacheBean.getLcAccount() != null)
				requestBillTrades();
			else
				requestBillUser();
			break;
		case R.id.notOpenedText:
			getActivity().finish();
			Intent intent = new Intent(getActivity(), LC_Fund_GJS_AccountInfoActivity.class);
			intent.putExtra("type", "LC");
			getActivity().startActivity(intent);
			break;
		}
	}

	@Override
	public void callBackSuccess(String resp, String callerTag) {
		listView.stopRefresh();
		listView.stopLoadMore();
		loadingView.setVisibility(View.GONE);

		Map<String, Object> dataItem = JsonUtils.parseObjectMap(resp);
		if (callerTag.equals("http://203.0.113.10/FM/redirect/draneza/banking/querybilluser")) {
			if (dataItem.containsKey("msgcde")) {
				// This code shows the not-opened view; any other code shows the error view only
				// when handleSessionExpired returns true.
				if ("3800015".equals(dataItem.get("msgcde")))
					notOpenedView.setVisibility(View.VISIBLE);
				else if (ApiRequestHelper.handleSessionExpired(getActivity(), dataItem, false))
					contentView.setVisibility(View.VISIBLE);
			} else {
				// A reply without msgcde is the account; caching it skips later lookups.
				cacheBean.setLcAccount(dataItem);
				requestBillTrades();
			}
		} else if (ApiRequestHelper.handleSessionExpired(getActivity(), dataItem, false))
			contentView.setVisibility(View.VISIBLE);
		else {
			// Only a request for page "1" clears the list; e.g. a first reply with endflag "1" and
			// pageno "2" makes load-more send "2" and append.
			if (pageNo.equals(firstPageNo) && !records.isEmpty())
				records.clear();
			// Any other endflag turns load-more off, and only initData turns it back on.
			if ("1".equals(dataItem.get("endflag")))
				pageNo = (String) dataItem.get("pageno");
			else
				listView.setPullLoadEnable(false);

			// rcdcnt must be a numeric string, since Integer.parseInt throws on null or other
			// text; a count of zero shows the empty view.
			if (Integer.parseInt((String) dataItem.get("rcdcnt")) > 0) {
				records.addAll((List) dataItem.get("saplist"));
				if (adapter == null) {
					adapter = new ProductTransactionAdapter(records, getActivity());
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
		requestBillTrades();
	}

	@Override
	public void callBackFailure(String errorInfo, String callerTag) {
		// A first-load or retry failure shows the error view; refresh and load-more failures only
		// stop the list indicators.
		if (firstPage) {
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	@Override
	public void initData() {
		titleText.setText("您还未开通理财交易账户");
		messageText.setText("无交易记录");
		records = new ArrayList<Map<String, Object>>();
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		records = new ArrayList<Map<String, Object>>();
		dateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		endDate = dateFormat.format(date);
		// getYear and this Date constructor both count years from 1900, and the lenient
		// constructor rolls over: month index 1 minus 3 gives -2, landing in month 10 of the
		// previous year.
		startDate = dateFormat.format(new Date(date.getYear(), date.getMonth() - 3, date.getDate()));

		if (cacheBean.getLcAccount() != null)
			requestBillTrades();
		else
			requestBillUser();
	}

	public void bindItemClick() {
		listView.setOnItemClickListener(new LcRecordItemClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_refresh_listview, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		// Loads as soon as views are injected, whatever the visibility hint.
		initData();
		bindItemClick();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible while the error view shows replays a tap on it, so onButtonClick
		// retries the load; a null view means none was created yet.
		if (isVisibleToUser && contentView != null && contentView.getVisibility() == View.VISIBLE)
			contentView.performClick();
	}
}
