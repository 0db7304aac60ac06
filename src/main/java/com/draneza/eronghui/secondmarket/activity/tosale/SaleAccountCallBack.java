/*
 * Handles the server's reply to the account query started from SM_SaleProInfoActivity. On either
 * outcome it first dismisses the activity's progress dialog, and a failed request shows a retry
 * toast. A good reply has its spaces stripped and is parsed as a JSON map. When
 * handleResponseError returns false, the account number, alias and remark go into the shared
 * bCacheBean and queryCardNo is called next.
 */
package com.draneza.eronghui.secondmarket.activity.tosale;

import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class SaleAccountCallBack extends RequestCallBack<String> {
	final SM_SaleProInfoActivity activity;

	SaleAccountCallBack(SM_SaleProInfoActivity activity) {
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
		activity.showToast("加载失败，请稍后重试");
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
		// Every space is removed, including spaces inside JSON string values, before the reply is
		// logged and parsed.
		respStr = respStr.replace(" ", "");
		Log.d("saf", "Response：" + respStr);
		if (respStr != null && respStr.length() > 0) {
			Map<String, Object> map = JsonUtils.parseObjectMap(respStr);
			if (!MarketUtils.handleResponseError(activity, map, true)) {
				activity.bCacheBean.accountNo = ((String) map.get("accno"));
				activity.bCacheBean.accountAlias = ((String) map.get("accali"));
				activity.bCacheBean.accountRemark = ((String) map.get("accrem"));
				// The card query runs only after the three account fields are stored, so it never
				// starts on an error reply.
				activity.queryCardNo();
			}
		}
	}
}
