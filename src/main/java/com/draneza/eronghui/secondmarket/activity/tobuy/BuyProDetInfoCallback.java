/*
 * Handles the product detail reply in the buy flow. Once MarketUtils.handleResponseError passes
 * it, "cardno" and "orgid" are stored on bCacheBean as the trade card number and bank code. If no
 * bank cards are cached the next call is queryUserInfo, otherwise delistExchange. Either call runs
 * only when the network is available; otherwise an internet-error toast is shown instead. A failed
 * request dismisses the progress dialog and shows a toast.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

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
 * 处理从服务器获取到Json数据，然后把Json数据转为Map对象对应的回调实现类。该类使用加载进度Dialog
 */
class BuyProDetInfoCallback extends RequestCallBack<String> {
	final SM_BuyProDetActivity activity;

	BuyProDetInfoCallback(SM_BuyProDetActivity a) {
		activity = a;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.showToast("加载失败，请稍后重试");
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
			if (!MarketUtils.handleResponseError(activity, result, true)) {
				activity.bCacheBean.tradeCardNo = (String) result.get("cardno");
				activity.bCacheBean.bankCode = (String) result.get("orgid");
				// Reached only from 继续购买 after the customer check, so with cards cached the
				// delisting runs directly; with no cached cards the card list is queried first.
				if (activity.bCacheBean.getOptionList() == null || activity.bCacheBean.getOptionList().size() <= 0) {
					// Without a network no request is started; the toast is shown and the flow
					// stops here.
					if (activity.appBean.isNetworkAvailable()) {
						activity.queryUserInfo();
					} else {
						Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_LONG).show();
					}
				} else {
					if (activity.appBean.isNetworkAvailable()) {
						activity.delistExchange();
					} else {
						Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_LONG).show();
					}
				}

			}
		}
	}
}
