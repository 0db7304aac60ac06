/*
 * Lists the user's trading accounts, grouped under bank cards. onCreate injects the views and
 * calls initData, which attaches the list footer and sends the query. callBackSuccess parses the
 * reply, caches the card groups and the first account through bCacheBean, and shows the first
 * card's accounts. Picking another card opens CardListActivity, and onActivityResult matches the
 * returned number to a cached group by its last four digits. cardItems holds every card group,
 * cardList holds the accounts now shown, and showAccounts and showEmptyState both need footerView
 * to be set first.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.CardListActivity;
import com.draneza.eronghui.products.utils.SxbUtils;
import com.draneza.eronghui.transaction_record.adapter.AccountTransactionAdapter;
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
import org.apache.http.protocol.HTTP;

/**
 * 双向宝交易账户
 */
public class SxbAccountActivity extends BaseActivity {
	/**查询签约账户*/
	private String queryUrl = "http://203.0.113.10/FM/tw/queryMultipleContractAcct_tw";
	/**标题*/
	@ViewInject(R.id.tv_title_text) private TextView titleText;
	/**账户列表*/
	@ViewInject(R.id.list_sxb_account) private ListView accountList;	
	@ViewInject(R.id.ll_sxb_account_select) private LinearLayout cardInfoLayout;
	@ViewInject(R.id.tv_sxb_account_cardno) TextView cardNoText;
	/**
	 * Every card group from the last successful reply. Each entry has a "cardno" and its own
	 * "cardList" of accounts, and onActivityResult searches these entries.
	 */
	private List<Map<String, Object>> cardItems = new ArrayList<Map<String,Object>>();
	@ViewInject(R.id.ll_tipview) private View tipView;
	@ViewInject(R.id.card_section) private View cardSection;

	boolean isFirstLoad = true;
	/**适配器*/
	private AccountTransactionAdapter accountAdapter;
	/**数据列表*/
	List<Map<String, Object>> cardList = new ArrayList<Map<String, Object>>();
	/**卡数据*/
	Map<String, Object> cardInfo = new HashMap<String, Object>();
	/**列表底部视图*/
	private LinearLayout footerView;

	String fromPage;

	/**
	 * A single Toast is kept and reused, and showToast swaps in a new view on each call.
	 */
	private Toast toast;
	/**
	 * 显示提示消息
	 * @param info
	 */
	private void showToast(String info) {
		View layout = LayoutInflater.from(this).inflate(R.layout.transparent_transaction_toast, null);
		TextView contentText = (TextView) layout.findViewById(R.id.tv_content);
		contentText.setText(info);
		// The first call creates the toast and sets its short duration and centre gravity; later
		// calls only replace its view.
		if (toast != null) {
			toast.setView(layout);
		} else {
			toast = new Toast(this);
			toast.setView(layout);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
	
	/**
     * 显示交易账户
     * @param items
     */
    private void showAccounts(List<Map<String, Object>> items) {
        if(accountAdapter == null){
            accountAdapter = new AccountTransactionAdapter(items, this);
            accountList.setAdapter(accountAdapter);
        }else{
            accountAdapter.setItems(items);
        }
        // The footer is shown only for short lists: with 4 items it is visible, and with 7 it is
        // hidden.
        if(items.size()<=6){
            footerView.setVisibility(View.VISIBLE);
        }else{
            footerView.setVisibility(View.GONE);
        }
        accountList.setVisibility(View.VISIBLE);
    }
	
	/**
	 * 请求交易账户列表
	 */
	private void requestAccounts(){
		RequestParams params = new RequestParams();
		Map<String, String> body = new HashMap<String, String>();
		// The query is keyed by the "cusid" value of the cached user info, sent under the "name"
		// key as a UTF-8 JSON body.
		body.put("name", bCacheBean.getUserInfo().get("cusid"));
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(body), HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The reply comes back to callBackSuccess on this activity, and request code 1 is passed
		// along to sendRequest.
		sendRequest(queryUrl, HttpMethod.POST, params, 1, this);
	}
	
	private void showEmptyState(){
        // Replaces cardList with a fresh empty list, so callers may set it to null just before
        // this call. The footer is always shown here.
        cardList = new ArrayList<Map<String,Object>>();
        if(accountAdapter == null){
            accountAdapter = new AccountTransactionAdapter(cardList, this);
            accountList.setAdapter(accountAdapter);
        }else{
            accountAdapter.setItems(cardList);
        }
        footerView.setVisibility(View.VISIBLE);
        accountList.setVisibility(View.VISIBLE);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sxb_transaction_account);
		// Views must be injected before initData runs, because it reads titleText, tipView,
		// cardSection and accountList.
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		SxbUtils.activities.add(this);
		initData();
	}
	

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Hides the old list until the fresh reply shows it again through showAccounts or
		// showEmptyState.
		accountList.setVisibility(View.GONE);
		requestAccounts();
	}

