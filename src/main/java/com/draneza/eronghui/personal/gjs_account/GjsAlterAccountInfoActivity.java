/*
 * Shows the user's precious-metal trading account, or the foreign-exchange account when the "type"
 * extra is "WHB", with a list of sub-account balances. Every onResume reruns initData. initData
 * resets the balance list, starts a card-list load if no list is cached, shows the cached metal
 * account number and starts queryMultiBalance. Both requests return through callBackSuccess, which
 * tells them apart by URI and keeps requesting pages until the last one. It then either caches the
 * cards or binds the balances to AccountBalanceAdapter.
 */
package com.draneza.eronghui.personal.gjs_account;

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

/**
 * 贵金属-变更交易账户
 */
public class GjsAlterAccountInfoActivity extends BaseActivity {
    
    @ViewInject(R.id.mytitletext_text)
    private TextView titleView;
    
    //账户标签
    @ViewInject(R.id.gjs_alter_account_username_label)
    private TextView labelView;
    
    //账户信息
    @ViewInject(R.id.gjs_alter_account_no_text)
    private TextView accountNoView;
    
    @ViewInject(R.id.gjs_alter_account_empty_content)
    private LinearLayout emptyLayout;
    
    @ViewInject(R.id.gjs_alter_account_balance_list_view)
    private ListView listView;

    /**
     * Read from the launching intent in initData; the intent must supply it, since equals is
     * called on it. "WHB" switches the titles and the change-account extra.
     */
    private String type;
    
    /**
     * Balance records gathered across balance pages and shown by the adapter; cleared in every
     * initData, so each resume starts afresh.
     */
    private List<Map<String, Object>> accountList;
    
    /**
     * Bank cards merged across card-list pages. They are cached into bCacheBean when the last page
     * arrives and are never displayed here.
     */
    private List<Map<String, String>> pageList;
    
    /**
     * Next card-list page; like pageList, it keeps its value across resumes.
     */
    private int pageIndex = 1;
    
    /**
     * 加载绑定的银行卡列表
     * @param pageIndex
     */
    private void loadPage(String pageIndex) {
        String url = "http://203.0.113.10/FM/redirect/draneza/appfindusrinfo";
        RequestParams params = new RequestParams();
        Map<String, Object> reqParams = new HashMap<String, Object>();
        reqParams.put("pageno", pageIndex);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(reqParams), "UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest(url, HttpMethod.POST, params, 1, this);
    }
    
    @Override
    public void callBackSuccess(String responseInfo, String uri) {
        try {
            Map<String, Object> resp = JsonUtils.parseObjectMap(responseInfo);
            // Card-list replies go here; any other URI is treated as a balance page.
            if(uri.equals("http://203.0.113.10/FM/redirect/draneza/appfindusrinfo")) {
    
               if("3800015".equals(resp.get("msgcde"))) {
                 emptyLayout.setVisibility(View.VISIBLE);
               }else {
                   if (!ApiRequestHelper.handleSessionExpired(this, resp, true)) {
                       if (Integer.parseInt((String)resp.get("rcdcnt")) > 0) {
                           // Any pageno other than "000000" appends the page and requests the next
                           // one; "000000" appends the page and caches the whole list.
                           if (!"000000".equals((String)resp.get("pageno"))) {
                               pageIndex++;
                               pageList.addAll((List<Map<String, String>>)resp.get("saplist"));
                               loadPage(pageIndex+"");
                           } else {
                               pageList.addAll((List<Map<String, String>>)resp.get("saplist"));
                               // The merged cards are only cached; this screen does not show them.
                               bCacheBean.setOptionList(pageList);
                           }
                       } else {
                           emptyLayout.setVisibility(View.VISIBLE);
                       }
                   }
                   
               }
               
            } else { //查询账户信息
            
                    if(!ApiRequestHelper.handleSessionExpired(this, resp, false)) {
                        
                        List<Map<String,Object>> temps = (List<Map<String,Object>>)resp.get("saplist");
                        // An empty lastSubAccount marks the first balance page, so records left
                        // from an earlier run are dropped.
                        if(lastSubAccount.equals("") && accountList.size()>0) accountList.clear();
                        // A follow-up page begins with the sub-account the previous page ended on,
                        // which was sent as subaccinfo, so that repeat is removed. If a first page
                        // brings 9 records and the next brings 5, the list holds 9 + 4 = 13.
                        if(!lastSubAccount.equals("") && temps != null && temps.size()>0 ) 
                            temps.remove(0);   //去除重复记录
                        accountList.addAll(temps);
                        
                        int record_count = Integer.valueOf((String)resp.get("record_count"));  //当前页记录条数
                        // A full page of 9 means more may follow, so the last record's subacctype
                        // becomes the cursor and the next page is requested. Any other count ends
                        // paging and shows the list.
                        if(record_count == 9) {
                            lastSubAccount = temps.get(temps.size()-1).get("subacctype")+"";
                            queryMultiBalance();
                        }else {
                            if(accountList.size()>0) {
                                // The adapter is built once and refilled after that, since each
                                // resume reuses it.
                                if( adapter == null ) {
                                    adapter = new AccountBalanceAdapter(accountList, this);
                                    listView.setAdapter(adapter);
                                }else {
                                    adapter.setItems(accountList);
                                }
                                // The list becomes visible only if at least one balance came back.
                                listView.setVisibility(View.VISIBLE);
                            }
                        }
                }
               
            }
            
        } catch (Exception e) {
            
        }
    }

