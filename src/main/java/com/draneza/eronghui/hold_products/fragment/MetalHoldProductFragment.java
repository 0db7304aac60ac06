/*
 * Shows the user's precious-metal holdings in a pull-to-refresh list. Loading starts in initData.
 * If cacheBean already holds a metal account it sends a balance query; otherwise it sends a user
 * query, caches the successful reply and then queries balances. callBackSuccess sorts replies by
 * tag and appends filtered rows to metalList. While a page reports 9 records, it requests the next
 * page with lastSubAcctType as the cursor. The callbacks toggle the loading, error, empty and
 * no-record views, and firstPage decides whether a failure replaces the list with the error view.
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
import com.draneza.eronghui.hold_products.adapter.PreciousMetalAdapter;
import com.draneza.eronghui.personal.lc_fund_gjs_account.LC_Fund_GJS_AccountInfoActivity;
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

public class MetalHoldProductFragment extends BaseFragment implements
		XListViewListener {

	// 页面元素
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

	// listview元素
	List<Map<String, Object>> metalList;
	private PreciousMetalAdapter adapter;

	// 数据请求参数
	boolean firstPage = true;
	/**
	 * Paging cursor sent as subaccinfo. Empty means a fresh query, whose reply clears metalList;
	 * otherwise it holds the subacctype of the previous page's last row.
	 */
	private String lastSubAcctType = "";

	// 用户查询地址
	private String metalUserUrl = "https://203.0.113.10/FM/redirect/draneza/banking/querymetaluser";

	// 查询贵金属地址
	String debitUrl = "https://203.0.113.10/FM/redirect/draneza/debit/debit_multiblance_query";

	/**
	 * 过滤贵金属的持仓产品
	 */
	private List<Map<String, Object>> filterMetalItems(
			List<Map<String, Object>> remove) {

		// Keeps rows whose currency is one of the eight listed codes and whose available balance
		// is positive. Each row must carry currency and avaibalance strings, or a
		// NullPointerException is thrown.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < remove.size(); i++) {
			Map<String, Object> map = remove.get(i);
			String Currency = (String) map.get("currency");
			if (Currency.equals("XAU") || Currency.equals("XAG")
					|| Currency.equals("XPT") || Currency.equals("XPD")
					|| Currency.equals("GLD") || Currency.equals("SLV")
					|| Currency.equals("PLT") || Currency.equals("PLD")) {
				// 只保留可用余额大于0的产品
				String balance = (String) map.get("avaibalance");
				// The last character is cut off before parsing, so "12.50X" parses to 12.5 and is
				// kept, while "0.00X" parses to 0 and is skipped.
				float temp = Float.parseFloat(balance.substring(0,
						balance.length() - 1));
				if (temp > 0.0F) {
					list.add(map);
				}

			}
		}

		return list;
	}

	private void queryMetalUser() {
		RequestParams params = new RequestParams();
		try {
			// The user query posts an empty UTF-8 body; Java always supports UTF-8, so this catch
			// is not expected to run.
			params.setBodyEntity(new StringEntity("", "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// 发送请求
		sendRequest(metalUserUrl, HttpMethod.POST, params, 0, getActivity());
	}

	private void queryDebitBalance() {
		loadingView.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// The request JSON carries the paging cursor, the cached account's accrem when an account
		// is cached, and option fixed to 1.
		map.put("subaccinfo", lastSubAcctType);

		if (cacheBean.getMetalAccount() != null) {
			map.put("accrem", cacheBean.getMetalAccount().get("accrem"));
		}
		map.put("option", "1");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// 发送请求
		sendRequest(debitUrl, HttpMethod.POST, params, 0, getActivity());
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh restarts paging from the first page. Clearing firstPage keeps the
		// current list on screen if the request fails.
		firstPage = false;
		lastSubAcctType = "";
		queryDebitBalance();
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
			// 重新加载
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			// A retry resets paging and only goes through the user query again when no metal
			// account has been cached.
			firstPage = true;
			lastSubAcctType = "";
			if (cacheBean.getMetalAccount() != null) {
				queryDebitBalance();
			} else {
				queryMetalUser();
			}
			break;
		case R.id.register_button:
			// The register button closes the host activity and opens the account info screen with
			// type GJS.
			getActivity().finish();
			Intent intent = new Intent(getActivity(),
					LC_Fund_GJS_AccountInfoActivity.class);
			intent.putExtra("type", "GJS");
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void callBackSuccess(String resultString, String tag) {
		listView.stopRefresh();
		listView.stopLoadMore();
		loadingView.setVisibility(View.GONE);

		Map<String, Object> map = JsonUtils.parseObjectMap(resultString);
		// Comparing the tag with metalUserUrl separates user-query replies from balance pages.
		if (tag.equals(metalUserUrl)) {
			// A user reply containing msgcde is not cached. Three listed codes show the no-record
			// view; any other code shows errorView when handleSessionExpired returns true.
			if (map.containsKey("msgcde")) {
				if ("3800040".equals(map.get("msgcde"))
						|| "3800041".equals(map.get("msgcde"))
						|| "26FX7Q".equals(map.get("msgcde"))) {
					noRecordView.setVisibility(View.VISIBLE);

				} else if (ApiRequestHelper.handleSessionExpired(getActivity(),
						map, false)) {
					errorView.setVisibility(View.VISIBLE);
				}
			} else {
				// 保存贵金属用户信息并查询持仓
				cacheBean.setMetalAccount(map);
				queryDebitBalance();
			}
		} else if (ApiRequestHelper.handleSessionExpired(getActivity(), map,
				false)) {
			errorView.setVisibility(View.VISIBLE);
		} else {
			// 获取持有产品列表
			List<Map<String, Object>> list = (List<Map<String, Object>>) map
					.get("saplist");

			// 在执行下一次查询之前，清空所有记录
			if (lastSubAcctType.equals("") && metalList.size() > 0) {
				// A reply to a fresh query replaces the list instead of adding to it.
				metalList.clear();
			}

			// 当不是第一次查询时，删除第一条记录
			if (!lastSubAcctType.equals("") && list != null && list.size() > 0) {
				// Follow-up pages have their first row removed before filtering.
				list.remove(0);
			}

			// A page without saplist shows the empty view and stops paging without updating the
			// adapter.
			if (list == null) {
				emptyView.setVisibility(View.VISIBLE);
				return;
			}
			// 过滤出贵金属产品，并添加到总列表里头
			metalList.addAll(filterMetalItems(list));

			// 当返回的记录数是9时，还需要再查询一次
			if (Integer.valueOf((String) map.get("record_count")) == 9) {
				// A record_count of exactly 9 means another page is requested, using the
				// subacctype of the last unfiltered row as the cursor. The adapter is updated only
				// after the final page; pages of 9, 9 and 4 records therefore cause three requests
				// and one adapter update.
				lastSubAcctType = list.get(list.size() - 1).get("subacctype")
						+ "";
				queryDebitBalance();

			} else {
				// After the last page, an empty filtered list shows the empty view. Otherwise the
				// adapter is created once and later given the rebuilt list.
				if (metalList.size() <= 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {

					if (adapter == null) {
						adapter = new PreciousMetalAdapter(metalList,
								getActivity());
						listView.setAdapter(adapter);
					} else {

						adapter.setItems(metalList);
					}

					listView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void callBackFailure(String resultString, String tag) {
		// Only loads with firstPage set replace the screen with errorView; refresh failures just
		// stop the list indicators.
		if (firstPage) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		emptyTitleText.setText("您还未开通贵金属交易账户");
		emptyHintText.setText("未持有贵金属产品");

		// Each call creates a new list and resets the cursor, so the next reply starts fresh.
		// Pull-to-load stays off because paging is driven by record_count.
		metalList = new ArrayList<Map<String, Object>>();
		lastSubAcctType = "";
		// 关闭上拉加载事件
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		if (cacheBean.getMetalAccount() != null) {
			queryDebitBalance();
		} else {
			queryMetalUser();
		}

	}

	/**
	 * listview中item的点击事件
	 */
	public void setupItemClick() {

		// 设置item的事件点击
		listView.setOnItemClickListener(new MetalItemClickListener(this));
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
		// Data loads here only if the fragment is already visible; otherwise setUserVisibleHint
		// starts it once the views exist.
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
			// listView is null until onViewCreated injects the views. A list that is already
			// visible is not reloaded when the fragment becomes visible again.
			if (listView != null && listView.getVisibility() != View.VISIBLE) {
				initData();
				setupItemClick();
			}
		}
	}

}
