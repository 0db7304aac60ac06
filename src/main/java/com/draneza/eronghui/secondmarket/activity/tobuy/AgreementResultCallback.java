/*
 * Shows agreement HTML in the agreement screen's web view, taken from a reply where the content
 * sits two levels deep. It dismisses the progress dialog and lets MarketUtils.handleResponseError
 * screen the reply. It then parses the string under "result", then the string under its "info",
 * and loads that object's "content". Unlike the sibling callbacks, it parses the raw response
 * without removing spaces.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AgreementResultCallback extends RequestCallBack<String> {
	final SM_AgreementActivity activity;

	AgreementResultCallback(SM_AgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.showToast("查询转让协议失败，请稍后重试");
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
		String resultStr = responseInfo.result;
		Log.d("saf", "Response：" + resultStr);

		if (resultStr != null && resultStr.length() > 0) {
			Map<String, Object> result = JsonUtils.parseObjectMap(resultStr);
			Map<String, String> result1 = JsonUtils.parseStringMap(resultStr);
			if (!MarketUtils.handleResponseError(activity, result, true)) {

				try {
					// Each level is a JSON string inside the one before, so each is parsed on its
					// own. Any JSONException is printed and nothing is loaded.
					JSONObject result2 = new JSONObject(result1.get("result"));
					JSONObject result3 = new JSONObject(result2.getString("info"));
					activity.webView.getSettings().setJavaScriptEnabled(true);
					activity.webView.loadDataWithBaseURL(null, result3.getString("content"), "text/html", "utf-8", null);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}
}
