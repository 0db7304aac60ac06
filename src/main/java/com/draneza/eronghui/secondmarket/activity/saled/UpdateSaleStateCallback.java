/*
 * Checks an order's state before the sale-edit screen may go on. Only a reply whose state equals
 * the string 03 leads to preparePublish. Any other state shows a toast saying the product cannot
 * be changed yet, and error replies and transport failures show a load-failure toast.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/** 状态判断 */
class UpdateSaleStateCallback extends RequestCallBack<String> {
	final SM_UpdateSaleInfoActivity activity;
	
	UpdateSaleStateCallback(SM_UpdateSaleInfoActivity activity) {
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
		if (activity.progressSelfselect != null && activity.progressSelfselect.isShowing()) {
			activity.progressSelfselect.dismiss();
		}
		String jsonStr = info.result.replace(" ", "");
		Log.d("saf", "Response：" + jsonStr);
		if (jsonStr != null && jsonStr.length() > 0) {
			Map<String,Object> resultMap = 
					JsonUtils.parseObjectMap(jsonStr);
			if (MarketUtils.handleResponseError(activity, resultMap, true)) {
				// Unlike the sibling callbacks, an error reply here also shows this toast after
				// handleResponseError returns true.
				activity.showToast("加载失败，请稍后重试");
			} else {
				// The check uses equals on the raw object, so a numeric 3 or a missing state falls
				// through to the cannot-change toast.
				if ("03".equals(resultMap.get("state"))) {
					if (activity.appBean.isNetworkAvailable()) {
						activity.preparePublish();
					} else {
						Toast.makeText(activity,
								R.string.sm_network_error,
								Toast.LENGTH_LONG).show();
					}
				} else {
					activity.showToast("改产品暂不能修改");
				}
			}
		}
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    	// The dialog is dismissed only when it exists and is showing.
    	if (activity.progressSelfselect != null && activity.progressSelfselect.isShowing()) {
			activity.progressSelfselect.dismiss();
		}
    	activity.showToast("加载失败，请稍后重试");
    }
}
