/*
 * Dismisses the progress dialog first, whatever the outcome. A transport failure or a missing
 * network ends with a toast, and an error reply stops with no further call.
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
 * Keeps the whole response as a string map in bCacheBean.saleConfirmInfo, then saves the transfer
 * treaty.
 */
class UpdateSaleLoadCallback extends RequestCallBack<String> {
    final SM_UpdateSaleInfoActivity activity;

    UpdateSaleLoadCallback(SM_UpdateSaleInfoActivity activity) {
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
        if (activity.progressSelfselect != null && activity.progressSelfselect.isShowing()) {
            activity.progressSelfselect.dismiss();
        }
        String jsonStr = info.result.replace(" ", "");
        Log.d("saf", "Response：" + jsonStr);
        if (jsonStr != null && jsonStr.length() > 0) {
            Map<String, Object> resultMap = JsonUtils.parseObjectMap(jsonStr);
            // The object map is used only for the error check, while the string map is what gets
            // cached.
            Map<String, String> transMap = JsonUtils.parseStringMap(jsonStr);
            if (MarketUtils.handleResponseError(activity, resultMap, true)) {

            } else {
                // The assignment replaces any earlier saleConfirmInfo, so the cache holds only
                // this reply's values before saveTransTreaty is called.
                activity.bCacheBean.saleConfirmInfo = transMap;
                if (activity.appBean.isNetworkAvailable()) {
                    activity.saveTransTreaty();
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
        // Transport failure shows a generic failure toast and goes no further.
        activity.showToast("操作失败，请稍后重试");
    }
}
