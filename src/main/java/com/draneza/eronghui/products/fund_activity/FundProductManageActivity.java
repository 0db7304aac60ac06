/*
 * Shows two paged lists of fixed-plan applications, invest on tab "0" and redemption on tab "1",
 * each fetched by POSTing a JSON body built from the cached user id and fund account to its own
 * URL. Both requests pass this activity as the callback, and callBackSuccess tells the responses
 * apart by URL. On a first page (cursor "00000001") it clears the list, then appends the rows,
 * keeps the end flag and next cursor, and switches between list, empty and retry views. currentTab
 * decides which list refresh, load-more, failure and onResume act on. The redemption list is first
 * requested only when its tab is first opened.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.adapter.FundPlanAdapter;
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
 * 基金产品-定制管理
 * 
 */
public class FundProductManageActivity extends BaseActivity implements XListViewListener {

	/**
	 * Bound by ViewUtils.inject in onCreate, so every injected field is null until that call.
	 */
	@ViewInject(R.id.fund_advice_tab1)
	private TextView investTab; // 定投管理
	@ViewInject(R.id.fund_advice_tab2)
	private TextView ransomTab; // 定赎管理

	@ViewInject(R.id.fund_advice_position)
	private LinearLayout investLayout; // 定投布局

	@ViewInject(R.id.listFundProductInvestManageAdviceSection)
	private XListView investList; // 定投布局List

	@ViewInject(R.id.fund_advice_position_error)
	private View investRetryView; // retryView

	@ViewInject(R.id.llayout_no_data)
	private View investEmptyView; // 未查询到，空界面

	@ViewInject(R.id.loading)
	private View investLoadingView; // 加载view

	@ViewInject(R.id.fund_advice_cancel)
	private LinearLayout ransomLayout; // 定赎布局
	
	@ViewInject(R.id.listFundProductRansomManageAdviceSection)
	private XListView ransomList; // 定赎布局List
	
	@ViewInject(R.id.fund_advice_cancel_error)
	private View ransomRetryView; // retryView
	
	@ViewInject(R.id.llayout_no_data2)
	private View ransomEmptyView; // 未查询到，空界面
	
	@ViewInject(R.id.loading2)
	private View ransomLoadingView; // 加载view

	@ViewInject(R.id.btn_head_right)
	private Button tradeRecordButton; // 交易记录

	/**
	 * Message views inside the empty layouts; they get the no-data text when a first page has no
	 * rows.
	 */
	private TextView investEmptyText, ransomEmptyText;
	
	/**
	 * Backing lists for both adapters, created in initData before the first request so
	 * callBackSuccess can clear and append to them.
	 */
	List<Map<String, Object>> investItems, ransomItems;
	
	/**
	 * True while a list is on its first or retried load; callBackFailure uses it to choose between
	 * the full retry screen and only stopping the pull indicators. Refresh and load-more set it
	 * false, and retyRequest sets it true again.
	 */
	boolean investInitialLoad = true, ransomInitialLoad = true;
	
	private FundPlanAdapter investAdapter = null, ransomAdapter = null;

	// 0=定投管理，1=定赎管理
	private String currentTab = "0";
	/**
	 * Makes the first switch to tab "1" request the redemption list once; later switches only
	 * change visibility.
	 */
	private boolean ransomNotLoaded = true;		//定赎管理是否未加载
	
	/**
	 * Paging cursor sent as seqnum. "00000001" marks a first page: callBackSuccess then clears the
	 * list and treats zero rows as no data. It is replaced by the response's seqnum while more
	 * pages remain.
	 */
	private String investSeqNum = "00000001";
	private String ransomSeqNum = "00000001";

	/**
	 * endflg from the last response. onLoadMore requests only when it is "N", so load-more does
	 * nothing before the first response arrives.
	 */
	private String investEndFlag = "";	//定投结束标志
	private String ransomEndFlag = "";	//定赎结束标志

	private String productName = ""; // 产品名称
	private String productCode = "";  // 产品代码
	/**
	 * Package-visible and not filled by openDetail; openDetail forwards whatever these hold when
	 * it runs.
	 */
	String sum = "";
	String dtFlag = "";
	private String subDay = "";
	String dtDate = "";
	private String endFlag = "";
	private String endDate = "";
	private String endNum = "";
	String endAmt = "";
	private String status = "";			//状态
	String isAgainRansom = "";			//是否继续定赎
	String dtSeq = "";			//定投申请序号
	
	/**
	 * Read from the launching intent's "type" extra in initViews and forwarded to the detail
	 * screen as "mFrom".
	 */
	private String type = "";
	
