/*
 * Confirms and submits a fund redemption. initData reads the txnquty and cntflg extras set by
 * FundRedeemProductActivity, plus the cached hold product, and shows them. Submit posts to the
 * private-redeem endpoint; in callBackSuccess a msgcde of either listed code resubmits through
 * submitRedeem to the fund trade endpoint, and otherwise, unless
 * ApiRequestHelper.handleSessionExpired returns true, FundProductTradeResultActivity opens with
 * type sell. Both requests share that success callback, and failures are not handled.
 */
package com.draneza.eronghui.hold_products.fund_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.fund_activity.FundProductTradeResultActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 *   基金产品赎回确认信息
 * 
 */

public class FundRedeemProductAffirmActivity extends BaseActivity {
	@ViewInject(R.id.cmb_title)
	private TextView titleView; // 标题
	@ViewInject(R.id.frpa_tv_mode)
	private TextView modeView; // 交易方式
	@ViewInject(R.id.frp_tv_name)
	private TextView fundNameView;// 基金名称
	@ViewInject(R.id.frpa_tv_amount)
	private TextView amountView;// 交易份额
	/**
	 * Both come from intent extras; redeemMode is the label text, not a code.
	 */
	private String amount, redeemMode;
	private Map<String, Object> fundInfo;

	@OnClick({R.id.cmb_back, R.id.frpa_btn_submit})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cmb_back:// 返回
			this.finish();
			break;
		case R.id.frpa_btn_submit:  // 提交赎回
			submitPrivateRedeem();
			break;
		}
	}
	
	/**
	* 以基金交易接口提交赎回
	*/
	private void submitRedeem() {
		RequestParams params = new RequestParams();	
		// 请求参数
		Map<String, Object> uploadMap = new HashMap<String, Object>();
		uploadMap.put("accrem", bCacheBean.getFundAccount().get("accrem"));
		uploadMap.put("fnacno", bCacheBean.getFundAccount().get("fnacno"));
		uploadMap.put("fncode", fundInfo.get("fncode"));
		// Unlike submitPrivateRedeem, this request sends the amount as txnamt and adds fixed
		// txntyp, rskcfm and bnsmod values.
		uploadMap.put("txnamt", AmountFormatter.padCentAmount(amount));
		uploadMap.put("txntyp", "024");
		// Only the label 不连续赎回 maps to 0; every other label, including the default 连续赎回, maps to
		// 1.
		uploadMap.put("cntflg", "不连续赎回".equals(redeemMode) ? "0" : "1");
		uploadMap.put("rskcfm", "Y");
		uploadMap.put("bnsmod", "1");
		String bodyString = "";
		// 每次上传初始化一次body
		try {
			bodyString = JsonUtils.mapToJsonString(uploadMap);
			StringEntity body = new StringEntity(bodyString, "UTF-8");
			params.setBodyEntity(body);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		// 转到赎回成功或失败
		sendRequest("http://203.0.113.10/FM/redirect/draneza/banking/fund900", HttpMethod.POST,
				params, 1, this, false, false);
	} 

	/**
	* 提交赎回份额
	*/
	private void submitPrivateRedeem() {
		RequestParams params = new RequestParams();	
		// 请求参数
		Map<String, Object> uploadMap = new HashMap<String, Object>();
		// Each value is joined with an empty string, so every field is sent as a string, and a
		// missing one is sent as "null".
		uploadMap.put("accrem", "" + bCacheBean.getFundAccount().get("accrem")); 
		uploadMap.put("fnacno", "" + bCacheBean.getFundAccount().get("fnacno"));
		uploadMap.put("fncode", "" + bCacheBean.getHoldProduct().get("fncode"));
		uploadMap.put("txnquty", AmountFormatter.padCentAmount(amount)); 
		// Same label-to-flag mapping as submitRedeem.
		if (redeemMode.equals("不连续赎回")) 
			uploadMap.put("cntflg", "0"); 
		else
			uploadMap.put("cntflg", "1"); 

		String bodyString = "";
		// 每次上传初始化一次body
		try {
			bodyString = JsonUtils.mapToJsonString(uploadMap);
			StringEntity body = new StringEntity(bodyString, "UTF-8");
			params.setBodyEntity(body);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		sendRequest("http://203.0.113.10/FM/redirect/banking/fundprivateredeem", HttpMethod.POST, params, 1, this, false, false);
	}
	
	/**
	* 初始化搭载布局
	*/
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_redeem_affirm);    
		ViewUtils.inject(this); 
		// 添加到Activity容器中
		bCacheBean.activityStack.add(this);
		// initData runs after injection because it writes to the injected views.
		initData();
	}
 
	/**
	 * 初始化本地数据信息
	 */
	@Override
	public void initData() {
		titleView.setText("确认信息");
		fundInfo = this.bCacheBean.getHoldProduct(); 
		// 赎回份额
		amount = this.getIntent().getStringExtra("txnquty");
		redeemMode = this.getIntent().getStringExtra("cntflg");
		this.fundNameView.setText((String) fundInfo.get("fnname"));
		amountView.setText(amount);
		modeView.setText(redeemMode);
	}
	
	/**
	 * 回调
	 */
	@Override
	public void callBackLoading(long totalSize, long currentSize, boolean isUploading, String url) {

	}
	
	/**
	 * 请求成功后的回调函数
	 */
	@Override
	public void callBackSuccess(String responseMessage, String url) { 
		Map<String, Object> resultMap = JsonUtils.parseObjectMap(responseMessage);
		
		// The listed codes send the same redemption again through submitRedeem rather than ending
		// on the result page.
		if (resultMap.containsKey("msgcde") 
				&& ("23E009".equals((String) resultMap.get("msgcde")) 
						|| ("23E117".equals((String) resultMap.get("msgcde"))))) {
			submitRedeem();
		}
		else {
			if (!ApiRequestHelper.handleSessionExpired(this, resultMap, true)) {
				Intent intent = new Intent(this, FundProductTradeResultActivity.class); 
				intent.putExtra("type", "sell");   
				// 结果页按产品信息取基金代码查客服电话
				bCacheBean.setProductInfo(fundInfo);
				// The product info is stored before startActivity so that the result screen finds
				// it in the cache.
				this.startActivity(intent);
			}
		}
	}

	/**
	 * 请求失败后的回调函数
	 */
	@Override
	public void callBackFailure(String errorMessage, String url) {

	}
	
}
