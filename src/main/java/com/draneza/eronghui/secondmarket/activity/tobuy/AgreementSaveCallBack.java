/*
 * Handles the HTTP reply for saving the agreement from SM_BuyProDetActivity. Both success and
 * failure first close the activity's progress dialog. A reply that passes
 * MarketUtils.handleResponseError and carries result "1" registers the activity in
 * MarketUtils.activities and opens SM_OrderCommitActivity. Any other result, or a transport
 * failure, shows the same save-failed dialog.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.Intent;
import android.util.Log;

import com.draneza.commons.json.JsonUtils;
import com.draneza.eronghui.secondmarket.activity.SM_OrderCommitActivity;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class AgreementSaveCallBack extends RequestCallBack<String> {
    final SM_BuyProDetActivity activity;

    AgreementSaveCallBack(SM_BuyProDetActivity activity) {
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

        // Spaces are stripped from the whole body before parsing, so spaces inside JSON string
        // values are removed as well.
        String result = arg0.result.replace(" ", "");
        Log.d("saf", "Response：" + result);
        // A body that is empty after stripping leaves the screen as it was, apart from the closed
        // progress dialog.
        if (result != null && result.length() > 0) {
            Map<String, Object> responseMap = JsonUtils.parseObjectMap(result);
            Map<String, String> responseStringMap = JsonUtils.parseStringMap(result);

            // A true return ends handling here, before the result field is looked at.
            if (MarketUtils.handleResponseError(activity, responseMap, true)) {
                return;
            }

            if ("1".equals(responseStringMap.get("result"))) {
                // The activity is put into the static MarketUtils.activities list before
                // SM_OrderCommitActivity is started.
                MarketUtils.activities.add(activity);
                Intent intent = new Intent(activity,
                        SM_OrderCommitActivity.class);

                // The trimmed text of brandNameText travels to the next screen under the extra key
                // proCur.
                intent.putExtra("proCur",
                        activity.brandNameText.getText().toString().trim());

                activity.startActivity(intent);
            } else {
                // Any result other than "1", including a missing result field, ends in this
                // save-failed dialog.
                activity.showErrorDialog("保存协议失败，请稍后重试");
            }
        }


    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {

        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        activity.showErrorDialog("保存协议失败，请稍后重试");
    }
}
