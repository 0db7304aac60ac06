/*
 * Closing screen after a fund buy or sell. It shows the result text and the fund company's service
 * phone, taken from the cached product info when it has severtel, otherwise fetched with
 * loadServicePhone. The back key is swallowed and the back button hidden. The confirm view calls
 * bCacheBean.finishActivities instead of only finishing this screen.
 */
package com.draneza.eronghui.products.fund_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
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
 * 交易结果界面
 */
public class FundProductTradeResultActivity extends BaseActivity {
	@ViewInject(R.id.title_text)
	private TextView titleText;
	// 客服电话
	@ViewInject(R.id.serviceTelText)
	private TextView serviceTelText;
	// 买入成功提示
	@ViewInject(R.id.buySuccessText)
	private TextView buySuccessText;

	/**
	 * Cached product info; if it has severtel, the screen makes no network request.
	 */
	private Map<String, Object> fundInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_product_trade_result);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}

	@OnClick({ R.id.back_button, R.id.confirmView })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:// 返回
			finish();
			break;
		case R.id.confirmView:
			bCacheBean.finishActivities();
			break;

		default:
			break;
		}
	}

	/**
	 * Returning true consumes BACK; other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 禁止返回
			return true;
		}
		return false;
	}

	@Override
	public void initData() {
		titleText.setText("交易结果");
		// The back button is hidden, and onKeyDown blocks the hardware back key, so confirm is the
		// only way out.
		findViewById(R.id.back_button).setVisibility(View.GONE);
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");

		fundInfo = bCacheBean.getProductInfo();
		// 默认按买入处理
		if (!type.equals("sell")) {
			buySuccessText.setText("买入成功");
		}
		if (fundInfo.containsKey("severtel")) {
			// 显示客服电话号码
			serviceTelText.setText(fundInfo.get("admnam") + "客服电话："
					+ fundInfo.get("severtel"));
		} else {

			// 查询客服电话
			loadServicePhone();
		}
	}

	/**
	 * 查询客服电话
	 */
	private void loadServicePhone() {
		// Sends accrem, fncode and the jycode "7047" as a JSON body with tag 1; both values are
		// cast from cached maps to String.
		RequestParams params = new RequestParams();
		Map<String, String> param = new HashMap<String, String>();
		param.put("accrem", (String) (bCacheBean.getFundAccount().get("accrem")));
		param.put("fncode", (String) bCacheBean.getProductInfo().get("fncode"));
		param.put("jycode", "7047");
		String data = JsonUtils.mapToJsonString(param);
		try {
			params.setBodyEntity(new StringEntity(data, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.1/FM/redirect/draneza/fund/queryfundcorpphone",
				HttpMethod.POST, params, 1, this);
	}

	@Override
	public void callBackSuccess(String content, String url) {
		Map<String, Object> resultInfo = JsonUtils.parseObjectMap(content);
		// When the session helper returns true, the phone text stays unchanged; otherwise admnam
		// and severtel from the response fill the same format used in initData.
		if (ApiRequestHelper.handleSessionExpired(this, resultInfo, false)) {
		} else {
			// 显示客服电话号码
			serviceTelText.setText(resultInfo.get("admnam") + "客服电话："
					+ resultInfo.get("severtel"));
		}
	}

	/**
	 * A failed lookup leaves the phone line at its layout default.
	 */
	@Override
	public void callBackFailure(String content, String url) {

	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading,
			String url) {

	}
}
