/*
 * Shows a read-only confirmation screen for an option trade and, when the user taps, sends it
 * either as an immediate purchase or as a pending take-profit/stop-loss order. onCreate sets the
 * layout, injects the annotated views and calls initData. initData reads Intent extras, the cached
 * option account and the cached product, fills the text views, switches sections on or off by
 * trade mode, and picks bidPrice. The click handler then calls submitPurchase or submitEntrust.
 * Both rebuild a JSON body partly from the same extras and partly from the text already shown, so
 * initData must run first. The reply arrives in callBackSuccess, which tells the two requests
 * apart by URL suffix and shows a result dialog.
 */
package com.draneza.eronghui.products.option_activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class OptionConfirmInfoActivity extends BaseActivity{
	@ViewInject(R.id.account_no_info)
	private TextView accountNoText;

	@ViewInject(R.id.account_option_period)
	private TextView periodText;
	
	@ViewInject(R.id.nopuy_doucu_no)
	private TextView productIdText;
	
	@ViewInject(R.id.option_call_puy)
	private TextView callPutText;
	
	@ViewInject(R.id.date_fordisplay)
	private TextView expireDateText;
	@ViewInject(R.id.contact_typeV)
	private TextView contractTypeText;
	@ViewInject(R.id.strike_fordisplay)
	private TextView strikeText;
	@ViewInject(R.id.chaohui_typeV)
	private TextView noteTypeText;
	@ViewInject(R.id.bid_fordispaly)
	private TextView bidRateText;
	@ViewInject(R.id.trust_method)
	private TextView trustMethodText;
	@ViewInject(R.id.trust_end_date)
	private TextView trustEndText;
	
	@ViewInject(R.id.trust_way)
	private TextView trustTypeText;
	@ViewInject(R.id.trust_price)
	private TextView trustPriceText;
	@ViewInject(R.id.trust_option_fee)
	private TextView trustFeeText;
	@ViewInject(R.id.trust_option_valueT)
	private TextView trustValueText;
	
	@ViewInject(R.id.option_valueT)
	private TextView optionValueText;
	@ViewInject(R.id.option_fee_puy_doucu)
	private TextView optionFeeText;
	@ViewInject(R.id.tolerateV)
	private TextView tolerateText;
	
	@ViewInject(R.id.title_text)
	private TextView titleText;
	
	@ViewInject(R.id.call_layout)
	private LinearLayout callLayout;
	
	@ViewInject(R.id.put_layout)
	private LinearLayout putLayout;
	
	@ViewInject(R.id.offer_layout)
	private LinearLayout offerLayout;
	
	@ViewInject(R.id.bid_layout)
	private LinearLayout bidLayout;
	
	@ViewInject(R.id.buy_layout)
	private LinearLayout buyLayout;
	
	@ViewInject(R.id.trust_info)
	private LinearLayout trustLayout;
	
	@ViewInject(R.id.value_layout)
	private LinearLayout valueLayout;
	
	@ViewInject(R.id.fee_layout)
	private LinearLayout feeLayout;
	
	@ViewInject(R.id.contract_type)
	private TextView contractLabel;
	
	@ViewInject(R.id.tv_trust_option_fee)
	private TextView trustLabel;
	/**
	 * Trade mode from the buyOrhang extra: 0 is an immediate buy and 1 is a pending order; any
	 * other value falls into initData's last branch.
	 */
	private int tradeMode=0;
	/**
	 * Product map from bCacheBean, set in initData and read again by both submit methods for
	 * product id, currency pair, expiry and strike.
	 */
	private Map<String, Object> productData;
	/**
	 * Price that initData picks from the product's bid or offer fields by mode and direction. It
	 * is shown with a percent sign and sent as price by submitPurchase; every initData branch
	 * overwrites it.
	 */
	private String bidPrice="";
	
	/**
	 * Builds and posts a pending order. Direction, price and expiry time come from text views that
	 * initData fills in mode 1, and the rest from extras and the cached account and product, so it
	 * depends on initData having run.
	 */
	private void submitEntrust(){
		RequestParams params=new RequestParams();
		Map<String, Object> jsonMap=new HashMap<String, Object>();
		jsonMap.put("tranCode", "E60007");
		jsonMap.put("bankCode", bCacheBean.getOptionAccount().get("bankNo"));
		jsonMap.put("jobType", bCacheBean.getOptionAccount().get("accType"));
		jsonMap.put("accNo", bCacheBean.getOptionAccount().get("accNo"));
		jsonMap.put("accNo2", "1");
		jsonMap.put("isLive", "0");//是否活期通
		// Only the exact cash label gives noteType 1; any other value, including a missing extra,
		// gives 0.
		if("现钞".equals(getIntent().getStringExtra("chaohui"))){//钞汇类型
			jsonMap.put("noteType", "1");//现钞
		}else {
			jsonMap.put("noteType", "0");
		}
		jsonMap.put("optionType", getIntent().getStringExtra("optionType"));//产品类型
		
		// valuationType is C only when optionType is C; every other optionType, or none, gives A.
		if("C".equals(getIntent().getStringExtra("optionType"))){
			jsonMap.put("valuationType", "C");//估值类型
		}else {
			jsonMap.put("valuationType", "A");
		}
		
		jsonMap.put("proId", (String)productData.get("productId"));//产品代码
		if("看涨".equals(callPutText.getText().toString())){
			jsonMap.put("callorPut", "C");//期权购买方向		C:看涨		P:看跌
		}else {
			jsonMap.put("callorPut", "P");
		}
		jsonMap.put("ccypAir", (String)productData.get("currencyPairId"));//货币对编号
		jsonMap.put("expDate", (String)productData.get("expireDate"));//有效期限
		// The product expiry is sent as both the expiry date and the settlement date.
		jsonMap.put("settlDate", (String)productData.get("expireDate"));//结算日期
		jsonMap.put("amount", getIntent().getStringExtra("trustoptionvalue"));//名义本金
		jsonMap.put("strikeRate", (String)productData.get("strike"));//行权价格
		jsonMap.put("barrier", "1");//上界障碍价格
		jsonMap.put("barrierDown", "1");//下界障碍价格
		// The price is the displayed entrust price, trimmed, not bidPrice.
		jsonMap.put("price", trustPriceText.getText().toString().trim());//委托价格
		jsonMap.put("calAmount", "0");//约定买入(卖出)金额
		if("费率委托".equals(getIntent().getStringExtra("trustType"))){//委托方式	费率委托:0	其他:1
			jsonMap.put("orderType", "0");
		}else {
			jsonMap.put("orderType", "1");
		}
		if("获利".equals(getIntent().getStringExtra("trustMethod"))){//委托类型	P:获利	S:损失
			jsonMap.put("orderMode", "P");
		}else {
			jsonMap.put("orderMode", "S");
		}
		// trustEndText is expected as yyyy-MM-dd HH:mm. Characters 0-9 lose their dashes, so
		// yyyy-MM-dd becomes yyyyMMdd, and characters 11-15 (HH:mm) become HHmm plus 00 seconds. A
		// shorter string throws StringIndexOutOfBoundsException before anything is sent.
		jsonMap.put("exporeDate", trustEndText.getText().toString().substring(0, 10).replace("-", ""));//有效日期(格式：yyyyMMdd)
		jsonMap.put("exporeTime", trustEndText.getText().toString().substring(11,16).replace(":", "")+"00");//有效时间(格式：HHmmss)
		jsonMap.put("depositId", "1");//保证金编号
		
		// Java always supports UTF-8, so this catch is not reached in practice.
		try {
			StringEntity entity=new StringEntity(JsonUtils.toJsonString(jsonMap),"UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/redirect/banking/xpad_buy_options_entrust", HttpMethod.POST, params, 1, this, false, false);
	}
	/**
	 * Builds and posts an immediate purchase priced at bidPrice. Unlike submitEntrust, it sends
	 * the tolerance extra as limit and has no order type, order mode or expiry time.
	 */
	private void submitPurchase(){
		RequestParams params=new RequestParams();
		Map<String, Object> jsonMap=new HashMap<String, Object>();
		jsonMap.put("tranCode", "E60005");
		jsonMap.put("bankCode", bCacheBean.getOptionAccount().get("bankNo"));
		jsonMap.put("jobType", bCacheBean.getOptionAccount().get("accType"));
		jsonMap.put("accNo", bCacheBean.getOptionAccount().get("accNo"));
		jsonMap.put("accNo2", "1");
		jsonMap.put("isLive", "0");//是否活期通
		if("现钞".equals(getIntent().getStringExtra("chaohui"))){//钞汇类型
			jsonMap.put("noteType", "1");//现钞
		}else {
			jsonMap.put("noteType", "0");
		}
		jsonMap.put("optionType", getIntent().getStringExtra("optionType"));//产品类型
		if("C".equals(getIntent().getStringExtra("optionType"))){
			jsonMap.put("valuationType", "C");//估值类型
		}else {
			jsonMap.put("valuationType", "A");
		}
		
		jsonMap.put("proId", (String)productData.get("productId"));//产品代码
		// callorPut depends on which section initData made visible. The call section reads the
		// call/put label, and the put section reads how the contract type ends. If both are
		// visible, the put section wins because it is written last; if neither is, callorPut is
		// left out of the body.
		if(callLayout.getVisibility()==View.VISIBLE){
			if("看涨".equals(callPutText.getText().toString())){
				jsonMap.put("callorPut", "C");//期权购买方向		C:看涨		P:看跌
			}else {
				jsonMap.put("callorPut", "P");
			}
		}
		if(putLayout.getVisibility()==View.VISIBLE){
			// A contract type ending in 看跌 maps to C here, matching initData, which pairs that
			// ending with the custcall price fields.
			if(contractTypeText.getText().toString().endsWith("看跌")){
				jsonMap.put("callorPut", "C");
			}else {
				jsonMap.put("callorPut", "P");
			}
		}
		
		jsonMap.put("ccypAir", (String)productData.get("currencyPairId"));//货币对编号
		jsonMap.put("expDate", (String)productData.get("expireDate"));//有效期限
		jsonMap.put("settlDate", (String)productData.get("expireDate"));//结算日期
		jsonMap.put("amount", getIntent().getStringExtra("optionValue"));//名义本金
		jsonMap.put("strikeRate", (String)productData.get("strike"));//行权价格
		jsonMap.put("barrier", "1");//上界障碍价格
		jsonMap.put("barrierDown", "1");//下界障碍价格
		jsonMap.put("price", bidPrice);//期权价格
		jsonMap.put("limit", getIntent().getStringExtra("toleratePoor"));//容忍点差
		jsonMap.put("calAmount", "0");//约定买入(卖出)金额
		jsonMap.put("depositId", "1");//保证金编号
		try {
			StringEntity entity=new StringEntity(JsonUtils.toJsonString(jsonMap),"UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/redirect/banking/xpad_personal_option_buliding", HttpMethod.POST, params, 1, this, false, false);
	}
	
	/**
	 * Success dialog; its button listener receives this activity and the message.
	 */
	public void showNotice(String str){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(str);
		builder.setPositiveButton("确定", new ConfirmResultClickListener(this, str));
		builder.create().show();
	}
	/**
	 * Failure dialog; its button listener receives only this activity.
	 */
	public void showError(String str){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(str);
		builder.setPositiveButton("确定", new ConfirmDismissListener(this));
		builder.create().show();
	}
	/**
	 * Left empty, so a failed request produces no dialog.
	 */
	@Override
	public void callBackFailure(String errorMsg, String url) {
	}
	@Override
	public void callBackLoading(long total, long current, boolean isUploading,String url) {
	}
	/**
	 * Parses the reply and lets ApiRequestHelper deal with an expired session first. Only when it
	 * reports none does the outcome get decided: the entrust URL succeeds when orderNo is
	 * non-empty, and every other URL is treated as a purchase that succeeds when serialNo is
	 * non-empty. TextUtils.isEmpty counts null as empty.
	 */
	@Override
	public void callBackSuccess(String result, String url) {
		Map<String, Object> resultMap=JsonUtils.parseObjectMap(result);
		if(!ApiRequestHelper.handleSessionExpired(this, resultMap, true)){
			if(url.endsWith("/banking/xpad_buy_options_entrust")){
				if(TextUtils.isEmpty( (String)resultMap.get("orderNo"))){
					showError("挂单失败，请稍后重试");
				}else {
					showNotice("挂单成功");
				}
			}else {
				if(TextUtils.isEmpty((String)resultMap.get("serialNo"))){
					showError("买入失败，请稍后重试");
				}else {
					showNotice("买入成功");
				}
			}
		}
	}

	/**
	 * Fills the screen in three cases: mode 0 with optionType C, mode 1, and everything else (mode
	 * 0 with another option type, or an unknown mode).
	 */
	@Override
	public void initData() {
		titleText.setText("确认交易信息");
		
		
		tradeMode=getIntent().getIntExtra("buyOrhang", 0);//0买入 1挂单
		String accountNo=(String)bCacheBean.getOptionAccount().get("accNo");
		// Masks the account number by keeping characters 0-5 and everything from index 15. A
		// 19-character number shows six characters, nine asterisks and the last four; a number
		// shorter than 15 characters throws.
		accountNoText.setText(accountNo.substring(0,6)+"*********"+ accountNo.substring(15));
		
		productData=bCacheBean.getProductInfo();
		periodText.setText(getIntent().getStringExtra("first")+"/"+getIntent().getStringExtra("last"));
		productIdText.setText((String)productData.get("productId"));
		strikeText.setText((String)productData.get("strike"));
		
		noteTypeText.setText(getIntent().getStringExtra("chaohui"));
		
		// Direction comes from the product's callorput field: C takes the customer call bid, and
		// anything else takes the put bid.
		if(tradeMode==0&&"C".equals(getIntent().getStringExtra("optionType"))){//买入
			callLayout.setVisibility(View.VISIBLE);
			putLayout.setVisibility(View.GONE);
			
			if("C".equals((String)productData.get("callorput"))){
				callPutText.setText("看涨");
				bidPrice=(String)productData.get("custcallBid");
			}else {
				callPutText.setText("看跌");
				bidPrice=(String)productData.get("custputBid");
			}
			try {
				// A ParseException is only printed, and the expiry view keeps whatever the layout
				// gave it.
				expireDateText.setText(DateUtil.normalizeDateString((String)productData.get("expireDate")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			optionValueText.setText(getIntent().getStringExtra("optionValue")+getIntent().getStringExtra("optionValueUnit"));
			optionFeeText.setText(getIntent().getStringExtra("optionfee"));
			tolerateText.setText(getIntent().getStringExtra("toleratePoor"));
		}else if(1==tradeMode){//委托定盈定损
			buyLayout.setVisibility(View.GONE);
			bidLayout.setVisibility(View.GONE);
			contractLabel.setVisibility(View.GONE);
			putLayout.setVisibility(View.VISIBLE);
			offerLayout.setVisibility(View.VISIBLE);
			trustLayout.setVisibility(View.VISIBLE);
			trustLabel.setVisibility(View.VISIBLE);
			
			// Offer prices are used instead of bids. For optionType C the direction comes from the
			// product; otherwise it comes from the ending of the contractType extra.
			if("C".equals(getIntent().getStringExtra("optionType"))){
				if("C".equals((String)productData.get("callorput"))){//看涨期权
					contractTypeText.setText("看涨");
					bidPrice=(String)productData.get("custcallOffer");
				}else {
					contractTypeText.setText("看跌");
					bidPrice=(String)productData.get("custputOffer");
				}
				
			}else {
				
				contractTypeText.setText(getIntent().getStringExtra("contractType"));
				if(contractTypeText.getText().toString().endsWith("看跌")){
					bidPrice=(String)productData.get("custcallOffer");
				}else {
					bidPrice=(String)productData.get("custputOffer");

				}
			}
			trustMethodText.setText(getIntent().getStringExtra("trustMethod"));
			
			trustEndText.setText(getIntent().getStringExtra("trustEndDate"));
			
			trustTypeText.setText(getIntent().getStringExtra("trustType"));
			
			trustPriceText.setText(getIntent().getStringExtra("trustPrice"));
			// Only the exact type 汇率委托 shows the fee section; any other type shows the notional
			// value section.
			if("汇率委托".equals(getIntent().getStringExtra("trustType"))){
				feeLayout.setVisibility(View.VISIBLE);
				trustFeeText.setText(getIntent().getStringExtra("trustoptionfee")+getIntent().getStringExtra("trustoptionfeeUnit"));
			}else {
				valueLayout.setVisibility(View.VISIBLE);
				trustValueText.setText(getIntent().getStringExtra("trustoptionvalue")+getIntent().getStringExtra("trustoptionvalueUnit"));
			}
		}else {
			// Fallback branch with the same display as the buy branch, but direction comes from
			// the contractType extra, and the ending 看跌 selects the custcall bid.
			try {
				expireDateText.setText(DateUtil.normalizeDateString((String)productData.get("expireDate")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			contractTypeText.setText(getIntent().getStringExtra("contractType"));
			if(contractTypeText.getText().toString().endsWith("看跌")){
				bidPrice=(String)productData.get("custcallBid");
			}else {
				bidPrice=(String)productData.get("custputBid");
			}
			optionValueText.setText(getIntent().getStringExtra("optionValue")+getIntent().getStringExtra("optionValueUnit"));
			optionFeeText.setText(getIntent().getStringExtra("optionfee"));
			tolerateText.setText(getIntent().getStringExtra("toleratePoor"));
		} 
		// Displayed as a percentage, so a bidPrice of 1.25 shows as 1.25%.
		bidRateText.setText(bidPrice+"%");
		
	}
	/**
	 * Order matters here. The layout must be set before ViewUtils.inject can find the annotated
	 * views, and injection must finish before initData touches them. The activity is also pushed
	 * onto bCacheBean's activity stack.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_product_info_layout);
		bCacheBean.activityStack.add(this);
		ViewUtils.inject(this);
		
		initData();
	}
	/**
	 * Only three views are wired: back finishes the activity, contract_type submits a purchase and
	 * tv_trust_option_fee submits a pending order. initData decides which of the two submit views
	 * the user can see.
	 */
	@OnClick({R.id.contract_type,R.id.button_back,R.id.tv_trust_option_fee})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.button_back://返回
			finish();
			break;
		case R.id.contract_type://买入
			submitPurchase();
			break;	
		case R.id.tv_trust_option_fee://挂单
			submitEntrust();
			break;
		default:
			break;
		}
	}
	

}
