/*
 * Continues the purchase after the customer information is refreshed. The accepted reply replaces
 * the cached user info. For a new order the flow goes to queryUserInfo when no bank cards are
 * cached, or to checkCustomer when they are. For an existing order (isExistingOrder) it goes
 * straight to delistExchange. Each next step runs only when the network is available; otherwise an
 * internet-error toast ends the flow.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * 刷新客户信息后继续购买流程的回调实现类
 * 
 */
class BuyProDetRefreshCallback extends RequestCallBack<String> {
	final SM_BuyProDetActivity activity;

	BuyProDetRefreshCallback(SM_BuyProDetActivity a) {
		activity = a;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.showToast("加载失败，请稍后重试");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		String resultStr = responseInfo.result.replace(" ", "");
		Log.d("saf", "Response：" + resultStr);

		if (resultStr != null && resultStr.length() > 0) {
			Map<String, Object> result = JsonUtils.parseObjectMap(resultStr);
			if (!MarketUtils.handleResponseError(activity, result, true)) {
				// The whole response map becomes the user info, so later lookups through
				// getUserInfo read this reply's keys.
				activity.bCacheBean.setUserInfo(result);
				if (!activity.isExistingOrder) {
					if (activity.bCacheBean.getOptionList() == null || activity.bCacheBean.getOptionList().size() <= 0) {
						if (activity.appBean.isNetworkAvailable()) {
							activity.queryUserInfo();
						} else {
							Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_LONG).show();
						}
					} else {
						if (activity.appBean.isNetworkAvailable()) {
							activity.checkCustomer();
						} else {
							Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_LONG).show();
						}
					}

				} else {
					// Existing orders skip both the card query and the customer check.
					if (activity.appBean.isNetworkAvailable()) {
						activity.delistExchange();
					} else {
						Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_LONG).show();
					}
				}

			}
		}
	}
}
