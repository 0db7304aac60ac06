/*
 * Stores the sale-edit reply as user info through bCacheBean.setUserInfo and then calls
 * updateOrderStatus if the network is available. The progress dialog is closed on every outcome,
 * and a transport failure shows a retry toast.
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

class UpdateSaleSaveCallback extends RequestCallBack<String> {
	final SM_UpdateSaleInfoActivity activity;
	
	UpdateSaleSaveCallback(SM_UpdateSaleInfoActivity activity) {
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
			JsonUtils.parseStringMap(jsonStr);
			if (MarketUtils.handleResponseError(activity, resultMap, true)) {
				
			} else {
				// The user info is stored before the network check, so it is kept even when
				// updateOrderStatus is not called.
				activity.bCacheBean.setUserInfo(resultMap);
				if (activity.appBean.isNetworkAvailable()) {
					activity.updateOrderStatus();
				} else {
					Toast.makeText(activity,
							R.string.sm_network_error,
							Toast.LENGTH_LONG).show();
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
