/*
 * Confirms a redemption and submits it in two chained POSTs. initData shows the product name and
 * the "redcnt" count received from the previous screen. Confirm sends a pre-redemption request
 * built from the cached account and held product; when its response holds "trsseq", that sequence
 * goes into the redeem request. The redeem response shows a success dialog whose button, through
 * RedeemSuccessListener, finishes the flow's activities.
 */
package com.draneza.eronghui.hold_products.lc_activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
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
import org.apache.http.protocol.HTTP;

public class LcRedeemProductAffirmActivity extends BaseActivity {
	@ViewInject(R.id.title)
	private TextView titleView;

	@ViewInject(R.id.textViewProductName)
	private TextView productNameView;

	@ViewInject(R.id.textViewRedeemCount)
	private TextView redeemCountView;

	private Map<String, Object> productInfo;

	/**
	 * The count exactly as typed on the previous screen; it is shown here and padded before being
	 * sent.
	 */
	private String redeemCount;

	private String preRedeemUrl = "https://203.0.113.10/FM/newredirect/my/pre_redemption";
	private String redeemUrl = "https://203.0.113.10/FM/newredirect/my/redeem";

	@OnClick({ R.id.back, R.id.confirmButton })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.confirmButton:
			requestPreRedemption();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redeem_product_affirm_lc);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}

	@Override
	public void initData() {
		titleView.setText("确认信息");
		productInfo = bCacheBean.getHoldProduct();

		productNameView.setText((String) productInfo.get("pronam"));
		redeemCount = getIntent().getStringExtra("redcnt");
		redeemCountView.setText(redeemCount + " 份");

	}

	@Override
	public void callBackSuccess(String response, String requestTag) {
		Map<String, Object> responseMap = JsonUtils.parseObjectMap(response);
		// Responses are handled only when handleSessionExpired returns false.
		if (!ApiRequestHelper.handleSessionExpired(this, responseMap, true)) {
			// Requests are told apart by comparing requestTag with preRedeemUrl; any other tag is
			// treated as the final redeem response.
			if (requestTag.equals(preRedeemUrl)) {
				// Without "trsseq" in the pre-redemption response, nothing further happens and no
				// redeem request is sent.
				if (responseMap.containsKey("trsseq")) {
					requestRedemption((String) responseMap.get("trsseq"));
				}
			} else {// 最后赎回成功的界面

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("恭喜您，卖出成功。");
				builder.setPositiveButton("确定", new RedeemSuccessListener(this));
				builder.show();
			}
		}
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String requestTag) {
	}

	@Override
	public void callBackFailure(String response, String requestTag) {
	}

	// 请求预赎回
	private void requestPreRedemption() {
		RequestParams params = new RequestParams();
		Map<String, Object> jsonRequestMap = new HashMap<String, Object>();
		jsonRequestMap.put("accrem", "" + bCacheBean.getLcAccount().get("accrem"));
		jsonRequestMap.put("proid", bCacheBean.getHoldProduct().get("proid"));
		jsonRequestMap.put("charcode", bCacheBean.getHoldProduct().get("charcode"));
		String kind = (String) bCacheBean.getHoldProduct().get("kind");
		// A null or empty kind is sent as "0"; the redeem request applies the same default so both
		// requests agree.
		jsonRequestMap.put("kind", kind == null || "".equals(kind) ? "0"
				: kind);
		// The count is passed through AmountFormatter.padAmount before sending, not sent as typed.
		jsonRequestMap.put("redcnt", AmountFormatter.padAmount(redeemCount)); // 赎回份额
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(jsonRequestMap), HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(preRedeemUrl, HttpMethod.POST, params, 1, this, false,
				false);
	}

	/**
	 * Second step: sends the account, kind and the "trsseq" returned by pre-redemption to
	 * redeemUrl.
	 */
	private void requestRedemption(String transSequence) {
		RequestParams params = new RequestParams();
		Map<String, String> jsonRequestMap = new HashMap<String, String>();
		jsonRequestMap.put("accrem", "" + bCacheBean.getLcAccount().get("accrem"));
		String kind = (String) bCacheBean.getHoldProduct().get("kind");
		jsonRequestMap.put("kind", kind == null || "".equals(kind) ? "0"
				: kind);
		jsonRequestMap.put("trsseq", transSequence);
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(jsonRequestMap), HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest(redeemUrl, HttpMethod.POST, params, 1, this, false, false);
	}

}
