/*
 * Handles the reply to the card query for SM_SaleProInfoActivity. It dismisses the progress dialog
 * and toasts on a failed request. On a good reply it stores the trade card number and bank code
 * from "cardno" and "orgid" in bCacheBean, then uses the activity's currentStep to choose the next
 * request.
 */
package com.draneza.eronghui.secondmarket.activity.tosale;

import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class SaleCardCallBack extends RequestCallBack<String> {

	final SM_SaleProInfoActivity activity;

	SaleCardCallBack(SM_SaleProInfoActivity activity) {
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
		respStr = respStr.replace(" ", "");
		Log.d("saf", "Response：" + respStr);
		if (respStr != null && respStr.length() > 0) {
			Map<String, Object> map = JsonUtils.parseObjectMap(respStr);
			if (!MarketUtils.handleResponseError(activity, map, true)) {
				activity.bCacheBean.tradeCardNo = (String) map.get("cardno");
				activity.bCacheBean.bankCode = (String) map.get("orgid");
				// currentStep 1 leads to queryHangOrderPrepare and any other value to
				// submitHangOrderPublish, so this one card lookup serves both steps of the sale
				// form.
				if (activity.currentStep == 1) {
					activity.queryHangOrderPrepare();
				} else {
					activity.submitHangOrderPublish();
				}
			}
		}
	}
}
