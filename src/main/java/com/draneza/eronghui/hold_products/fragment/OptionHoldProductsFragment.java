/*
 * Shows the user's option holdings in a pull-to-refresh list, after checking that an option
 * trading account exists. When cacheBean has no option account, queryAccount asks for the account
 * status, and callBackSuccess either shows a hint with open-account or risk-assessment buttons or
 * caches the account and calls queryHoldProducts. Holdings replies are told apart by URL and
 * arrive a page at a time, with pageNo carrying the next page and holdingItems gathering the rows
 * for the adapter. Loading starts in onViewCreated or setUserVisibleHint through initData, and
 * onRefresh, onLoadMore and the retry views reuse the same two requests.
 */
package com.draneza.eronghui.hold_products.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.view.XListView;
import com.draneza.commons.view.XListViewListener;
import com.draneza.eronghui.BaseFragment;
import com.draneza.eronghui.R;
import com.draneza.eronghui.hold_products.adapter.OptionAdapter;
import com.draneza.eronghui.personal.againassess.RiskAssessmentActivity;
import com.draneza.eronghui.personal.option_account.OptionAddAccountActivity;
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

public class OptionHoldProductsFragment extends BaseFragment implements XListViewListener {

	@ViewInject(R.id.draneza_xlistview)
	public XListView listView;
	@ViewInject(R.id.error_state_view)
	public View errorView;
	@ViewInject(R.id.main_content_view)
	public View contentView;
	@ViewInject(R.id.empty_state_view)
	public View emptyView;
	@ViewInject(R.id.empty_state)
	public View noticeView;
	@ViewInject(R.id.unbind_view)
	public View bindHintView;
	@ViewInject(R.id.stateTextView)
	public TextView messageText;
	@ViewInject(R.id.title_text)
	public TextView titleText;
	@ViewInject(R.id.open_option_account_btn)
	public Button openAccountButton;
	@ViewInject(R.id.risk_assessment_btn)
	public Button riskAssessmentButton;
	@ViewInject(R.id.bind_card)
	private Button addCardButton;
	private OptionAdapter adapter;
	/**
	 * Page sent with each holdings request; "000001" marks the first page, whose reply clears
	 * holdingItems, and later values come from the reply's pageNo.
	 */
	private String pageNo = "000001";
	/**
	 * True while a load fills the whole screen, so that callBackFailure shows errorView; pull
	 * refresh and load more set it false, so their failures only stop the list animations.
	 */
	public boolean fullPageLoad = true;
	/**
	 * Rows shown by the adapter, created in initData and grown page by page; the item listener
	 * indexes it with position minus one.
	 */
	List<Map<String, Object>> holdingItems;
	boolean userVisible2 = true;
	/**
	 * Account status reply, kept only in the expired-assessment case and read when building extras
	 * for the open-account and risk-assessment screens.
	 */
	private Map<String ,Object> accountInfo;
	/**
	 * Account map cached for queryHoldProducts, holding accType, accNo and bankNo taken from the
	 * account status reply.
	 */
	private Map<String, Object> selectedAccount = new HashMap<String, Object>();
	private String account = "";
	private String cardType = "";
	private String currentAccount = "";
	private String centerBankId = "";
	/**
	 * Makes the first onResume return early, because onViewCreated or setUserVisibleHint already
	 * starts the first load.
	 */
	boolean skipResume = true;

