/*
 * Applies the product-detail reply to SM_BuyProDetActivity. After closing the progress dialog and
 * passing MarketUtils.handleResponseError, it enables or disables the pay button and collect text
 * according to subPickCashUnit. It then caches the flat string map in bCacheBean.productDetailMap,
 * has the activity render it and refreshes the collect state. A transport failure shows a
 * load-failed dialog.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class ProductDetailCallBack extends RequestCallBack<String> {
    final SM_BuyProDetActivity activity;

    ProductDetailCallBack(SM_BuyProDetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {

        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        String result = arg0.result.replace(" ", "");
        Log.d("saf", "Response：" + result);
        if (result != null && result.length() > 0) {
            Map<String, Object> responseMap = JsonUtils.parseObjectMap(result);
            Map<String, String> responseStringMap = JsonUtils.parseStringMap(result);

            if (MarketUtils.handleResponseError(activity, responseMap, true)) {
                return;
            }

            // subPickCashUnit is parsed as a long. Any positive value, such as 100, enables both
            // controls, while 0 or a negative value disables them.
            if (Long.parseLong(responseStringMap.get("subPickCashUnit")) > 0) {
                activity.payButton.setClickable(true);
                activity.payButton.setEnabled(true);
                activity.collectText.setClickable(true);
                activity.collectText.setEnabled(true);
            } else {
                activity.payButton.setClickable(false);
                activity.payButton.setEnabled(false);
                // Only this branch sets a background colour: payButton takes the semi-transparent
                // hint colour, while collectText is disabled without a colour change.
                activity.payButton.setBackgroundColor(activity.getResources().getColor(
                        R.color.lc_text_hint_semitransparent));
                activity.collectText.setClickable(false);
                activity.collectText.setEnabled(false);
            }

            // The reply is stored in bCacheBean first and then passed to showProductDetail from
            // there, so the cache and the rendered detail refer to the same map object.
            activity.bCacheBean.productDetailMap = responseStringMap;
            activity.showProductDetail(activity.bCacheBean.productDetailMap);


            // The collect state is refreshed last, after the detail has been cached and rendered.
            activity.refreshCollectState();

        }


    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {

        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        // On a transport failure the buttons keep their previous state and productDetailMap is not
        // replaced.
        activity.showErrorDialog("加载失败，请稍后重试");
    }
}
