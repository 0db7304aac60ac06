/*
 * Shows the balances of the sub-accounts under the cached wealth-management trading account, and
 * makes sure the user's account list is cached for other screens. initData fills in the masked
 * account number and sends two chains of POST requests through sendRequest: a paged user-account
 * query, which is fetched only while bCacheBean has no option list, and a cursor-paged balance
 * query. Both answers come back to callBackSuccess, which tells them apart by URL and sends each
 * next page from there. onResume calls initData every time, so the balance list is rebuilt from
 * its first page whenever the screen comes back.
 */
package com.draneza.eronghui.personal.lc_account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.CardListActivity;
import com.draneza.eronghui.personal.adapter.AccountBalanceAdapter;
import com.draneza.eronghui.personal.lc_fund_gjs_account.LC_Fund_GJS_AccountInfoActivity;
import com.draneza.eronghui.products.utils.FormatUtils;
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

public class LCAlterAccountInfoActivity extends BaseActivity{
	@ViewInject(R.id.alter_acc_title)
	private TextView titleView;
	@ViewInject(R.id.lc_account_no)
	private TextView accountNoView;
	@ViewInject(R.id.modify_lcaccount)
	private TextView hintView;
	@ViewInject(R.id.emptyView)
	private LinearLayout emptyLayout;
	@ViewInject(R.id.accountlist)
	private ListView accountListView;
	/**
	 * Collects the saplist entries of every user-account page; it is created once and handed to
	 * bCacheBean only after the last page has arrived.
	 */
	private List<Map<String,String>> accountList;
	/**
	 * Balance rows shown in the list; emptied by initData and again whenever a first balance page
	 * arrives.
	 */
	private List<Map<String,Object>> listData;
	private AccountBalanceAdapter adapter;
	/**
	 * Next page number for the user-account query; it starts at 1 and grows by one before each
	 * follow-up request.
	 */
	private int pageNo = 1;
	
	String multiBalanceUrl = "http://203.0.113.10/FM/redirect/draneza/debit/debit_multiblance_query";
	private String lastSubAcctType = ""; // 分页查询下标识最后那个交易子账号

	/**
	 * 查询多个子账号余额
	 */
	private void queryMultiBalance() {
		// Sends the paging cursor, the accrem of the cached trading account and option "1" as a
		// JSON body, so bCacheBean.getLcAccount() must be set before this runs; the answer lands
		// in the non-account branch of callBackSuccess.
		RequestParams params = new RequestParams();
		Map<String, Object> data = new HashMap<String, Object>();	
		data.put("subaccinfo", lastSubAcctType);
		data.put("accrem", bCacheBean.getLcAccount().get("accrem"));
		data.put("option", "1");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(data), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		sendRequest(multiBalanceUrl, HttpMethod.POST, params, 1, this);

	}

	/**
	 * Requests one page of user accounts; callBackSuccess decides from each answer whether to call
	 * this again with the next number.
	 */
	private void loadPage(String pageno) {
		RequestParams params = new RequestParams();
		Map<String, String> data = new HashMap<String, String>();
		data.put("pageno", pageno);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(data), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/redirect/draneza/appfindusrinfo", HttpMethod.POST, params, 1, this);
	}
	
