/*
 * Handles the asynchronous bank card lookup made by SM_PayActivity. Both failure and success first
 * close the activity's loading dialog. A usable response then has its card number and bank code
 * copied into the shared bCacheBean. After that the callback goes on to confirmDelist, but only
 * when the network is available.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * 获取银行卡信息请求（异步）执行回调方法
 */
class CardInfoCallback extends RequestCallBack<String> {
	
	/**
	 * 外层类对象
	 */
	final SM_PayActivity payActivity;
	
	/**
	 * 构造函数
	 * 
	 * @param payActivity 外层类对象
	 */
	CardInfoCallback(SM_PayActivity payActivity) {
		this.payActivity = payActivity;
	}
	
	@Override
	public void onStart() {
		
	}

	@Override
    public void onLoading(long count, long current, boolean total) {
		
    }

	@Override
    public void onFailure(HttpException exception, String error) {
		// Checking both null and isShowing means a dialog that was never created, or is already
		// closed, is not dismissed again.
		if (payActivity.loadingDialog != null && payActivity.loadingDialog.isShowing()) {
			payActivity.loadingDialog.dismiss();
        }
		
		payActivity.showMessage("加载失败，请稍后重试");
    }

	@Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
		if (payActivity.loadingDialog != null && payActivity.loadingDialog.isShowing()) {
			payActivity.loadingDialog.dismiss();
        }
		// Spaces are stripped from the whole body before parsing, so they are also removed from
		// values such as cardno and orgid.
		String responseContent = responseInfo.result.replace(" ", "");
		Log.d("saf", "Response：" + responseContent);
		if (responseContent != null && responseContent.length() > 0) {
			Map<String, Object> response = JsonUtils.parseObjectMap(responseContent);
			// The card fields are read only when MarketUtils.handleResponseError returns false for
			// this response.
			if (!MarketUtils.handleResponseError(payActivity, response, true)) {
				payActivity.bCacheBean.tradeCardNo = (String) response
						.get("cardno");
				payActivity.bCacheBean.bankCode = (String) response
						.get("orgid");
				// Without a network the card data stays cached in bCacheBean and a toast is shown
				// instead of continuing.
				if(payActivity.appBean.isNetworkAvailable()){
					payActivity.confirmDelist();
				}else{
					Toast.makeText(payActivity, R.string.no_network, Toast.LENGTH_LONG).show();	
				}
			}
		}
	}

}
