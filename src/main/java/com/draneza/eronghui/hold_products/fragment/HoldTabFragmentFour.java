/*
 * Shows the account's non-CNY, non-metal currency balances in a pull-to-refresh list, loaded in
 * two steps. When no metal account is cached, queryMetalUser runs first, and callBackSuccess shows
 * the open-account tip, shows the error view, or caches the account and moves on to
 * queryMultiBalance. Balance replies are paged: subAccInfo is the cursor, and each page is
 * filtered and appended to holdList until record_count is not 9, when the adapter is created or
 * refreshed. firstPage decides whether a failure shows the error view or only stops the refresh
 * header. Loading starts from onViewCreated or setUserVisibleHint, whichever sees the fragment
 * visible with its views injected.
 */
package com.draneza.eronghui.hold_products.fragment;

import android.content.Intent;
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
import com.draneza.eronghui.hold_products.adapter.FundBalanceAdapter;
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

/**
 * 持有tab页项 外汇宝
 */
public class HoldTabFragmentFour extends BaseFragment implements XListViewListener {
	
	/**
	 * True while a failure should replace the list with the error view; onRefresh sets it false,
	 * and a retry click sets it back to true.
	 */
	boolean firstPage = true;
	/**
	 * Paging cursor: empty asks for the first page, otherwise it holds the subacctype of the
	 * previous page's last row. callBackSuccess uses its emptiness to decide between clearing
	 * holdList and dropping a page's first row.
	 */
	private String subAccInfo = "";

	@ViewInject(R.id.hp_fragment_lv)
	private XListView listView;
	@ViewInject(R.id.hp_fragment_error)
	private View errorView;
	@ViewInject(R.id.hp_fragment_pb)
	private View loadingView; 
	@ViewInject(R.id.hp_fragment_empty)
	private View emptyView; 
	@ViewInject(R.id.open_trade_account)
	private View tipView; 
	
	@ViewInject(R.id.title)
	private TextView titleText;
	@ViewInject(R.id.text)
	private TextView hintText;

	private List<Map<String, Object>> holdList; 
	private FundBalanceAdapter adapter;
	
	private String metalUserUrl = "http://203.0.113.10/FM/redirect/draneza/banking/querymetaluser";
	String multiBalanceUrl = "http://203.0.113.10/FM/redirect/draneza/debit/debit_multiblance_query";

	/**
	 * 过滤外汇宝的账户
	 */
	private List<Map<String, Object>> filterBalances(List<Map<String, Object>> dataList) {
		List<Map<String, Object>> newList = new ArrayList<Map<String, Object>>();
		for(int i=0; i<dataList.size(); i++) {
			Map<String, Object> itemMap = dataList.get(i); 
			String currency = (String)itemMap.get("currency");
			// 过滤贵金属和人民币的持仓
			if (currency.equals("XAU") || currency.equals("XAG") || currency.equals("XPT") || 
					currency.equals("XPD") || currency.equals("GLD") || currency.equals("SLV") 
					|| currency.equals("PLT") || currency.equals("PLD") || currency.equals("CNY")) 
				continue;
			String avaibalance = (String)itemMap.get("avaibalance");
			// The last character of avaibalance is cut off before parsing, and only a strictly
			// positive amount is kept, so zero balances never reach the list.
			float temp = Float.parseFloat(avaibalance.substring(0, avaibalance.length() - 1));
			if (temp > 0)
				newList.add(itemMap);
		}
		return newList;
	}	

	/**
	 * 获取贵金属用户
	 */
	private void queryMetalUser() {
		RequestParams params = new RequestParams(); 
		try {
			StringEntity body = new StringEntity("", "UTF-8");
			params.setBodyEntity(body);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}	
		sendRequest(metalUserUrl, HttpMethod.POST, params, 0, getActivity());
	}
	
	/**
	 * 查询多币种余额
	 */
	private void queryMultiBalance() {
		// Needs cacheBean.getMetalAccount() to be non-null because accrem is read from it; every
		// caller checks this or caches the account first.
		loadingView.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		// 上传参数
		Map<String, Object> uploadMap = new HashMap<String, Object>();
		uploadMap.put("subaccinfo", subAccInfo);
		uploadMap.put("accrem", cacheBean.getMetalAccount().get("accrem"));
		uploadMap.put("option", "1");
		String bodyString = "";
		try {
			bodyString = JsonUtils.mapToJsonString(uploadMap);
			StringEntity body = new StringEntity(bodyString, "UTF-8");
			params.setBodyEntity(body);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}			
		sendRequest(multiBalanceUrl, HttpMethod.POST, params, 0, getActivity());			
	}
	
	/** 
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// A refresh restarts paging from the first page, and clearing firstPage keeps the current
		// list on screen if the request fails.
		firstPage = false;
		subAccInfo = "";
		queryMultiBalance();
	}

	/**
	 * 上拉加载更多数据
	 */
	@Override
	public void onLoadMore() {
	}		
	
	/**
	 * 加载过程中返回
	 */
	@Override
	public void callBackLoading(long totalSize, long currentSize, boolean isUploading, String url) {
	}

