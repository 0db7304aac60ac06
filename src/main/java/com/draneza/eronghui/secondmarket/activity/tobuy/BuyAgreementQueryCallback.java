/*
 * Queries the buy agreement for the agreement screen and routes the reply. It first dismisses the
 * progress dialog and lets MarketUtils.handleResponseError check the space-stripped reply. A
 * missing or empty "result" shows a non-cancelable dialog whose button finishes the activity.
 * "fail" shows a failure toast. Any other value hands the parsed map to queryAssignTreaty.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.app.AlertDialog;
import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class BuyAgreementQueryCallback extends RequestCallBack<String> {
	final SM_AgreementActivity activity;

	BuyAgreementQueryCallback(SM_AgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.showToast("查询买入协议失败，请稍后重试");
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
		String resultStr = responseInfo.result.replace(" ", "");
		Log.d("saf", "Response：" + resultStr);

		if (resultStr != null && resultStr.length() > 0) {
			Map<String, Object> result = JsonUtils.parseObjectMap(resultStr);
			Map<String, String> result1 = JsonUtils.parseStringMap(resultStr);
			if (!MarketUtils.handleResponseError(activity, result, true)) {
				// A missing key and an empty string both count as having no record.
				if (result1.get("result") == null || "".equals(result1.get("result"))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);

					builder.setCancelable(false);
					builder.setTitle("提示");
					builder.setMessage("暂无买入协议记录");
					builder.setPositiveButton("确定", new FinishActivityListener(this));
					AlertDialog hintDialog = builder.create();
					hintDialog.show();
				} else if ("fail".equals(result1.get("result"))) {
					if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
						activity.progressDialog.dismiss();
					}
					activity.showToast("查询买入协议失败，请稍后重试");
				} else {
					// The full object map is passed on, not the string map.
					activity.queryAssignTreaty(result);
				}
			}
		}
	}
}