	/**
	 * Skips the first onResume auto-refresh of the invest list, because initData has already
	 * requested it. The redemption flag starts false, so resuming on tab "1" refreshes it.
	 */
	boolean investResumed = true, ransomResumed = false;
	
	/**
	 * Copies seven values from the tapped row into fields, then opens the detail screen for a
	 * result with request code 718. The requestFlag extra carries currentTab, so the detail screen
	 * sees which list the row came from.
	 */
	final void openDetail(Map<String, Object> item){
		
		productName = DateUtil.toStringSafe(item.get("fnname")); // 产品名称
		productCode = DateUtil.toStringSafe(item.get("fncode")); // 产品代码
		subDay = DateUtil.toStringSafe(item.get("subday"));
		endFlag = DateUtil.toStringSafe(item.get("endflg"));
		endDate = DateUtil.toStringSafe(item.get("enddate"));
		endNum = DateUtil.toStringSafe(item.get("endnum"));
		status = DateUtil.toStringSafe(item.get("status"));
		
		Intent intent = new Intent(FundProductManageActivity.this, FundProductManageDetailActivity.class);
		intent.putExtra("requestFlag", currentTab);
		intent.putExtra("mFrom", type);
		intent.putExtra("fnname", productName);
		intent.putExtra("fncode", productCode);
		intent.putExtra("sum", sum);
		intent.putExtra("dtFlag", dtFlag);
		intent.putExtra("dtDate", dtDate);
		intent.putExtra("subday", subDay);
		intent.putExtra("endflg", endFlag);
		intent.putExtra("endflgDate", endDate);
		intent.putExtra("endnum", endNum);
		intent.putExtra("endamt", endAmt);
		intent.putExtra("status", status);
		intent.putExtra("dtseq", dtSeq);

		//只有定赎详情列表才有此参数
		if("1".equals(currentTab)){
			intent.putExtra("isAgainRansom", isAgainRansom);
		}

		this.startActivityForResult(intent, 718);
	}
	
	/**
	 * Builds six sample rows and puts the same map objects into both lists, then shows only the
	 * invest list.
	 */
	private void loadDemoData(){
		
		for(int i = 0; i < 6; i++){
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("fnname", "基金定投产品" + i);
			// i != 0 keeps 6 % i from dividing by zero. i = 1, 2, 3 divide 6 and get "0"; i = 0,
			// 4, 5 get "1".
			if(i != 0 && (0 == 6 % i)){
				item.put("dtflg", "0");
			} else {
				item.put("dtflg", "1");
			}
			
			// subday runs "1" to "5" for i = 0 to 4, and i = 5 wraps back to "1".
			if (i > 4) {
				item.put("subday", "1");
			} else {
				item.put("subday", (i + 1) + "");
			}
			
			item.put("status", i + "");
			item.put("dtdate", "2016-07-20");
			item.put("txnamt", "1000");
			item.put("endflg", "0");
			
			if(i != 0 && (0 == 6 % i)){
				item.put("dsflg", "0");
			} else {
				item.put("dsflg", "1");
			}
			
			item.put("dsdate", "2016-07-20");
			item.put("txquty", "1000");
			
			// add(i, item) needs i ≤ size, so this holds only when both lists start empty, as
			// initData leaves them.
			investItems.add(i, item);
			ransomItems.add(i, item);
		}
		showInvestList();
	}
	
	/**
	 * 定投管理查询
	 */
	private void requestInvestList() {
		
		// Builds the invest query: user id and account field from the cache, the current cursor,
		// and the other filters empty.
		RequestParams params = new RequestParams();
		
		Map<String, String> bean = new HashMap<String, String>();
		bean.put("userid", bCacheBean.getUserId());
		// getFundAccount() must be non-null here. Concatenating with "" turns a missing accrem
		// into the text "null".
		bean.put("accrem", bCacheBean.getFundAccount().get("accrem") + "");

		bean.put("fnacno", "");
		bean.put("seqnum", investSeqNum);
		bean.put("fncode", "");
		bean.put("dtflg", "");
		
		// Java guarantees UTF-8 support, so this catch is not reached in practice.
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.toJsonString(bean),
					"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// The URL string must match the comparison in callBackSuccess exactly, or the response
		// falls through both branches.
		sendRequest("https://203.0.113.126/FM/redirect/fund/apply_fixed_application", HttpMethod.POST, params, 0, this);
	}
	