    @Override
    public void callBackFailure(String msg, String url) {
        
    }

    @Override
    public void callBackLoading(long total, long current, boolean isUploading, String uri) {
        
    }

    @Override
    public void initData() {
        
        if(pageList == null) {
            pageList = new ArrayList<Map<String, String>>();
        }
        // Both lists live across resumes. The card list is created only once, while the balance
        // list and cursor are reset so paging restarts from the first page.
        if(accountList != null) {
            lastSubAccount = "";
            accountList.clear();
        }else {
            accountList = new ArrayList<Map<String, Object>>();
        }
        
        type = getIntent().getStringExtra("type");
        titleView.setText("贵金属交易账户");
        if(type.equals("WHB")) {
            labelView.setText("外汇交易账户：");
            titleView.setText("外汇交易账户");
        }
        
        // Cards are loaded only when no list is cached yet.
        if (bCacheBean.getOptionList() == null) {
            loadPage(pageIndex+"");
        }
        findViewById(R.id.gjs_account_ok_lay).setVisibility(View.VISIBLE);
        // The metal account must already be cached in bCacheBean. Its acctno is shown here, and
        // its accrem is reused by queryMultiBalance.
        Map<String, Object> temp = bCacheBean.getMetalAccount();
        String acctNo = (String)temp.get("acctno");
        accountNoView.setText(FormatUtils.formatCardNo(acctNo));
        queryMultiBalance();
        
       
    }
    
    @OnClick({R.id.return_btn,R.id.gjs_account_ok_lay,R.id.gjs_alter_account_register_btn,R.id.mytitleright})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.gjs_account_ok_lay:    //变更账户
                intent.setClass(this, LC_Fund_GJS_AccountInfoActivity.class);
                // The change-account screen receives "alterWHB" or "alterGJS", depending on type.
                if(type.equals("WHB")) {
                    intent.putExtra("type", "alterWHB");  
                }else {
                    intent.putExtra("type", "alterGJS");
                }
                
                startActivity(intent);
                break;
            case R.id.gjs_alter_account_register_btn:  //去登记
                intent.setClass(this, CardListActivity.class);
                startActivity(intent);
                // This screen is finished after opening the card list, so going back does not
                // return here.
                finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_draneza_personal_gjs_alter_account_info);
        ViewUtils.inject(this);
        // Added to bCacheBean's activity stack; data loading waits for onResume.
        bCacheBean.activityStack.add(this);
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the balances after returning from the change-account
        // screen.
        initData();
    }
    
    private AccountBalanceAdapter adapter;
    
    String queryUrl = "http://203.0.113.10/FM/redirect/draneza/debit/debit_multiblance_query";
    
    /**
     * Paging cursor for balances: empty for the first page, otherwise the last subacctype of the
     * previous full page.
     */
    private String lastSubAccount = ""; //最后一笔子账户
    
    /**
     * 分页查询子账户余额，从最后一笔子账户继续
     */
    private void queryMultiBalance() {
        RequestParams params = new RequestParams();
        Map<String, Object> reqParams = new HashMap<String, Object>();
        // Sending the cursor lets the reply continue from the last sub-account, and
        // callBackSuccess drops the repeated first record.
        reqParams.put("subaccinfo", lastSubAccount);
        reqParams.put("accrem", bCacheBean.getMetalAccount().get("accrem"));
        reqParams.put("option", "1");
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(reqParams), "UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest(queryUrl, HttpMethod.POST, params, 1, this);
    }
    
}
