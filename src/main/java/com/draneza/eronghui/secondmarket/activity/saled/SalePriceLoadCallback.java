/*
 * Handles the listing-price calculation reply for SM_UpdateSaleInfoActivity and fills the
 * activity's result panel with it. After the progress dialog is dismissed, the reply is parsed
 * twice: once as an object map for handleResponseError, and once as a string map from which every
 * displayed value is read. Only a reply that passes the error check makes the result and tip
 * layouts visible and writes their texts.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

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

/**
 * 加载挂牌价格回调接口
 */
class SalePriceLoadCallback extends RequestCallBack<String> {
    final SM_UpdateSaleInfoActivity activity;

    SalePriceLoadCallback(SM_UpdateSaleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // 关闭对话框
        if (activity.progressSelfselect != null && activity.progressSelfselect.isShowing()) {
            activity.progressSelfselect.dismiss();
        }
        activity.showToast("操作失败，请稍后重试");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        // 关闭对话框
        if (activity.progressSelfselect != null && activity.progressSelfselect.isShowing()) {
            activity.progressSelfselect.dismiss();
        }
        // Unlike the card-number callback, the whole stripped response is logged here.
        String tempString = info.result.replace(" ", "");
        Log.d("saf", "Response：" + tempString);
        if (tempString != null && tempString.length() > 0) {
            // Object的方式解析JSON数据
            Map<String, Object> jsonObject = JsonUtils.parseObjectMap(tempString);
            // String的方式解析JSON数据
            Map<String, String> jsonStringValues = JsonUtils.parseStringMap(tempString);
            if (!MarketUtils.handleResponseError(activity, jsonObject, true)) {
                activity.llResult.setVisibility(View.VISIBLE);
                activity.linearLayoutCalculateTips.setVisibility(View.VISIBLE);
                // Only the exact string "1" counts as over the limit. A missing key or any other
                // value selects the within-limit text, and putting the literal first means equals
                // cannot throw on null.
                if ("1".equals(jsonStringValues.get("overPriceLimit"))) {
                    activity.tvCalculateTitle.setText("您设置的转让价格已超出理性定价限制");
                } else {
                    activity.tvCalculateTitle.setText("您设置的转让价格未超出理性定价限制");
                }
                activity.linearLayoutCalculateTipsTwo.setVisibility(View.VISIBLE);
                // The pattern forces two decimals with comma grouping, so an amount renders like
                // "1,234,567.89元"; the numeric second argument is passed to AmountFormatter as is.
                activity.tvCalculateTipsOne.setText(AmountFormatter.formatWithDecimalPoint(jsonStringValues.get("convertPrice"), 10,
                        new DecimalFormat("#,###,##0.00")) + "元");
                // Min and max use the same pattern and are joined as "min ~ max元", for example
                // "98.50 ~ 101.20元".
                activity.tvCalculateTipsTwoDetail.setText(AmountFormatter.formatWithDecimalPoint(jsonStringValues.get("priceMin"), 6,
                        new DecimalFormat("#,###,###,##0.00")) + " ~ "
                        + AmountFormatter.formatWithDecimalPoint(jsonStringValues.get("priceMax"), 6, new DecimalFormat("#,###,###,##0.00")) + "元");
                // View names do not match their content below. tvTotal shows cashFee,
                // tvTotalAmount holdYield, and tvStatus matYield.
                activity.tvTotal.setText(AmountFormatter.formatWithDecimalPoint(jsonStringValues.get("cashFee"), 15,
                        new DecimalFormat("#,###,###,##0.00")) + "元");
                // Both yields go through MarketUtils.formatPercent rather than AmountFormatter.
                activity.tvTotalAmount.setText(MarketUtils.formatPercent(jsonStringValues.get("holdYield")));
                activity.tvStatus.setText(MarketUtils.formatPercent(jsonStringValues.get("matYield")));
                // remainTerm is shown unformatted with a day suffix, so a missing key would
                // display "null天".
                activity.tvSaleAmountTips.setText(jsonStringValues.get("remainTerm") + "天");
            }
        }
    }
}
