/*
 * Handles the payment reply on SM_PayActivity. The JSON carries a head with stat and result, and a
 * body with the order data. Any stat other than "00" ends with a message chosen by its code. For
 * "00", the activity is added to MarketUtils.activities and the code branches on body.orderState.
 * State "02" opens SM_PayResultActivity with the trade details, and the pending, revoked, expired
 * and unknown states each show a message. Both callbacks dismiss loadingDialog first.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.content.Intent;
import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.DialogHelper;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * 支付请求回调
 *
 */
class PayStatusCallback extends RequestCallBack<String> {
	
	final SM_PayActivity activity;
	
	PayStatusCallback(SM_PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
	        activity.loadingDialog.dismiss();
		}
		activity.showMessage("支付失败，请稍后重试");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
	        activity.loadingDialog.dismiss();
		}
		// Spaces are stripped from the whole body before parsing, so text values such as result
		// reach the user without spaces.
		String result = responseInfo.result.replace(" ", "");
		Log.d("saf", "Response：" + result);
		if (result != null && result.length() > 0) {
			// 解析返回结果
			Map<String, Object> rtrnMap = JsonUtils.parseObjectMap(result);
			// head and body are cast without checks. head must be present, because stat is read
			// from it before anything else.
			Map<String, String> head = (Map<String, String>) rtrnMap.get("head");
			Map<String, String> body = (Map<String, String>) rtrnMap.get("body");
			if (!"00".equals(head.get("stat"))) {
				if ("98".equals(head.get("stat"))) {
					// Code 98 shows head.result in a dismissable alert instead of through
					// showMessage.
					DialogHelper.showDismissableAlert(activity, head.get("result"));
				} else if ("99".equals(head.get("stat"))){
				    // Code 99 replaces the server text with a fixed retry message. Code 50 and any
				    // unlisted code show head.result as it is.
				    activity.showMessage("支付失败，请稍后重试");
				} else if ("50".equals(head.get("stat"))) {
				    activity.showMessage(head.get("result"));
				} else if ("97".equals(head.get("stat"))) { // 验证验证码失败
					activity.showMessage("验证验证码失败，请稍后再试。");
				} else if ("96".equals(head.get("stat"))) { // 验证动态口令失败
					activity.showMessage("验证动态口令失败，请稍后再试。");
				}  else {
   				    activity.showMessage(head.get("result"));
				}
				return;
			}
			// The activity is added to the shared list for every reply with stat "00", including
			// orders that are pending, revoked or expired.
			MarketUtils.activities.add(activity);
			// 判断订单状态
			if ("02".equals(body.get("orderState"))) { // 成功
				Intent intent = new Intent(activity, SM_PayResultActivity.class);
				// Each extra is copied from the body unchanged. buyShare takes tranCashUnit and
				// buyPrice takes tranPrice, and a missing field gives a null extra.
				intent.putExtra("serailNo", body.get("serailNo"));
				intent.putExtra("proName", body.get("proName"));
				intent.putExtra("buyShare", body.get("tranCashUnit"));
				intent.putExtra("buyPrice", body.get("tranPrice"));
				intent.putExtra("matYield", body.get("matYield"));
				intent.putExtra("tradeDate", body.get("tradeDate"));
				activity.startActivity(intent);
			} else if ("01".equals(body.get("orderState"))) { // 待处理
				activity.showMessage("订单待银行处理");
			} else if ("03".equals(body.get("orderState"))) { // 已撤销
				activity.showMessage("订单已撤销");
			} else if ("04".equals(body.get("orderState"))) { // 已失效
				activity.showMessage("订单已失效");
			} else {
			    activity.showMessage("支付失败，请稍后重试");
			}
		}
	}

}
