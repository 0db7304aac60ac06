/*
 * Handles the reply to the request that gathers the sale's confirmation data in
 * SM_SaleProInfoActivity. It dismisses the progress dialog and toasts on a failed request. When a
 * good reply passes handleResponseError, the whole string map is stored in bCacheBean and
 * SM_SaleConfirmActivity is opened.
 */
package com.draneza.eronghui.secondmarket.activity.tosale;

import android.content.Intent;
import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class SaleInfoToConfirmCallBack extends RequestCallBack<String> {
	final SM_SaleProInfoActivity activity;

	SaleInfoToConfirmCallBack(SM_SaleProInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (activity.progressDialog != null
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.showToast("操作失败，请稍后重试");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (activity.progressDialog != null
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		String respStr = responseInfo.result;
		respStr = respStr.replace(" ", "");
		Log.d("saf", "Response：" + respStr);
		if (respStr != null && respStr.length() > 0) {
			Map<String, Object> map = JsonUtils.parseObjectMap(respStr);
			Map<String, String> strMap = JsonUtils.parseStringMap(respStr);
			if (!MarketUtils.handleResponseError(activity, map, true)) {
				// The confirm screen is started without extras, so the server's fields reach it
				// only through bCacheBean.saleConfirmInfo. For that reason the map is stored
				// before startActivity.
				activity.bCacheBean.saleConfirmInfo = strMap;
				Intent i = new Intent(activity, SM_SaleConfirmActivity.class);
				// This activity is not finished, so back navigation returns to the sale form.
				activity.startActivity(i);
			}
		}
	}
}
