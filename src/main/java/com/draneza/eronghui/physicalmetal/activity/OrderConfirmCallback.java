/*
 * Checks the order before payment is submitted on the pay screen. After closing the progress
 * dialog it reads the head and body of the reply, lets AppHelper act on the head status, and saves
 * the order id and the new unit price. It then compares the new saleValue with the cached one, and
 * stockNum with the quantity being bought. A changed price or short stock leads to a confirmation
 * dialog whose Pay button calls submitOrder through PayConfirmListener; otherwise the order is
 * submitted at once.
 */
package com.draneza.eronghui.physicalmetal.activity;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.util.Map;

class OrderConfirmCallback extends RequestCallBack<String> {

	PM_PayActivity activity;
	
	OrderConfirmCallback(PM_PayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onFailure(HttpException arg0, String arg1) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		Toast.makeText(activity, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("unchecked")
	public void onSuccess(ResponseInfo<String> arg0) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		String response = arg0.result;
		// Spaces are stripped from the whole body, including inside values, before it is parsed.
		response = response.replace(" ", "");
		
		Log.d("saf","Response："+response);
		
		if (response == null || response.length() <= 0) {
			return;
		}
		Map<String,Object> result = JsonUtils.parseObjectMap(response);
		Map<String,Object> head = (Map<String, Object>) result.get("head");
		Map<String,Object> body = (Map<String, Object>) result.get("body");
		if (AppHelper.handleResultStatus(activity, head, true)) {
			return;
		}
		
		activity.orderId = (String) body.get("orderId");
		String newPriceStr = (String) body.get("saleValue");
		// Prices are compared as raw strings, so "100" and "100.00" count as a price change.
		String oldPriceStr = activity.bCacheBean.selectedGoods.get("saleValue");
		
		// unitPrice holds the new price formatted with the ##0.00 pattern, and it is the figure
		// shown in the dialog text.
		activity.unitPrice = AmountFormatter.formatWithDecimalPoint(newPriceStr, 16, new DecimalFormat("##0.00"));
		
		String msg = "";
		
		// stockNum must parse as an int. Enough stock at an unchanged price matches no branch and
		// submits directly.
		if (Integer.parseInt((String) body.get("stockNum")) >= activity.goodsCount && !newPriceStr.equals(oldPriceStr)) {
			msg = activity.bCacheBean.selectedGoods.get("goodsName")+"商品价格已变动为"+activity.unitPrice+"元/件，是否按照新的价格继续购买？";
		} else if (Integer.parseInt((String) body.get("stockNum")) < activity.goodsCount && !newPriceStr.equals(oldPriceStr)) {
			msg = activity.bCacheBean.selectedGoods.get("goodsName")+"商品价格已变动为"+activity.unitPrice+"元/件"
					+ "且"+activity.bCacheBean.selectedNetwork.get("networkName")+"正在备货中，待备货完成后会短信通知您，是否按照新价格继续购买？";
			// "NO": the goods are short at the network, so the result screen hides its pick-up note.
			activity.pendingText = "NO";
		} else if (Integer.parseInt((String) body.get("stockNum")) < activity.goodsCount && newPriceStr.equals(oldPriceStr)) {
			msg = activity.bCacheBean.selectedGoods.get("goodsName")+"商品在"+activity.bCacheBean.selectedNetwork.get("networkName")+"库存不足正在备货中，待备货完成后会短信通知您，是否"
					+ "继续购买？";
			activity.pendingText = "NO";
		} else {
			activity.submitOrder();
			return;
		}
		
		// The dialog keeps this callback as its owner, and the Pay button reaches the activity
		// through it. Cancel only closes the dialog, which leaves orderId and pendingText already
		// set.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(msg);
		builder.setPositiveButton("支付", new PayConfirmListener(this));
		builder.setNegativeButton("取消", new PayCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
}
