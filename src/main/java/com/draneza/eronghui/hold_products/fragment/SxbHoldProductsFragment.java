/*
 * Shows the products under the user's bound debit cards, one card at a time. initData posts the
 * customer id to the account query, and callBackSuccess stores the returned cards in accountList
 * and cacheBean, builds cardNumbers for the picker and shows the first card's cardList through
 * showProducts. Tapping the card selector opens a dialog whose CardNumberDialogListener switches
 * holdingItems and selectedIndex to another card, and tapping a product row passes that row to
 * SxbCardItemListener. Error and bind-card hints replace the list when the request fails or the
 * reply carries a message code.
 */
package com.draneza.eronghui.hold_products.fragment;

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

import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.json.JsonUtils;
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

public class SxbHoldProductsFragment extends BaseFragment {

	@ViewInject(R.id.main_content_view)
	private View loadingView;
	@ViewInject(R.id.error_state_view)
	private View errorView;
	@ViewInject(R.id.empty_state_view)
	private View emptyView;
	@ViewInject(R.id.empty_state)
	public View emptyStateView;
	@ViewInject(R.id.stateTextView)
	private TextView messageText;
	@ViewInject(R.id.bind_card)
	private Button bindCardButton;
	@ViewInject(R.id.unbind_view)
	private View bindHintView;
	@ViewInject(R.id.draneza_listview)
	private ListView productListView;
	@ViewInject(R.id.llay_selectcard)
	private LinearLayout cardSelectorLayout;
	@ViewInject(R.id.card_name)
	TextView cardNoText;
	@ViewInject(R.id.title_text)//标题栏
	private TextView titleText;
	private AccountTransactionAdapter adapter;
	/**
	 * Cards from the last successful reply; each map carries a cardno and a cardList of product
	 * rows.
	 */
	List<Map<String, Object>> accountList = new ArrayList<Map<String, Object>>();//借记卡列表
	/**
	 * Product rows of the selected card, replaced on each card switch; row clicks index it
	 * directly.
	 */
	List<Map<String, Object>> holdingItems = new ArrayList<Map<String, Object>>();
	boolean firstLoad = true;
	/**
	 * Card numbers in accountList order, so a picker index also indexes accountList.
	 */
	private String[] cardNumbers;
	private String queryUrl = "https://203.0.113.1/FM/tw/queryMultipleContractAcct_tw";
	/**
	 * A single map reused for every row click and cached as the SXB account.
	 */
	Map<String, Object> queryParams = new HashMap<String, Object>();
	/**
	 * Index of the card last picked in the dialog, set by CardNumberDialogListener.
	 */
	int selectedIndex = 0;

	@Override
	public void callBackLoading(long count, long current,boolean isUploading, String url) {
	}

