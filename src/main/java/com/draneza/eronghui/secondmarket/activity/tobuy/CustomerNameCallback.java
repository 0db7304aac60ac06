/*
 * Loads the customer's details for the agreement screen. If MarketUtils.handleResponseError passes
 * the space-stripped reply, the map is stored as the cached user info. When the screen was opened
 * from SM_BuyProDetActivity, the agreement text is then requested with queryTreatyContent;
 * otherwise cusname is shown in nameView. A failed request dismisses the progress dialog and shows
 * a toast.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class CustomerNameCallback extends RequestCallBack<String> {
	final SM_AgreementActivity activity;

	CustomerNameCallback(SM_AgreementActivity activity) {
		this.activity = activity;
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
			JsonUtils.parseStringMap(resultStr);
			if (!MarketUtils.handleResponseError(activity, result, true)) {
				// This is stored before queryTreatyContent is called, so the user info is already
				// in place when that request starts.
				activity.bCacheBean.setUserInfo(result);
				if ("SM_BuyProDetActivity".equals(activity.getIntent().getStringExtra("from"))) {
					activity.queryTreatyContent();
				} else {
					activity.nameView.setText(activity.bCacheBean.getUserInfo().get("cusname"));
				}
			}
		}
	}

}
