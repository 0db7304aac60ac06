/*
 * Registers a fund account against one of the user's linked bank cards. initData fills the card
 * field from the option list cached in bCacheBean. If that list is empty, it pages through the
 * card-list endpoint using loadPage and callBackSuccess, caches the merged list and reruns
 * initData. The user may pick another card through CardListActivity, whose result replaces the
 * shown number and the remark. The next button sends that remark with the user id, and a success
 * shows a dialog whose confirm button closes the tracked activities through ConfirmClickListener.
 */
package com.draneza.eronghui.personal.fund_account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.CardListActivity;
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
 * 基金-登记资金账户2
 */
public class FundRegisterAccountInfoActivity extends BaseActivity {
    
    @ViewInject(R.id.mytitletext_text)
    TextView titleView;
    
    //关联银行卡号
    @ViewInject(R.id.fund_register_account_no_text)
    TextView accountNoView;
    
    /**
     * Bank-card records merged across pages; each map supplies "accno" for display and "lmtamt" as
     * the first remark.
     */
    private List<Map<String, String>> accountList;
    
    /**
     * Next card-list page to request; it starts at 1, is raised before each follow-up request and
     * is never reset in this instance.
     */
    private int pageIndex = 1;
    
    /**
     * Sent as "accrem" on submit. It comes from the first card's "lmtamt" or from the picker's
     * "accrem" extra, and stays null until one of those sets it.
     */
    private String remark;
    
    /**
     * 提交事件
     */
    private void submitRegister() {
        String url = "http://203.0.113.10/FM/redirect/draneza/banking/querybusinessregister";
        RequestParams params = new RequestParams();
        Map<String, Object> reqParams = new HashMap<String, Object>();
        reqParams.put("userid", bCacheBean.getUserId());
        reqParams.put("accrem", remark);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(reqParams), "UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        sendRequest(url, HttpMethod.POST, params, 1, this, false, false);
    }
    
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
        // The response arrives in callBackSuccess, which chains further loadPage calls until the
        // last page.
        sendRequest(url, HttpMethod.POST, params, 1, this);
    }

    @Override
    public void callBackSuccess(String responseInfo, String uri) {
        try {
            Map<String, Object> resp = JsonUtils.parseObjectMap(responseInfo);
            // Both requests share this callback, so the URI picks the branch: the card-list URL
            // does paging, and any other URI is taken as the registration reply.
            if(uri.equals("http://203.0.113.10/FM/redirect/draneza/appfindusrinfo")) {
               // This msgcde value leaves the field at "请选择", and the next button refuses to
               // submit while that placeholder shows.
               if("3800015".equals(resp.get("msgcde"))) {
                   accountNoView.setText("请选择");
               }else {
                   if (!ApiRequestHelper.handleSessionExpired(this, resp, true)) {
                       if (Integer.parseInt((String)resp.get("rcdcnt")) > 0) {
                           // Any pageno other than "000000" means more pages follow. Example: the
                           // first reply is not "000000", so pageIndex becomes 2, page 1 is
                           // appended and page "2" is requested. If that reply is "000000", it is
                           // appended, the list is cached and initData runs again.
                           if (!"000000".equals((String)resp.get("pageno"))) {
                               pageIndex++;
                               accountList.addAll((List<Map<String, String>>)resp.get("saplist"));
                               loadPage(pageIndex+"");
                           } else {
                               accountList.addAll((List<Map<String, String>>)resp.get("saplist"));
                               bCacheBean.setOptionList(accountList);
                               // With the merged list cached and non-empty, initData shows its
                               // first card instead of loading again.
                               initData();
                           }
                       } else {
                           // A record count of zero means no linked card, so the shared bind-card
                           // dialog is shown instead.
                           SkipActivityUtils.ShowBindCardDialog(this,"基金");
                       }
                   }
               }
            } else {
                if (!ApiRequestHelper.handleSessionExpired(this, resp, true)) {
                    //资金账户登记成功。
                    bCacheBean.setFundAccount(null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(FundRegisterAccountInfoActivity.this);
                    // The dialog cannot be cancelled, so the confirm button is the only way out,
                    // and it finishes the activities.
                    builder.setCancelable(false);
                    builder.setMessage("资金账户登记成功");
                    builder.setPositiveButton("确定", new ConfirmClickListener(this));
                    builder.create().show();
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
        titleView.setText("登记资金账户");
        // The list comes from the shared cache, so cards loaded earlier are reused without a
        // request.
        accountList = bCacheBean.getOptionList();
        if (accountList == null || accountList.size() <= 0) {
            if (accountList == null) {
                accountList = new ArrayList<Map<String, String>>();
            }
			// An empty cache starts the paged load; its callback calls initData again once the
			// last page arrives.
			loadPage(pageIndex+"");
		} else {
			if (0 < accountList.size()) {
				accountNoView.setText(accountList.get(0).get("accno"));
				remark = accountList.get(0).get("lmtamt");
			}
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 with data changes the card; any other result keeps the previous
        // choice and remark.
        if (resultCode == 3 && data != null) {
            String accno = data.getStringExtra("accno");
            accountNoView.setText(accno);
            remark = data.getStringExtra("accrem");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_draneza_personal_fund_account_register_info);
        super.onCreate(savedInstanceState);
        // Injection has to come after setContentView and before initData, because initData writes
        // to the injected title and card views.
        ViewUtils.inject(this);
        initData();
    }
    
    @OnClick({R.id.return_btn, R.id.open_account_no_lay, R.id.fund_register_account_next_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.fund_register_account_next_btn:    
                // Prefixing "" turns the CharSequence into a String, so the comparison with the
                // placeholder works.
                if ("请选择".equals(""+accountNoView.getText())) {
                   Toast.makeText(this,"请选择银行卡", Toast.LENGTH_SHORT).show();
                   return;
                }
                submitRegister();
                break;
            case R.id.open_account_no_lay:
                Intent intent = new Intent(FundRegisterAccountInfoActivity.this, CardListActivity.class);
                // The caller's name goes in the "from" extra; the chosen card returns through
                // onActivityResult with request code 3.
                intent.putExtra("from", "FundRegisterAccountInfoActivity");
                startActivityForResult(intent, 3);
                break;
            default:
                break;
        }
    }
}
