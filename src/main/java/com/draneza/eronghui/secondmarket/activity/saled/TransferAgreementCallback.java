/*
 * Handles the reply to saving a transfer agreement from the sale-edit screen. The progress dialog
 * is closed first for both success and failure. The reply's result field then decides between a
 * failure toast and opening SM_SaleConfirmActivity, which gets the source screen name and the
 * trimmed result as update_uuid.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.content.Intent;
import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.activity.tosale.SM_SaleConfirmActivity;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * 保存转让协议
 */
class TransferAgreementCallback extends RequestCallBack<String> {
	final SM_UpdateSaleInfoActivity activity;

	TransferAgreementCallback(SM_UpdateSaleInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		if (activity.progressSelfselect != null
				&& activity.progressSelfselect.isShowing()) {
			activity.progressSelfselect.dismiss();
		}
		String jsonStr = info.result.replace(" ", "");
		Log.d("saf", "Response：" + jsonStr);
		if (jsonStr != null && jsonStr.length() > 0) {
			Map<String, Object> resultMap = JsonUtils.parseObjectMap(jsonStr);
			// The reply is parsed twice: the object map is used for the error check and the string
			// map for reading result.
			Map<String, String> updateMap = JsonUtils.parseStringMap(jsonStr);
			if (MarketUtils.handleResponseError(activity, resultMap, true)) {

			} else {
				// Only the exact value fail or an empty string counts as failure; any other result
				// is passed on after trimming.
				if ("fail".equals(updateMap.get("result"))
						|| "".equals(updateMap.get("result"))) {
					activity.showToast("卖出协议保存失败，请重新发布或联系系统管理员");
				} else {
					// Adds this activity to the shared MarketUtils.activities list before the
					// confirm screen starts.
					MarketUtils.activities.add(activity);
					Intent intent = new Intent(activity,
							SM_SaleConfirmActivity.class);
					intent.putExtra("from", "SM_UpdateSaleInfoActivity");
					intent.putExtra("update_uuid", updateMap.get("result")
							.trim());
					activity.startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (activity.progressSelfselect != null
				&& activity.progressSelfselect.isShowing()) {
			activity.progressSelfselect.dismiss();
		}
		activity.showToast("卖家保存转让协议失败，请稍后重试");
	}
}
