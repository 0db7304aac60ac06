/*
 * Collects the data for signing a card up as a trading account, then submits it. initData takes a
 * card number from the cached option list, either the one in the "card" extra or else the first
 * number longer than 18 characters. When the cache is empty, it fetches the list from the server
 * page by page. The user can change the card through CardListActivity and the account type through
 * SxbAccountTypeSelectActivity, read agreements in a bottom dialog, and confirm once the agreement
 * box is ticked. The page query and the signing submit both reply to callBackSuccess, which tells
 * them apart by URL; a "signflag" of "1" moves on to SxbContractCheckActivity.
 */
package com.draneza.eronghui.transaction_record.bidirectionaltreaure_activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.CardListActivity;
import com.draneza.eronghui.products.utils.SxbUtils;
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
 * 双向宝增加交易账户
 */
public class SxbAddAccountActivity extends BaseActivity implements android.view.View.OnClickListener{
    /** 判断是哪个页面跳过来的 */
    private String fromPage;
    @ViewInject(R.id.ll_type_select) LinearLayout typeSelectLayout;
    @ViewInject(R.id.ll_sxb_account_info) LinearLayout accountInfoLayout;
    @ViewInject(R.id.ll_no_account_layout) LinearLayout noAccountLayout;
    @ViewInject(R.id.tv_sxb_account_no) TextView accountNoText;
    @ViewInject(R.id.cb_sxb_agreement) CheckBox agreementCheckBox;
    @ViewInject(R.id.tv_type) TextView typeText;
    @ViewInject(R.id.tv_title_text) private TextView titleText;
    @ViewInject(R.id.btn_sxb_submit) Button submitButton;
    @ViewInject(R.id.iv_back) private ImageButton backButton;
    /**
     * Holds the cached options or, while paging, the card entries collected so far. Each entry is
     * read for "accno" and "lmtamt".
     */
    private List<Map<String, String>> accountList;
    /**
     * Set together with the shown card number, sent as "accrem" when signing, and passed on to the
     * next screen.
     */
    private String accountRemain;  //余额
    private Dialog choiceDialog;
    /**
     * The account type, sent as "sccyid". It stays "014" until the type picker returns another
     * value.
     */
    private String currencyId = "014";
    
    /**
     * The next page to request. It grows while the server reports more pages and returns to 1
     * after the last one.
     */
    private int pageNo = 1;  // 开始页数
    private Toast toast;
    