    /**
     * Asks for the option account status using the user's id type and id number; the reply is
     * handled in the account branch of callBackSuccess.
     */
    private void queryAccount(){
    	RequestParams params = new RequestParams();
    	Map<String, Object> bizMap = new HashMap<String, Object>();
    	bizMap.put("tranCode", "E60026");
    	bizMap.put("certType", cacheBean.getUserInfo().get("idtype"));
    	bizMap.put("idNo", cacheBean.getUserInfo().get("idno"));
    	try {
			// UTF-8 is always supported by Java, so this catch is not reached in practice.
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bizMap),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.1/FM/op/xpadPersonalCustomQuery_op", HttpMethod.POST, params, 0, this.getActivity());
    }
	@Override
	public void onRefresh() {
		// Restarts from page one; if no account is cached yet, the account status is fetched
		// first, and that reply then starts the holdings query.
		fullPageLoad = false;
		pageNo = "000001";
		listView.setPullLoadEnable(true);
		if(cacheBean.getOptionAccount() == null || cacheBean.getOptionAccount().size()<=0){
			queryAccount();
		}else{
			queryHoldProducts();
		}
	}
	@Override
	public void callBackLoading(long count, long current, boolean isUploading,String url) {
	}
	@Override
	public void callBackSuccess(String result, String url) {
		// Both list animations are stopped on every reply, whichever request it answers, and the
		// loading view is hidden before the branches below choose what to show.
		listView.stopRefresh();//结束刷新操作
		listView.stopLoadMore();
		contentView.setVisibility(View.GONE);//隐藏状态页
		Map<String, Object> resultObject = JsonUtils.parseObjectMap(result);
		// Either of these two message codes is treated like having no option account, and this
		// check runs before the session check.
		if("47O163".equals((String)resultObject.get("msgcde")) ||"47O012".equals((String)resultObject.get("msgcde"))){
			messageText.setText("您没有开通期权交易账户，请先去开通。");
			openAccountButton.setVisibility(View.VISIBLE);
			bindHintView.setVisibility(View.VISIBLE);
		}else{
	    	// handleSessionExpired decides whether the error view is shown; the reply goes on to
	    	// the URL-based handling only when it returns false.
	    	if(ApiRequestHelper.handleSessionExpired(getActivity(), resultObject, false)) {
	    		errorView.setVisibility(View.VISIBLE);
	    	}else{
	    		// Replies are split by URL: the account status reply ends with this path, and
	    		// every other reply is handled as a holdings page.
	    		if(url.endsWith("/op/xpadPersonalCustomQuery_op")){
	    				if("0".equals(resultObject.get("isEmpty"))){//为0则没开户
	    					messageText.setText("您没有开通期权交易账户，请先去开通。");
		    				openAccountButton.setVisibility(View.VISIBLE);
		    				bindHintView.setVisibility(View.VISIBLE);
	    				}else{
	            			// When isExist is "0", the open-account hint is shown; the four
	            			// account fields read here must be non-null strings, or trim throws.
	            			if("0".equals(resultObject.get("isExist"))){
		    						account =  ((String)resultObject.get("account")).trim();
		    						cardType =  ((String)resultObject.get("cardType")).trim();
		    						currentAccount =  ((String)resultObject.get("currentAccount")).trim();
		    						centerBankId = ((String)resultObject.get("centerBankId")).trim();
		    						//没开通
		            				messageText.setText("您没有开通期权交易账户，请先去开通。");
			        				openAccountButton.setVisibility(View.VISIBLE);
			        				bindHintView.setVisibility(View.VISIBLE);
		    				}else{
			    					// validState picks the message: "1" and "2" show fixed
			    					// notices, with only "1" offering the open button, and "0"
			    					// with expFall "0" keeps the reply in accountInfo for the
			    					// risk-assessment button.
			    					if("1".equals(resultObject.get("validState"))){
			    						//销户
			    						messageText.setText("您的期权交易账户已被销户，请重新开通");
			    						openAccountButton.setVisibility(View.VISIBLE);
			    						bindHintView.setVisibility(View.VISIBLE);
			    					}else if("2".equals(resultObject.get("validState"))){
					    						//挂失
					    						messageText.setText("您的期权交易账户已被挂失，请到示例机构营业网点柜台解除挂失。");
					    						bindHintView.setVisibility(View.VISIBLE);
			    					}else if("0".equals(resultObject.get("validState")) && "0".equals(resultObject.get("expFall"))){//风险评估过期
			    							accountInfo = resultObject;
								    		messageText.setText("您的风险评估已过期，请重新进行风险评估后进行开通。");
								    		riskAssessmentButton.setVisibility(View.VISIBLE);
								    		bindHintView.setVisibility(View.VISIBLE);
			    					}else{
		    						//保存选中的账户
					    			selectedAccount.put("accType", ((String)resultObject.get("cardType")).trim());
					    			selectedAccount.put("accNo", ((String)resultObject.get("currentAccount")).trim());
					    			selectedAccount.put("bankNo", ((String)resultObject.get("centerBankId")).trim());	
					    			cacheBean.setOptionAccount(selectedAccount);
					    			contentView.setVisibility(View.VISIBLE);
					    			//调持有产品列表接口
									queryHoldProducts();
			    				}
	            		}
	    			}
	    		}else{
		    			//持有期权产品查询
		 	    		if(pageNo.equals("000001") && !holdingItems.isEmpty()){
		 	    			holdingItems.clear();
		 	    		}
		 	    		// An endFlag of "0" turns off load more; otherwise the reply's pageNo
		 	    		// becomes the next page, so a reply with endFlag "1" and pageNo "000002"
		 	    		// makes the next onLoadMore request page 000002.
		 	    		if("0".equals(resultObject.get("endFlag"))){//为0表示没有更多数据
		 					listView.setPullLoadEnable(false);
		 				}else{
		 					pageNo = (String)resultObject.get("pageNo");
		 				}
		 	    		// recordCount must parse as an integer; a null items list or a count of
		 	    		// zero shows the empty view instead of the list.
		 	    		if(((List<Map<String,String>>)resultObject.get("items"))!=null && Integer.parseInt(((String)resultObject.get("recordCount")))>0){
		 	    			if(((List<Map<String,String>>)resultObject.get("items")).size()>0){
		 	    				//只保留optionType为B或C的记录
		 		    				List<Map<String, Object>> pageItems = (List<Map<String, Object>>) resultObject.get("items");
		 		    				for (int i = 0; i < pageItems.size(); i++) {
		 		    					// Only rows whose optionType is B or C are added, so a
		 		    					// page of ten rows may add fewer than ten, or none, while
		 		    					// the list is still made visible.
		 		    					if("B".equals(pageItems.get(i).get("optionType")) || "C".equals(pageItems.get(i).get("optionType"))){
		 		    						holdingItems.add(pageItems.get(i));
		 		    					}
		 		    				}
		 		    				// The adapter is created once; later pages give it the same
		 		    				// grown list through setItems.
		 		    				if (adapter == null) {
		 		    					adapter = new OptionAdapter(holdingItems,this.getActivity());
		 		    					listView.setAdapter(adapter);
		 		    				}else {
		 		    					adapter.setItems(holdingItems);
		 		    				}
		 		    				listView.setVisibility(View.VISIBLE);
		 	    				}else{
		 		    				emptyView.setVisibility(View.VISIBLE);
		 	    				}
		 	    		}else{
		 	    			emptyView.setVisibility(View.VISIBLE);
		 	    		}
	    		}
	    	}
		}
	}
	@Override
	public void onLoadMore() {
		fullPageLoad = false;
		queryHoldProducts();
	}
	@Override
	public void callBackFailure(String result, String url) {	
		if(fullPageLoad){
			contentView.setVisibility(View.GONE);//隐藏状态页
			errorView.setVisibility(View.VISIBLE);
		}else{
			listView.stopRefresh();//结束刷新控件
			listView.stopLoadMore();//结束加载更多控件
		}		
	}
	@Override
	public void initData() {
		// Sets up the list callbacks and a fresh holdingItems, then loads the same way onRefresh
		// does, checking the account status first when no account is cached.
		titleText.setText("未持有期权产品");
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		holdingItems = new ArrayList<Map<String, Object>>();
		if(cacheBean.getOptionAccount() == null || cacheBean.getOptionAccount().size()<=0){
			queryAccount();
		}else{
			queryHoldProducts();
		}
	}
	public void bindListeners() {
		listView.setOnItemClickListener(new OptionHoldProductItemListener(this));
		addCardButton.setOnClickListener(new OptionAddCardListener(this));
	}
	/**
	 * Needs cacheBean.getOptionAccount() to hold bankNo, accType and accNo.
	 */
	public void queryHoldProducts() {
		RequestParams params = new RequestParams();
		Map<String, Object> bizMap = new HashMap<String, Object>();
		bizMap.put("tranCode", "E60009");
		// All three values come from the cached account map; the fixed filters below, with
		// recordCount "10", ask for ten rows per page at pageNo.
		bizMap.put("bankCode",cacheBean.getOptionAccount().get("bankNo"));
		bizMap.put("jobType", cacheBean.getOptionAccount().get("accType"));
		bizMap.put("accNo", cacheBean.getOptionAccount().get("accNo"));//账号
		bizMap.put("proId", "");
		bizMap.put("optionType", "");//期权类型
		bizMap.put("valuationType", "");
		bizMap.put("tradebegDate", "");
		bizMap.put("tradeendDate", "");
		bizMap.put("expbegDate", "");
		bizMap.put("expendDate", "");
		bizMap.put("status", "0");
		bizMap.put("state", "0");
		bizMap.put("dataType", "-1");
		bizMap.put("serialNo", "");
		bizMap.put("optionStatus", "-2");
		bizMap.put("callorPut", "");
		bizMap.put("recordCount","10");//每页几条
		bizMap.put("pageNo", pageNo);//页码
		
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bizMap),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("https://203.0.113.1/FM/redirect/draneza/banking/xpad_transaction_query", HttpMethod.POST, params, 0,this.getActivity());
	}
	@OnClick({R.id.error_state_view,R.id.empty_state_view,R.id.open_option_account_btn,R.id.risk_assessment_btn})
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry from the error or empty view shows the loading view and repeats the
		// account-or-holdings choice used by initData.
		case R.id.error_state_view://加载失败或无数据时重新查询
		case R.id.empty_state_view:
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			// Setting fullPageLoad to true makes a repeated failure show the error view again.
			fullPageLoad = true;
			if(cacheBean.getOptionAccount() == null || cacheBean.getOptionAccount().size()<=0){
				queryAccount();
			}else{
				queryHoldProducts();
			}
			break;
		case R.id.open_option_account_btn://跳转账户开立界面
			Intent intent = new Intent(this.getActivity(), OptionAddAccountActivity.class);
			// accountInfo is set only when the assessment has expired, so in the other not-opened
			// cases the account screen starts with no extras; the host activity is finished after
			// the new screen starts.
			if(accountInfo != null && accountInfo.size()>0){
				intent.putExtra("isExp",((String)accountInfo.get("isExp")).trim());
				intent.putExtra("currentAccount",((String)accountInfo.get("currentAccount")).trim());
				intent.putExtra("centerBankId",((String)accountInfo.get("centerBankId")).trim());
				intent.putExtra("account", ((String)accountInfo.get("account")).trim());
				intent.putExtra("cardType", ((String)accountInfo.get("cardType")).trim());
			}
			this.getActivity().startActivity(intent);
			this.getActivity().finish();
			break;
		case R.id.risk_assessment_btn://跳转风险评估界面
			Intent riskAssessmentIntent = new Intent(this.getActivity(), RiskAssessmentActivity.class);
			// accountInfo is non-null here because riskAssessmentButton is only made visible in
			// the branch that stores it.
			riskAssessmentIntent.putExtra("isExp",((String)accountInfo.get("isExp")).trim());
			riskAssessmentIntent.putExtra("centerBankId",((String)accountInfo.get("centerBankId")).trim());
			riskAssessmentIntent.putExtra("account", ((String)accountInfo.get("account")).trim());
			riskAssessmentIntent.putExtra("from", "option");
			this.getActivity().startActivity(riskAssessmentIntent);
			this.getActivity().finish();
			break;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.position_activity_option_hold_products, container, false);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The first resume is skipped because loading has already started; later resumes refresh
		// only when an account is cached.
		if((listView == null || skipResume)) {
			skipResume = false;
			return;//首次进入时不刷新
		}
		if(cacheBean.getOptionAccount() != null) {
			listView.autoRefresh();
		}
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ViewUtils.inject(this, view);
		// Views are injected before initData, which uses them; loading here covers a fragment that
		// is already visible when its view is created.
		if(getUserVisibleHint()) {
			initData();
			bindListeners();
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {//切换到当前页时加载数据
		super.setUserVisibleHint(isVisibleToUser);
		userVisible2 = isVisibleToUser;
		// Reloads whenever the view exists and listView is not visible, which callBackSuccess
		// changes after a holdings page; before onViewCreated, listView is null and nothing runs.
		if(isVisibleToUser){
			if(listView!=null && listView.getVisibility()!=View.VISIBLE){
				initData();
				bindListeners();
			}
		}
	}
}
