/*
 * Refreshes user details before the sold-order list is fetched again. On success it stores the
 * parsed map through bCacheBean.setUserInfo and, if the network is up, calls requestOrderList.
 * When handleResponseError returns true, nothing more is done here.
 */
package com.draneza.eronghui.secondmarket.activity.saled;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * 刷新
 */
class ProListRefreshCallback extends RequestCallBack<String> {
    final SM_SaledProListActivity activity;

    ProListRefreshCallback(SM_SaledProListActivity activity) {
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
        activity.loadingView.setVisibility(View.GONE);
        String jsonStr = info.result.replace(" ", "");
        Log.d("saf", "Response：" + jsonStr);
        if (jsonStr != null && jsonStr.length() > 0) {
            Map<String, Object> resultMap = JsonUtils.parseObjectMap(jsonStr);
            JsonUtils.parseStringMap(jsonStr);
            if (MarketUtils.handleResponseError(activity, resultMap, true)) {

            } else {
                activity.bCacheBean.setUserInfo(resultMap);
                // The loading view hidden at the start is shown again because another request
                // follows at once.
                activity.loadingView.setVisibility(View.VISIBLE);
                if (activity.appBean.isNetworkAvailable()) {
                    activity.requestOrderList();
                } else {
                    // Without a network the refresh stops here: the loading view is hidden again
                    // and a network error toast is shown, and the list views are left unchanged.
                    activity.loadingView.setVisibility(View.GONE);
                    Toast.makeText(activity,
                            R.string.sm_network_error,
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Any transport failure replaces the list with the failure view.
        activity.loadingView.setVisibility(View.GONE);
        activity.listView.setVisibility(View.GONE);
        activity.failView.setVisibility(View.VISIBLE);
    }
}
