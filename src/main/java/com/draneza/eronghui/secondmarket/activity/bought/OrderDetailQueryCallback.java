/*
 * First step of cancelling an order. It handles the reply that supplies the order's card number
 * and bank code and stores both in the shared bCacheBean. Only then does it call
 * requestCancelOrder, whose reply CancelOrderCallback handles. A network failure shows a
 * load-failure toast and stops the chain.
 */
package com.draneza.eronghui.secondmarket.activity.bought;

import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class OrderDetailQueryCallback extends RequestCallBack<String> {

	OrderDetailQueryCallback(SM_BoughtOrderProDetActivity activity) {	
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
		String body = responseInfo.result.replace(" ", "");
		Log.d("saf","Response："+body);
		if(body != null && body.length() > 0) {
			Map<String,Object> respMap = JsonUtils.parseObjectMap(body);
			// A true result ends the chain before anything is stored, so bankCode keeps its old
			// value. If it stays empty, RetryClickListener repeats this query rather than the
			// cancel.
			boolean b=MarketUtils.handleResponseError(activity, respMap, true);
			if(b){
				return;
			}
			activity.bCacheBean.tradeCardNo = (String) respMap.get("cardno");
			activity.bCacheBean.bankCode = (String) respMap.get("orgid");
			activity.requestCancelOrder();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.showToast("加载失败，请稍后重试");
	}
	
	final SM_BoughtOrderProDetActivity activity;

}
