/*
 * Handles the final submit reply for SM_SaleConfirmActivity. It dismisses the progress dialog and
 * toasts on a failed request. On a "success" result the choice between reopening the sold-products
 * list and just showing a success toast depends on the "from" extra. Both success paths clear the
 * activity stack through MarketUtils.finishAllActivities and finish this screen.
 */
package com.draneza.eronghui.secondmarket.activity.tosale;

import android.content.Intent;
import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.activity.saled.SM_SaledProListActivity;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class SaleSubmitCallBack extends RequestCallBack<String> {
	final SM_SaleConfirmActivity activity;

	SaleSubmitCallBack(SM_SaleConfirmActivity activity) {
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
				// Only the literal "success" counts. Any other result, including a missing one,
				// shows the modify-failure toast and leaves the screen open.
				if ("success".equals(strMap.get("result"))) {
					// 从修改界面过来
					if ((activity.getIntent() != null)
							&& ("SM_UpdateSaleInfoActivity"
									.equals(activity.getIntent()
											.getStringExtra("from")))) {
						// Existing screens are cleared before SM_SaledProListActivity is started,
						// so the user lands on the sold-products list.
						MarketUtils.finishAllActivities();
						Intent i = new Intent(activity,
								SM_SaledProListActivity.class);
						activity.startActivity(i);
					} else {
						// A direct sale shows a success toast and clears the screens without
						// opening another one.
						activity.showToast("卖出成功");
						MarketUtils.finishAllActivities();
					}
					// finish runs on both success paths and closes this confirm screen explicitly.
					activity.finish();
				} else {
					activity.showToast("卖出协议修改失败，请重新修改或联系系统管理员");
				}
			}
		}
	}
}