	/**
	 * A null list becomes an empty one, so the adapter always gets a list; the adapter is created
	 * once and later given new rows through setItems.
	 */
	void showProducts(List<Map<String, Object>> items) {
		if(items == null) {
			items = new ArrayList<Map<String, Object>>();
		}
			if (adapter == null) {
				adapter = new AccountTransactionAdapter(items,this.getActivity());
				productListView.setAdapter(adapter);
			}else {
				adapter.setItems(items);
			}
			productListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void callBackSuccess(String result, String url) {
		loadingView.setVisibility(View.GONE);
		Map<String, Object> resultObject = JsonUtils.parseObjectMap(result);
		// A reply without msgcde is a card list; rcdcnt must parse as an integer, and a count of
		// zero shows the bind hint.
		if(!resultObject.containsKey("msgcde")){
			if(Integer.parseInt((String)resultObject.get("rcdcnt"))>0){
				if(accountList != null && accountList.size()>0){//有值则先清空
					accountList.clear();
				}
				// Cards from the reply replace the old ones; loadCardNumbers reads them back from
				// cacheBean, so setSxbAccounts must run before it.
				accountList.addAll((List<Map<String, Object>>)resultObject.get("items"));
				if(accountList != null && accountList.size()>0){
					cacheBean.setSxbAccounts(accountList);
					bindHintView.setVisibility(View.GONE);
					loadCardNumbers();
	    			// The first card is shown by default: with two cards, cardNoText shows the
	    			// first cardno and its cardList fills the list until the picker selects the
	    			// other card.
	    			cardNoText.setText((String)(accountList.get(0).get("cardno")));
	    			cardSelectorLayout.setVisibility(View.VISIBLE);
	    			//默认选择第一张借记卡
	    			holdingItems = ((List<Map<String, Object>>)accountList.get(0).get("cardList"));
	    			showProducts(holdingItems);
				}else{
					bindHintView.setVisibility(View.VISIBLE);
				}
			}else{
				bindHintView.setVisibility(View.VISIBLE);
			}
		}else{
			// These three codes, and "0000001" with this exact rtnmsg, all hide the card selector
			// and show the bind hint; any other code goes to the session check, which shows
			// errorView when it returns true.
			if("3800015".equals(resultObject.get("msgcde"))){
				cardSelectorLayout.setVisibility(View.GONE);
				bindHintView.setVisibility(View.VISIBLE);
			}else if("26FX7Q".equals(resultObject.get("msgcde"))){
				cardSelectorLayout.setVisibility(View.GONE);
				bindHintView.setVisibility(View.VISIBLE);
			}else if("CL000".equals(resultObject.get("msgcde"))){
				cardSelectorLayout.setVisibility(View.GONE);
				bindHintView.setVisibility(View.VISIBLE);
			}else if("0000001".equals(resultObject.get("msgcde")) && "未绑定借记卡".equals(resultObject.get("rtnmsg"))){
				cardSelectorLayout.setVisibility(View.GONE);
				bindHintView.setVisibility(View.VISIBLE);//借记卡绑定提示框区域
			}else{
				if(ApiRequestHelper.handleSessionExpired(getActivity(), resultObject, false)) {
					errorView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/**
	 * Posts the customer id under "name"; the reply comes back through callBackSuccess or
	 * callBackFailure.
	 */
	private void queryBoundAccounts() {
		RequestParams params = new RequestParams();
		Map<String, Object> bizMap = new HashMap<String, Object>();
		bizMap.put("name",cacheBean.getUserInfo().get("cusid"));
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bizMap),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(queryUrl, HttpMethod.POST, params, 0,this.getActivity());
	}
	public void bindListeners() {
		productListView.setOnItemClickListener(new SxbCardItemListener(this));
		bindCardButton.setOnClickListener(new SxbAddCardListener(this));
	}
	/**
	 * Also points accountList at the cached list, so later card picks index the same list that
	 * cardNumbers was built from.
	 */
	public void loadCardNumbers() {	
		accountList = cacheBean.getSxbAccounts();
		cardNumbers = new String[accountList.size()];
		for (int i = 0; i < accountList.size(); i++) {
			cardNumbers[i] = (String) accountList.get(i).get("cardno");
		}		
	}
	@Override
	public void callBackFailure(String result, String url) {
		// A failed request hides the loading, card selector and bind hint views, so only the error
		// view remains.
		loadingView.setVisibility(View.GONE);
		cardSelectorLayout.setVisibility(View.GONE);//借记卡列表
		bindHintView.setVisibility(View.GONE);//借记卡绑定提示框区域
		errorView.setVisibility(View.VISIBLE);
	}
	@Override
	public void initData() {
		messageText.setText("您还未开通双向宝交易账户");
		queryBoundAccounts();
	}
	@OnClick({ R.id.error_state_view, R.id.open_option_account_btn,R.id.bind_card_hint, R.id.llay_selectcard})
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry shows the loading view again and sends the account query again.
		case R.id.error_state_view://加载失败，重新查询
			errorView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			firstLoad = true;
			queryBoundAccounts();
			break;
		case R.id.open_option_account_btn:
			Intent intent = new Intent(this.getActivity(), SxbAddAccountActivity.class);
			startActivity(intent);
			break;
		// The selector is only made visible after a successful load, and that load has already
		// built cardNumbers.
		case R.id.llay_selectcard:
			showCardPicker(cardNumbers);
			break;
		}
	}
	private void showCardPicker(String[] cardNumbers) {
		// 创建对话框对象
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Passes the same array to the listener, which uses the tapped index for both this array
		// and accountList.
		builder.setItems(cardNumbers, new CardNumberDialogListener(this,cardNumbers));
		// 创建并显示对话框
		builder.create().show();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.position_activity_sxb_hold_products, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are set again on every resume; setting an Android click listener replaces the
		// earlier one.
		bindListeners();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are injected before initData, which writes messageText and whose reply updates
		// other injected views.
		ViewUtils.inject(this, view);
		if(getUserVisibleHint()) {
			initData();
			bindListeners();
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {//切换到当前页时加载数据
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			// Reloads each time the tab becomes visible while the card selector is not shown, for
			// example after a failure or when no card is bound; before injection,
			// cardSelectorLayout is null and nothing runs.
			if(cardSelectorLayout!=null && cardSelectorLayout.getVisibility()!=View.VISIBLE){
				initData();
				bindListeners();
			}
		}
	}
}
