/*
 * Lists net points page by page for the user to choose from. onCreate sets the layout, injects the
 * annotated views and click handlers, then initData enables pull-to-load only and sends the first
 * request. requestNetPoints builds the query from the intent's "from" extra and the shared
 * bCacheBean. NetPointQueryCallback fills netPoints, advances pageNo and manages the loading,
 * error and empty views, while NetPointItemClickListener handles the choice.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.physicalmetal.adapter.NetworkAdapter;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.draneza.eronghui.physicalmetal.view.PullListener;
import com.draneza.eronghui.physicalmetal.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 选择网点 */
public class PM_SelectNetPointActivity extends BaseActivity implements PullListener{
	@ViewInject(R.id.titleTextView)TextView titleText;
	@ViewInject(R.id.backButton)Button backButton;
	@ViewInject(R.id.pullRefreshListView)XListView netPointList;
	@ViewInject(R.id.emptyTextView)TextView emptyText;
	@ViewInject(R.id.loadingLayout)RelativeLayout loadingLayout;
	@ViewInject(R.id.errorLayout)RelativeLayout errorLayout;
	/**
	 * Page number sent with the next request. It is reset to "1" on refresh and advanced by
	 * NetPointQueryCallback when the server reports a next page.
	 */
	String pageNo = "1";
	/**
	 * Rows from all loaded pages, shared with the adapter and indexed by
	 * NetPointItemClickListener.
	 */
	List<Map<String, String>> netPoints = new ArrayList<Map<String,String>>();
	NetworkAdapter netPointAdapter;
	public static int selectedIndex = 0;
	ProgressDialog progressDialog;

	/**
	 * Ends both list animations; NetPointQueryCallback calls this on success and failure alike.
	 */
	final void stopRefreshAndLoad(){
		netPointList.stopRefresh();
		netPointList.stopLoadMore();
	}
	public void setListeners() {
		netPointList.setOnItemClickListener(new NetPointItemClickListener(this));
	}

	@Override public void onRefresh() {
		// Resetting to "1" makes NetPointQueryCallback clear the collected rows before adding the
		// fresh first page.
		if(!"1".equals(pageNo)) pageNo = "1";
		requestNetPoints();
	}

	public void requestNetPoints(){
		String url = "http://203.0.113.1/FM/networkQuery.do";
		Log.d("saf", "URL" + url);
		RequestParams params = new RequestParams();
		AppHelper.addQueryParams(params, this);
		// There are three query modes. "all" sends the intent's cityCode with an empty areaCode,
		// and "OrderCommit" sends bCacheBean.bankId. Anything else, such as the launch from
		// AreaListItemClickListener, sends an empty cityCode with the intent's areaCode.
		if("all".equals(getIntent().getStringExtra("from"))){
			params.addQueryStringParameter("cityCode", getIntent().getStringExtra("cityCode"));
			params.addQueryStringParameter("areaCode", "");
		}else if("OrderCommit".equals(getIntent().getStringExtra("from"))){
			params.addQueryStringParameter("bankId", bCacheBean.bankId);
		} else {
			params.addQueryStringParameter("cityCode", "");
			params.addQueryStringParameter("areaCode", getIntent().getStringExtra("areaCode"));
		}
		// Coordinates are sent only when both are known; otherwise neither parameter is added.
		if(bCacheBean.latitude != null && bCacheBean.longitude != null){
			params.addQueryStringParameter("lat",bCacheBean.latitude+"");
			params.addQueryStringParameter("lng",bCacheBean.longitude+"");
		}
		params.addQueryStringParameter("pageNo", pageNo);
		Log.d("saf", "Request：" + params.getQueryStringParams().toString());
		// xUtils client with a 35000 ms timeout and a 10000 ms cache expiry for replies, so the
		// same query repeated within ten seconds can be served from cache.
		HttpUtils httpUtils=new HttpUtils(35000);
		httpUtils.configCurrentHttpCacheExpiry(10000);
		httpUtils.send(HttpMethod.GET, url, params, new NetPointQueryCallback(this));
	}
	@Override public void initData() {
		titleText.setText("选择网点");
		netPointList.setPullLoadEnable(true);//允许加载
		netPointList.setPullRefreshEnable(false);//不允许刷新
		netPointList.setPullListener(this);
		// selectedIndex is static, so this reset affects every reader of it, not just this
		// instance.
		selectedIndex = 0;
		requestNetPoints();
	}
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pm_netpointlist);
		// Injection has to follow setContentView so the @ViewInject fields find their views, and
		// initData uses those views right after.
		ViewUtils.inject(this);
		initData();
		setListeners();
	}

	/**
	 * Retry shows the loading layout again and re-sends with the current pageNo.
	 */
	@OnClick(R.id.retryButton) public void retyRequest(View v){
		loadingLayout.setVisibility(View.VISIBLE);
		requestNetPoints();
	}

	@OnClick(R.id.backButton)
	public void thisActivityFinish(View v){
		finish();
	}


	/**
	 * Delegates to the back button, whose handler finishes the screen.
	 */
	@OnClick(R.id.exitButton) public void thisFinish(View v){
		backButton.performClick();
	}
	/**
	 * Loads the page number stored by the last successful reply.
	 */
	@Override public void onLoadMore() {
		requestNetPoints();
	}

	/**
	 * Empty, because replies for this screen arrive through NetPointQueryCallback instead.
	 */
	@Override public void callBackSuccess(String responseText, String errCode) {}
	@Override public void callBackFailure(String error, String code) {}
	@Override public void callBackLoading(long total, long current,boolean isUploading, String code) {}
}
