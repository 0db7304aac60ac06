/*
 * Shows the user's fund holdings in a pull-to-refresh list, paged with a sequence cursor. When a
 * fund account is cached it posts the balance query at once. Otherwise the business query runs
 * first, and a successful answer caches the account and then starts the balance query. Every
 * response lands in callBackSuccess, which compares the tag with businessUrl to tell the account
 * lookup from a balance page. firstPage decides whether a failure replaces the screen with the
 * error view or only stops the list's indicators.
 */
package com.draneza.eronghui.hold_products.fragment;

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
import com.draneza.eronghui.hold_products.adapter.HoldFundAdapter;
import com.draneza.eronghui.personal.fund_account.FundOpenAccountInfoActivity;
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

public class FundHoldProductFragment extends BaseFragment implements
		XListViewListener {

	// 页面定义的元素
	@ViewInject(R.id.hold_product_list)
	private XListView listView;
	@ViewInject(R.id.error_view)
	private View errorView;
	@ViewInject(R.id.loading_view)
	private View loadingView;
	@ViewInject(R.id.empty_view)
	private View emptyView;
	@ViewInject(R.id.no_record_view)
	private View noRecordView;
	@ViewInject(R.id.empty_title_txt)
	private TextView emptyTitleText;
	@ViewInject(R.id.empty_hint_txt)
	private TextView emptyHintText;
	
	// listview对象
	List<Map<String, Object>> holdList;
	/**
	 * Created on the first successful page and reused afterwards with the same holdList.
	 */
	private HoldFundAdapter adapter;

	// 数据请求参数
	boolean firstPage = true;
	/**
	 * Cursor sent as seqnum. "00000001" means the first page, and callBackSuccess replaces it with
	 * the server's seqnum while endflg is "N".
	 */
	private String seqNum = "00000001";
	// 查询基金用户信息的地址
	private String businessUrl = "http://203.0.113.10/FM/redirect/banking/querybusiness";
	
	/**
	 * Reads the cached fund account without a null check, so callers must make sure it exists. The
	 * card number is sent under actnum, and a missing key is sent as the string "null" because of
	 * the string concatenation.
	 */
	private void queryFundBalance() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("accrem", "" + cacheBean.getFundAccount().get("accrem"));
		map.put("fnacno", "" + cacheBean.getFundAccount().get("fnacno"));
		map.put("actnum", "" + cacheBean.getFundAccount().get("cardno"));
		map.put("seqnum", seqNum);
		map.put("userid", cacheBean.getUserId());
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// 发送请求
		sendRequest(
				"http://203.0.113.10/FM/redirect/draneza/banking/queryfundsbalance",
				HttpMethod.POST, params, 0, getActivity());
		
	}

	private void queryBusiness() {

		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity("", "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// 发送请求
		sendRequest(businessUrl, HttpMethod.POST, params, 0, getActivity());
	}

	@Override
	public void onRefresh() {

		// Resets to the first page so the reply clears the old rows instead of appending to them.
		// It re-enables load-more in case the last page had turned it off. It clears firstPage so
		// a failed refresh keeps the current list visible.
		firstPage = false;
		seqNum = "00000001";
		listView.setPullLoadEnable(true);
		queryFundBalance();
	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading,
			String tag) {
	}

	@OnClick({ R.id.error_view, R.id.register_button, R.id.empty_view })
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.error_view:
		case R.id.empty_view:
			// 加载失败后重新加载
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			// A retry from the error or empty view counts as a first load, so another failure
			// shows the error view again.
			firstPage = true;

			if (cacheBean.getFundAccount() != null) {
				queryFundBalance();
			} else {
				queryBusiness();
			}
			break;
		// Finishes the host activity before opening the fund account-opening screen.
		case R.id.register_button:
			// 立即开通
			getActivity().finish();
			Intent intent = new Intent(getActivity(),
					FundOpenAccountInfoActivity.class);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void callBackSuccess(String resultString, String tag) {
		// Both indicators are stopped because the same callback answers refresh, load-more and
		// first loads.
		listView.stopRefresh();
		listView.stopLoadMore();
		loadingView.setVisibility(View.GONE);

		Map<String, Object> map = JsonUtils.parseObjectMap(resultString);

		if (tag.equals(businessUrl)) {
			if (map.containsKey("msgcde")) {
				// These two message codes show the no-record view. Any other code goes to
				// handleSessionExpired, and the error view shows only when it returns true.
				if ("3800039".equals(map.get("msgcde"))
						|| "3800041".equals(map.get("msgcde"))) {
					noRecordView.setVisibility(View.VISIBLE);

				} else if (ApiRequestHelper.handleSessionExpired(getActivity(),
						map, false)) {
					errorView.setVisibility(View.VISIBLE);
				}
			} else {
				// Caching the account lets later retries and refreshes skip the business query.
				cacheBean.setFundAccount(map);
				queryFundBalance();
			}
			return;
		}

		if (map.containsKey("msgcde") && "23E004".equals(map.get("msgcde"))) {
			emptyView.setVisibility(View.VISIBLE);

		} else if (ApiRequestHelper.handleSessionExpired(getActivity(), map,
				false)) {
			errorView.setVisibility(View.VISIBLE);
		} else {

			// 在执行下一次查询之前，清空所有记录
			if (seqNum.equals("00000001") && !holdList.isEmpty()) {
				holdList.clear();
			}

			// Only "N" keeps paging open; any other endflg, including a missing one, disables
			// load-more.
			if ("N".equals(map.get("endflg"))) {
				seqNum = (String) map.get("seqnum");
			} else {
				// 关闭上拉加载事件
				listView.setPullLoadEnable(false);
			}

			holdList.addAll((List<Map<String, Object>>) map.get("saplist"));

			if (adapter == null) {
				adapter = new HoldFundAdapter(holdList, getActivity());
				listView.setAdapter(adapter);
			} else {

				adapter.setItems(holdList);
			}
			listView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onLoadMore() {
		firstPage = false;
		queryFundBalance();
	}

	@Override
	public void callBackFailure(String resultString, String tag) {

		// The first load has no list to fall back on, so it shows the error view; later loads only
		// stop the indicators.
		if (firstPage) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
		}

	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {

		holdList = new ArrayList<Map<String, Object>>();
		// 开启上拉加载事件
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		holdList = new ArrayList<Map<String, Object>>();

		emptyTitleText.setText("您还未开通基金交易账户");
		emptyHintText.setText("未持有基金产品");

		if (cacheBean.getFundAccount() != null) {
			queryFundBalance();
		} else {
			queryBusiness();
		}
	}

	/**
	 * listview中item的点击事件
	 */
	public void setupItemClick() {

		listView.setOnItemClickListener(new FundItemClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hold_product, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 注册view注解
		ViewUtils.inject(this, view);
		// If the tab is not visible yet, loading waits for setUserVisibleHint.
		if (getUserVisibleHint()) {
			initData();
			setupItemClick();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		if (isVisibleToUser) {
			// listView is null until injection in onViewCreated. Until the list has been shown
			// once, each time the tab becomes visible initData runs again, creating a fresh list
			// and re-sending the query.
			if (listView != null && listView.getVisibility() != View.VISIBLE) {
				initData();
				setupItemClick();
			}
		}
	}

}
