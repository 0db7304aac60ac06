/*
 * Handles the reply to publishing a sale order on SM_PayActivity. It uses the same head/body
 * layout and stat handling as the payment reply, with sale-specific failure texts. When stat is
 * "00", the activity joins MarketUtils.activities. A body state of "00" or "02" opens
 * SM_PayResultActivity marked as a sale, and states "01", "03" and "04" show delisting, modifying
 * and revoked messages. Both callbacks dismiss loadingDialog first.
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

// 挂售下单回调
class SaleOrderCallback extends RequestCallBack<String> {

	final SM_PayActivity activity;

	SaleOrderCallback(SM_PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
	        activity.loadingDialog.dismiss();
		}
		activity.showMessage("订单发布失败，请稍后重试");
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
		// Spaces are removed before parsing, the same as in the payment reply.
		String result = responseInfo.result.replace(" ", "");
		Log.d("saf", "Response：" + result);
		if (result != null && result.length() > 0) {
			// 解析返回结果
			Map<String, Object> rtrnMap = JsonUtils.parseObjectMap(result);
			// head must be present, because stat is read from it first. body is only read once
			// stat is "00".
			Map<String, String> head = (Map<String, String>) rtrnMap.get("head");
			Map<String, String> body = (Map<String, String>) rtrnMap.get("body");
			if (!"00".equals(head.get("stat"))) {
				if ("98".equals(head.get("stat"))) {
					// Code 98 shows head.result in a dismissable alert. Codes 50 and unlisted
					// codes pass head.result to showMessage, and 99 uses a fixed retry text.
					DialogHelper.showDismissableAlert(activity, head.get("result"));
				} else if ("99".equals(head.get("stat"))){
				    activity.showMessage("订单发布失败，请稍后重试");
				} else if ("50".equals(head.get("stat"))) {
				    activity.showMessage(head.get("result"));
				} else if ("97".equals(head.get("stat"))) { // 验证验证码失败
					activity.showMessage("验证验证码失败，请稍后再试。");
				} else if ("96".equals(head.get("stat"))) { // 验证动态口令失败
					activity.showMessage("验证动态口令失败，请稍后再试。");
				} else {
   				    activity.showMessage(head.get("result"));
				}
				return;
			}
			// The activity is registered before the state is checked, so unsuccessful states are
			// registered too.
			MarketUtils.activities.add(activity);
			// 判断订单状态
			if ("00".equals(body.get("state")) ||
					"02".equals(body.get("state"))) {
				// States "00" and "02" both count as published. The extra from set to "sale" marks
				// this flow, whereas the payment reply sets no from extra.
				Intent intent = new Intent(activity, SM_PayResultActivity.class);
				intent.putExtra("from", "sale");
				intent.putExtra("serailNo", body.get("serailNo"));
				intent.putExtra("proName", body.get("proName"));
				// Sale share and price come from tranCashUnit and tranPrice. pubDate and validDate
				// are passed on unchanged.
				intent.putExtra("saleShare", body.get("tranCashUnit"));
				intent.putExtra("salePrice", body.get("tranPrice"));
				intent.putExtra("pubDate", body.get("pubDate"));
				intent.putExtra("validDate", body.get("validDate"));
				activity.startActivity(intent);
			} else if ("01".equals(body.get("state"))) { 
				activity.showMessage("订单正在摘牌中");
			} else if ("03".equals(body.get("state"))) { 
				activity.showMessage("订单正在修改");
			} else if ("04".equals(body.get("state"))) {
				activity.showMessage("订单已撤销");
			} else {
			    activity.showMessage("订单发布失败，请稍后重试");
			}
		}
	}

}
