/*
 * Handles the account query on the sale-edit screen. It closes the progress dialog, copies accno,
 * accali and accrem into the cached account fields, and then calls queryCardNo if the network is
 * available. A transport failure or a missing network ends with a toast instead of the next call.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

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
 * 加载账号信息
 */
class UpdateSaleAccountCallback extends RequestCallBack<String> {
    final SM_UpdateSaleInfoActivity activity;

    UpdateSaleAccountCallback(SM_UpdateSaleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        // The dialog is dismissed only when it exists and is showing, so a dialog that is missing
        // or already closed is skipped.
        if (activity.progressSelfselect != null && activity.progressSelfselect.isShowing()) {
            activity.progressSelfselect.dismiss();
        }
        String jsonStr = info.result.replace(" ", "");
        Log.d("saf", "Response：" + jsonStr);
        if (jsonStr != null && jsonStr.length() > 0) {
            Map<String, Object> resultMap = JsonUtils.parseObjectMap(jsonStr);
            // When handleResponseError returns true, processing stops and this class shows no
            // toast of its own.
            if (MarketUtils.handleResponseError(activity, resultMap, true)) {

            } else {
                activity.bCacheBean.accountNo = (String) resultMap.get("accno");
                activity.bCacheBean.accountAlias = (String) resultMap.get("accali");
                activity.bCacheBean.accountRemark = (String) resultMap.get("accrem");
                // The account fields are cached before the network check, so they are set even
                // when queryCardNo is not called.
                if (activity.appBean.isNetworkAvailable()) {
                    activity.queryCardNo();
                } else {
                    Toast.makeText(activity, R.string.sm_network_error,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (activity.progressSelfselect != null && activity.progressSelfselect.isShowing()) {
            activity.progressSelfselect.dismiss();
        }
        activity.showToast("加载失败，请稍后重试");
    }
}