	@OnClick({R.id.hp_fragment_error, R.id.open_trade_account_btn, R.id.hp_fragment_empty})
	public void handleClick(View v) { 
		switch(v.getId()){
		case R.id.hp_fragment_error:
		case R.id.hp_fragment_empty:
			// Retry from the error or empty view: overlays are hidden, firstPage is reset, and the
			// same cached-account check as initData picks the first request.
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			firstPage = true;
			// 缓存多帐户信息已经存了
			if (cacheBean.getMetalAccount() != null)
				queryMultiBalance();
			else
				queryMetalUser();
			break;
		case R.id.open_trade_account_btn:
			// 开通外汇宝流程
			getActivity().finish();
			Intent intent = new Intent(getActivity(), LC_Fund_GJS_AccountInfoActivity.class); 
			intent.putExtra("type", "WHB"); 
			getActivity().startActivity(intent);
			break;
		}
	}		
	
	@Override
	public void callBackSuccess(String responseMessage, String url) { 
		// 停止刷新UI
		listView.stopRefresh(); 
		listView.stopLoadMore();
		
		loadingView.setVisibility(View.GONE);
		Map<String, Object> resultMap = JsonUtils.parseObjectMap(responseMessage);	
		if (url.equals(metalUserUrl)) {
				if (resultMap.containsKey("msgcde")) { 
					// A msgcde equal to one of these three codes shows the open-account tip; any
					// other msgcde shows the error view when ApiRequestHelper.handleSessionExpired
					// returns true.
					if ("3800040".equals(resultMap.get("msgcde")) || "3800041".equals(resultMap.get("msgcde")) 
							|| "26FX7Q".equals(resultMap.get("msgcde"))) {
						tipView.setVisibility(View.VISIBLE);
					}
					else {
						if (ApiRequestHelper.handleSessionExpired(getActivity(), resultMap, false))
							errorView.setVisibility(View.VISIBLE);
					}
				}
				else {
					// The account must be cached before queryMultiBalance runs, because that
					// method reads accrem from the cache.
					cacheBean.setMetalAccount(resultMap);
					queryMultiBalance();
				}
		}
		else {
			if (ApiRequestHelper.handleSessionExpired(getActivity(), resultMap, false))
				errorView.setVisibility(View.VISIBLE);
			else {
				List<Map<String, Object>> datasMap = (List<Map<String, Object>>)resultMap.get("saplist");
				// A first-page reply (empty cursor) replaces earlier rows, so a refresh does not
				// duplicate them; only follow-up pages lose their first row below.
				if (subAccInfo.equals("") && holdList.size() > 0)
					holdList.clear();
				
				if (!subAccInfo.equals("") && datasMap != null && datasMap.size() > 0)
					datasMap.remove(0);
				if (datasMap == null)
					emptyView.setVisibility(View.VISIBLE);
				else {
					// 新增外汇宝的多持仓
					holdList.addAll(filterBalances(datasMap));
					// Paging continues while the server reports record_count 9: a reply with 9
					// sets subAccInfo to the last row's subacctype and requests again, while a
					// reply with 4 ends the chain and shows the result.
					int recordCount = Integer.valueOf((String)resultMap.get("record_count"));
					if (recordCount == 9) {
						subAccInfo = "" + datasMap.get(datasMap.size() - 1).get("subacctype");
						queryMultiBalance();
					}
					else {
						// After the last page, no surviving rows means the empty view; otherwise
						// the adapter is built once and later only given the list again.
						if (holdList.size() <= 0)
							emptyView.setVisibility(View.VISIBLE);
						else {
							// 创建或刷新Adapter
							if (adapter == null) { 
								adapter = new FundBalanceAdapter(holdList, getActivity()); 
								listView.setAdapter(adapter);
							} else {
								adapter.setData(holdList); 
							}
							listView.setVisibility(View.VISIBLE);
						}	
					}
				}				
			}
		}
	}

	@Override
	public void callBackFailure(String errorMessage, String url) { 
		// Only a first load swaps the screen for the error view; a refresh failure keeps the list
		// and just stops the pull indicators.
		if (firstPage) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		}
		else {
			loadingView.setVisibility(View.GONE);
			listView.stopRefresh(); 
			listView.stopLoadMore();
		}
	}	

	/**
	 * 初始化本地数据
	 */
	@Override
	public void initData() {
		titleText.setText("您还未开通外汇宝交易账户"); 
		hintText.setText("未持有外汇宝产品"); 
		// Each initData starts a new list and cursor, so a reload does not append to old rows.
		holdList = new ArrayList<Map<String,Object>>();
		subAccInfo = "";

		// 刷新
		listView.setPullLoadEnable(false);
		// Pull-load is off and pull-refresh is on; paging is driven by callBackSuccess rather than
		// by load-more.
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this); 
		if (cacheBean.getMetalAccount() != null)
			queryMultiBalance();
		else
			queryMetalUser();
	}
	
	/**
	 * 设置点击监听器并绑定
	 */
	public void setupItemClick() {
		listView.setOnItemClickListener(new HoldTabItemListener(this));
	}	

	/**
	 * 加载布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		return inflater.inflate(R.layout.fragment_hold_products_tab, container, false); 
	}

	/**
	 * 加载数据
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState); 
		// Views are injected before initData so the annotated fields are set; loading runs here
		// only if the fragment is already visible.
		ViewUtils.inject(this, view); 
		if (getUserVisibleHint()) { 
			initData();
			// 加载数据之后在设置点击监听
			setupItemClick();
		}
	}
	
	/**
	 * 可见的时候加载数据
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The null check skips calls made before onViewCreated injected the views, and the
		// visibility check skips a reload once the list is shown.
		if(isVisibleToUser && this.listView != null && this.listView.getVisibility() != View.VISIBLE) { 
			initData();
			// 加载数据之后在设置点击监听
			setupItemClick();
		}
	}
}
