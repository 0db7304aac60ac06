/*
 * Shows the user's held policies in a paged, pull-to-refresh XListView. initData wires the list
 * and sends the first request; loadHoldingList posts a JSON body carrying the current pageNo.
 * callBackSuccess appends the returned items, advances pageNo while the server's endflag reads
 * "N", and switches between the loading, error, empty and list layouts. onRefresh resets to page 1
 * so the next success clears the old rows, and onLoadMore requests the next page. initialLoad
 * tells callBackFailure whether to show the full-screen error or only stop the list's pull
 * animations.
 */
package com.draneza.eronghui.myinsurance.fragment;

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
import com.draneza.eronghui.insurance.datepicker.CommonUtils;
import com.draneza.eronghui.myinsurance.adapter.HoldInsuAdapter;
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

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * 持有保单列表
 */
public class HoldInsuFragment extends BaseFragment implements XListViewListener {
	@ViewInject(R.id.listview)
	private XListView listView;

	@ViewInject(R.id.error_layout)
	private View errorLayout;
	
	@ViewInject(R.id.loading_layout)
	private View loadingLayout;
	
	@ViewInject(R.id.empty_layout)
	private View emptyLayout;
	
	@ViewInject(R.id.xlistview_header)
	private View headerLayout;
	
	@ViewInject(R.id.summary_text)
	private TextView summaryText;

	@ViewInject(R.id.empty_txt)
	private TextView emptyText;

	/**
	 * Backing list shared with the adapter and HoldInsuItemClickListener; pages are appended to it
	 * in place, and it is cleared only when a page-1 response arrives.
	 */
	List<Map<String, Object>> items;
	private HoldInsuAdapter adapter;
    /**
     * True for the first load and for retries from the error layout; a failure then swaps the
     * loading view for the error view instead of only ending the pull animations.
     */
    boolean initialLoad=true;
    /**
     * 1-based page number sent as startnum; advanced only after a response whose endflag equals
     * notEndFlag.
     */
    private int pageNo=1;  
    private final String notEndFlag="N";
	
    /**
	 * 加载持保列表
	 */
	private void loadHoldingList() {
		RequestParams params = new RequestParams();
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		// Apart from the current date, time, page number and customer id, the header fields are
		// fixed values, and fronttraceno is sent empty.
		bodyMap.put("trancode", "I00006");// 交易码
		bodyMap.put("trandate", CommonUtils.currentDate());
		bodyMap.put("trantime", CommonUtils.currentTime());
		bodyMap.put("bankcode", "00001"); // 交易机构
		bodyMap.put("fronttraceno", "");// 前台交易流水号
		bodyMap.put("cspsid", "3");// 渠道代码
		bodyMap.put("virbranch", "00001"); // 协议机构
		bodyMap.put("flag", "0");// 历史持保标记，0＝持保
		bodyMap.put("startnum", pageNo);// 本次查询的页号
		// cacheBean must already hold user info with a cusid entry, because the result of get is
		// used directly.
		bodyMap.put("applcusid",cacheBean.getUserInfo().get("cusid"));//申请人客户代码
		try {
			HttpEntity entity = new StringEntity(
					JsonUtils.mapToJsonString(bodyMap), "UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The result comes back through callBackSuccess or callBackFailure.
		sendRequest("http://203.0.113.10/FM/redirect/insurance/query_holding_insurancelist",
				HttpMethod.POST, params, 0, getActivity());
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void callBackSuccess(String result, String url) {
		 //当前加载页面完成，隐藏loading页面
		listView.stopRefresh();
		// Both pull animations are stopped, because a response may answer either a refresh or a
		// load-more.
		listView.stopLoadMore();
        loadingLayout.setVisibility(View.GONE);
        Map<String, Object> map = JsonUtils
				.parseObjectMap(result);
        // When handleSessionExpired returns true, the error layout is shown and the list is not
        // updated.
        if (ApiRequestHelper.handleSessionExpired(this.getActivity(), map, false)) {
        	errorLayout.setVisibility(View.VISIBLE);
			return;
		}
        //如果开始页为1，则表示为重新刷新页面，清空老数据
         if(pageNo==1&&!items.isEmpty()){
        	 items.clear(); 
         }
		
		// Any endflag other than "N", including a missing one, counts as the last page and turns
		// off pull-up loading.
		Object endFlag = map.get("endflag");
		if(notEndFlag.equals(endFlag)){
			pageNo++;//如果内容未加载完，将加载页设置为下一页的页号
		}else{
			//加载完毕，关闭上拉加载
			listView.setPullLoadEnable(false);
		}
		
		// The response must carry an items list; without one this line throws before anything is
		// shown.
		if(((List<Map<String, Object>>) map.get("items")).size() > 0){
			items.addAll((List<Map<String, Object>>) map
					.get("items"));
			// The adapter is created on the first non-empty page and wraps items directly, so
			// later pages only need setItems to redraw.
			if(adapter == null) {
				adapter = new HoldInsuAdapter(items, this.getActivity());
				listView.setAdapter(adapter);
			} else {
				adapter.setItems(items);
			}
			listView.setVisibility(View.VISIBLE);
		}else{

			// An empty page still redraws an existing adapter, which matters after a page-1
			// refresh has cleared items, and shows the empty layout.
			if (adapter != null) {
				adapter.setItems(items);
			}
			emptyLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void callBackFailure(String msg, String url) {	
		if(initialLoad){
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
	    }else{
	    	listView.stopRefresh();
	    	listView.stopLoadMore();
	    }
	}

	@Override
	public void callBackLoading(long total, long current,
			boolean isUploading, String url) {
		  
	}
	
	@Override
    public void onRefresh() {
		initialLoad=false;	
		//刷新时，设置pageNo为1，表示为从头开始加载数据
		pageNo=1;
		loadHoldingList();
	}

	@Override
	public void onLoadMore() {
		// Load-more keeps pageNo as it is, since the last success already advanced it to the next
		// page.
		initialLoad=false;
		loadHoldingList();
	}


	@Override
	public void initData() {
		items=new ArrayList<Map<String, Object>>();
		
		// Both pull gestures call back into this fragment's onRefresh and onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);    
        listView.setXListViewListener(this);	
        
        items = new ArrayList<Map<String, Object>>();

        emptyText.setText("没有持有保单");
        
		// The first request runs with initialLoad still true, so a failure shows the error layout.
		loadHoldingList();

	}

	@OnClick({ R.id.error_layout })
	public void onRetryClick(View view) {
		switch (view.getId()) {
		case R.id.error_layout:
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			// A retry counts as an initial load, so a second failure shows the error layout again;
			// pageNo is left unchanged.
			initialLoad=true;
			// 加载持保列表
			loadHoldingList();
			break;
		}
	}

	public void setupItemClick() {
		listView.setOnItemClickListener(new HoldInsuItemClickListener(this));	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_holdinsu, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		// initData needs the injected views; setupItemClick runs after it, once the list is
		// configured.
		initData();
		setupItemClick();
	}

}
