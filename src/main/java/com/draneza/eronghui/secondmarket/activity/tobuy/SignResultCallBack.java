/*
 * Handles the signing-result reply for SM_BuyProDetActivity and chains into saving the agreement.
 * After the progress dialog is closed, a reply that passes the activity's own handleResponseError
 * is cached in bCacheBean.signResultMap. isSaveTreaty is then set, and saveBuyTreaty is called
 * when the network is available. A transport failure shows a load-failed dialog.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class SignResultCallBack extends RequestCallBack<String> {
    final SM_BuyProDetActivity activity;

    SignResultCallBack(SM_BuyProDetActivity activity) {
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

        // Spaces are removed before the empty check, so a body made only of spaces counts as empty
        // and is skipped.
        String result = arg0.result.replace(" ", "");
        Log.d("saf", "Response：" + result);
        if (result != null && result.length() > 0) {
            Map<String, Object> responseMap = JsonUtils.parseObjectMap(result);
            Map<String, String> responseStringMap = JsonUtils.parseStringMap(result);

            // This check goes through the activity's own handleResponseError. A true return stops
            // here with nothing cached and isSaveTreaty unchanged.
            if (activity.handleResponseError(activity, responseMap, true)) {
                return;
            }

            // The whole flat string map of the reply is stored, replacing any earlier
            // signResultMap.
            activity.bCacheBean.signResultMap = responseStringMap;

            activity.isSaveTreaty = true;

            // Without a network, isSaveTreaty stays set but the agreement is not saved. Only a toast
            // is shown.
            if (activity.appBean.isNetworkAvailable()) {
                // The next request is sent from inside this callback, so the agreement save
                // follows directly on a successful sign reply.
                activity.saveBuyTreaty();
            } else {
                Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {

        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        // A transport failure leaves signResultMap and isSaveTreaty as they were.
        activity.showErrorDialog("加载失败，请稍后重试");
    }
}
