/*
 * Shows the signed-in user's bought orders as a filtered, paged list. onCreate injects the views,
 * then initData sets a default three-month window and either posts the order query at once, when
 * cached user info exists, or first posts a user-id query. Status filters, the date picker, the
 * fail view and the list view's timeout and complete events all change shared fields (pageNo,
 * orderState, startDate, endDate, datePicked), then call requestOrderList. That method turns those
 * fields into one JSON POST. ListLoadCallBack handles the reply; the user-id query replies to
 * DetailLoadCallBack.
 */
package com.draneza.eronghui.secondmarket.activity.bought;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.adapter.OrderListAdapter;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.draneza.eronghui.secondmarket.view.CompleteListener;
import com.draneza.eronghui.secondmarket.view.CustomerListView;
import com.draneza.eronghui.secondmarket.view.TimeoutListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 买入订单
 *
 */
public class SM_BoughtProActivity extends BaseActivity implements CompleteListener, TimeoutListener {
	/**返回按钮**/
	@ViewInject(R.id.btn_my_money_loan_back) Button backButton;
	/**标题文本**/
	@ViewInject(R.id.tv_my_money_loan_title) TextView titleView;
	/**下拉布局**/
	@ViewInject(R.id.ll_loan_require_bottomdown) LinearLayout dropdownLayout;
	/**失败界面**/
	@ViewInject(R.id.ll_my_money_otherview_fail) public View failView;
	/**数据为空的界面**/
	@ViewInject(R.id.ll_my_money_otherview_noresult) public View emptyView;
	/**加载中--界面**/
	@ViewInject(R.id.ll_my_money_otherview_loading) public View loadingView;
	/**订单列表**/
	@ViewInject(R.id.lv_loan_require_search)  CustomerListView orderListView;
	/**
	 * Overlay shown and hidden together with filterLayout; tapping it closes the dropdown through
	 * llCancelGrey.
	 */
	@ViewInject(R.id.ll_sm_bought_partent) private LinearLayout dropdownListLayout;
	@ViewInject(R.id.iv_sm_bought_dropdown)private ImageView arrowImage;
	@ViewInject(R.id.ib_my_money_my_loan_chooseData) private ImageButton chooseDateButton;
	@ViewInject(R.id.rl_my_money_my_loan_head) private RelativeLayout headerLayout;
	@ViewInject(R.id.tv_inssurence_myinss_orderstatu) private TextView emptyTextView;
	@ViewInject(R.id.ll_order_filter) private LinearLayout filterLayout;
	/**
	 * The selected status label is painted blue and the other five gray by the filter handlers
	 * below.
	 */
	@ViewInject(R.id.tv_bought_order_all) private TextView allTextView;

	@ViewInject(R.id.tv_bought_order_waittopay) private TextView waitToPayTextView;

	@ViewInject(R.id.tv_bought_order_waitbankdealed) private TextView waitBankDealTextView;

	@ViewInject(R.id.tv_bought_order_tradesuccess) private TextView tradeSuccessTextView;

	@ViewInject(R.id.tv_bought_order_hasrepealed) private TextView hasRepealTextView;

	@ViewInject(R.id.tv_bought_order_hasloseefficacy) private TextView hasLoseEfficTextView;

	/**
	 * Sent as "state": empty means all orders, and "0" to "4" are set by the five status handlers.
	 */
	private String orderState = "";
	/**上下文对象**/
	public Context context;
	private boolean dropdownOpen; // 下拉框的状态
	List<Map<String,String>> orderList = new ArrayList<Map<String,String>>();
	/**
	 * Set true by onTimeout just before it re-queries page one.
	 */
	boolean pageReset = false;
	/**
	 * Set true by onComplete just before it re-queries.
	 */
	boolean reloadRequested = false;
	/**
	 * Both dates are yyyyMMdd strings, filled by initDateRange or by the date picker result.
	 */
	private String startDate = "";
	private String endDate = "";
	/**
	 * Refreshed by initCurrentTime at the start of every order query.
	 */
	private java.util.Calendar calendar;
	private String hourText = "";
	private String minuteText = "";
	private String secondText = "";
	/**
	 * HHmmss of the moment the query is built, appended to both dates while the range is the
	 * default one.
	 */
	private String timeSuffix = "";
	/**
	 * Set only in onActivityResult; nothing in this class sets it back to false.
	 */
	private boolean datePicked; // 是否为用户选择的日期范围
	/**
	 * Six-digit zero-padded page number sent as is; "000001" is the first page, and every new
	 * filter or date range resets to it.
	 */
	String pageNo = "000001";
	/**
	 * Holds the page that onTimeout replaced with page one.
	 */
	String previousPageNo = "";
	/** 订单列表适配器**/
	OrderListAdapter orderAdapter;
	
