/*
 * Lists the current user's Sxb contract accounts and the cards under the chosen one. queryAccounts
 * posts the customer id. callBackSuccess then either shows the not-opened view for several result
 * codes, or caches the returned accounts, fills cardNos and shows the first account's cardList.
 * The card selector opens a dialog over cardNos. CardSelectDialogListener and
 * SxbAccountItemClickListener read and write accountList, cardList, cardNoText and selectedParams
 * directly, so those members are package-private.
 */
package com.draneza.eronghui.transaction_record.records;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.transaction_record.adapter.AccountTransactionAdapter;
import com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity.SxbAddAccountActivity;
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

public class SxbAccountRecordFragment extends BaseFragment {

	@ViewInject(R.id.page_loading)
	private View progressView;

	@ViewInject(R.id.view_error)
	private View errorView;

	@ViewInject(R.id.view_empty)
	private View emptyView;

	/**
	 * Separate from progressView: initData hides this view right after sending the query, while
	 * progressView is hidden only when the reply arrives.
	 */
	@ViewInject(R.id.loading_view)
	private View loadingView;

	@ViewInject(R.id.tip_hint_txt)
	private TextView emptyHint;

	@ViewInject(R.id.card_selector)
	private LinearLayout cardSelector;

	@ViewInject(R.id.record_list)
	private ListView recordListView;

	@ViewInject(R.id.view_not_opened)
	private View noCardView;

	@ViewInject(R.id.open_hint_txt)
	private TextView openHint;

	@ViewInject(R.id.again_add)
	private Button cardListButton;
	
	@ViewInject(R.id.base_content)
	public View curView;

	@ViewInject(R.id.card_no_txt)
	TextView cardNoText;

	/**
	 * Card numbers in the same order as accountList, so an index picked in the dialog also indexes
	 * accountList.
	 */
	private String[] cardNos;

	private AccountTransactionAdapter cardAdapter;

	List<Map<String, Object>> accountList = new ArrayList<Map<String, Object>>();
	/**
	 * Cards of the account currently shown; rows of recordListView map to it one to one.
	 */
	List<Map<String, Object>> cardList = new ArrayList<Map<String, Object>>();
	boolean initialLoad = true;
	private String queryCardsUrl = "http://203.0.113.10/FM/tw/queryMultipleContractAcct_tw";
	Map<String, Object> selectedParams = new HashMap<String, Object>();

	/**
	 * Index of the account last picked in the dialog. It starts at 0, matching the first account
	 * that callBackSuccess shows.
	 */
	int selectedIndex = 0;

	/**
	 * Builds the adapter on first use and swaps its items afterwards, so the list keeps one
	 * adapter. The parameter hides the accountList field.
	 */
	void showCards(List<Map<String, Object>> accountList) {
		if (cardAdapter == null) {
			cardAdapter = new AccountTransactionAdapter(accountList,
					getActivity());
			recordListView.setAdapter(cardAdapter);
		} else {
			cardAdapter.setItems(accountList);
		}
		recordListView.setVisibility(View.VISIBLE);
	}

