/*
 * Shows the user's option transaction records in a paged, pull-to-refresh list. Loading starts in
 * initData once the page is visible. If the cache bean already holds an option account, records
 * are requested directly. Otherwise a customer query runs first; its response either shows a
 * no-account, lost or expired-assessment tip, or saves the account into the cache bean and then
 * requests records. Both requests share callBackSuccess and callBackFailure, which tell them apart
 * by URL. pageNo, records and the adapter are shared state: a refresh resets pageNo to 1, and each
 * response reporting another page advances it for the next load-more.
 */
package com.draneza.eronghui.transaction_record.records;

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
import com.draneza.eronghui.personal.againassess.RiskAssessmentActivity;
import com.draneza.eronghui.personal.option_account.OptionAddAccountActivity;
import com.draneza.eronghui.transaction_record.adapter.OptionTransactionAdapter;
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

public class OptionTransactionRecordFragment extends BaseFragment implements XListViewListener {

	@ViewInject(R.id.record_list)
	public XListView recordList;

	@ViewInject(R.id.loading)
	public View loadingView;

	@ViewInject(R.id.load_fail)
	public View errorView;

	@ViewInject(R.id.empty_placeholder)
	public View placeholderView;

	@ViewInject(R.id.empty)
	public View emptyView;

	@ViewInject(R.id.no_account)
	public View noAccountLayout;

	@ViewInject(R.id.tip)
	public TextView noAccountText;

	@ViewInject(R.id.btn_register)
	public Button openAccountButton;

	@ViewInject(R.id.risk_assessment)
	public Button riskAssessmentButton;

	@ViewInject(R.id.bind_card)
	private Button bindCardButton;

	@ViewInject(R.id.empty_text)
	private TextView emptyText;

	/**
	 * Rows backing the list. OptionRecordItemClickListener indexes it with position minus one.
	 * Each initData call replaces it with a new empty list.
	 */
	List<Map<String, Object>> records;
	private OptionTransactionAdapter adapter;

	/**
	 * True for first loads and retries, false for refresh and load-more. callBackFailure shows the
	 * error view only when this is true, so a failed refresh keeps the current rows on screen.
	 */
	boolean initialLoad = true;

	/**
	 * Page sent with the next record request. Example: page 1 returns hasNextPage "1", pageNo
	 * becomes 2, and onLoadMore then fetches page 2. onRefresh sets it back to 1.
	 */
	private int pageNo = 1;

	private final String firstPageNo = "1";

	/**
	 * Holds the customer-query response, set only on the expired-assessment branch. The register
	 * and risk-assessment handlers read their extras from it.
	 */
	private Map<String, Object> accountInfo;

	private String account = "";
	private String cardType = "";
	private String currentAccount = "";
	private String centerBankId = "";

	/**
	 * This map is filled with accType, accNo and bankNo and stored in the cache bean.
	 * requestRecords reads those same keys back.
	 */
	private Map<String, Object> accountParams = new HashMap<String, Object>();