	/**
	 * Gives eight digits with no separators, the form the query's time fields expect before a
	 * six-digit time is appended.
	 */
	private String formatDate(Date time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(time);
	}

	/**
	 * 恢复箭头图标
	 */
	private void restoreArrow() {
		// The bounds are set to the drawable's own minimum size before the image is swapped back
		// to the down arrow.
		Drawable arrowDownDrawable = getResources().getDrawable(R.drawable.cp_dropdowon);
		arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
		arrowImage.setImageDrawable(arrowDownDrawable);
	}

	/**
	 * End is today and start is three calendar months earlier. Calendar.add clamps the day when
	 * the earlier month is shorter, so a 31st going back to a 30-day month becomes the 30th.
	 */
	private void initDateRange() {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		endDate = formatDate(calendar.getTime());
		calendar.add(Calendar.MONTH, -3);
		startDate = formatDate(calendar.getTime());
	}

	/**
	 * Builds the six-digit current time. Each part that comes back one character long gets a
	 * leading zero, so 9 h 5 m 7 s becomes "090507".
	 */
	private void initCurrentTime() {
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		hourText = MarketUtils.toSafeString(calendar.get(Calendar.HOUR_OF_DAY));
		minuteText = MarketUtils.toSafeString(calendar.get(Calendar.MINUTE));
		secondText = MarketUtils.toSafeString(calendar.get(Calendar.SECOND));
		if(hourText.length() == 1) {
			hourText = "0"+hourText;
		}
		if(minuteText.length() == 1) {
			minuteText = "0"+minuteText;
		}
		if(secondText.length() == 1) {
			secondText = "0"+secondText;
		}
		timeSuffix = hourText+minuteText+secondText;
	}

	public void initView() {

	}


	/**
	 * Needs orderListView to be injected already, which is why onCreate calls it after
	 * ViewUtils.inject.
	 */
	public void setListeners() {
		orderListView.setOnItemClickListener(new OrderItemClickListener(this));
	}

