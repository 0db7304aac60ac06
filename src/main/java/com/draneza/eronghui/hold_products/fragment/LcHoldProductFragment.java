/*
 * Lists the products the user holds in a pull-to-refresh list paged by page number. With a cached
 * account it posts the position query directly. Otherwise the bill-user query runs first, and a
 * successful answer caches the account and chains into the position query. callBackSuccess
 * compares the tag with lcUserUrl to tell the two responses apart, and pageNo carries the paging
 * cursor between calls. firstPage controls whether a failure shows the error view or only stops
 * the list indicators.
 */
package com.draneza.eronghui.hold_products.fragment;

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
import com.draneza.eronghui.hold_products.adapter.ProductAdapter;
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

public class LcHoldProductFragment extends BaseFragment implements
		XListViewListener {

	// 页面元素
	@ViewInject(R.id.hold_product_list)
	private XListView listView;
	@ViewInject(R.id.error_view)
	private View errorView;
	@ViewInject(R.id.empty_view)
	private View emptyView;
	@ViewInject(R.id.loading_view)
	private View loadingView;
	@ViewInject(R.id.no_record_view)
	private View noRecordView;
	@ViewInject(R.id.empty_title_txt)
	private TextView tipText;
	@ViewInject(R.id.register_button)
	private Button registerButton;
	@ViewInject(R.id.empty_hint_txt)
	private TextView hintText;

	// listview定义元素
	List<Map<String, Object>> lcList;
	private ProductAdapter adapter;

	boolean firstPage = true;
	/**
	 * Page number used for the first request and for refresh. callBackSuccess compares pageNo with
	 * it to decide whether to clear the old rows.
	 */
	private final String initialPageNo = "1";
	private String pageNo = initialPageNo;

	// 查询用户理财信息
	private String lcUserUrl = "http://203.0.113.10/FM/redirect/draneza/banking/querybilluser";

	/** 查询理财用户的持仓产品 */
	private void queryPosition() {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();
		// Reads the cached account without a null check, so it must be set before this runs; a
		// missing accrem is sent as "null".
		map.put("accrem", "" + cacheBean.getLcAccount().get("accrem"));
		map.put("pageno", pageNo);

		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/newredirect/my/queryposition",
				HttpMethod.POST, params, 0, getActivity());
	}

	private void queryBillUser() {
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity("", "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// 发送请求
		sendRequest(lcUserUrl, HttpMethod.POST, params, 0, getActivity());
	}

	@Override
	public void onRefresh() {
		// Goes back to the first page and re-enables load-more. firstPage is false so a failed
		// refresh keeps the list.
		firstPage = false;
		pageNo = initialPageNo;
		listView.setPullLoadEnable(true);

		queryPosition();
	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading,
			String tag) {
	}

	@OnClick({ R.id.error_view, R.id.empty_view, R.id.register_button })
	public void handleClick(View v) {
		switch (v.getId()) {
		case R.id.error_view:
		case R.id.empty_view:
			// 点击重新加载
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);

			loadingView.setVisibility(View.VISIBLE);
			// Retries count as first loads, so another failure shows the error view.
			firstPage = true;
			if (cacheBean.getLcAccount() != null) {

				queryPosition();
			} else {
				queryBillUser();
			}
			break;
		// Finishes the host activity and opens the registration screen with type "LC".
		case R.id.register_button:
			// 跳转登记页
			getActivity().finish();
			Intent intent = new Intent(getActivity(),
					LC_Fund_GJS_AccountInfoActivity.class);
			intent.putExtra("type", "LC");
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

		if (tag.equals(lcUserUrl)) {
			if (map.containsKey("msgcde")) {
				// This message code shows the no-record view. Other codes go to
				// handleSessionExpired, and the error view appears only when it returns true.
				if ("3800015".equals(map.get("msgcde"))) {
					noRecordView.setVisibility(View.VISIBLE);

				} else if (ApiRequestHelper.handleSessionExpired(getActivity(),
						map, false)) {
					errorView.setVisibility(View.VISIBLE);
				}
			} else {
				// The cached account lets later retries and refreshes go straight to
				// queryPosition.
				cacheBean.setLcAccount(map);
				queryPosition();
			}
		} else {
			if (ApiRequestHelper.handleSessionExpired(getActivity(), map, false)) {
				errorView.setVisibility(View.VISIBLE);
			} else {
				// 在执行下一次查询之前，清空所有记录
				if (pageNo.equals(initialPageNo) && !lcList.isEmpty()) {
					lcList.clear();
				}

				// Here "1" means more pages follow, and the next request sends the page number the
				// server returned. Any other value disables load-more.
				if ("1".equals(map.get("end_flag"))) {
					pageNo = (String) map.get("pageno");
				} else {
					// 关闭上拉加载事件
					listView.setPullLoadEnable(false);
				}
				// The empty view shows when items is absent and the returned pageno is "000001",
				// or when items is present but empty. Rows are only added when items has entries.
				if ((List<Map<String, Object>>) map.get("items") == null
						&& "000001".equals(map.get("pageno"))) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					if (((List<Map<String, Object>>) map.get("items")).size() <= 0) {
						emptyView.setVisibility(View.VISIBLE);
					} else {
						lcList.addAll((List<Map<String, Object>>) map
								.get("items"));

						// The adapter is built on the first filled page and reused afterwards with
						// the same lcList.
						if (adapter == null) {
							adapter = new ProductAdapter(lcList, getActivity());
							listView.setAdapter(adapter);
						} else {

							adapter.setItems(lcList);
						}
						listView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onLoadMore() {
		firstPage = false;
		queryPosition();
	}

	@Override
	public void callBackFailure(String resultString, String tag) {
		// A failed first load shows the error view; a failed refresh or load-more only stops the
		// indicators.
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

		// The empty view's title, button and hint texts are set here because the layout is shared
		// with the other holding fragments.
		tipText.setText("1、如您没有开通理财业务，请先去中行网点柜台开通。\n2、如您已在柜台开通过理财业务，请先登记。");
		registerButton.setText("立即登记");
		hintText.setText("未持有理财产品");

		lcList = new ArrayList<Map<String, Object>>();
		// 开启上拉加载事件
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);

		// 初始化lcList列表
		lcList = new ArrayList<Map<String, Object>>();
		if (cacheBean.getLcAccount() != null) {
			queryPosition();
		} else {
			queryBillUser();
		}
	}

	/**
	 * listview中item的点击事件
	 */
	public void setupItemClick() {

		// 设置item的事件点击
		listView.setOnItemClickListener(new LcHoldProductItemListener(this));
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
		// Loading waits for setUserVisibleHint when the tab is not yet visible.
		if (getUserVisibleHint()) {
			initData();
			setupItemClick();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// listView is null before injection. Until the list has been shown, each time the tab
			// becomes visible the data is reloaded into a fresh list.
			if (listView != null && listView.getVisibility() != View.VISIBLE) {
				initData();
				setupItemClick();
			}
		}
	}

}