	/**
	 * 定赎管理查询
	 */
	private void requestRansomList() {
		
		RequestParams params = new RequestParams();

		Map<String, String> bean = new HashMap<String, String>();
		bean.put("userid", bCacheBean.getUserId());
		bean.put("accrem", bCacheBean.getFundAccount().get("accrem") + "");
		// Unlike the invest query, this body also carries jycode "7018".
		bean.put("jycode", "7018");
		bean.put("fnacno", "");
		bean.put("seqnum", ransomSeqNum);
		bean.put("fncode", "");
		bean.put("dtflg", "");

		try {
			params.setBodyEntity(new StringEntity(JsonUtils.toJsonString(bean),
					"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		// Like the invest request, its response is matched in callBackSuccess by this exact URL.
		sendRequest("https://203.0.113.126/FM/redirect/fund/query_fixed_redemption_requests_application", HttpMethod.POST, params, 0, this);
	}
	
	/**
	 * Creates the adapter on first use and later only hands it the list again, so the ListView
	 * keeps the same adapter.
	 */
	private void showInvestList() {
		
		if (investAdapter == null) {
			
			investAdapter = new FundPlanAdapter(investItems, this, "0");
			
			investList.setAdapter(investAdapter);
			
		} else {
			investAdapter.setItems(investItems);
		}
		investList.setVisibility(View.VISIBLE);

	}
	
	private void showRansomList() {
		
		if (ransomAdapter == null) {
			
			ransomAdapter = new FundPlanAdapter(ransomItems, this, "1");
			
			ransomList.setAdapter(ransomAdapter);
			
		} else {
			ransomAdapter.setItems(ransomItems);
		}
		ransomList.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Resets the current tab's cursor to the first page, so the response replaces the rows instead
	 * of appending. Clearing the initial-load flag makes a failure only stop the pull header.
	 */
	@Override
	public void onRefresh() {
		
		if("0".equals(currentTab)){
			investInitialLoad = false;
			investSeqNum = "00000001";
			requestInvestList();
		} else {
			ransomInitialLoad = false;
			ransomSeqNum = "00000001";
			requestRansomList();
		}
	}

	/**
	 * Requests the next page using the cursor saved from the last response. An end flag of "Y" or
	 * "" makes the gesture do nothing.
	 */
	@Override
	public void onLoadMore() {
		
		if("0".equals(currentTab)){
			if("N".equals(investEndFlag)){
				investInitialLoad = false;
				requestInvestList();
			}
		} else {
			if("N".equals(ransomEndFlag)){
				ransomInitialLoad = false;
				requestRansomList();
			}
		}
	}
	
	public void initViews(){
		
		// Looked up from the whole window; the redemption tip below is searched only inside its
		// own empty view.
		investEmptyText = (TextView) findViewById(R.id.tip);
		ransomEmptyText = (TextView) ransomEmptyView.findViewById(R.id.tip);
		
		investTab.setTextColor(getResources().getColor(R.color.white));
		ransomTab.setTextColor(getResources().getColor(R.color.tab_title));
		
		tradeRecordButton.setVisibility(View.VISIBLE);
		
		investTab.setText("定投管理");
		ransomTab.setText("定赎管理");
		ransomTab.setTextSize(16);
		investTab.setTextSize(16);
		tradeRecordButton.setText("交易记录");
		
		// The extras bundle may be absent, in which case type stays "".
		Bundle bundle = getIntent().getExtras();
		
		if(bundle != null){
			
			type = DateUtil.toStringSafe(bundle.getString("type"));
		}
		
	}

	@Override
	public void callBackSuccess(String response, String url) {

		// Parsed before branching; both branches test json for null only on the "23E004" check.
		Map<String, Object> json = JsonUtils.parseObjectMap(response);

		if (url.equals("https://203.0.113.126/FM/redirect/fund/apply_fixed_application")) {

			// Indicators and loading view are cleared before any outcome, so every success path
			// ends the pull animation.
			investList.stopRefresh();
			investList.stopLoadMore();
			investLoadingView.setVisibility(View.GONE);
			
			// msgcde "23E004" is shown as the empty state rather than an error.
			if(json != null && json.containsKey("msgcde") && ("23E004".equals(json.get("msgcde")))){

				investList.setVisibility(View.GONE);
				investEmptyView.setVisibility(View.VISIBLE);
				investEmptyText.setText("暂无定投申请");
				
				
			} else {
				
				// When this returns true, only the retry view is shown and the list is left
				// untouched.
				if (ApiRequestHelper.handleSessionExpired(this, json, true)) {
					investRetryView.setVisibility(View.VISIBLE);

				} else if (json.get("items") != null && ((List<?>) json.get("items")).size() >= 1 || !"00000001".equals(investSeqNum)) {	//有返回值或加载更多

					if("00000001".equals(investSeqNum)){	//刷新时清空所有数据
						investItems.clear();
					}
					
					investEndFlag = DateUtil.toStringSafe(json
							.get("endflg"));

					
					// Paging stays on only for more than one row and endflg not "Y", and only then
					// does the cursor advance. Example: one row with endflg "N" disables pull-load
					// and keeps the old cursor.
					if (((List<?>) json.get("items")).size() > 1) {

						
						if ("Y".equals(investEndFlag)) {
							investList.setPullLoadEnable(false);
						} else {
							investSeqNum = DateUtil
									.toStringSafe(json.get("seqnum"));
							investList.setPullLoadEnable(true);
						}
					} else {
						investList.setPullLoadEnable(false);
					}

					// Appends after the optional clear, so a first page replaces and a later page
					// extends.
					investItems.addAll((List<Map<String, Object>>) json.get("items"));

					if (investAdapter == null) {

						investAdapter = new FundPlanAdapter(investItems, this, "0");

						investList.setAdapter(investAdapter);
					} else {
						investAdapter.setItems(investItems);
					}
					investList.setVisibility(View.VISIBLE);

				} else {	//首页无数据

					investList.setVisibility(View.GONE);
					investEmptyView.setVisibility(View.VISIBLE);
					investEmptyText.setText("暂无定投申请");
				}
			}
			}else if (url.equals("https://203.0.113.126/FM/redirect/fund/query_fixed_redemption_requests_application")) {

			ransomList.stopRefresh();
			ransomList.stopLoadMore();
			ransomLoadingView.setVisibility(View.GONE);
			if(json != null && json.containsKey("msgcde") && ("23E004".equals(json.get("msgcde")))){

				ransomList.setVisibility(View.GONE);
				ransomEmptyView.setVisibility(View.VISIBLE);
				ransomEmptyText.setText("暂无定赎申请");
				
			}else {

				if (ApiRequestHelper.handleSessionExpired(this, json, true)) {
					ransomRetryView.setVisibility(View.VISIBLE);

				} else if (json.get("items") != null && ((List<?>) json.get("items")).size() >= 1 || !"00000001".equals(ransomSeqNum)) {

					if("00000001".equals(ransomSeqNum)){	//刷新时清空所有数据
						ransomItems.clear();
					}

					ransomEndFlag = DateUtil.toStringSafe(json
							.get("endflg"));
					
					
					if (((List<?>) json.get("items")).size() > 1) {

						if ("Y".equals(ransomEndFlag)) {
							ransomList.setPullLoadEnable(false);
						} else {
							ransomSeqNum = DateUtil
									.toStringSafe(json.get("seqnum"));
							ransomList.setPullLoadEnable(true);
						}
					} else {
						ransomList.setPullLoadEnable(false);
					}

					ransomItems.addAll((List<Map<String, Object>>) json.get("items"));

					if (ransomAdapter == null) {

						ransomAdapter = new FundPlanAdapter(ransomItems, this, "1");

						ransomList.setAdapter(ransomAdapter);
					} else {
						ransomAdapter.setItems(ransomItems);
					}

					ransomList.setVisibility(View.VISIBLE);

				} else {
					ransomList.setVisibility(View.GONE);
					ransomEmptyView.setVisibility(View.VISIBLE);
					ransomEmptyText.setText("暂无定赎申请");
				}
			}
		}
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String url) {

	}

	/**
	 * Chooses the list by currentTab, not by url. On an initial load it hides both layouts and
	 * loading views and shows that tab's retry view. Otherwise it only stops the pull indicators
	 * and keeps the shown rows.
	 */
	@Override
	public void callBackFailure(String msg, String url) {
		
		if("0".equals(currentTab)){
			if (investInitialLoad) {

				investLoadingView.setVisibility(View.GONE);
				ransomLayout.setVisibility(View.GONE);
				investLayout.setVisibility(View.GONE);
				ransomLoadingView.setVisibility(View.GONE);
				investRetryView.setVisibility(View.VISIBLE);
			} else {
				investList.stopRefresh();
				investList.stopLoadMore();
			}
		} else{
			if (ransomInitialLoad) {

				investLoadingView.setVisibility(View.GONE);
				ransomLayout.setVisibility(View.GONE);
				investLayout.setVisibility(View.GONE);
				ransomLoadingView.setVisibility(View.GONE);
				ransomRetryView.setVisibility(View.VISIBLE);
			} else {
				ransomList.stopRefresh();
				ransomList.stopLoadMore();
			}
		}
	}
	
	

	public void initListeners(){
		investList.setOnItemClickListener(new FundProductManageItemClickListener(this));
		ransomList.setOnItemClickListener(new FundProductManageQuotyItemClickListener(this));
		
	}

	/**
	 * Both lists share this activity as listener, so onRefresh and onLoadMore pick the list
	 * through currentTab. Only the invest list is requested here.
	 */
	@Override
	public void initData() {
		investList.setPullLoadEnable(true);
		investList.setPullRefreshEnable(true);
		investList.setXListViewListener(this);

		investItems = new ArrayList<Map<String, Object>>();
		
		ransomList.setPullLoadEnable(true);
		ransomList.setPullRefreshEnable(true);
		ransomList.setXListViewListener(this);
		
		ransomItems = new ArrayList<Map<String, Object>>();
		
		requestInvestList();
	}

	/**
	 * Clicking the tab that is already current changes nothing.
	 */
	@OnClick({R.id.btn_back, R.id.btn_head_right, R.id.fund_advice_tab1, R.id.fund_advice_tab2})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.fund_advice_tab1:			//定投管理
			
			if(!"0".equals(currentTab)){
				
				currentTab = "0";
				
				investTab.setTextColor(getResources().getColor(R.color.white));
				investTab.setBackgroundResource(R.drawable.tab_fund_group_bg_left);

				ransomTab.setTextColor(getResources().getColor(R.color.tab_title));
				ransomTab.setBackgroundResource(R.drawable.tab_fund_group_bg_right);
				
				investLayout.setVisibility(View.VISIBLE);
				ransomLayout.setVisibility(View.GONE);
				
			}
			break;
			
		case R.id.fund_advice_tab2:			//定赎管理
			
			if(!"1".equals(currentTab)){
				currentTab = "1";
				investTab.setPressed(false);
				ransomTab.setPressed(true);
				
				investTab.setTextColor(getResources().getColor(R.color.tab_title));
				investTab.setBackgroundResource(R.drawable.tab_fund_group_bg);

				ransomTab.setTextColor(getResources().getColor(R.color.white));
				ransomTab.setBackgroundResource(R.drawable.tab_fund_group_bg_right_select);
				
				investLayout.setVisibility(View.GONE);
				ransomLayout.setVisibility(View.VISIBLE);
				
				// Resetting the cursor makes this first load a first page.
				if (ransomNotLoaded) {
					ransomNotLoaded = false;
					ransomSeqNum = "00000001";
					requestRansomList();
				}
			}
			break;
			
		// Passes the current tab so the trade-record filter screen knows which kind of record was
		// asked for.
		case R.id.btn_head_right:
			
			Intent intent = new Intent(FundProductManageActivity.this, FundProductTradeRecordFilterActivity.class);
			intent.putExtra("requestFlag", currentTab);
			startActivity(intent);
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * inject must run before initViews, which reads injected views. initData must run before any
	 * response, because it creates the item lists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fund_product_manage);

		ViewUtils.inject(this); // 注入view和事件

		bCacheBean.activityStack.add(this);
		
		initViews();
		initData();
		initListeners();
	}
	
	/**
	 * On the first resume after onCreate on tab "0", this only clears investResumed. Later resumes
	 * auto-refresh the current tab's list, but only while a fund account is cached, since the
	 * request body reads it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if("0".equals(currentTab)){
			if(investList != null && !investResumed){
				if (bCacheBean.getFundAccount() != null) {
					investList.autoRefresh();
				}
			} else {
				investResumed = false;
			}
		} else {
			if(ransomList != null && !ransomResumed){
				if (bCacheBean.getFundAccount() != null) {
					ransomList.autoRefresh();
				}
			} else {
				ransomResumed = false;
			}
		}
	}
	
	/**
	 * Retry and empty views both restart a full load. Setting the initial-load flag means another
	 * failure shows the retry screen again. The cursor is not reset here.
	 */
	@OnClick({R.id.fund_advice_position_error, R.id.llayout_no_data, R.id.fund_advice_cancel_error, R.id.llayout_no_data2})
	public void retyRequest(View v) {
		switch (v.getId()) {
		case R.id.fund_advice_position_error:
		case R.id.llayout_no_data:
			investRetryView.setVisibility(View.GONE);
			investEmptyView.setVisibility(View.GONE);
			investLoadingView.setVisibility(View.VISIBLE);
			investInitialLoad = true;
			requestInvestList();
			break;
		case R.id.fund_advice_cancel_error:
		case R.id.llayout_no_data2:
			ransomRetryView.setVisibility(View.GONE);
			ransomEmptyView.setVisibility(View.GONE);
			ransomLoadingView.setVisibility(View.VISIBLE);
			ransomInitialLoad = true;
			requestRansomList();
			break;
		default:
			break;
		}
	}
}
