/*
 * Shows a scrollable, paged list of one account's trading records, switching between six query
 * kinds chosen from a drop-down menu opened by tapping the title. The title text doubles as the
 * record of which query is active: reloadCurrentList reads it to choose the request method. Each
 * request method posts a JSON body built from the cached account and the shared paging key, and
 * callBackSuccess picks the parsing branch and adapter by the URL suffix. Results accumulate in
 * one shared list, which is cleared whenever the paging key is back at its all-zero starting
 * value.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Dictionary;
import com.draneza.eronghui.transaction_record.adapter.CurrencyCutAdapter;
import com.draneza.eronghui.transaction_record.adapter.FundRecordAdapter;
import com.draneza.eronghui.transaction_record.adapter.OrderAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Acts as the click listener for both the injected views and the popup rows, and as the
 * pull-to-refresh listener for the list.
 */
public class SxbTrustStatusActivity extends BaseActivity implements
		View.OnClickListener, XListViewListener {

	@ViewInject(R.id.anchor_view)
	private View anchorView; // 弹出窗口锚点view

	@ViewInject(R.id.back_button)
	private ImageButton backButton; // 后退按钮

	/**
	 * Shown only for the date-bounded queries and hidden for current entrusts and open positions,
	 * whose requests send no date range; tapping it opens SxbQueryByDateActivity with the current
	 * range.
	 */
	@ViewInject(R.id.date_filter_button)
	private ImageButton dateFilterButton;

	/**
	 * Its exact text is the state reloadCurrentList matches on, so every menu case sets it before
	 * any reload can happen.
	 */
	@ViewInject(R.id.title_text)
	TextView titleText;

	
	@ViewInject(R.id.loading_view)
	private View loadingView; // 通用的加载view
	@ViewInject(R.id.empty_view)
	private View emptyView; // 查询结果为空的提示
	@ViewInject(R.id.error_view)
	private View errorView; // 加载失败view
	@ViewInject(R.id.search_listview)
	private XListView listView; // 数据的listview
	/**
	 * Built in initPopupMenu after initData; onClick and onActivityResult dismiss it, so it must
	 * exist before either can run.
	 */
	PopupWindow popupMenu; // pop up menu
	private RelativeLayout currentEntrustItem, historyEntrustItem, dealItem,
	liquidatedItem, openPositionItem, statementItem;
	
	private TextView cardNoText;
	private TextView currencyText;
	/**
	 * One list shared by every query kind; created in initData before the first request, cleared
	 * on a first page and appended to on later pages, with a new adapter wrapped around it each
	 * time.
	 */
	List<Map<String, Object>> records;

	/**
	 * Reset to the all-zero value for a first page; callBackSuccess replaces it with the key the
	 * server returns, and the all-zero value is also what tells callBackSuccess to clear the old
	 * rows.
	 */
	private String pagingKey = "00000000000"; // 接口的查询关键字
	private final String noMoreKey = "99999999999"; // 当查询没有更多结果接口将返回此keyword
	boolean isUserRefresh = true; // 是用户刷新,还是系统加载数据

	private OrderAdapter trustOrderAdapter; // 当前有效委托|历史委托交易|成交信息
	private Calendar calendar;
	private String beginDate = ""; // 起始日期
	private String endDate = ""; // 结束日期
	/**
	 * Passed to OrderAdapter; deal records also use 1, while the liquidated and statement queries
	 * leave it unchanged because their adapters do not take it.
	 */
	private int queryType=0;	//0:当前有效委托 1：历史委托记录；2：当前未平仓
	private CurrencyCutAdapter liquidatedAdapter;	//斩仓交易状况
	private FundRecordAdapter statementAdapter;
	
	//重置title图标
		final void resetTitleArrow() {
			Drawable down = getResources().getDrawable(
					R.drawable.icon_down);
			down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
			titleText.setCompoundDrawables(null, null, down, null);
		}
		
	// 初始化查询起止日期
		private void initDateRange() {
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			
			endDate = DateUtil.formatIsoDate(calendar.getTime()).replace("-", "");
			// add() changes the shared calendar in place, so the end date must be formatted before
			// this step.
			calendar.add(Calendar.DATE, -7); // 减7天
			beginDate = DateUtil.formatIsoDate(calendar.getTime()).replace("-", "");
		}
		
		// 请求当前有效委托
		private void requestCurrentEntrusts() {
			String requestUrl = "https://203.0.113.10/FM/redirect/draneza/foreigner/query_current_valid_pending_bail";
			RequestParams params = new RequestParams();

			Map<String, Object> jsonMap = new HashMap<String, Object>();
			jsonMap.put("userid", bCacheBean.getUserId());
			jsonMap.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));
			jsonMap.put("term", "000000");
			jsonMap.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));
			// This query sends its paging key under "ketarea", which callBackSuccess also checks
			// when reading the next key.
			jsonMap.put("ketarea", pagingKey);
			jsonMap.put("cnt", "000");
			// UTF-8 is a charset every Java platform must support, so this catch is not expected
			// to run.
			try {
				params.setBodyEntity(new StringEntity(JsonUtils
						.mapToJsonString(jsonMap), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sendRequest(requestUrl, HttpMethod.POST, params,
					0, this);
		}

		// 历史交易委托
		private void requestHistoryEntrusts() {
			String requestUrl = "https://203.0.113.10/FM/redirect/draneza/foreigner/query_singel_bail";
			RequestParams params = new RequestParams();

			Map<String, Object> jsonMap = new HashMap<String, Object>();
			jsonMap.put("userid", bCacheBean.getUserId());
			jsonMap.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));
			jsonMap.put("term", "000000");
			jsonMap.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));
			jsonMap.put("keyarea", pagingKey);
			jsonMap.put("rcdcnt", "000");
			// Removing dashes here means a date in either form, for example from the date picker,
			// is sent as digits only.
			jsonMap.put("begdate", beginDate.replace("-", ""));
			jsonMap.put("enddate", endDate.replace("-", ""));
			try {
				params.setBodyEntity(new StringEntity(JsonUtils
						.mapToJsonString(jsonMap), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sendRequest(requestUrl, HttpMethod.POST, params,
					0, this);
		}

		// 成交信息
		private void requestDealRecords() {
			String requestUrl = "https://203.0.113.10/FM/redirect/draneza/foreigner/query_history_bail";
			RequestParams params = new RequestParams();

			Map<String, Object> jsonMap = new HashMap<String, Object>();
			jsonMap.put("userid", bCacheBean.getUserId());
			jsonMap.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));
			jsonMap.put("term", "000000");
			jsonMap.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));
			jsonMap.put("keyarea", pagingKey);
			jsonMap.put("rcdcnt", "000");
			jsonMap.put("begdate", beginDate.replace("-", ""));
			jsonMap.put("enddate", endDate.replace("-", ""));
			try {
				params.setBodyEntity(new StringEntity(JsonUtils
						.mapToJsonString(jsonMap), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sendRequest(requestUrl, HttpMethod.POST, params,
					0, this);
		}

		// 未平仓交易状况
		private void requestOpenPositions() {
			String requestUrl = "https://203.0.113.10/FM/redirect/draneza/foreigner/query_uncoveredposition_bail";
			RequestParams params = new RequestParams();
	
			Map<String, Object> jsonMap = new HashMap<String, Object>();
			jsonMap.put("userid", bCacheBean.getUserId());
			jsonMap.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));
			jsonMap.put("term", "000000");
			jsonMap.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));
			jsonMap.put("nextkey", pagingKey);
			jsonMap.put("rcdcnt", "000");
			try {
				params.setBodyEntity(new StringEntity(JsonUtils
						.mapToJsonString(jsonMap), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sendRequest(requestUrl, HttpMethod.POST, params,
					0, this);
		}

		// 斩仓交易状况
		private void requestLiquidatedRecords() {
			String requestUrl = "https://203.0.113.10/FM/redirect/foreigner/query_liquidated_bail";
			RequestParams params = new RequestParams();

			Map<String, Object> jsonMap = new HashMap<String, Object>();
			jsonMap.put("userid", bCacheBean.getUserId());
			jsonMap.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));
			jsonMap.put("term", "000000");
			jsonMap.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));
			jsonMap.put("keyarea", pagingKey);
			jsonMap.put("cnt", "000");
			jsonMap.put("begdate", beginDate.replace("-", ""));
			jsonMap.put("enddate", endDate.replace("-", ""));
			try {
				params.setBodyEntity(new StringEntity(JsonUtils
						.mapToJsonString(jsonMap), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sendRequest(requestUrl, HttpMethod.POST, params,
					0, this);
		}

		// 月对账单
		private void requestMonthlyStatement() {
			String requestUrl = "https://203.0.113.10/FM/redirect/draneza/foreigner/query_account_monthly_statement_bail";
			RequestParams params = new RequestParams();

			Map<String, Object> jsonMap = new HashMap<String, Object>();
			jsonMap.put("userid", bCacheBean.getUserId());
			jsonMap.put("accrem", bCacheBean.getSxbAccount().get("lmtamt"));
			jsonMap.put("term", "000000");
			jsonMap.put("sccyid", bCacheBean.getSxbAccount().get("sccyid"));
			jsonMap.put("keyarea", pagingKey);
			jsonMap.put("cnt", "000");
			jsonMap.put("begdate", beginDate.replace("-", ""));
			jsonMap.put("enddate", endDate.replace("-", ""));
			try {
				params.setBodyEntity(new StringEntity(JsonUtils
						.mapToJsonString(jsonMap), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			sendRequest(requestUrl, HttpMethod.POST, params,
					0, this);
		}
	
	//加载当前列表,用户刷新 或是加载更多..
		private void reloadCurrentList() {			
			if("当前有效委托状况".equals(titleText.getText().toString())){
				queryType =0;
				requestCurrentEntrusts();
			}else if("历史委托交易状况".equals(titleText.getText().toString())){
				queryType =1;
				requestHistoryEntrusts();
			}else if("成交状况".equals(titleText.getText().toString())){
				queryType =1;
				requestDealRecords();
			}else if("斩仓交易状况".equals(titleText.getText().toString())){
				requestLiquidatedRecords();
			}else if("未平仓交易状况".equals(titleText.getText().toString())){
				queryType =2;
				requestOpenPositions();
			}else{
				requestMonthlyStatement();
			}
			
		}

		@Override
		public void onRefresh() {
			isUserRefresh = false;
			pagingKey = "00000000000";
			reloadCurrentList();
		}

		@Override
		public void onLoadMore() {
			isUserRefresh = false;
			reloadCurrentList();
		}

		/**
		 * The listener is handed this activity. ListView positions it receives count the header
		 * row added in initData.
		 */
		public void bindListEvents() {
			// list item 绑定 click events
			listView.setOnItemClickListener(new TrustStatusItemClickListener(this));
		}

		@Override
		public void callBackFailure(String message, String requestUrl) {
			listView.stopRefresh();
			listView.stopLoadMore();
			loadingView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);

		}

		@Override
		public void callBackLoading(long total, long current, boolean isUploading,
				String requestUrl) {
			// nothing todo

		}

		@Override
		public void callBackSuccess(String message, String requestUrl) {
			listView.stopRefresh();
			listView.stopLoadMore();
			loadingView.setVisibility(View.GONE);
			Map<String, Object> jsonMap = JsonUtils.parseObjectMap(message);
			// This message code shows the empty view and returns before the rows or the paging key
			// change.
			if (jsonMap.containsKey("msgcde")
					&& "26FX7Q".equals(jsonMap.get("msgcde"))) {
				// error code = 26FX7Q的處理
				emptyView.setVisibility(View.VISIBLE);
				return;
			} else {
				// common error code handle
				if (ApiRequestHelper.handleSessionExpired(this, jsonMap, false)) {
					errorView.setVisibility(View.VISIBLE);
					return;
				}
			}
			// The four order queries return rows in one shape and share OrderAdapter, with
			// queryType passed in.
			if (requestUrl.endsWith("/foreigner/query_current_valid_pending_bail")
					||requestUrl.endsWith("/foreigner/query_singel_bail")
					||requestUrl.endsWith("/foreigner/query_history_bail")
					||requestUrl.endsWith("/foreigner/query_uncoveredposition_bail")) {
				// The key is still all zeros only while the first page's reply is handled, since
				// it is replaced just below.
				if (pagingKey.equals("00000000000") && !records.isEmpty()) { // 初次加载数据
					records.clear();
				}

				// The endpoints name the paging key differently, so all three names are checked
				// for the end marker; at the end, load-more is turned off and the key is kept.
				if (noMoreKey.equals(jsonMap.get("keyarea")) || 
						noMoreKey.equals(jsonMap.get("ketarea")) ||
						noMoreKey.equals(jsonMap.get("nextkey"))) {
					listView.setPullLoadEnable(false);
				} else {
					// Falls back from "keyarea" to "nextkey" and then "ketarea". For example, an
					// open-position reply with only "nextkey" gives an empty first read, so the
					// second read supplies the key.
					pagingKey = (String) jsonMap.get("keyarea");
					if(TextUtils.isEmpty(pagingKey)){
						pagingKey=(String) jsonMap.get("nextkey");
					}
					if(TextUtils.isEmpty(pagingKey)){
						pagingKey=(String) jsonMap.get("ketarea");
					}
					listView.setPullLoadEnable(true);
				}

				if (jsonMap.get("items") == null&& "0".equals((String) jsonMap.get("rcdcnt"))) {
					// rcdcnt = 0的處理
					emptyView.setVisibility(View.VISIBLE);

				}else if(((List<Object>) jsonMap.get("items")).size()<=0){
					// items = []的處理
					emptyView.setVisibility(View.VISIBLE);
				}else {
					records.addAll((List<Map<String, Object>>) jsonMap
							.get("items"));

					// A new adapter over the same grown list is set on each page; the header added
					// in initData stays in place.
					trustOrderAdapter = new OrderAdapter(records, SxbTrustStatusActivity.this,queryType);

					listView.setAdapter(trustOrderAdapter);
					listView.setVisibility(View.VISIBLE);
				}
			}else if(requestUrl.endsWith("/foreigner/query_liquidated_bail")){
				if (pagingKey.equals("00000000000") && !records.isEmpty()) { // 初次加载数据
					records.clear();
				}

				// Only "keyarea" is checked here, both for the end marker and for the next key.
				if (noMoreKey.equals(jsonMap.get("keyarea"))) {
					listView.setPullLoadEnable(false);
				} else {
					pagingKey = (String) jsonMap.get("keyarea");
					listView.setPullLoadEnable(true);
				}

				if (jsonMap.get("items") == null&& "0".equals((String) jsonMap.get("rcdcnt"))) {
					// rcdcnt = 0的處理
					emptyView.setVisibility(View.VISIBLE);
				}else if(((List<Object>) jsonMap.get("items")).size()<=0){
					// items = []的處理
					emptyView.setVisibility(View.VISIBLE);
				}else {
					records.addAll((List<Map<String, Object>>) jsonMap
							.get("items"));

					liquidatedAdapter = new CurrencyCutAdapter(records, SxbTrustStatusActivity.this);

					listView.setAdapter(liquidatedAdapter);
					listView.setVisibility(View.VISIBLE);
				}
			}else if(requestUrl.endsWith("/foreigner/query_account_monthly_statement_bail")){
				// Same first-page test as the other branches; the statement rows then go into
				// FundRecordAdapter.
				if (pagingKey.equals("00000000000") && !records.isEmpty()) { // 初次加载数据
					records.clear();
				}

				if (noMoreKey.equals(jsonMap.get("keyarea"))) {
					listView.setPullLoadEnable(false);
				} else {
					pagingKey = (String) jsonMap.get("keyarea");
					listView.setPullLoadEnable(true);
				}

				if (jsonMap.get("items") == null&& "0".equals((String) jsonMap.get("rcdcnt"))) {
					// rcdcnt = 0的處理
					emptyView.setVisibility(View.VISIBLE);
				}else if(((List<Object>) jsonMap.get("items")).size()<=0){
					// items = []的處理
					emptyView.setVisibility(View.VISIBLE);
				}else {
					records.addAll((List<Map<String, Object>>) jsonMap
							.get("items"));

					statementAdapter = new FundRecordAdapter(records, SxbTrustStatusActivity.this);

					listView.setAdapter(statementAdapter);
					listView.setVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * Each of the six rows sends its clicks to onClick. The window fills the screen, and the
		 * background drawable together with the outside-touchable and focusable settings lets a
		 * touch outside it or the back key close it. The dismiss and close listeners are given
		 * this activity.
		 */
		public void initPopupMenu() {
			LayoutInflater inflater = LayoutInflater.from(this);
			View popupContainer = inflater.inflate(
					R.layout.popupwindow_statement_query_template, null);

			popupMenu = new PopupWindow(popupContainer, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, false);
			currentEntrustItem = (RelativeLayout) popupContainer
					.findViewById(R.id.current_entrust_item);
			currentEntrustItem.setOnClickListener(this);

			historyEntrustItem = (RelativeLayout) popupContainer
					.findViewById(R.id.history_entrust_item);
			historyEntrustItem.setOnClickListener(this);
			
			dealItem = (RelativeLayout) popupContainer
					.findViewById(R.id.deal_item);
			dealItem.setOnClickListener(this);
			liquidatedItem = (RelativeLayout) popupContainer
					.findViewById(R.id.liquidated_item);
			liquidatedItem.setOnClickListener(this);
			openPositionItem = (RelativeLayout) popupContainer
					.findViewById(R.id.open_position_item);
			openPositionItem.setOnClickListener(this);
			statementItem = (RelativeLayout) popupContainer
					.findViewById(R.id.statement_item);
			statementItem.setOnClickListener(this);
			// 设置pop up menu 背景
			popupMenu.setBackgroundDrawable(new BitmapDrawable());
			// 设置外部可触摸
			popupMenu.setOutsideTouchable(true);
			popupMenu.setOnDismissListener(new TrustStatusPopupDismissListener(this));
			// 设置点击menu以外其他地方以及返回键退出
			popupMenu.setFocusable(true);
			popupContainer.findViewById(R.id.popup_background).setOnClickListener(
					new TrustStatusPopupCloseListener(this));

		}

		@Override
		public void initData() {
			initDateRange();
			titleText.setText("当前有效委托状况");
			dateFilterButton.setVisibility(View.GONE);
			LinearLayout headLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_bidirectional_treasure_last_order, null);
			cardNoText = (TextView) headLayout.findViewById(R.id.card_no);
			currencyText = (TextView) headLayout.findViewById(R.id.currency);
			// The false flag makes the header row unselectable.
			listView.addHeaderView(headLayout, null, false);
			
			cardNoText.setText((String)bCacheBean.getSxbAccount().get("cardno"));
			currencyText.setText(Dictionary.toSXB_CurrencyName((String)bCacheBean.getSxbAccount().get("sccyid")));
			
			records = new ArrayList<Map<String, Object>>();
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
			listView.setXListViewListener(this);
			requestCurrentEntrusts();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == 8) {
				if (data != null) {
					beginDate = data.getStringExtra("startDate");
					endDate = data.getStringExtra("endDate");
					pagingKey = "00000000000";
					popupMenu.dismiss();
					errorView.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
						reloadCurrentList();
				}
			}
		}

		@Override
		@OnClick({ R.id.back_button, R.id.title_text, R.id.date_filter_button,
				R.id.error_view, R.id.empty_view })
		public void onClick(View v) {
			// One handler serves the views bound by @OnClick and the popup rows registered in
			// initPopupMenu.
			switch (v.getId()) {
			case R.id.title_text:
				
				// Toggles the popup and swaps the title arrow between up and down to match.
				if(!popupMenu.isShowing()) { 	//未显示下拉列表
					popupMenu.showAsDropDown(anchorView);
					Drawable up = getResources().getDrawable(R.drawable.icon_up);
					up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
					titleText.setCompoundDrawables(null, null, up, null);
				} else if(popupMenu.isShowing()) { 	//已显示下拉列表
					popupMenu.dismiss();
					resetTitleArrow();
				}
				break;
			case R.id.back_button:
				finish();
				break;
			case R.id.date_filter_button:
				Intent intent=new Intent(SxbTrustStatusActivity.this, SxbQueryByDateActivity.class);
				intent.putExtra("startDate", beginDate);
				intent.putExtra("endDate", endDate);
				startActivityForResult(intent, 8);
				break;
			case R.id.error_view:
			// Retry from the error or empty view reloads the current query without resetting the
			// paging key.
			case R.id.empty_view:
				errorView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				// 重新加载数据
				isUserRefresh = true;
				reloadCurrentList();
				break;
//当前有效委托
			case R.id.current_entrust_item:
				// Each menu case follows the same order: close the popup, set the title that later
				// reloads depend on, reset the paging key, show or hide the date filter, reset the
				// state views, then request the first page.
				popupMenu.dismiss();
				titleText.setText("当前有效委托状况");
				pagingKey = "00000000000";
				dateFilterButton.setVisibility(View.GONE);
				queryType =0;
				resetTitleArrow();
				errorView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				requestCurrentEntrusts();
				break;
//历史委托交易
			case R.id.history_entrust_item:
				popupMenu.dismiss();
				titleText.setText("历史委托交易状况");
				dateFilterButton.setVisibility(View.VISIBLE);
				pagingKey = "00000000000";
				errorView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				queryType =1;
				resetTitleArrow();
				requestHistoryEntrusts();
				break;
//成交状况
			case R.id.deal_item:
				popupMenu.dismiss();
				dateFilterButton.setVisibility(View.VISIBLE);
				titleText.setText("成交状况");
				pagingKey = "00000000000";
				errorView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				queryType =1;
				resetTitleArrow();
				requestDealRecords();
				break;
//斩仓交易状况
			case R.id.liquidated_item:
				popupMenu.dismiss();
				dateFilterButton.setVisibility(View.VISIBLE);
				titleText.setText("斩仓交易状况");
				pagingKey = "00000000000";
				errorView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				resetTitleArrow();
				requestLiquidatedRecords();
				break;
//未平仓交易状况
			case R.id.open_position_item:
				popupMenu.dismiss();
				dateFilterButton.setVisibility(View.GONE);
				titleText.setText("未平仓交易状况");
				pagingKey = "00000000000";
				errorView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				queryType =2;
				resetTitleArrow();
				requestOpenPositions();
				break;
//月对账单
			case R.id.statement_item:
				popupMenu.dismiss();
				dateFilterButton.setVisibility(View.VISIBLE);
				// This title matches none of the tests in reloadCurrentList, so later reloads
				// reach its final else, the monthly statement request.
				titleText.setText("对账单");
				pagingKey = "00000000000";
				errorView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				resetTitleArrow();
				requestMonthlyStatement();
				break;
			default:
				break;

			}
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_treasure_time_deposit_record);
			bCacheBean.activityStack.add(this); // 添加当前Activity到Activity栈
			ViewUtils.inject(this);
			initData();
			initPopupMenu();
			bindListEvents();
		}

		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			reloadCurrentList();
		}

	
}
