/*
 * Fills the result panels of SM_SaleProInfoActivity from the server's pricing check on the entered
 * transfer price. Once the progress dialog is dismissed, a failed request gives a toast. On a good
 * reply the result, detail and extra layouts are made visible, and each result TextView is set
 * from a field of the reply. Amounts pass through AmountFormatter with a DecimalFormat pattern and
 * receive a unit suffix.
 */
package com.draneza.eronghui.secondmarket.activity.tosale;

import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.AmountFormatter;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.util.Map;

class SaleFeeInfoCallBack extends RequestCallBack<String> {
	final SM_SaleProInfoActivity activity;

	SaleFeeInfoCallBack(SM_SaleProInfoActivity activity) {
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
		activity.showToast("操作失败，请稍后重试");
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
			// The reply is parsed twice: the object map drives the error check and the string map
			// supplies the text to display.
			Map<String, String> strMap = JsonUtils.parseStringMap(respStr);
			if (!MarketUtils.handleResponseError(activity, map, true)) {
				// The panels are shown only on a good reply, so a failed or rejected check leaves
				// them as they were.
				activity.layoutResultPanel.setVisibility(View.VISIBLE);
				activity.layoutResultDetail.setVisibility(View.VISIBLE);
				// Only the exact string "1" counts as over the pricing limit; a missing flag or
				// any other value shows the within-limit message.
				if ("1".equals(strMap.get("overPriceLimit"))) {
					activity.tvSaleResult.setText("您设置的转让价格已超出理性定价限制");
				} else {
					activity.tvSaleResult.setText("您设置的转让价格未超出理性定价限制");
				}
				activity.layoutResultExtra.setVisibility(View.VISIBLE);
				// convertPrice is given a pattern with grouping and four fixed decimals, while the
				// range, fee and yield lines below use two-decimal patterns. The numeric argument
				// also differs by field: 6, 15 or 16.
				activity.tvResultFee.setText(AmountFormatter
						.formatWithDecimalPoint(strMap.get("convertPrice"), 6,
								new DecimalFormat("#,###,##0.0000"))
						+ "元");
				// This builds one line with the upper limit first and then the lower limit, each
				// followed by a percent sign.
				activity.tvResultDate.setText("上限"
						+ AmountFormatter.formatWithDecimalPoint(
								strMap.get("priceMax"), 6, new DecimalFormat(
										"#,###,###,##0.00"))
						+ "% ~ " + "下限"
						+ AmountFormatter.formatWithDecimalPoint(
								strMap.get("priceMin"), 6, new DecimalFormat(
										"#,###,###,##0.00"))
						+ "%");
				activity.tvResultOwner.setText(AmountFormatter
						.formatWithDecimalPoint(strMap.get("cashFee"), 15,
								new DecimalFormat("#,###,##0.00"))
						+ "元");
				activity.tvResultStatus.setText(AmountFormatter
						.formatWithDecimalPoint(strMap.get("holdYield"), 16,
								new DecimalFormat("#,###,##0.00"))
						+ "%");
				activity.tvResultNote.setText(AmountFormatter
						.formatWithDecimalPoint(strMap.get("matYield"), 16,
								new DecimalFormat("#,###,##0.00"))
						+ "%");
				// remainTerm is shown as received, without formatting, followed by a day suffix.
				activity.tvRemainTerm.setText(strMap.get("remainTerm") + "天");
			}
		}
	}
}
