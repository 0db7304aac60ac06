/*
 * Shows the fund service agreement with the customer's name filled in. The name comes from the
 * shared user info when present; otherwise, with a network connection, the user info is fetched
 * and cached, and with none a toast is shown.
 */
package com.draneza.eronghui.personal.fund_account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
 * 
 * 基金开通服务协议
 */
public class FundOpenAccountProtocolActivity extends BaseActivity {
	@ViewInject(R.id.top_title_text)
	private TextView titleText;

	@ViewInject(R.id.customer_name_text)
	private TextView customerNameText;

	/**
	 * Sends an empty JSON object as the body; the reply is handled in callBackSuccess.
	 */
	public void loadUserId() {
		Map<String, String> parameters = new HashMap<String, String>();
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(JsonUtils
					.mapToJsonString(parameters), "UTF-8"));
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/redirect/draneza/app/useridquery",
				HttpMethod.POST, params, 1, this);
	}

	@Override
	public void initData() {
		titleText.setText("基金服务协议");
		// Cached user info is used only when non-empty; an empty map triggers a request just as a
		// missing one does.
		if (bCacheBean.getUserInfo() != null && bCacheBean.getUserInfo().size() > 0) {
			customerNameText.setText(bCacheBean.getUserInfo().get("cusname"));
		} else {
			if (appBean.isNetworkAvailable()) {
				loadUserId();
			} else {
				Toast.makeText(this, R.string.no_net_error_msg,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@OnClick({ R.id.top_back_image })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_image:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_protocol_activity);
		ViewUtils.inject(this);
		bCacheBean.activityStack.add(this);
		initData();
	}

	@Override
	public void callBackSuccess(String t, String url) {
		Map<String, Object> result = JsonUtils.parseObjectMap(t);

		// The session check runs before the URL is matched, so it applies to every response.
		if (ApiRequestHelper.handleSessionExpired(this, result, true)) {
			return;
		}

		if (url.equals("http://203.0.113.10/FM/redirect/draneza/app/useridquery")) {
			// The response is cached as user info; the follow-up initData then takes the cached
			// branch and sends no new request when the map is non-empty.
			bCacheBean.setUserInfo(result);
			customerNameText.setText((String) result.get("cusname"));
			initData();
		}
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String TAG) {

	}

	/**
	 * A failed request leaves the customer name unfilled.
	 */
	@Override
	public void callBackFailure(String err, String TAG) {
	}

}
