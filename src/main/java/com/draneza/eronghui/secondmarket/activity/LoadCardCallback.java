/*
 * Handles the reply that returns the bound trade card for the settings screen. On success it
 * stores cardno and orgid in the activity's bCacheBean and shows a success dialog that cannot be
 * cancelled; its button runs FinishOnDismissListener. A failed request or an empty cardno shows a
 * retry message. Replies flagged by MarketUtils.handleResponseError are left to that helper.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * 加载绑定卡信息回调
 *
 */
class LoadCardCallback extends RequestCallBack<String> {
	
	final SM_SettingAccActivity activity;
	
	LoadCardCallback(SM_SettingAccActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.showMessage("加载失败，请稍后重试");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// All spaces are stripped from the raw body before parsing, including any spaces inside
		// JSON string values.
		String result = responseInfo.result.replace(" ", "");
		Log.d("saf", "Response：" + result);
		if (result != null && result.length() > 0) {
			// 解析返回结果
			Map<String, Object> rtrnMap = JsonUtils.parseObjectMap(result);
			if (!MarketUtils.handleResponseError(activity, rtrnMap, true)) {
				if (!TextUtils.isEmpty((String)rtrnMap.get("cardno"))) {
					// BankCardListCallback compares each card's accno against tradeCardNo to
					// restore the previous selection.
					activity.bCacheBean.tradeCardNo = (String) rtrnMap.get("cardno");
					activity.bCacheBean.bankCode = (String) rtrnMap.get("orgid");
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					// The dialog cannot be cancelled, so the user can only leave it through the
					// button and its listener.
					builder.setCancelable(false);
					builder.setTitle("提示");
					builder.setMessage("设置成功");
					builder.setPositiveButton("确定", new FinishOnDismissListener(this));
					builder.create().show();
				} else {
					activity.showMessage("加载失败，请稍后重试");
				}
			}
		}
	}

}
