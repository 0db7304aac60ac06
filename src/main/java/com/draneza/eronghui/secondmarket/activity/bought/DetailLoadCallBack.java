/*
 * Handles the reply to the first request on the bought-order screen, the one made before the list
 * itself loads. On failure it swaps the list for the fail view. On success it stores the parsed
 * map as the cache bean's user info and only then calls requestOrderList, so the order list is
 * always requested after that info is cached.
 */
package com.draneza.eronghui.secondmarket.activity.bought;

import android.util.Log;
import android.view.View;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/**
 * 第一次加载列表时，一些操作的数据请求处理类
 */
class DetailLoadCallBack extends RequestCallBack<String> {

    final SM_BoughtProActivity activity;

    DetailLoadCallBack(SM_BoughtProActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Any transport failure hides both the spinner and the list and shows the fail view;
        // nothing here retries.
        activity.loadingView.setVisibility(View.GONE);
        activity.orderListView.setVisibility(View.GONE);
        activity.failView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseMsg) {
        activity.loadingView.setVisibility(View.GONE);
        // Spaces are stripped from the whole body before parsing, including any inside string
        // values.
        String response = responseMsg.result.replace(" ", "");
        Log.d("saf", "Response：" + response);
        if (response != null && response.length() > 0) {
            Map<String, Object> rMap = JsonUtils.parseObjectMap(response);
            Map<String, String> rMap2 = JsonUtils.parseStringMap(response);
            // When the shared error handler reports an error, nothing more happens here: the
            // spinner stays hidden and no list request is made.
            if (MarketUtils.handleResponseError(activity, rMap, true)) {
            } else {
                activity.bCacheBean.setUserInfo(rMap);
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.loadingView.setVisibility(View.VISIBLE);
                activity.requestOrderList();
            }
        }
    }

}