	@Override
	public void callBackFailure(String msg, String url) {

	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,String path) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void callBackSuccess(String result, String url) {
		try{
		// Answers are told apart only by URL; any exception from parsing, casting or number
		// conversion ends in the outer catch and leaves the screen as it was.
		Map<String, Object> data = JsonUtils.parseObjectMap(result);
		if (url.equals("http://203.0.113.10/FM/redirect/draneza/appfindusrinfo")) {
			// This msgcde value shows the empty layout straight away, before any session check
			// runs.
			if("3800015".equals(data.get("msgcde"))){
				this.emptyLayout.setVisibility(View.VISIBLE);
			}else{
				if(!ApiRequestHelper.handleSessionExpired(this, data, true)){
					if(Integer.parseInt((String)data.get("rcdcnt")) > 0){
						// Any pageno other than "000000" means more pages follow, so this page is
						// appended and the next is requested; on "000000" the full list is cached
						// so that initData skips the query next time.
						if(!"000000".equals((String)data.get("pageno"))){
							pageNo = pageNo + 1;
							accountList.addAll((List<Map<String, String>>)data.get("saplist"));
							loadPage(pageNo+"");
						}else{
							accountList.addAll((List<Map<String, String>>)data.get("saplist"));
							bCacheBean.setOptionList(accountList);
						}
					} else {
						this.emptyLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}else{
			if(!ApiRequestHelper.handleSessionExpired(this, data, false)){
				/**
				 * 查询多个子账号余额
				 */
			     
				List<Map<String, Object>> moreList = (List<Map<String, Object>>) (data.get("saplist"));
				// An empty cursor marks this answer as a first page, so rows left from an earlier
				// load are dropped before appending.
				if (lastSubAcctType.equals("") && listData.size() > 0) {
					listData.clear();
				}
				// 去掉重叠的那一行
				if (!lastSubAcctType.equals("") && moreList != null	&& moreList.size() > 0) {
					moreList.remove(0);
				}

				listData.addAll(moreList);
				// 子账号条数
				int count = Integer.valueOf((String) data.get("record_count"));
				if (count == 9) {
					// 最后一个交易子账号作为下次查询标识
					lastSubAcctType = moreList.get(moreList.size() - 1).get("subacctype") + "".trim();

					queryMultiBalance();
				} else {
					if (listData.size() > 0) {
						// The adapter is created once and refreshed with setItems afterwards, so
						// the ListView keeps the same adapter.
						if (adapter == null) {
							adapter = new AccountBalanceAdapter(listData, this);
							accountListView.setAdapter(adapter);
						} else {
							adapter.setItems(listData);
						}

						accountListView.setVisibility(View.VISIBLE);
					}

				}
			}
		}
		}catch (Exception e) {
		}
	}
	
	@Override
	public void initData() {
		titleView.setText("理财交易账户");
		
		if (accountList == null) {
			accountList = new ArrayList<Map<String,String>>();
		}
		// On every resume the cursor and rows are reset so that queryMultiBalance starts again
		// from the first page.
		if (listData != null) {
			lastSubAcctType = "";
			listData.clear();
		} else {
			listData = new ArrayList<Map<String,Object>>();
		}
		if(bCacheBean.getOptionList() == null){
			loadPage(pageNo+"");
		}
		
		View button = findViewById(R.id.personcenter_modify_button);
		button.setVisibility(android.view.View.VISIBLE);
		
		// Needs the cached trading account; its accno is shown formatted by FormatUtils.
		String accountNo = (String) bCacheBean.getLcAccount().get("accno");
		accountNoView.setText(FormatUtils.formatCardNo(accountNo));
		
		// The balance query runs on every initData, whether or not the account list had to be
		// fetched.
		queryMultiBalance();
	}
	
	@OnClick({R.id.elc_header_back, R.id.next_btn, R.id.personcenter_modify_button, R.id.card_top})
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.elc_header_back:
				finish();
				break;
			case R.id.personcenter_modify_button:
				intent.setClass(this, LC_Fund_GJS_AccountInfoActivity.class);
				// The "alterLC" extra puts the target screen into edit mode for this trading
				// account.
				intent.putExtra("type", "alterLC");
				startActivity(intent);
				break;
			case R.id.card_top:
				intent.setClass(this, CardListActivity.class);
				startActivity(intent);
				finish();
			default:
				break;
			}
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.layout_lc_alter_account_item);
			ViewUtils.inject(this);
			bCacheBean.activityStack.add(this);
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// Because initData runs here rather than in onCreate, coming back from the edit screen
			// refreshes the balances.
			initData();
		}
}
