/*
 * Shows a paged, pull-to-refresh list of either review entries (listType 0) or headlines for
 * infoId, fetched with JSON POST requests. Every load path (initData, onRefresh, onLoadMore,
 * onRetryClick) calls loadReviewList or loadHeadlines, which pass the request to sendRequest; the
 * answer arrives in callBackSuccess or callBackFailure. A success merges the returned page into
 * items, which InfoItemClickListener also reads, and advances pageNo. Views must be injected in
 * onViewCreated before any load, because the loaders and callbacks use them directly.
 */
package com.draneza.eronghui.infomation.viewpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.NetworkUtil;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.infomation.DialyListAdapter;
import com.draneza.eronghui.infomation.InfomationListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.utils.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class InformationListFragment extends BaseFragment implements XListViewListener {
	@ViewInject(	R.id.listview)
	private XListView listView;
	@ViewInject(R.id.view_error)
	private View errorView;
	@ViewInject(R.id.view_loading)
	private View loadingView;
	@ViewInject(R.id.view_empty)
	private View emptyView;
	@ViewInject(R.id.empty_text)
	private TextView emptyText;
	
	private static final String TAG = "InfoViewpagerFragment";
	
	/**
	 * Backing rows for the adapter and for InfoItemClickListener; created in initData and cleared
	 * only when page 1 arrives.
	 */
	List<Map<String, Object>> items;
	/**
	 * True from construction and after a retry click, false after a refresh or load-more;
	 * callBackFailure uses it to choose between the error view and a toast.
	 */
	boolean retrying = true;
	
	/**
	 * Next page to request; onRefresh resets it to 1 and it advances only after a full page
	 * arrives.
	 */
	private int pageNo = 1;
	private final int pageSize = 20;
	private InfomationListAdapter infoAdapter = null;
	private DialyListAdapter reviewAdapter = null;
	private String infoId = "";
	int listType = -1;
	
	/**
	 * Lets the first onResume pass without a refresh, since the first load comes from
	 * onViewCreated or setUserVisibleHint.
	 */
	boolean skipNextResume = true;
	
	public InformationListFragment(int listType, String infoId){
		this.listType = listType;
		this.infoId = infoId;
	}
	

	/**
	 * The page size sent is the literal 20, which matches the pageSize that callBackSuccess uses
	 * to decide whether another page exists.
	 */
	private void loadReviewList(){
		loadingView.setVisibility(View.VISIBLE);
		RequestParams params2 = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("pageno", pageNo + "");
		map.put("pagesize", "20");
		map.put("applicationId", "F");
		
		try {
			params2.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/newredirect/my/huiDailyReviewList", HttpMethod.POST, params2, 0, getActivity());
	}
	
	private void loadHeadlines(){
		loadingView.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		
		// Headlines use different keys from the review list: ID carries infoId and maxCount
		// carries the page size.
		map.put("ID", infoId);
		map.put("pageNo", pageNo + "");
		map.put("maxCount", "20");
		
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		sendRequest("http://203.0.113.10/FM/rd/retrieveHeadlines_rd.do", HttpMethod.POST, params, 0, getActivity());
	}

	@Override
	public void onRefresh() {
		// Clearing retrying makes a failure stop the refresh animation and show a toast instead of
		// replacing the list with the error view.
		retrying = false;
		pageNo = 1;
		if(listType == 0) {
			loadReviewList();
		}
		else {
			loadHeadlines();
		}
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String actionidentity) {
	}

	@OnClick({ R.id.view_error, R.id.view_empty })
	public void onRetryClick(View v) {
		switch (v.getId()) {
			case R.id.view_error:
			case R.id.view_empty:	
				errorView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				retrying = true;
				if(listType == 0) {
					loadReviewList();
				}
				else {
					loadHeadlines();
				}
				break;
		}
	}

	@Override
	public void callBackSuccess(String result, String actionidentity) {
		listView.stopRefresh();
		listView.stopLoadMore();
		
		loadingView.setVisibility(View.GONE);
		Map<String, Object> resultMap = JsonUtils
				.parseObjectMap(result);

		// When handleSessionExpired returns true the error view is shown and items stays
		// unchanged.
		if (ApiRequestHelper.handleSessionExpired(this.getActivity(), resultMap, false)) {
			errorView.setVisibility(View.VISIBLE);
		} else {
			if(listType == 0) {
				// Page 1 with a missing or empty list shows the empty view. Any later page takes
				// the normal path even when it is empty, so the rows already shown stay.
				if ((resultMap.get("list") != null && ((List<Map<String, Object>>)resultMap.get("list")).size() >=1) || pageNo != 1) {

					if (pageNo == 1) {
						items.clear();
					}
					// A page counts as full when it holds at least pageSize rows. 20 rows on page
					// 1 set pageNo to 2 and keep load-more on, while 7 rows leave pageNo at 1 and
					// turn load-more off.
					if (((List<Map<String, Object>>) resultMap.get("list")).size() > 1
							&& ((List<Map<String, Object>>) resultMap.get("list")).size() >= pageSize) {
						// 还有更多数据，加一页
						pageNo++;
						listView.setPullLoadEnable(true);
					} else {
						// 没有数据了，不许再上拉加载
						listView.setPullLoadEnable(false);
					}

					items.addAll((List<Map<String, Object>>) resultMap.get("list"));

					// The adapter is built once, on the first non-empty page; later pages pass the
					// grown items list to updateData.
					if (reviewAdapter == null) {
						reviewAdapter = new DialyListAdapter(
								items, getActivity());	
						listView.setAdapter(reviewAdapter);
					} else {
						reviewAdapter.updateData(items);
					}
					listView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
			}
			else {
				Log.d(TAG, "资讯列表数据:" + result);
				if ((resultMap.get("hlList") != null && ((List<Map<String, Object>>)resultMap.get("hlList")).size() >=1) || pageNo != 1) {

					if (pageNo == 1) {
						items.clear();
					}
					if (((List<Map<String, Object>>) resultMap.get("hlList")).size() > 1
							&& ((List<Map<String, Object>>) resultMap.get("hlList")).size() >= pageSize) {
						// 还有更多数据，加一页
						pageNo++;
						listView.setPullLoadEnable(true);
					} else {
						// 没有数据了，不许再上拉加载
						listView.setPullLoadEnable(false);
					}

					items.addAll((List<Map<String, Object>>) resultMap.get("hlList"));

					if (infoAdapter == null) {
						infoAdapter = new InfomationListAdapter(
								items, getActivity());	
						listView.setAdapter(infoAdapter);
					} else {
						infoAdapter.updateData(items);
					}
					listView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
			}
			
		}

	}

	@Override
	public void onLoadMore() {
		// Unlike onRefresh, this keeps pageNo, so it requests the page that the last full result
		// advanced to.
		retrying = false;
		if(listType == 0) {
			loadReviewList();
		}
		else {
			loadHeadlines();
		}
	}


	@Override
	public void callBackFailure(String result, String actionidentity) {
		// For an initial load or a retry, the loading view gives way to the error view. For a
		// refresh or load-more only the animations stop, and the toast appears only when
		// NetworkUtil reports a connection.
		if (retrying) {
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			listView.stopRefresh();
			listView.stopLoadMore();
			if (NetworkUtil.isNetworkAvailable(getActivity()))
				Toast.makeText(getActivity(), "刷新失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void initData() {
		emptyText.setText("暂无资讯");
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		items = new ArrayList<Map<String, Object>>();
		if(listType == 0) {
			loadReviewList();
		}
		else {
			loadHeadlines();
		}
	}
	
	public void setItemClickListener() {
		listView.setOnItemClickListener(new InfoItemClickListener(this));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_listview_enter_investment, container, false);
	}


	@Override
	public void onResume() {
		super.onResume();
		// After the first resume, coming back to the fragment starts a refresh, but only when
		// cacheBean.getUserInfo() returns non-null.
		if(listView != null && !skipNextResume){
			if(cacheBean.getUserInfo() != null) {
				listView.startRefresh();
			}
		}
		else
			skipNextResume = false;
		
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this,view);
		// The first load runs here only if the fragment is already visible; otherwise
		// setUserVisibleHint starts it.
		if(getUserVisibleHint()){
			initData();
			setItemClickListener();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Requiring a non-null listView waits for injection, and checking that the list is not
		// visible repeats the load only until a page has been shown.
		if(isVisibleToUser && listView != null && listView.getVisibility() != View.VISIBLE){
			initData();
			setItemClickListener();
		}
	}
	
	
}
