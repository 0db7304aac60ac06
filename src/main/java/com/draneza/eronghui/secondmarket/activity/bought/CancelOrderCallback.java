/*
 * Handles the server's reply to a cancel-order request for SM_BoughtOrderProDetActivity. It always
 * dismisses the activity's progress dialog first. It then either shows a failure toast or, for a
 * recognised final order state, clears the tracked activities and reopens the bought-order list.
 */
package com.draneza.eronghui.secondmarket.activity.bought;

import android.content.Intent;
import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class CancelOrderCallback extends RequestCallBack<String> {

	CancelOrderCallback(SM_BoughtOrderProDetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// Spaces are stripped from the whole body before JSON parsing, including spaces inside
		// string values.
		String body = responseInfo.result.replace(" ", "");
		Log.d("saf","Response："+body);
		if(body != null && body.length() > 0) {
			Map<String,Object> respMap = JsonUtils.parseObjectMap(body);
			// A true result from handleResponseError is treated as an error reply. Only msgcde
			// then picks the toast: 77A305 shows the expired message, any other code shows the
			// generic retry message.
			boolean b=MarketUtils.handleResponseError(activity, respMap, false);
			if( b ){
				Object errorCode = respMap.get("msgcde");
				if("77A305".equals(errorCode)) {
					activity.showToast("订单已失效");
				}else {
					activity.showToast("取消订单失败，请稍后重试");
				}
				return;
			}else{
				// The order's state decides the outcome. Both 03 and 04 close every tracked
				// activity, start SM_BoughtProActivity afresh and finish this screen, differing
				// only in the toast. Any other state leaves the screen as it is.
				Object state=respMap.get("state");
				if("03".equals(state)){
					activity.showToast("订单已取消");
					MarketUtils.finishAllActivities();
					Intent intent=new Intent(activity, SM_BoughtProActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}else if("04".equals(state)){
					activity.showToast("订单已失效");
					MarketUtils.finishAllActivities();
					Intent intent=new Intent(activity, SM_BoughtProActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.showToast("取消订单失败，请稍后重试");
	}
	
	final SM_BoughtOrderProDetActivity activity;

}