	@Override
	public void initData() {
		cardSection.setVisibility(View.VISIBLE);
		titleText.setText("双向宝交易账户");
		fromPage = getIntent().getStringExtra("from");
		tipView.setVisibility(View.GONE);
		// The footer is created and attached before the request is sent, so it exists when the
		// reply calls showAccounts or showEmptyState, which both toggle it.
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.transaction_list_footer, null);
		accountList.addFooterView(footerView);
		requestAccounts();
	}
	
	@OnClick({R.id.iv_back,R.id.ll_sxb_account_select})
	public void onClick(View v) {
	    switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.ll_sxb_account_select:
        	Intent intent = new Intent(this, CardListActivity.class);
			intent.putExtra("from", "SxbAccountActivity");
			// Request code 2. onActivityResult does not check it and reacts to result code 2
			// instead.
			startActivityForResult(intent, 2);
            break;
        default:
            break;
        }
    }
	
	public void bindListeners() {
		// Runs after each reply, so the listeners are set again on every refresh. The footer
		// listener is skipped if the footer was never created.
		accountList.setOnItemClickListener(new AccountItemClickListener(this));
		if(footerView != null){
			footerView.setOnClickListener(new FooterClickListener(this));
		}
				
	}

	@SuppressWarnings("unchecked")
	@Override
	public void callBackSuccess(String responseInfo, String url) {
		Map<String, Object> responseMap = JsonUtils.parseObjectMap(responseInfo);
		if(responseMap.containsKey("msgcde")){
			// Either of these two message codes is shown as an empty list with listeners bound.
			// Any other code goes to the session helper, and a toast is shown only when the helper
			// returns true.
			if ("3800015".equals(responseMap.get("msgcde")) || "CL000".equals(responseMap.get("msgcde"))) {
				cardList = null;
				showEmptyState();
				bindListeners();
			} else {
				if (ApiRequestHelper.handleSessionExpired(this, responseMap, false)) {
					showToast("加载失败，请稍后重试");
				}
			}
		}else{
			// With no "items" or an "rcdcnt" of zero or less, the empty state is shown. Otherwise
			// the reply replaces the cached card groups.
			if(((List<Map<String, Object>>) responseMap.get("items")==null)||Integer.parseInt((String) responseMap.get("rcdcnt")) <= 0){
				cardList = null;
				showEmptyState();
			}else{
				if(cardItems != null || cardItems.size() > 0){
					
					cardItems.clear();
				}
				cardItems.addAll((List<Map<String, Object>>) responseMap.get("items"));
				// The whole group list, and then the first card's first account, are stored
				// through bCacheBean. The account's "accrem" is stored under "lmtamt", and
				// cardInfo is the same map every time, so earlier values are overwritten.
				bCacheBean.setSxbAccounts(cardItems);
				cardNoText.setText((String) cardItems.get(0).get("cardno"));
				cardInfoLayout.setVisibility(View.VISIBLE);
				cardList = (List<Map<String, Object>>) cardItems.get(0).get("cardList");
				cardInfo.put("cardno", cardList.get(0).get("cardno"));
				cardInfo.put("acctno", cardList.get(0).get("acctno"));
				cardInfo.put("sccyid", cardList.get(0).get("sccyid"));
				cardInfo.put("lmtamt", cardList.get(0).get("accrem"));
				bCacheBean.setSxbAccount(cardInfo);
				showAccounts(cardList);
			}
			
			bindListeners();
		}
	}

	/**
	 * Failed requests change nothing on screen.
	 */
	@Override
	public void callBackFailure(String msg, String url) {

	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String requestUrl) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 with data changes the shown card number; otherwise the number already
		// shown is matched again.
		if((data != null) &&resultCode == 2){
			cardNoText.setText(data.getStringExtra("accno"));
		}
		// With no cached card groups, the empty state is shown without any matching.
		if(cardItems.size()>0){
			boolean noSelect =true;
			for(int i=0;i<cardItems.size();i++){
				String m =cardNoText.getText().toString();
				String n=(String) cardItems.get(i).get("cardno");
				// 按卡号后四位匹配所选卡
				if(m.substring(m.length()-4).equals(n.substring(n.length()-4))){
					cardList = (List<Map<String, Object>>) cardItems.get(i).get("cardList");
					showAccounts(cardList);
					noSelect =false;
				}
				
			}
			if(noSelect){
				cardList = null;
				showEmptyState();		
			}
		}else{
			cardList = null;
			showEmptyState();
		}
		
	}
	
}