	/**
	 * onResume skips the first resume, because onViewCreated or setUserVisibleHint has already
	 * started loading by then.
	 */
	boolean firstResume = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_option_record2, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);

		// When the page is not visible yet, loading waits for setUserVisibleHint.
		if (getUserVisibleHint()) {
			initData();
			bindListeners();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Loads only once the view exists and the list is still hidden. The list becomes visible
		// only after a non-empty record response, so showing the page again after that neither
		// reloads nor re-binds.
		if (isVisibleToUser && recordList != null && recordList.getVisibility() != View.VISIBLE) {
			initData();
			bindListeners();
		}
	}

	@Override
	public void callBackSuccess(String responseInfo, String url) {

		// A response may answer either a pull-refresh or a load-more, so both indicators are
		// stopped.
		recordList.stopRefresh();
		recordList.stopLoadMore();

		loadingView.setVisibility(View.GONE);

		Map<String, Object> oResponseBody = JsonUtils.parseObjectMap(responseInfo);

		// A true result is treated as an error body. Either of two message codes shows the
		// open-account prompt; any other code shows the retry view. The return keeps the parsing
		// below from running.
		if (ApiRequestHelper.handleSessionExpired(getActivity(), oResponseBody, false)) {
			Object errorCode = oResponseBody.get("msgcde");
			if ("47O012".equals(errorCode) || "47O163".equals(errorCode)) {
				noAccountText.setText("您没有开通期权交易账户，请先去开通。");
				openAccountButton.setVisibility(View.VISIBLE);
				noAccountLayout.setVisibility(View.VISIBLE);
			} else {
				errorView.setVisibility(View.VISIBLE);
			}
			return;
		}

		// The request URL is what separates the customer query from the record query.
		if (url.equals("http://203.0.113.1/FM/op/xpadPersonalCustomQuery_op")) {
			Object isEmpty = oResponseBody.get("isEmpty");
			// When isEmpty is "0", no customer data exists, so only the open-account prompt is
			// shown.
			if ("0".equals(isEmpty)) {
				noAccountText.setText("您没有开通期权交易账户，请先去开通。");
				openAccountButton.setVisibility(View.VISIBLE);
				noAccountLayout.setVisibility(View.VISIBLE);
				return;
			}

			Object isExist = oResponseBody.get("isExist");
			// When isExist is "0", the account fields are kept and the open-account prompt is
			// shown.
			if ("0".equals(isExist)) {
				account = ((String) oResponseBody.get("account")).trim();
				cardType = ((String) oResponseBody.get("cardType")).trim();
				currentAccount = ((String) oResponseBody.get("currentAccount")).trim();
				centerBankId = ((String) oResponseBody.get("centerBankId")).trim();
				noAccountText.setText("您没有开通期权交易账户，请先去开通。");
				openAccountButton.setVisibility(View.VISIBLE);
				noAccountLayout.setVisibility(View.VISIBLE);
			} else {
				Object validState = oResponseBody.get("validState");
				// validState "1" shows a prompt with the open button. "2" shows a tip with no
				// button.
				if ("1".equals(validState)) {
					noAccountText.setText("您的期权交易账户已被销户，请重新开通");
					openAccountButton.setVisibility(View.VISIBLE);
					noAccountLayout.setVisibility(View.VISIBLE);
				} else if ("2".equals(validState)) {
					noAccountText.setText("您的期权交易账户已被挂失，请到示例金融营业网点柜台解除挂失。");
					noAccountLayout.setVisibility(View.VISIBLE);
				} else {
					// Both fields "0" means the assessment has expired. The response is saved
					// because the risk-assessment button reads its extras from accountInfo.
					if ("0".equals(oResponseBody.get("validState")) && "0".equals(oResponseBody.get("expFall"))) {
						accountInfo = oResponseBody;
						noAccountText.setText("您的风险评估已过期，请重新进行风险评估后进行开通。");
						riskAssessmentButton.setVisibility(View.VISIBLE);
						noAccountLayout.setVisibility(View.VISIBLE);
					} else {
						// All other states are treated as a usable account. It is stored under the
						// keys requestRecords reads, and the first page is fetched.
						accountParams.put("accType", ((String) oResponseBody.get("cardType")).trim());
						accountParams.put("accNo", ((String) oResponseBody.get("currentAccount")).trim());
						accountParams.put("bankNo", ((String) oResponseBody.get("centerBankId")).trim());
						cacheBean.setOptionAccount(accountParams);
						loadingView.setVisibility(View.VISIBLE);
						requestRecords();
					}
				}
			}
		} else {
			Map<String, Object> body = (Map<String, Object>) oResponseBody.get("body");

			// A page-1 response replaces the old rows instead of appending to them. This is what
			// makes a refresh start over.
			if (pageNo == 1) {
				if (! records.isEmpty()) {
					records.clear();
				}
			}
	
			Object hasNextPage = body.get("hasNextPage");
			// Load-more stays enabled only while the server reports "1". Any other value, or a
			// missing one, disables it.
			if ("1".equals(hasNextPage)) {
				pageNo++;
				recordList.setPullLoadEnable(true);
			} else {
				recordList.setPullLoadEnable(false);
			}

			List<Map<String, Object>> teList = (List<Map<String, Object>>) body.get("teList");

			records.addAll(teList);

			// With no rows, the empty view shows and the list stays hidden.
			if (records.size() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				// The adapter is created on the first non-empty response. Later responses pass the
				// same list through setItems.
				if (adapter == null) {
					adapter = new OptionTransactionAdapter(records, getActivity());
					recordList.setAdapter(adapter);
				} else {
					adapter.setItems(records);
				}
				recordList.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void callBackFailure(String responseInfo, String url) {
		// Only first loads and retries replace the screen with the error view. A failed refresh or
		// load-more just stops the indicators.
		if (initialLoad) {
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
			recordList.stopRefresh();
			recordList.stopLoadMore();
		}
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String url) {

	}

	@Override
	public void initData() {
		emptyText.setText("无交易记录");

		recordList.setPullLoadEnable(true);
		recordList.setPullRefreshEnable(true);
		recordList.setXListViewListener(this);

		records = new ArrayList<Map<String,Object>>();

		if (cacheBean.getOptionAccount() != null) {
			requestRecords();
		} else {
			queryPersonalCustom();
		}
	}

	public void bindListeners() {
		recordList.setOnItemClickListener(new OptionRecordItemClickListener(this));
		bindCardButton.setOnClickListener(new OptionBindCardClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();

		// Later resumes refresh only when an account is cached, since requestRecords reads fields
		// from it.
		if (recordList != null && ! firstResume) {
			if (cacheBean.getOptionAccount() != null) {
				recordList.startRefresh();
			}
		} else {
			firstResume = false;
		}
	}

	/**
	 * Uses the same reload path as onClick for the retry and empty views. However, it checks the
	 * cached account only for null, not for an empty map.
	 */
	public void onReloadClick(View view) {
		switch (view.getId()) {
		case R.id.load_fail:
		case R.id.empty:
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			initialLoad = true;
			if (cacheBean.getOptionAccount() != null) {
				requestRecords();
			} else {
				queryPersonalCustom();
			}
			break;
		}
	}

	@OnClick({ R.id.load_fail, R.id.empty, R.id.btn_register, R.id.risk_assessment })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.load_fail:
		case R.id.empty:
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			initialLoad = true;
			// An empty account map counts as missing here, so the customer query runs again.
			if (cacheBean.getOptionAccount() != null && cacheBean.getOptionAccount().size() > 0) {
				requestRecords();
			} else {
				queryPersonalCustom();
			}

			break;
		case R.id.btn_register:
			Intent intent = new Intent(getActivity(), OptionAddAccountActivity.class );
			// accountInfo is set only on the expired-assessment branch, so on other paths the
			// open-account screen starts without extras.
			if (accountInfo != null && accountInfo.size() > 0) {
				intent.putExtra("isExp", ((String) (accountInfo.get("isExp"))).trim());
				intent.putExtra("currentAccount", ((String) (accountInfo.get("currentAccount"))).trim());
				intent.putExtra("centerBankId", ((String) (accountInfo.get("centerBankId"))).trim());
				intent.putExtra("account", ((String) (accountInfo.get("account"))).trim());
				intent.putExtra("cardType", ((String) (accountInfo.get("cardType"))).trim());
			}
			getActivity().startActivity(intent);
			getActivity().finish();
			break;
		case R.id.risk_assessment:
			Intent riskAssessmentIntent = new Intent(getActivity(), RiskAssessmentActivity.class);
			// accountInfo is always set when this button is visible, because the same branch shows
			// the button and stores the response.
			riskAssessmentIntent.putExtra("isExp", ((String) (accountInfo.get("isExp"))).trim());
			riskAssessmentIntent.putExtra("centerBankId", ((String) (accountInfo.get("centerBankId"))).trim());
			riskAssessmentIntent.putExtra("account", ((String) (accountInfo.get("account"))).trim());
			riskAssessmentIntent.putExtra("from", "option");
			getActivity().startActivity(riskAssessmentIntent);
			getActivity().finish();
			break;
		}
	}

	/**
	 * Requires a non-null cached option account. It sends that account's bankNo, accType and accNo
	 * along with the current pageNo as a JSON body.
	 */
	private void requestRecords() {
		loadingView.setVisibility(View.VISIBLE);

		RequestParams params = new RequestParams();
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("bankCode", (String) (cacheBean.getOptionAccount().get("bankNo")));
		requestMap.put("jobType", (String) (cacheBean.getOptionAccount().get("accType")));
		requestMap.put("accNo", (String) (cacheBean.getOptionAccount().get("accNo")));
		requestMap.put("pageNo", pageNo + "");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(requestMap), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		sendRequest("http://203.0.113.1/FM/op/xpadTransactionEntrustQuery_op", HttpMethod.POST, params, 0, getActivity());
	}

	/**
	 * Asks for the user's customer record by ID type and number. callBackSuccess then decides
	 * whether records can be loaded.
	 */
	private void queryPersonalCustom() {
		RequestParams params = new RequestParams();
		Map<String, Object> requestMap = new HashMap<String, Object>();
		requestMap.put("tranCode", "E60026");
		requestMap.put("certType", cacheBean.getUserInfo().get("idtype"));
		requestMap.put("idNo", cacheBean.getUserInfo().get("idno"));
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(requestMap), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		sendRequest("http://203.0.113.1/FM/op/xpadPersonalCustomQuery_op", HttpMethod.POST, params, 0, getActivity());
	}

	@Override
	public void onRefresh() {
		// Clearing initialLoad keeps rows visible if this fails. pageNo 1 makes a successful
		// response clear and replace the list.
		initialLoad = false;
		pageNo = 1;
		requestRecords();
	}

	@Override
	public void onLoadMore() {
		// Uses the pageNo that the previous response already advanced.
		initialLoad = false;
		requestRecords();
	}
}
