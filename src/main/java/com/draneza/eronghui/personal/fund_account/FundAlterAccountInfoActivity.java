/*
 * Shows the fund trading account kept in the shared cache and refreshes its lists from the server
 * on every resume. initData clears the sub-account rows. When the cache has no option list yet, it
 * requests user-info pages one at a time, appends each page's saplist, and stores the whole list
 * in the cache once the last page arrives. It also pages through sub-account balances in batches
 * and asks for the fund balance. callBackSuccess tells the replies apart by URL, and any reply
 * from a third URL is treated as a sub-account batch.
 */
package com.draneza.eronghui.personal.fund_account;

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
import com.draneza.eronghui.products.fund_activity.FundProductManageActivity;
import com.draneza.eronghui.products.utils.FormatUtils;
import com.draneza.eronghui.products.utils.SkipActivityUtils;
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
 * 
 * 基金交易账户
 */
public class FundAlterAccountInfoActivity extends BaseActivity {

	@ViewInject(R.id.top_title_text)
	private TextView titleText;

	@ViewInject(R.id.hkacno_text)
	private TextView accountNoText;

	@ViewInject(R.id.cardnum_text)
	private TextView cardNoText;

	@ViewInject(R.id.empty_layout)
	private LinearLayout emptyLayout;

	@ViewInject(R.id.account_listview)
	private ListView accountListView;

	@ViewInject(R.id.products_listview)
	private ListView productListView;

	/**
	 * User-info rows gathered across pages; it is only appended to here and is handed to the cache
	 * after the last page.
	 */
	private List<Map<String, String>> accountList;
	/**
	 * Sub-account rows shown in accountListView; emptied at the start of each initData so a resume
	 * rebuilds the list.
	 */
	private List<Map<String, Object>> accountItems;
	private AccountBalanceAdapter accountAdapter;

	/**
	 * Next user-info page to request; it starts at 1, grows once per non-final page and is not
	 * reset on resume.
	 */
	private int pageNo = 1;

	String subAccountQueryUrl = "https://203.0.113.10/FM/redirect/draneza/debit/debit_multiblance_query";

	/**
	 * Paging cursor for sub-accounts: empty asks for the first batch, otherwise it holds the
	 * subacctype of the last row already received.
	 */
	private String subAccountType = "";

	private String fundsBalanceUrl = "https://203.0.113.10/FM/redirect/draneza/banking/queryfundsbalance";

	@Override
	public void initData() {
		titleText.setText("基金交易账户");
		if (accountList == null) {
			accountList = new ArrayList<Map<String, String>>();
		}
		// Resets the cursor and the rows before reloading, and notifies the adapter so it does not
		// keep drawing rows that were removed.
		if (accountItems != null) {
			subAccountType = "";
			accountItems.clear();
			if (accountAdapter != null) {
				accountAdapter.notifyDataSetChanged();
			}
		} else {
			accountItems = new ArrayList<Map<String, Object>>();
		}
		// User-info pages are fetched only while the cache lacks them, so they load once per
		// cached list.
		if (bCacheBean.getOptionList() == null) {
			loadAccountPage(String.valueOf(pageNo));
		}
		findViewById(R.id.top_more_image).setVisibility(View.VISIBLE);

		if (bCacheBean.getFundAccount() != null) {
			accountNoText.setText((String) bCacheBean.getFundAccount().get("fnacno"));
			cardNoText.setText(FormatUtils.formatCardNo((String) bCacheBean
					.getFundAccount().get("cardno")));
		}

		loadSubAccounts();
		loadFundsBalance();
	}

	/**
	 * Posts the cached account's accrem, fnacno and card number as a JSON body; appending "" turns
	 * each map value into a string. The reply is handled in the fundsBalanceUrl branch of
	 * callBackSuccess.
	 */
	private void loadFundsBalance() {
		RequestParams params = new RequestParams();
		Map<String, String> request = new HashMap<String, String>();
		request.put("accrem", bCacheBean.getFundAccount().get("accrem") + "");
		request.put("fnacno", bCacheBean.getFundAccount().get("fnacno") + "");
		request.put("actnum", bCacheBean.getFundAccount().get("cardno") + "");
		request.put("seqnum", "00000001");
		request.put("userid", bCacheBean.getUserId());

		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(request), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(this.fundsBalanceUrl, HttpMethod.POST, params,
				1, this);

	}