	/**
	 * Used when no cached user info exists. It shows the loading view, reads "userid" from the
	 * private "userinfo" preferences (null if absent, and sent as is), wraps it as JSON and posts
	 * it with a 35-second timeout. MarketUtils adds the headers to the same params that carry the
	 * body.
	 */
	public void requestUserInfo() {
		loadingView.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		final String url = "https://203.0.113.10/FM/redirect/portal/app/useridquery";
		Log.d("saf", "URL:" + url);
		Map<String,Object> requestMap = new HashMap<String, Object>();
		String userId = getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userid", null);
		requestMap.put("userid", userId);
		String body = JsonUtils.mapToJsonString(requestMap);
		try {
			MarketUtils.addRequestHeaders(params, this);
			params.setBodyEntity(new StringEntity(body, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request："+ body);
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, url, params, new DetailLoadCallBack(this));
	}

	@Override
	public void callBackFailure(String error, String errorMsge) {

	}

	@Override
	public void callBackLoading(long total, long current,
			boolean isUploading, String savePath) {

	}

	@Override
	public void callBackSuccess(String result, String responseInfo) {

	}

	/**
	 * Builds the order query from the shared fields. initCurrentTime runs first so that timeSuffix
	 * is the current time. Page size is fixed at 10, and most other keys go out as empty strings.
	 */
	public void requestOrderList() {
		initCurrentTime();
		RequestParams params = new RequestParams();
		final String url = "https://203.0.113.10/FM/redirect/portal/finance/delist_order_query";
		Log.d("saf", "URL："+ url);
		Map<String,Object> paramMap = new HashMap<String, Object>();
		paramMap.put("tranChannel", "9881601");
		paramMap.put("tranCode", "E50069");
		paramMap.put("option", "0");
		String str=bCacheBean.getUserInfo().get("cusid");
		// Keeps only the last 16 characters of a longer cusid, so a 20-character id sends
		// characters 5 to 20; a shorter or equal one goes unchanged.
		if(str.length()>16){
			paramMap.put("bancsNo", str.substring(str.length()-16));
		}else{
			paramMap.put("bancsNo", bCacheBean.getUserInfo().get("cusid"));
		}
		paramMap.put("pageNo", pageNo);
		paramMap.put("pageSize", "10");
		paramMap.put("state", orderState);
		paramMap.put("extFiled","");
		paramMap.put("bankCode", "00004");
		paramMap.put("listingNo", "");
		paramMap.put("serialNo", "");
		paramMap.put("certifType", "");
		paramMap.put("certificateCode", "");
		paramMap.put("accType", "");
		paramMap.put("accNo", "");
		paramMap.put("proId", "");
		paramMap.put("proName", "");
		paramMap.put("pickChannel", "");
		// A picked range covers whole days, 000000 to 235959. The default range puts the current
		// time on both ends, so at 14:03:09 both dates end in "140309" and the window is exactly
		// three months up to now.
		paramMap.put("picksTime", startDate+(datePicked ? "000000" : timeSuffix));
		paramMap.put("pickeTime", endDate+(datePicked ? "235959" : timeSuffix));
		String body = JsonUtils.mapToJsonString(paramMap);
		try {
			MarketUtils.addRequestHeaders(params, this);
			params.setBodyEntity(new StringEntity(body, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request："+body);
		HttpUtils httpUtils = new HttpUtils(35000);
		httpUtils.send(HttpMethod.POST, url, params, new ListLoadCallBack(this));
	}

	/**
	 * Toggles the filter panel. Opening shows the up arrow, the overlay and the filter row;
	 * closing reverses all three and clears dropdownOpen.
	 */
	@OnClick(R.id.ll_loan_require_bottomdown)
	public void drowdown(View v) {
		if (!dropdownOpen) {
			dropdownOpen = true;
			Drawable arrowUpDrawable = getResources().getDrawable(R.drawable.cp_dropup);
			arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
			arrowImage.setImageDrawable(arrowUpDrawable);
			dropdownListLayout.setVisibility(View.VISIBLE);
			filterLayout.setVisibility(View.VISIBLE);
		} else {
			dropdownOpen = false;
			restoreArrow();
			dropdownListLayout.setVisibility(View.GONE);
			filterLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Refresh from the list view. Any page other than the first is saved in previousPageNo before
	 * pageNo returns to "000001", and the query runs only when the network is available.
	 */
	@Override
	public void onTimeout() {
		if(!("000001".equals(pageNo))) {
			previousPageNo = pageNo;
			pageNo = "000001";
		}
		pageReset = true;
		if(appBean.isNetworkAvailable()) {
			requestOrderList();
		}else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Re-queries with pageNo unchanged, after marking reloadRequested.
	 */
	@Override
	public void onComplete() {
		reloadRequested = true;
		if(appBean.isNetworkAvailable()) {
			requestOrderList();
		}else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Resets to the first page and the all-status filter, shows the loading view and hides the
	 * list, fail view and filter row. With cached user info it queries orders directly; otherwise
	 * it fetches the user id first. With no network it hides the loading view and shows a toast.
	 */
	@Override
	public void initData() {
		titleView.setText("买入订单");
		initDateRange();
		emptyTextView.setText("您还没有相关的订单");
		pageNo = "000001";
		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		orderListView.setVisibility(View.GONE);
		filterLayout.setVisibility(View.GONE);
		orderState = "";
		if (bCacheBean.getUserInfo() != null && bCacheBean.getUserInfo().size() != 0) {
			if(appBean.isNetworkAvailable()) {
				requestOrderList();
			}else {
				loadingView.setVisibility(View.GONE);
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
			}
		}else {
			if(appBean.isNetworkAvailable()) {
				requestUserInfo();
			}else {
				loadingView.setVisibility(View.GONE);
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Closes the dropdown if open, then opens the date screen preloaded with the current range.
	 * The reply is matched in onActivityResult by result code 8, not by this request code.
	 */
	@OnClick(R.id.ib_my_money_my_loan_chooseData)
	public void ivChooseDate(View v) {
		if(dropdownOpen) {
			dropdownOpen = false;
			restoreArrow();
			dropdownListLayout.setVisibility(View.GONE);
			filterLayout.setVisibility(View.GONE);
		}
		Intent intent = new Intent(this, SMQueryByDateActivity.class);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		startActivityForResult(intent, 8);
	}
	
	/**
	 * Tapping the grey overlay closes the dropdown the same way the toggle does.
	 */
	@OnClick(R.id.ll_sm_bought_partent)
	public void llCancelGrey(View v) {
		dropdownOpen = false;
		restoreArrow();
		dropdownListLayout.setVisibility(View.GONE);
		filterLayout.setVisibility(View.GONE);
	}

	/**
	 * Retry from the fail view. It follows the same user-info branch as initData, resetting to
	 * page one only when user info is cached; requestUserInfo shows the loading view itself.
	 */
	@OnClick(R.id.ll_my_money_otherview_fail)
	public void lyt_fail(View v){
		if (bCacheBean.getUserInfo() != null && bCacheBean.getUserInfo().size() != 0) {
			dropdownOpen = false;
			restoreArrow();
			dropdownListLayout.setVisibility(View.GONE);
			filterLayout.setVisibility(View.GONE);
			failView.setVisibility(View.GONE);
			pageNo = "000001";
			loadingView.setVisibility(View.VISIBLE);
			if(appBean.isNetworkAvailable()) {
				requestOrderList();
			}else {
				loadingView.setVisibility(View.GONE);
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
			}
		}else{
			dropdownOpen = false;
			restoreArrow();
			dropdownListLayout.setVisibility(View.GONE);
			filterLayout.setVisibility(View.GONE);
			failView.setVisibility(View.GONE);
			if(appBean.isNetworkAvailable()) {
				requestUserInfo();
			}else{
				loadingView.setVisibility(View.GONE);
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Runs only for result code 8 with data. It takes the new dates, marks the range as
	 * user-picked, resets to page one and queries without the network check the other paths use.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 8 && data != null) {
			pageNo = "000001";
			failView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			startDate = data.getStringExtra("startDate");
			endDate = data.getStringExtra("endDate");
			datePicked = true;
			requestOrderList();
		}
	}
	
	/**
	 * The order matters: the layout must be set before injection, and initData uses injected views
	 * and may start a request, so setListeners comes last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sm_bought_orderlist);
		bCacheBean.activityStack.add(this);
		ViewUtils.inject(this);
		initView();
		initData();
		setListeners();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Retries without touching pageNo, so the same page is requested again.
	 */
	public void retyRequest(View v) {
		failView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);

		if(appBean.isNetworkAvailable()) {
			requestOrderList();
		}else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
		}
	}
	
	@OnClick(R.id.btn_my_money_loan_back)
	public void thisActivityFinish(View v) {
		finish();
	}
	
	/**
	 * Routes through the back button's click, which calls finish().
	 */
	@OnClick(R.id.ll_sm_bought_all)
	public void thisFinish(View v) {
		backButton.performClick();
	}
	
	/**
	 * Every status handler runs the same steps: set orderState, paint its own label blue and the
	 * rest gray, hide the panel, show loading over a hidden list, reset to page one and query if
	 * the network is available. This one sends an empty state, meaning all orders.
	 */
	@OnClick(R.id.tv_bought_order_all)
	public void tvAll(View v) {
		orderState = "";
		restoreArrow();
		allTextView.setTextColor(getResources().getColor(R.color.corlor_title_blue));
		waitToPayTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		waitBankDealTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		tradeSuccessTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		hasRepealTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		hasLoseEfficTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		dropdownListLayout.setVisibility(View.GONE);
		filterLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		orderListView.setVisibility(View.GONE);
		pageNo = "000001";
		if(appBean.isNetworkAvailable()) {
			requestOrderList();
		}else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Sends state "4" and closes the panel.
	 */
	@OnClick(R.id.tv_bought_order_hasloseefficacy)
	public void tvHasLoseEffic(View v) {
		orderState = "4";
		dropdownOpen = false;
		restoreArrow();
		hasLoseEfficTextView.setTextColor(getResources().getColor(R.color.corlor_title_blue));
		hasRepealTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		tradeSuccessTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		allTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		waitToPayTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		waitBankDealTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		dropdownListLayout.setVisibility(View.GONE);
		filterLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		orderListView.setVisibility(View.GONE);
		pageNo = "000001";
		if(appBean.isNetworkAvailable()) {
			requestOrderList();
		}else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Sends state "3" and closes the panel.
	 */
	@OnClick(R.id.tv_bought_order_hasrepealed)
	public void tvHasRepeal(View v) {
		orderState = "3";
		dropdownOpen = false;
		restoreArrow();
		hasRepealTextView.setTextColor(getResources().getColor(R.color.corlor_title_blue));
		tradeSuccessTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		allTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		waitToPayTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		waitBankDealTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		hasLoseEfficTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		dropdownListLayout.setVisibility(View.GONE);
		filterLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		orderListView.setVisibility(View.GONE);
		pageNo = "000001";
		if(appBean.isNetworkAvailable()) {
			requestOrderList();
		}else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Sends state "2" and closes the panel.
	 */
	@OnClick(R.id.tv_bought_order_tradesuccess)
	public void tvTradeSuccess(View v) {
		orderState = "2";
		dropdownOpen = false;
		restoreArrow();
		tradeSuccessTextView.setTextColor(getResources().getColor(R.color.corlor_title_blue));
		allTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		waitToPayTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		waitBankDealTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		hasRepealTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		hasLoseEfficTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		dropdownListLayout.setVisibility(View.GONE);
		filterLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		orderListView.setVisibility(View.GONE);
		pageNo = "000001";
		if(appBean.isNetworkAvailable()) {
			requestOrderList();
		}else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Sends state "1" and closes the panel.
	 */
	@OnClick(R.id.tv_bought_order_waitbankdealed)
	public void tvWaitBankDeal(View v) {
		orderState = "1";
		dropdownOpen = false;
		restoreArrow();
		waitBankDealTextView.setTextColor(getResources().getColor(R.color.corlor_title_blue));
		allTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		waitToPayTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		tradeSuccessTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		hasRepealTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		hasLoseEfficTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		dropdownListLayout.setVisibility(View.GONE);
		filterLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		orderListView.setVisibility(View.GONE);
		pageNo = "000001";
		if(appBean.isNetworkAvailable()) {
			requestOrderList();
		}else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Sends state "0" and closes the panel.
	 */
	@OnClick(R.id.tv_bought_order_waittopay)
	public void tvWaitToPay(View v) {
		orderState = "0";
		dropdownOpen = false;
		restoreArrow();
		waitToPayTextView.setTextColor(getResources().getColor(R.color.corlor_title_blue));
		allTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		waitBankDealTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		tradeSuccessTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		hasRepealTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		hasLoseEfficTextView.setTextColor(getResources().getColor(R.color.corlor_title_gray));
		dropdownListLayout.setVisibility(View.GONE);
		filterLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		failView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		orderListView.setVisibility(View.GONE);
		pageNo = "000001";
		if(appBean.isNetworkAvailable()) {
			requestOrderList();
		}else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_LONG).show();
		}
	}
}
