/*
 * Runs a two-step form that registers or changes a trading or fund account; the "type" intent
 * extra chooses the titles, the request that is sent and the success message. initData loads the
 * user's accounts from bCacheBean or through a paged query, and applyAccountList preselects one
 * and builds accountNos for the picker dialog, where AccountSelectListener can change the choice.
 * next_btn switches to the confirm layout, and finish_btn posts limitAmount to the endpoint for
 * the current type. callBackSuccess dispatches on URL, stores the result in bCacheBean and shows
 * an alert; a fund-card change first chains a second query.
 */
package com.draneza.eronghui.personal.lc_fund_gjs_account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.TextFormatter;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.personal.CardListActivity;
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

public class LC_Fund_GJS_AccountInfoActivity extends BaseActivity {

	@ViewInject(R.id.alter_acc_title)
	private TextView titleView;

	@ViewInject(R.id.account_notice)
	private TextView noticeView;

	/**
	 * Package-private so that AccountSelectListener can write the chosen number.
	 */
	@ViewInject(R.id.card_no)
	TextView cardNoView;

	@ViewInject(R.id.selected_card)
	TextView selectedCardView;
	
	@ViewInject(R.id.lc_account_no)
	private TextView fundAcctNoView;

	@ViewInject(R.id.fund_gjs_no_label)
	private TextView fundLabelView;
	
	/** emptyView 空布局;  contentView 显示卡数据布局*/
	@ViewInject(R.id.emptyView)
	private View emptyView;
	
	@ViewInject(R.id.first_form)
	private View contentView;
	
	@ViewInject(R.id.gjs_info_step1)
	private LinearLayout formLayout;

	@ViewInject(R.id.confirm_form)
	private LinearLayout confirmLayout;
	
	@ViewInject(R.id.fund_acc_layout)
	private LinearLayout fundLayout;

	@ViewInject(R.id.next_btn)
	private Button nextButton;

	@ViewInject(R.id.finish_btn)
	private Button submitButton;

	@ViewInject(R.id.elc_header_back)
	private ImageButton backButton;
	
	/**
	 * Intent extra with values LC, GJS, WHB, alterLC, alterWHB, alterGJS, FUND and alterFUND;
	 * initData, onClick and callBackSuccess all branch on it.
	 */
	private String type;

	/**
	 * accountNos holds the accno of each accountList entry at the same index, and limitAmount is
	 * the value sent as accrem or naccrem. These fields are package-private so the dialog listener
	 * can update them.
	 */
	List<Map<String, String>> accountList;
	String[] accountNos;
	String limitAmount;
	private int pageNo = 1;

	/**
	 * 查询商户行所信息
	 */
	private void queryBusinessRegister() {
		// Sent only after a fund-card change succeeds; it reads the fund account that
		// callBackSuccess has just replaced, so accrem here is the new limitAmount.
		RequestParams params = new RequestParams();
		Map<String, String> data = new HashMap<String, String>();

		data.put("userid", bCacheBean.getUserId());
		data.put("accrem", bCacheBean.getFundAccount().get("accrem")+"");
		
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(data), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/redirect/draneza/banking/querybusinessregister", HttpMethod.POST,	params, 1, this,false,false);
	}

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

	private void showAccountDialog(String[] contents) {
		// The index of the tapped item matches the index in contents, which is accountNos, so the
		// listener can look up the same entry in accountList.
		new AlertDialog.Builder(this).setItems(contents, new AccountSelectListener(this)).create().show();
	}

	/**
	 * 提交理财交易账户登记
	 */
	private void submitBillUser() {

		RequestParams params = new RequestParams();
		Map<String, String> data = new HashMap<String, String>();

		// Used for both LC and alterLC; the only field sent is the selected limitAmount.
		data.put("accrem", limitAmount);

		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(data), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sendRequest("http://203.0.113.10/FM/redirect/draneza/banking/insertbilluser", HttpMethod.POST, params, 1, this,false,false);
	}
	
	/**
	 * 更改资金账户
	 */
	private void changeFundCard() {
		
		RequestParams params = new RequestParams();
		Map<String, Object> data = new HashMap<String, Object>();
		
		// The current fund account's accrem and fnacno are included only when one is cached;
		// naccrem carries the newly selected value.
		if (bCacheBean.getFundAccount() != null) {
			data.put("accrem", bCacheBean.getFundAccount().get("accrem"));
			data.put("fnacno", bCacheBean.getFundAccount().get("fnacno"));
		}
		data.put("naccrem", limitAmount);
		
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(data), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		sendRequest("http://203.0.113.10/FM/newredirect/my/fundChangeCard", HttpMethod.POST, params, 1, this,false,false);
	}

