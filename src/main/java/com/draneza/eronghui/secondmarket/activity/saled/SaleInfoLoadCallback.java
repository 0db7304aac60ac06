/*
 * Handles the server reply that supplies the card number and organisation id for
 * SM_UpdateSaleInfoActivity. Both outcomes first dismiss the activity's progress dialog. A reply
 * that passes the error check stores cardno and orgid in the activity's bCacheBean and then, for a
 * certified app, calls updateOrderStatus, so the order update always runs with both values already
 * set.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.draneza.eronghui.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * 加载卡号和机构号的回调
 */
class SaleInfoLoadCallback extends RequestCallBack<String> {
    final SM_UpdateSaleInfoActivity activity;

    SaleInfoLoadCallback(SM_UpdateSaleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // 关闭对话框
        if (activity.progressSelfselect != null && activity.progressSelfselect.isShowing()) {
            activity.progressSelfselect.dismiss();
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
    public void onSuccess(ResponseInfo<String> info) {
        // 关闭对话框
        if (activity.progressSelfselect != null && activity.progressSelfselect.isShowing()) {
            activity.progressSelfselect.dismiss();
        }
        // All spaces are stripped before parsing, including any inside JSON string values; an
        // empty result skips parsing entirely.
        String tempString = info.result.replace(" ", "");
        // 响应中含有卡号，不记录响应内容
        Log.d("saf", "Response received");
        if (tempString != null && tempString.length() > 0) {
            // Map（全对象）的方式解析JSON数据
            Map<String, Object> jsonInfo = JsonUtils.parseObjectMap(tempString);
            // The values are read only when handleResponseError returns false.
            if (!MarketUtils.handleResponseError(activity, jsonInfo, true)) {
                activity.bCacheBean.tradeCardNo = (String) jsonInfo.get("cardno");
                activity.bCacheBean.bankCode = (String) jsonInfo.get("orgid");
                // Without certification the fetched values stay cached in bCacheBean, but the
                // order status is not updated and only a toast is shown.
                if (activity.appBean.isCertified()) {
                    activity.updateOrderStatus();
                } else {
                    Toast.makeText(activity, R.string.app_uncertain, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
