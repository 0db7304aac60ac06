/*
 * Renders the agreement HTML returned by the server into the agreement screen's web view. On
 * success it dismisses the progress dialog and parses the space-stripped JSON. If
 * MarketUtils.handleResponseError passes the reply, it reads the JSON string under "info" and
 * takes its "content" template. The intent extra "from" picks where placeholder values come from:
 * a nested map in params, the cached user info plus the activity's trade fields, or params itself.
 * On failure it only shows a toast.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AgreementHtmlCallback extends RequestCallBack<String> {
	final SM_AgreementActivity activity;
	/**
	 * Map handed in by the caller. Depending on "from", it is used whole as the placeholder map or
	 * holds nested maps under "saleTreatyTxt" or "result".
	 */
	private final Map params;

	AgreementHtmlCallback(SM_AgreementActivity activity, Map params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.showToast("查询转让协议失败，请稍后重试");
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
		// Spaces are removed from the whole response, so spaces inside the agreement HTML are
		// removed as well.
		String resultStr = responseInfo.result.replace(" ", "");
		Log.d("saf", "Response：" + resultStr);

		if (resultStr != null && resultStr.length() > 0) {
			Map<String, Object> result = JsonUtils.parseObjectMap(resultStr);
			Map<String, String> result1 = JsonUtils.parseStringMap(resultStr);
			if (!MarketUtils.handleResponseError(activity, result, true)) {
				try {
					// The "info" value is itself a JSON string and is parsed a second time to
					// reach "content". A malformed value throws JSONException, which is only
					// printed and leaves the web view unchanged.
					JSONObject result2 = new JSONObject(result1.get("info"));
					activity.webView.getSettings().setJavaScriptEnabled(true);
					String htmlContent = result2.getString("content");
					String finalContent = "";
					if ("SM_UpdateSaleInfoActivity".equals(activity.getIntent().getStringExtra("from"))) {
						Map temparams = (Map) this.params.get("saleTreatyTxt");
						finalContent = activity.fillPlaceholders(htmlContent, temparams);
					} else if ("assign".equals(activity.getIntent().getStringExtra("from"))) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(System.currentTimeMillis());
						String yyyyA = activity.toStringSafe(cal.get(Calendar.YEAR));
						// Calendar.MONTH is zero-based, hence the + 1. For March 5 this gives 3
						// and 5, which the padding below turns into "03" and "05".
						String monthA = activity.toStringSafe(cal.get(Calendar.MONTH) + 1);
						String ddA = activity.toStringSafe(cal.get(Calendar.DAY_OF_MONTH));
						yyyyA = yyyyA.length() == 1 ? "0" + yyyyA : yyyyA;
						monthA = monthA.length() == 1 ? "0" + monthA : monthA;
						ddA = ddA.length() == 1 ? "0" + ddA : ddA;
						// The seller side comes from cached user info, masked. The name keeps its
						// first character plus "**". The ID keeps its first three and last two
						// characters. The phone keeps the first three characters and everything
						// from the eighth, so 12345678901 becomes 123****8901. Buyer fields and
						// the B date are emptied and fees are fixed at zero. The price loses ","
						// and "元" before it is parsed for the Chinese capital form, e.g.
						// "1,200.00元" becomes 1200.0.
						finalContent = htmlContent.replace("$saler$", activity.bCacheBean.getUserInfo().get("cusname").substring(0, 1) + "**")
								.replace("$buyer$", "")
								.replace("$salerCert$", MarketUtils.getIdTypeName(activity.bCacheBean.getUserInfo().get("idtype")) + " " + activity.bCacheBean.getUserInfo().get("idno").substring(0, 3) + "***" + activity.bCacheBean.getUserInfo().get("idno").substring(activity.bCacheBean.getUserInfo().get("idno").length() - 2))
								.replace("$buyerCert$", "")
								.replace("$salerPhone$", activity.bCacheBean.getUserInfo().get("mobileno").substring(0, 3) + "****" + activity.bCacheBean.getUserInfo().get("mobileno").substring(7))
								.replace("$buyerPhone$", "").replace("$product$", activity.product).replace("$proCur$", activity.proCur)
								.replace("$tranCashUnit$", activity.share).replace("$intSDate$", "")
								.replace("$endSDate$", activity.endDate)
								.replace("$priceCapital$", activity.toChineseCapital(Double.parseDouble(activity.price.replace(",", "").replace("元", "")))).replace("$price$", activity.price.replace("元", "")).replace("$charge$", "0.00").replace("$feeCapital$", "零元整").replace("$fee$", "0.00")
								.replace("$yyyyA$", yyyyA).replace("$monthA$", monthA).replace("$ddA$", ddA).replace("$yyyyB$", "").replace("$monthB$", "").replace("$ddB$", "").replace("$affixGround$", "中银易商平台");
					} else if ("SM_BoughtOrderProDetActivity".equals(activity.getIntent().getStringExtra("from")) || "notelist".equals(activity.getIntent().getStringExtra("from"))) {
						Map temparams = (Map) this.params.get("result");
						finalContent = activity.fillPlaceholders(htmlContent, temparams);
					} else {
						finalContent = activity.fillPlaceholders(htmlContent, this.params);
					}
					Log.i("saf", finalContent);
					// JavaScript is enabled just before this call, so scripts in the filled
					// template can run; the content loads with a null base URL.
					activity.webView.loadDataWithBaseURL(null, finalContent, "text/html", "utf-8", null);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}
}