	/**
	 * 提交贵金属、外汇交易账户签约
	 */
	private void submitMetalUser() {

		RequestParams params = new RequestParams();
		Map<String, String> data = new HashMap<String, String>();

		// Shared by the WHB, alterWHB, GJS and alterGJS types; only the success message in
		// callBackSuccess tells them apart.
		data.put("accrem", limitAmount);

		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(data), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sendRequest("http://203.0.113.10/FM/redirect/draneza/banking/insertmetaluser", HttpMethod.POST, params, 1, this, false, false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void callBackSuccess(String result, String url) {
		Map<String, Object> data = JsonUtils.parseObjectMap(result);
		
		// Every answer except the account list passes the session check first and stops here if it
		// was handled. The account list checks its special msgcde before its own session check.
		if(!url.equals("http://203.0.113.10/FM/redirect/draneza/appfindusrinfo") && ApiRequestHelper.handleSessionExpired(this, data, true)){
			return;
		}
		
		// 查询账户列表
		if (url.equals("http://203.0.113.10/FM/redirect/draneza/appfindusrinfo")) {
			
			if("3800015".equals(data.get("msgcde"))){
				this.emptyView.setVisibility(View.VISIBLE);
			} else{
				if(!ApiRequestHelper.handleSessionExpired(this, data, true)){
					this.contentView.setVisibility(View.VISIBLE);
					if(Integer.parseInt((String)data.get("rcdcnt")) > 0){
						// Same paging as on the balance screen: pages chain until pageno is
						// "000000", and then the list is cached and applied to the form.
						if(!"000000".equals((String)data.get("pageno"))){
							pageNo = pageNo + 1;
							accountList.addAll((List<Map<String, String>>)data.get("saplist"));
							loadPage(pageNo+"");
						}else{
							accountList.addAll((List<Map<String, String>>)data.get("saplist"));
							bCacheBean.setOptionList(accountList);
							applyAccountList(accountList);
						}
					} else {
						contentView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}
				}
			}
 
			
		} else if (url.equals("http://203.0.113.10/FM/redirect/draneza/banking/insertmetaluser")) {
			// The stored metal account gets accrem overwritten with the limitAmount that was
			// submitted, not the value from the server.
			data.put("accrem", limitAmount);
			bCacheBean.setMetalAccount(data);
			
			// The order matters: GJS, WHB and alterGJS each get their own message, and every other
			// type, which in practice is alterWHB, falls to the last one.
			if (type.equals("GJS")) {
				DialogHelper.showDismissableAlert(this,"贵金属交易账户开通成功");
			} else if(type.equals("WHB")){
				DialogHelper.showDismissableAlert(this,"外汇交易账户开通成功");
			}
			
			else if (type.equals("alterGJS")) {
				DialogHelper.showDismissableAlert(this,"贵金属交易账户修改成功");
			} else{
				DialogHelper.showDismissableAlert(this,"外汇交易账户修改成功");
			}
		}else if (url.endsWith("/newredirect/my/fundChangeCard")) {
			// The card number is masked before caching. The success alert waits until the chained
			// querybusinessregister answer arrives.
			data.put("accrem", limitAmount);
			data.put("cardno",TextFormatter.maskBankCardNumber((String)data.get("cardno")));
			bCacheBean.setFundAccount(data);
			queryBusinessRegister();
		} else if (url.endsWith("/banking/querybusinessregister")) {
			if(!ApiRequestHelper.handleSessionExpired(this, data, true)){
				DialogHelper.showDismissableAlert(this,"资金账户换卡成功");
			}
		}else {
			// Only insertbilluser answers reach this branch, because every other request URL is
			// matched above.
			data.put("accrem", limitAmount);
			bCacheBean.setLcAccount(data);
			if (type.equals("LC")) {
				DialogHelper.showDismissableAlert(this,"理财交易账户登记成功");
			}else{
				DialogHelper.showDismissableAlert(this,"理财交易账户修改成功");
			}
		}
	}

	/**
	 * Whether anything is selected depends on the cached option list rather than on lists. With
	 * nothing cached only the "请选择" prompt is shown and accountNos is left as it was. For alterLC
	 * the first account is not preselected, because initData has already filled the views from the
	 * cached trading account. For example, three accounts give an accountNos of length 3 in the
	 * same order.
	 */
	public void applyAccountList(List<Map<String, String>> lists){

		if (bCacheBean.getOptionList() == null || bCacheBean.getOptionList().size() < 1) {
			selectedCardView.setText("请选择");
		} else {
			if(!type.equals("alterLC")){
				if(lists.size() > 0){
					cardNoView.setText(TextFormatter.maskBankCardNumber(lists.get(0).get("accno")));
					selectedCardView.setText(TextFormatter.maskBankCardNumber(lists.get(0).get("accno")));
					limitAmount = lists.get(0).get("lmtamt");
				}
			}
			accountNos = new String[lists.size()];
			for (int i = 0; i < lists.size(); i++) {
				accountNos[i] = lists.get(i).get("accno");
			}
		}
	}
	
	@Override
	public void initData() {
		// In every branch after the first, type is compared with a plain equals call.
		type = getIntent().getStringExtra("type");

		if (type != null && type.equals("LC")) {
			titleView.setText("登记理财交易账户");
			noticeView.setVisibility(View.GONE);
			nextButton.setText("登 记");
			submitButton.setText("确认登记");
		} else if (type.equals("GJS")) {
			titleView.setText("开通贵金属交易账户");
			noticeView.setVisibility(View.VISIBLE);
		} else if (type.equals("WHB")) {
			titleView.setText("开通外汇交易账户");
			noticeView.setVisibility(View.GONE);
		} else if (type.equals("alterLC")) {
			titleView.setText("修改理财交易账户");
			submitButton.setText("确认修改");
			
			// Edit mode starts from the cached trading account's number and accrem, so a submit
			// without picking a card resends the current values.
			cardNoView.setText(TextFormatter.maskBankCardNumber((String) bCacheBean.getLcAccount().get("accno")));
			limitAmount = (String) bCacheBean.getLcAccount().get("accrem");
			selectedCardView.setText(TextFormatter.maskBankCardNumber((String) bCacheBean.getLcAccount().get("accno")));
		} else if (type.equals("alterWHB")) {
			titleView.setText("修改外汇交易账户");
			submitButton.setText("确认修改");

		} else if (type.equals("alterGJS")) {
			titleView.setText("修改贵金属交易账户");
			submitButton.setText("确认修改");
		} else if (type.equals("FUND")) {
			titleView.setText("设置资金账户");
			fundLabelView.setText("资金账户");
			submitButton.setText("确认设置");
			
			// 界面显示有变化的地方
			fundLayout.setVisibility(View.VISIBLE);
			if(bCacheBean.getFundAccount()!=null)
			{
				fundAcctNoView.setText((String) bCacheBean.getFundAccount().get("fnacno"));
			}
		} else if (type.equals("alterFUND")) {
			titleView.setText("修改资金账户");
			fundLabelView.setText("资金账户");
			submitButton.setText("确认修改");
			
			// 界面显示有变化的地方
			fundLayout.setVisibility(View.VISIBLE);
			if(bCacheBean.getFundAccount()!=null)
			{
				fundAcctNoView.setText((String) bCacheBean.getFundAccount().get("fnacno"));
			}
		}

		// Rebuilt on each initData; here initData is called only from onCreate.
		accountList = new ArrayList<Map<String, String>>();
		// 若未有账户信息则发送请求进行查询
		if (bCacheBean.getOptionList() == null) {
			loadPage(pageNo + "");
		} else {
			accountList.addAll(bCacheBean.getOptionList());
			applyAccountList(accountList);
			this.contentView.setVisibility(View.VISIBLE);
		}
	}

	@OnClick({ R.id.elc_header_back, R.id.next_btn, R.id.card_choice,
			R.id.finish_btn, R.id.card_top })
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.elc_header_back:
			// From the form step, back closes the screen; from the confirm step it restores the
			// form title for the type and shows the form again.
			if (formLayout.getVisibility() == View.VISIBLE) {
				finish();
			} else {
				if (type != null && type.equals("LC")) {
					titleView.setText("登记理财交易账户");
				} else if (type.equals("GJS")) {
					titleView.setText("开通贵金属交易账户");
					noticeView.setVisibility(View.VISIBLE);
				} else if (type.equals("WHB")) {
					titleView.setText("开通外汇宝交易账户");
					noticeView.setVisibility(View.GONE);
				} else if (type.equals("alterLC")) {
					titleView.setText("修改理财交易账户");
				} else if (type.equals("alterWHB")) {
					titleView.setText("修改外汇交易账户");
				} else if (type.equals("alterGJS")) {
					titleView.setText("修改贵金属交易账户");
				} else if (type.equals("FUND")) {
					titleView.setText("设置资金账户");
				} else if (type.equals("alterFUND")) {
					submitButton.setText("确认修改");
				}
				
				formLayout.setVisibility(View.VISIBLE);
				confirmLayout.setVisibility(View.GONE);

			}
			break;
		case R.id.next_btn:
			// Only switches layouts; nothing is sent until finish_btn is pressed.
			titleView.setText("确认信息");
			formLayout.setVisibility(View.GONE);
			confirmLayout.setVisibility(View.VISIBLE);
			noticeView.setVisibility(View.GONE);
			break;
		case R.id.finish_btn:
			if (type.equals("LC") || type.equals("alterLC")) {
				submitBillUser();
			} else if (type.equals("WHB") || type.equals("alterWHB")) {
				submitMetalUser();
			} else if (type.equals("GJS") || type.equals("alterGJS")) {
				submitMetalUser();
			} else if (type.equals("FUND") || type.equals("alterFUND")) {
				changeFundCard();
			}

			break;
		case R.id.card_choice:
			// With cached accounts the picker opens on accountNos; without them the user is sent
			// to CardListActivity instead.
			if (bCacheBean.getOptionList() != null && bCacheBean.getOptionList().size() > 0) {
				showAccountDialog(accountNos);
			} else {
				intent.setClass(this, CardListActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.card_top:
			intent.setClass(this, CardListActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_lc_modify_account);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware back key goes through the header back button, so it follows the same form
		// and confirm logic; the method returns false for every key without calling the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButton.performClick();
		}
		return false;
	}
}