    /**
     * 显示提示消息
     * @param info
     */
    private void showToast(String info) {
        View layout = LayoutInflater.from(this).inflate(R.layout.transparent_transaction_toast, null);
        TextView contentText = (TextView) layout.findViewById(R.id.tv_content);
        contentText.setText(info);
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
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_tr_account);
        bCacheBean.activityStack.add(this);
        SxbUtils.activities.add(this);
        // Views are injected before initData and bindClickListeners, which both use them.
        ViewUtils.inject(this);
        initData();
        bindClickListeners();
        // Only builds the agreement dialog; onClick shows it later.
        showChoiceDialog();
    }
    private void bindClickListeners() {
    	
        submitButton.setOnClickListener(new SubmitClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
    }


    private void queryAccounts(String pageNo){
		RequestParams params = new RequestParams();
		Map<String, String> body = new HashMap<String, String>();
		// The page number is sent as a string under "pageno" in a UTF-8 JSON body.
		body.put("pageno", pageNo);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(body), HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/redirect/draneza/appfindusrinfo", HttpMethod.POST, params, 1, this);
	}
    
    /**提交签约信息*/
    private void submitSigning() {
        RequestParams params = new RequestParams();
        Map<String, String> body = new HashMap<String, String>();
        body.put("userid", bCacheBean.getUserId());
        body.put("accrem", accountRemain);
        // Besides the fixed term, the body carries the user id, the remaining amount of the shown
        // card and the chosen type, so accountRemain and currencyId must be set before this runs.
        body.put("term", "000000");
        body.put("sccyid", currencyId);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(body), HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sendRequest("http://203.0.113.10/FM/redirect/draneza/foreigner/query_singing_guarantee_card", HttpMethod.POST, params, 1, this);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void callBackSuccess(String responseInfo, String requestUrl) {
        Map<String, Object> result = JsonUtils.parseObjectMap(responseInfo);
        if(requestUrl.endsWith("/appfindusrinfo")){
        	// For the page query, this code shows the no-account layout. It is checked before the
        	// session helper, so the helper never sees it.
        	if(result.containsKey("msgcde")&&"3800015".equals(result.get("msgcde"))){
        		accountInfoLayout.setVisibility(View.GONE);
        		noAccountLayout.setVisibility(View.VISIBLE);
        		return;
        	}
        	
        	// Both branches stop when the session helper returns true.
        	if (ApiRequestHelper.handleSessionExpired(this, result, true)) {
        		return;
        	}
        }else{
        
        	if (ApiRequestHelper.handleSessionExpired(this, result, true)) {
        		return;
        	}
		}
        if (requestUrl.equals("http://203.0.113.10/FM/redirect/draneza/appfindusrinfo")) {
        	// Each new sequence starts a fresh list on page 1 and later pages add to it. The next
        	// page is sent only from this callback, so pages arrive one after another.
        	if (pageNo == 1) { // 第一页：重新收集各页的卡
        		accountList = new ArrayList<Map<String, String>>();
        	}
        	// The list is kept if this page has records or earlier pages already gave some. A
        	// first page with no records shows the no-account layout.
        	if (Integer.parseInt((String) result.get("rcdcnt")) > 0 || !accountList.isEmpty()) {
        		if (result.get("saplist") != null) {
        			accountList.addAll((List<Map<String, String>>) result.get("saplist"));
        		}
        		// Any "pageno" other than "000000" asks for the next page. For example, a first
        		// page with more to come sends page 2; when that reply carries "000000", pageNo
        		// returns to 1 and the collected list is cached.
        		if (!"000000".equals((String) result.get("pageno"))) {
        			pageNo++;
        			queryAccounts(String.valueOf(pageNo));
        		} else {
        			pageNo = 1;
        			bCacheBean.setOptionList(accountList);
        			// The list is read back from the cache, and the first card number longer than
        			// 18 characters becomes the shown card, together with its "lmtamt".
        			accountList= bCacheBean.getOptionList();
        			if(accountList!=null&&accountList.size()>0){
        				for (int i = 0; i < accountList.size(); i++) {
        					if (accountList.get(i).get("accno").length()>18) {
        						accountNoText.setText(accountList.get(i).get("accno"));
        						accountRemain=accountList.get(i).get("lmtamt");
        						break;
        					}
        				}
        			}
        			accountInfoLayout.setVisibility(View.VISIBLE);
        			noAccountLayout.setVisibility(View.GONE);
        		}
        	} else {
        		noAccountLayout.setVisibility(View.VISIBLE);
        		accountInfoLayout.setVisibility(View.GONE);
        	}
        } else {            
            // For the signing reply, "0" only shows a toast, and "1" opens the contract check with
            // the type, the amount and the origin page. Any other value does nothing.
            if ("0".equals(result.get("signflag"))) {
                showToast("该银行卡已签约为资金账户，请更换银行卡或保证金账户类型");
            } else if ("1".equals(result.get("signflag"))) {
                Intent intent = new Intent(this, SxbContractCheckActivity.class);
                intent.putExtra("sccyid", currencyId);
                intent.putExtra("accrem", accountRemain);
                intent.putExtra("from", fromPage);
                startActivity(intent);
            }
        }
    }

    @Override
    public void callBackFailure(String msg, String url) {
        
    }
    public void showChoiceDialog() {
    	// The three rows send their clicks to this activity's onClick, so the empty-number check
    	// there applies to them as well.
    	choiceDialog=new Dialog(this, R.style.DialogStyleBottom);
		choiceDialog.setContentView(R.layout.dialog_sxb_agreement_choice);
		LinearLayout sxbAgreementItem=(LinearLayout)choiceDialog.findViewById(R.id.ll_sxb_agreement1);
		LinearLayout businessRulesItem=(LinearLayout)choiceDialog.findViewById(R.id.ll_sxb_agreement2);
		LinearLayout cancelItem=(LinearLayout)choiceDialog.findViewById(R.id.ll_sxb_agreement_cancel1);
		sxbAgreementItem.setOnClickListener(this);
		businessRulesItem.setOnClickListener(this);
		cancelItem.setOnClickListener(this);
    }
    
    
    @OnClick({R.id.tv_sxb_account_change, R.id.btn_sxb_confirm, R.id.txt_sxb_term ,R.id.ll_type_select})
     public void onClick(View v) {
        // Every handled click, including the dialog rows, does nothing while no card number is
        // shown.
        if (TextUtils.isEmpty(accountNoText.getText().toString())) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_sxb_account_change:
                // 跳转银行卡列表界面
                Intent intent = new Intent(this, CardListActivity.class);
                intent.putExtra("type", "CardManage");
                intent.putExtra("from", "SxbAddAccountActivity");
                // Request code 1. onActivityResult reacts to result code 1 and reads the picked
                // "accno" and "accrem".
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_sxb_confirm:
                // Signing is sent only once the agreement box is ticked.
                if (!agreementCheckBox.isChecked()) {
                    showToast("请勾选并同意《签订服务协议》");
                } else {
                    // 提交签约
                    submitSigning();
                }
                break;
            case R.id.txt_sxb_term:
                // 查看相关协议
            	choiceDialog.show();
                break;
            case R.id.ll_type_select:
            	// 选择保证金账户类型
        		Intent accountTypeIntent = new Intent(SxbAddAccountActivity.this, SxbAccountTypeSelectActivity.class);
        		// A picked type comes back as result code 666, and backing out comes back as 22.
        		startActivityForResult(accountTypeIntent, 666);
        		break;
            case R.id.ll_sxb_agreement1:
            	Intent sxbAgreementIntent = new Intent(SxbAddAccountActivity.this, SxbAgreementActivity.class);
            	// "sxb" opens the trading agreement, while "all" falls through to the business
            	// rules text in SxbAgreementActivity.
            	sxbAgreementIntent.putExtra("type", "sxb");
            	startActivity(sxbAgreementIntent);
            	choiceDialog.dismiss();
            	break;
            case R.id.ll_sxb_agreement2:
            	Intent businessRulesIntent = new Intent(SxbAddAccountActivity.this, SxbAgreementActivity.class);
            	businessRulesIntent.putExtra("type", "all");
            	startActivity(businessRulesIntent);
            	choiceDialog.dismiss();
            	break;
            case R.id.ll_sxb_agreement_cancel1:
            	choiceDialog.dismiss();
            	break;
            default:
                break;
        }
    }
    @Override
    public void initData() {
        titleText.setText("填写签约信息");
        accountList = bCacheBean.getOptionList();
        fromPage = getIntent().getStringExtra("from");
        String st = getIntent().getStringExtra("card");
        if (accountList != null && accountList.size() > 0) {
            for (int i = 0; i < accountList.size(); i++) {
            	// With a "card" extra, only an exact "accno" match is chosen; without it, the
            	// first number longer than 18 characters is chosen.
            	if(st != null && st.length() > 0){
            		if (accountList.get(i).get("accno").equals(st)) {
                        accountNoText.setText(accountList.get(i).get("accno"));
                        accountRemain=accountList.get(i).get("lmtamt");
                        break;
                    } 
            	}else{
            		if (accountList.get(i).get("accno").length()>18) {
						accountNoText.setText(accountList.get(i).get("accno"));
						accountRemain=accountList.get(i).get("lmtamt");
						break;
					}
            	}
                
            }
        }
        // Any cached list shows the info layout even if no entry matched. Only an empty or missing
        // cache starts the page query.
        if (accountList != null && accountList.size() > 0) {
            accountInfoLayout.setVisibility(View.VISIBLE);
            noAccountLayout.setVisibility(View.GONE);
        } else {
            queryAccounts(String.valueOf(pageNo));
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches test the result code, not the request code. A picked card is used only if
        // its number is longer than 18 characters.
        if(resultCode == 1 && data != null) {
            if (data.getStringExtra("accno").length()>18) {
				accountNoText.setText(data.getStringExtra("accno"));
				accountRemain = data.getStringExtra("accrem");
			}
        }else if(resultCode == 22){
        	// 类型选择页直接返回，不做处理
        }else if(resultCode == 666 && data != null){
			typeText.setText(data.getStringExtra("type"));
			currencyId = data.getStringExtra("sccyid");
		}else{
            // Any other result, such as backing out of the card list, or result code 1 or 666
            // without data, queries the account list again from the current page.
            queryAccounts(String.valueOf(pageNo));
        }
    }
	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String requestUrl) {
		
	}

}
