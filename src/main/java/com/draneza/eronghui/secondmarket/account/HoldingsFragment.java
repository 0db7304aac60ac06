/*
 * Shows the user's sellable holdings as a paged list and drives the chain of requests that must
 * succeed before the list can load. onResume and onHiddenChanged pick the first missing step: the
 * card list when the session has no user info, account info when it has no option list, the
 * trading-account query when no account number is stored, and otherwise the risk survey.
 * BillCallback and RiskCheckCallback each start the next step, and RiskCheckCallback finally calls
 * queryPositions. PositionCallback fills positionList, the adapter and the paging state this class
 * shares with it. It also registers the list's timeout and complete listeners, which call back
 * into onTimeout and onComplete to reload the first page or fetch the next one.
 */
package com.draneza.eronghui.secondmarket.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.NetworkUtil;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.adapter.HoldingListAdapter;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/*
 * 模块 : 我的理财—我要卖列表
 */
public class HoldingsFragment extends SecondMarketBaseFragment
		implements CompleteListener, TimeoutListener {

	@ViewInject(R.id.back_button)
	ImageButton backButton;
	@ViewInject(R.id.title_text_view)
	TextView titleView;
	@ViewInject(R.id.plv_holdings_essay)
	CustomerListView listView;
	/**
	 * Shared spinner; every query shows it, and each callback hides it when a reply or failure
	 * arrives.
	 */
	@ViewInject(R.id.main_loading_view)
	View loadingView;
	/**
	 * Retry view; a click runs onRetryClick, which restarts at queryPositions rather than at the
	 * start of the request chain.
	 */
	@ViewInject(R.id.view_load_fail)
	View retryView;
	@ViewInject(R.id.view_no_data)
	View noDataView;
	@ViewInject(R.id.empty_text)
	private TextView emptyTextView;

	public Context context;
	HoldingListAdapter adapter;
	/**
	 * Page sent as pageNo, kept as a six-digit zero-padded string and compared by value; "000001"
	 * marks the first page, and PositionCallback replaces this with the server's pageNo when more
	 * pages follow.
	 */
	String currentPage = "000001";
	/**
	 * Page set aside by onTimeout when it resets to the first page; PositionCallback restores it
	 * if that first-page request comes back flagged as an error. Empty means nothing is set aside.
	 */
	String savedPage = "";
	/**
	 * Rows collected across pages; PositionCallback clears it when a first-page reply arrives, and
	 * ItemClickHandler indexes into it.
	 */
	List<Map<String, String>> positionList = new ArrayList<Map<String, String>>();
	/**
	 * Set by onTimeout and cleared by PositionCallback, which then calls the list's
	 * onRefreshComplete.
	 */
	boolean loadingMore = false;
	/**
	 * Set by onComplete and cleared by PositionCallback, which then calls the list's
	 * onLoadMoreComplete.
	 */
	boolean refreshing = false;
	/**
	 * The only value ever stored is 5, set by onActivityResult; from then on every onResume calls
	 * queryAccountInfo instead of the normal chain.
	 */
	private int lastResultCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mod_essay_tabhost, container,
				false);
		// Binds the @ViewInject fields and @OnClick methods to this layout; the view fields stay
		// null until this runs.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = this.getActivity();
		initViews();
		initListeners();
		initTexts();
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initTexts() {
		titleView.setText("我要卖");
		emptyTextView.setText("您还没有买入的理财产品");
	}

	@Override
	public void initListeners() {
		// Taps open the sale detail screen for the chosen holding through ItemClickHandler.
		listView.setOnItemClickListener(new ItemClickHandler(this));
	}

	@OnClick(R.id.back_button)
	public void onBackClick(View v) {
		getActivity().finish();
	}

	@OnClick(R.id.title_text_view)
	public void onTitleClick(View v) {
		getActivity().finish();
	}

	@OnClick(R.id.view_load_fail)
	public void onRetryClick(View v) {
		retryView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		// With no network, the spinner shown just above is hidden again and a toast explains why;
		// the retry view stays hidden.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			queryPositions();
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(getActivity(), R.string.no_network_info,
					Toast.LENGTH_LONG).show();
		}
	}

	// ===========================================
	// 持仓查询请求
	// ===========================================

	public void queryPositions() {
		// Sends the position query for currentPage with a page size of 10, and the reply goes to
		// PositionCallback. It needs session user info holding a cusid, which onRetryClick,
		// onTimeout and onComplete assume is already present.
		if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();

		String url = "http://203.0.113.1/FM/redirect/portal/finance/custom_position_query";
		Log.d("saf", "URL：" + url);

		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("tranChannel", "9881601");
		bodyMap.put("bankCode", "");
		bodyMap.put("accType", "");
		bodyMap.put("accNo", "");
		// bancsNo 只取 cusid 的后 16 位
		if (session.getUserInfo().get("cusid").length() > 16) {
			// Worked example: a 20-character cusid becomes substring(4), its last 16 characters; a
			// cusid of 16 characters or fewer is sent whole.
			bodyMap.put("bancsNo",
					session.getUserInfo().get("cusid")
							.substring(session.getUserInfo().get("cusid").length() - 16));
		} else {
			bodyMap.put("bancsNo", session.getUserInfo().get("cusid"));
		}
		bodyMap.put("certType", "");
		bodyMap.put("certificateNo", "");
		bodyMap.put("pageNo", currentPage);
		bodyMap.put("option", "1");
		bodyMap.put("proId", "");
		bodyMap.put("pageSize", "10");
		bodyMap.put("extFiled", "");
		bodyMap.put("issueType", "");
		bodyMap.put("islockPeriod", "");
		String jsonStr = JsonUtils.mapToJsonString(bodyMap);
		// UTF-8 is always supported by the Java platform, so this catch exists only to satisfy the
		// checked exception.
		try {
			MarketUtils.addRequestHeaders(params, getActivity());
			params.setBodyEntity(new StringEntity(jsonStr, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);
		HttpUtils utils = new HttpUtils(35000);
		utils.configCurrentHttpCacheExpiry(10000);
		utils.send(HttpMethod.POST, url, params,
				new PositionCallback(HoldingsFragment.this));
	}

	@Override
	public void onTimeout() {
		// Reloads from the first page when the list's timeout listener fires. The page reached so
		// far is set aside in savedPage, so an error reply can restore it; for example, at
		// "000003", savedPage becomes "000003" and currentPage becomes "000001".
		if (!"000001".equals(currentPage)) {
			savedPage = currentPage;
			currentPage = "000001";
		}
		// PositionCallback reads this flag and finishes the list's refresh state through
		// onRefreshComplete.
		loadingMore = true;
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			queryPositions();
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(getActivity(), R.string.no_network_info,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onComplete() {
		// Fetches currentPage, which PositionCallback has already set to the server's next pageNo;
		// the flag makes PositionCallback call onLoadMoreComplete afterwards.
		refreshing = true;
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			queryPositions();
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(getActivity(), R.string.no_network_info,
					Toast.LENGTH_LONG).show();
		}
	}

	// ===============================================================
	// 查看用户交易账户设置的请求
	// ===============================================================
	public void queryBills() {
		// Asks whether the user has a trading account set up; BillCallback stores the account and
		// moves on to queryRiskSurvey. Only bancsNo is sent, trimmed as in queryPositions.
		RequestParams params = new RequestParams();
		loadingView.setVisibility(View.VISIBLE);
		String url = "http://203.0.113.1/FM/redirect/portal/banking/querybilluser";
		Log.d("saf", "URL:" + url);

		Map<String, String> bodyMap = new HashMap<String, String>();
		// bancsNo 只取 cusid 的后 16 位
		if (session.getUserInfo().get("cusid").length() > 16) {
			bodyMap.put("bancsNo",
					session.getUserInfo().get("cusid")
							.substring(session.getUserInfo().get("cusid").length() - 16));
		} else {
			bodyMap.put("bancsNo", session.getUserInfo().get("cusid"));
		}
		String jsonStr = JsonUtils.mapToJsonString(bodyMap);
		try {
			MarketUtils.addRequestHeaders(params, getActivity());
			params.setBodyEntity(new StringEntity(jsonStr, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);
		HttpUtils utils = new HttpUtils(35000);
		utils.send(HttpMethod.POST, url, params, new BillCallback(this));
	}

	// ===============================================================
	// 查询电子银行用户卡列表
	// ===============================================================
	public void queryCards() {
		// Requests the e-banking card list when the session has no user info yet, and the reply
		// goes to HoldingsCardListCallback. Headers are added by hand here instead of through
		// MarketUtils.addRequestHeaders, and only the user id goes in the body.
		if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		String url = "http://203.0.113.1/FM/newredirect/my/cardlistQuery";
		Log.d("saf", "URL:" + url);
		// add headers
		params.addHeader("clentid", "YOUR_CLIENT_ID");
		params.addHeader("userid", session.getUserId());
		params.addHeader("acton", session.getAccessToken());
		params.addHeader("chnflg", "android");
		params.addHeader("clientType", "1");

		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("userid",session.getUserId());
		String jsonStr = JsonUtils.mapToJsonString(bodyMap);
		try {
			params.setBodyEntity(new StringEntity(jsonStr, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);

		HttpUtils utils = new HttpUtils(35000);
		utils.send(HttpMethod.POST, url, params,
				new HoldingsCardListCallback(HoldingsFragment.this));
	}

	// ===============================================================
	// 风险评测查询
	// ===============================================================
	public void queryRiskSurvey() {
		// Checks the user's risk assessment; RiskCheckCallback calls queryPositions only when it
		// gets back a rank with an unexpired assessment. get(0) needs a non-empty option list,
		// which onResume and onHiddenChanged ensure before they reach this step, directly or
		// through queryBills.
		RequestParams params = new RequestParams();
		loadingView.setVisibility(View.VISIBLE);
		String url = "http://203.0.113.1/FM/redirect/portal/cftproduct/cusrisksearch";
		Log.d("saf", "URL:" + url);

		Map<String, Object> bodyMap = new HashMap<String, Object>();
		// The accrem field is filled from lmtamt of the first option entry, not from
		// session.accountRemark.
		bodyMap.put("accrem", session.getOptionList().get(0).get("lmtamt"));
		bodyMap.put("tsrpriority", "1");
		String jsonStr = JsonUtils.mapToJsonString(bodyMap);
		try {
			MarketUtils.addRequestHeaders(params, getActivity());
			params.setBodyEntity(new StringEntity(jsonStr, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);
		HttpUtils utils = new HttpUtils(35000);
		utils.send(HttpMethod.POST, url, params, new RiskCheckCallback(this));
	}

	// ===============================================================
	// 查询用户信息
	// ===============================================================
	public void queryAccountInfo() {
		// Fetches user and account info for the first page with every filter blank, and the reply
		// goes to BankCardQueryCallback. Used when the session has no option list, and on every
		// resume once lastResultCode is 5.
		if (loadingView.getVisibility() == View.GONE) {
			loadingView.setVisibility(View.VISIBLE);
		}
		String url = "http://203.0.113.1/FM/redirect/portal/appfindusrinfo";
		Log.d("saf", "URL：" + url);
		RequestParams params = new RequestParams();
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("pageno", "000001");
		bodyMap.put("accno", "");
		bodyMap.put("alias", "");
		bodyMap.put("trntyp", "");
		bodyMap.put("ifncal", "");
		String jsonStr = JsonUtils.mapToJsonString(bodyMap);
		try {
			MarketUtils.addRequestHeaders(params, getActivity());
			params.setBodyEntity(new StringEntity(jsonStr, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("saf", "Request：" + jsonStr);
		HttpUtils utils = new HttpUtils(35000);
		utils.send(HttpMethod.POST, url, params, new BankCardQueryCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 2 comes back from the sale detail screen. Making the list visible before onResume
		// runs makes onResume skip its full reload, so the loaded pages are kept; the request code
		// is not checked.
		if (resultCode == 2) {
			listView.setVisibility(View.VISIBLE);
			onResume();
		} else if (resultCode == 5) {

			// Remembered so that the following onResume calls queryAccountInfo.
			lastResultCode = 5;
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment is shown again, the spinner goes up; if onPause had hidden the list,
		// paging is reset to the first page before the chain below picks its starting step.
		if (!hidden) {
			loadingView.setVisibility(View.VISIBLE);
			if (listView.getVisibility() == View.GONE) {
				currentPage = "000001";
				loadingView.setVisibility(View.VISIBLE);
				retryView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				listView.setSelection(0);
			}
			// The first missing step wins: user info, then the option list, then the account
			// number. With all three present, the chain starts at the risk survey, which leads to
			// queryPositions.
			if (session.getUserInfo() == null || session.getUserInfo().size() == 0)
			{
				queryCards();
			} else if (session.getOptionList() == null
					|| session.getOptionList().size() == 0)
			{
				queryAccountInfo();
			} else {
				if (TextUtils.isEmpty(session.accountNo)) {
					queryBills();
				} else {
					queryRiskSurvey();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hiding the list marks it stale; onResume and onHiddenChanged use the GONE state to
		// decide to reload from the first page.
		listView.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {

		// Once lastResultCode is 5, only account info is requested and the list is not reset.
		if (lastResultCode == 5) {
			queryAccountInfo();

		} else {
			// Reload only when onPause has hidden the list; if onActivityResult already made it
			// visible, the current list is kept. lastResultCode is never 5 inside this branch.
			if (listView.getVisibility() == View.GONE && lastResultCode != 5
					&& lastResultCode != 6) {
				currentPage = "000001";
				loadingView.setVisibility(View.VISIBLE);
				retryView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				listView.setSelection(0);
				if (session.getUserInfo() == null || session.getUserInfo().size() == 0)
				{
					queryCards();
				} else if (session.getOptionList() == null
						|| session.getOptionList().size() == 0)
				{
					queryAccountInfo();
				} else {
					if (TextUtils.isEmpty(session.accountNo)) {
						queryBills();
					} else {
						queryRiskSurvey();
					}
				}
			}
		}

		super.onResume();
	}

}
