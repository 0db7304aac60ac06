/*
 * Handles the reply to submitting the chosen fund account. Replies flagged by
 * MarketUtils.handleResponseError stop there, and an empty accno shows a retry message. Otherwise
 * the returned accno is cached in bCacheBean together with the alias and limit picked earlier on
 * the screen. requestCardNo is then called to continue the flow.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.text.TextUtils;
import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

// 设置资金账号 提交回调
class SaveAccountCallback extends RequestCallBack<String> {

	final SM_SettingAccActivity activity;

	SaveAccountCallback(SM_SettingAccActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.showMessage("设置失败，请稍后重试");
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
		// This body is parsed without stripping spaces first.
		String result = responseInfo.result;
		Log.d("saf", "Response：" + result);
		if (result != null && result.length() > 0) {
			// 解析返回结果
			Map<String, Object> rtrnMap = JsonUtils.parseObjectMap(result);
			if (!MarketUtils.handleResponseError(activity, rtrnMap, true)) {
				if (!TextUtils.isEmpty((String)rtrnMap.get("accno"))) {
					// cardChanged is set before requestCardNo runs. The alias and limit come
					// from the current selection, not from the response.
					activity.cardChanged = true;
					activity.bCacheBean.accountNo = (String) rtrnMap.get("accno");
					activity.bCacheBean.accountAlias = activity.alias;
					// accountRemark holds the limit amount, the lmtamt value taken from the
					// selected card.
					activity.bCacheBean.accountRemark = activity.limitAmount;
					activity.requestCardNo();
				} else {
					activity.showMessage("设置失败，请稍后重试");
				}
			}
		}
	}

}