	private void showCardDialog(String[] cardNos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// The listener gets the same array the dialog shows, so the picked index resolves to the
		// same card number.
		builder.setItems(cardNos, new CardSelectDialogListener(this, cardNos));
		// Create the AlertDialog
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@OnClick({ R.id.refresh_button, R.id.open_button, R.id.view_error, R.id.card_selector })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.refresh_button:

			break;
		case R.id.open_button:
			Intent i = new Intent(getActivity(),
					SxbAddAccountActivity.class);
			startActivity(i);
			break;
		case R.id.view_error:
			errorView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			initialLoad = true;
			queryAccounts();
			break;
		case R.id.card_selector:
			showCardDialog(cardNos);
			break;
		default:
			break;
		}
	}

	/**
	 * 查询开户账户及卡号
	 */
	private void queryAccounts() {
		RequestParams params = new RequestParams();

		Map<String, String> map = new HashMap<String, String>();
		// The request's name field carries the cached user's cusid.
		map.put("name", cacheBean.getUserInfo().get("cusid"));
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(queryCardsUrl, HttpMethod.POST, params, 0, getActivity());
	}

	public void loadCardNumbers() {
		// Reads the accounts back from cacheBean instead of the reply, so it must run after
		// setSxbAccounts.
		accountList = cacheBean.getSxbAccounts();
		cardNos = new String[accountList.size()];
		for (int i = 0; i < accountList.size(); i++) {
			cardNos[i] = (String) accountList.get(i).get("cardno");

		}
	}

	@Override
	public void callBackLoading(long totalSize, long currentSize,
			boolean isUpload, String message) {

	}

	@Override
	public void callBackSuccess(String result, String url) {
		progressView.setVisibility(View.GONE);
	
		Map<String, Object> map = JsonUtils.parseObjectMap(result);

		// Any msgcde means no account list. Several codes, and one code paired with a specific
		// rtnmsg, show the not-opened view. Otherwise the error view appears only for an expired
		// session, and other codes change nothing beyond hiding the progress view.
		if (map.containsKey("msgcde")) {
			if ("3800015".equals(map.get("msgcde"))) {
				cardSelector.setVisibility(View.GONE);
				noCardView.setVisibility(View.VISIBLE);
			} else if ("CL000".equals(map.get("msgcde"))) {
				cardSelector.setVisibility(View.GONE);
				noCardView.setVisibility(View.VISIBLE);
			} else if ("0000001".equals(map.get("msgcde")) && "未绑定借记卡".equals(map.get("rtnmsg"))) {
				cardSelector.setVisibility(View.GONE);
				noCardView.setVisibility(View.VISIBLE);
			}else if ("26FX7Q".equals(map.get("msgcde"))) {
				cardSelector.setVisibility(View.GONE);
				noCardView.setVisibility(View.VISIBLE);
			} else if (ApiRequestHelper.handleSessionExpired(getActivity(), map, false)) {
				errorView.setVisibility(View.VISIBLE);
			}
		} else {
			
			// rcdcnt arrives as a decimal string. A count above zero replaces accountList with
			// items, so a repeated query does not duplicate accounts.
			if (Integer.parseInt((String) map.get("rcdcnt")) > 0) {
				if (accountList != null && accountList.size() > 0)
					accountList.clear();
				accountList.addAll((List<Map<String, Object>>) map.get("items"));
				if (accountList != null && accountList.size() > 0) {
					cacheBean.setSxbAccounts(accountList);
					noCardView.setVisibility(View.GONE);
					// The order matters: accounts are cached before loadCardNumbers reads them
					// back. The first account's number and cards are shown, matching the initial
					// selectedIndex of 0.
					loadCardNumbers();
					cardNoText.setText((String) accountList.get(0).get("cardno"));
					cardSelector.setVisibility(View.VISIBLE);
					cardList = (List<Map<String, Object>>) accountList.get(0)
							.get("cardList");
					showCards(cardList);
				} else {
					noCardView.setVisibility(View.VISIBLE);
				}

			} else {
				noCardView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void callBackFailure(String result, String url) {
		progressView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);

	}

	@Override
	public void initData() {
		
		openHint.setText("您还未开通双向宝交易账户");
		queryAccounts();
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sxb_account_record,
				container, false);
	}
	
	public void bindListeners(){
		recordListView.setOnItemClickListener(new SxbAccountItemClickListener(this));
		cardListButton.setOnClickListener(new AddCardClickListener(this));
	}

	/**
	 * Listeners are bound again on every resume; the setters replace the previous listener instead
	 * of adding another.
	 */
	@Override
	public void onResume() {
		super.onResume();
		bindListeners();
	}
	
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);

		if (getUserVisibleHint()) {
			initData();
			bindListeners();
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Once accounts have loaded, the selector is visible and later visibility changes do not
		// reload. While it is hidden, for example when no account is opened, the fragment queries
		// again each time it becomes visible.
		if (isVisibleToUser && cardSelector != null
				&& cardSelector.getVisibility() != View.VISIBLE) {
			initData();
			bindListeners();
		}
	}

}
