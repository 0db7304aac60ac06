/*
 * Handles the reply to saving a sell agreement from SM_SaleProInfoActivity. It dismisses the
 * progress dialog and toasts on a failed request. Otherwise it reads the "result" field: the save
 * either failed, or the field holds an id that is passed on to SM_SaleConfirmActivity.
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

class SaleSaveCallBack extends RequestCallBack<String> {
	final SM_SaleProInfoActivity activity;

	SaleSaveCallBack(SM_SaleProInfoActivity activity) {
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
			Map<String, String> strMap = JsonUtils.parseStringMap(respStr);
			if (!MarketUtils.handleResponseError(activity, map, true)) {
				// "result" serves as both status and id. The literal "fail" means the save failed,
				// and any other value is taken as the saved agreement's id.
				if ("fail".equals(strMap.get("result"))) {
					activity.showToast("卖出协议保存失败，请重新发布或联系系统管理员");
				} else {
					Intent i = new Intent(activity, SM_SaleConfirmActivity.class);
					// The id is trimmed and sent as the "uuid" intent extra, unlike
					// SaleInfoToConfirmCallBack, which passes its data through bCacheBean.
					i.putExtra("uuid", strMap.get("result").trim());
					activity.startActivity(i);
				}
			}
		}
	}
}
