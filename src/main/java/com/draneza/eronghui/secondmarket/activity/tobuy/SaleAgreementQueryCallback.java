/*
 * Queries the sale agreement for the agreement screen. It dismisses the progress dialog and lets
 * MarketUtils.handleResponseError check the space-stripped reply. A non-empty string map leads to
 * queryAssignTreaty with the object map. A null or empty map shows a toast asking the user to edit
 * again or contact the administrator.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class SaleAgreementQueryCallback extends RequestCallBack<String> {
	final SM_AgreementActivity activity;

	SaleAgreementQueryCallback(SM_AgreementActivity activity) {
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
		String resultStr = responseInfo.result.replace(" ", "");
		Log.d("saf", "Response：" + resultStr);

		if (resultStr != null && resultStr.length() > 0) {
			Map<String, Object> result = JsonUtils.parseObjectMap(resultStr);
			Map<String, String> result1 = JsonUtils.parseStringMap(resultStr);
			if (!MarketUtils.handleResponseError(activity, result, true)) {
				// Only the size of the string map is checked here; its entries are not inspected
				// before continuing.
				if (result1 != null && result1.size() > 0) {
					activity.queryAssignTreaty(result);
				} else {
					activity.showToast("卖出协议查询失败，请重新修改或联系系统管理员");
				}
			}
		}
	}
}