	/**
	 * Posts only the page number; the reply carries rcdcnt, pageno and that page's saplist.
	 */
	private void loadAccountPage(String pageNo) {
		RequestParams params = new RequestParams();

		Map<String, String> personalAccountPage = new HashMap<String, String>();
		personalAccountPage.put("pageno", pageNo);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(personalAccountPage), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.10/FM/redirect/draneza/appfindusrinfo",
				HttpMethod.POST, params, 1, this);

	}

	/**
	 * Requests one batch of sub-account balances starting after the cursor; accrem is sent only
	 * when a fund account is cached.
	 */
	private void loadSubAccounts() {

		RequestParams params = new RequestParams();
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("subaccinfo", subAccountType);
		if (bCacheBean.getFundAccount() != null) {
			request.put("accrem", bCacheBean.getFundAccount().get("accrem"));
		}

		request.put("option", "1");
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(request), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(subAccountQueryUrl, HttpMethod.POST, params,
				0, this);
	}

	@OnClick({ R.id.top_more_image, R.id.top_back_image,
			R.id.rightarrow_image_btn, R.id.confirm_btn, R.id.products_listview })
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.top_more_image:
			intent.setClass(this, LC_Fund_GJS_AccountInfoActivity.class);
			intent.putExtra("type", "alterFUND");
			startActivity(intent);
			break;
		case R.id.top_back_image:
			finish();
			break;
		case R.id.rightarrow_image_btn:
			intent.setClass(this, CardListActivity.class);
			startActivity(intent);
			finish();
			break;
		// Clears the shared activity stack and raises fundAccountChanged before opening product
		// management; onDestroy lowers the flag again.
		case R.id.products_listview:
			bCacheBean.activityStack.clear();
			bCacheBean.fundAccountChanged = true;

			intent.setClass(this, FundProductManageActivity.class);
			intent.putExtra("type", "alterFUND");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_alter);
		ViewUtils.inject(this);
		// Joins the shared activity stack so the cache can finish this screen together with the
		// others.
		bCacheBean.activityStack.add(this);
	}

	@Override
	public void callBackSuccess(String t, String url) {
		try {
			Map<String, Object> result = JsonUtils.parseObjectMap(t);
			if (url.equals("https://203.0.113.10/FM/redirect/draneza/appfindusrinfo")) {
				// This code means there are no records, so the empty layout is shown before the
				// session check runs.
				if ("3800015".equals(result.get("msgcde"))) {
					emptyLayout.setVisibility(View.VISIBLE);
					return;
				}

				if (ApiRequestHelper.handleSessionExpired(this, result, true)) {
					return;
				}
				// A pageno of "000000" marks the last page. For example, with three pages, pages 1
				// and 2 append their rows and request the next page, page 3 appends its rows and
				// caches the list, and pageNo ends at 3.
				if (Integer.parseInt((String) result.get("rcdcnt")) > 0) {

					if (!"000000".equals((String) result.get("pageno"))) {
						pageNo++;
						accountList.addAll((List) result.get("saplist"));
						loadAccountPage(String.valueOf(pageNo));
					} else {
						accountList.addAll((List) result.get("saplist"));
						bCacheBean.setOptionList(accountList);
					}
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			} else if (url.equals(fundsBalanceUrl)) {
				// This code clears the cached fund account and opens the fund account info screen
				// with a message to reopen or register the account.
				if (result.containsKey("msgcde")
						&& "23E099".equals(result.get("msgcde"))) {
					bCacheBean.setFundAccount(null);
					SkipActivityUtils
							.openFundAccInfo(this,
									"无法继续，如您已销户，请重新开通基金交易账户。如您已在其他渠道换卡，请先登记。");
				}
			} else {

				if (ApiRequestHelper.handleSessionExpired(this, result, false)) {
					return;
				}
				List<Map<String, Object>> subaccountsLis = (List<Map<String, Object>>) result
						.get("saplist");
				// A first batch (empty cursor) replaces any rows left over from an earlier load.
				if (subAccountType.equals("") && accountItems.size() > 0) {
					accountItems.clear();
				}
				// In a follow-up batch the first row is dropped, because that request started from
				// the previous batch's last subacctype.
				if (!subAccountType.equals("") && subaccountsLis != null
						&& subaccountsLis.size() > 0) {
					subaccountsLis.remove(0);
				}

				accountItems.addAll(subaccountsLis);

				// A count of 9 is taken as a full batch, so another request follows. For example,
				// batches of 9 and then 4 rows keep 3 rows of the second batch, 12 in total, and
				// then the list is shown.
				if (Integer.valueOf((String) result.get("record_count")) == 9) {
					// The last row's subacctype becomes the cursor for the next request.
					subAccountType = subaccountsLis.get(
							subaccountsLis.size() - 1).get("subacctype")
							+ "".trim();
					loadSubAccounts();
				} else {// 已经获取完所有记录

					// The adapter is created once; later loads pass the same list through
					// setItems.
					if (accountItems.size() > 0) {
						if (accountAdapter == null) {
							accountAdapter = new AccountBalanceAdapter(
									accountItems, this);
							accountListView.setAdapter(accountAdapter);
						} else {
							accountAdapter.setItems(accountItems);
						}
						accountListView.setVisibility(View.VISIBLE);
					}
				}
			}

		} catch (Exception e) {

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bCacheBean.fundAccountChanged = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes both lists when the user returns from the screens
		// opened in onClick.
		initData();
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String TAG) {
	}

	@Override
	public void callBackFailure(String err, String TAG) {
	}
}
