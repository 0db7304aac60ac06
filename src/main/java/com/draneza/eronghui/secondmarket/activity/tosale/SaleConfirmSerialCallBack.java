/*
 * Handles the reply that supplies a serial number for SM_SaleConfirmActivity. After dismissing the
 * progress dialog, a failed request shows a toast. Otherwise the space-stripped JSON is parsed
 * and, when handleResponseError returns false, the serial is stored on the activity and
 * submitUpdateTreaty is called.
 */
package com.draneza.eronghui.secondmarket.activity.tosale;

import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class SaleConfirmSerialCallBack extends RequestCallBack<String> {
	final SM_SaleConfirmActivity activity;

	SaleConfirmSerialCallBack(SM_SaleConfirmActivity activity) {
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
			if (!MarketUtils.handleResponseError(activity, map, true)) {
				// The key is read exactly as spelled, "serailNo". serialNo is set before
				// submitUpdateTreaty runs, so that call sees the new value.
				activity.serialNo = ((String) map.get("serailNo"));
				activity.submitUpdateTreaty();
			}
		}
	}
}
