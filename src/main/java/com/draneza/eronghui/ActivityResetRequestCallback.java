/*
 * Delivers results of the seven-argument BaseActivity.sendRequest, whose progress dialog may be
 * cancelable, back to the activity. Failures take the same path as in ActivityRequestCallback: the
 * raw message is reduced to a timeout or a generic error text, and the dialog is dismissed if it
 * is showing. With dialogMode 1 an error dialog follows, and callBackFailure runs in every case.
 * On success the shared waitDialog is dismissed and also cleared before callBackSuccess receives
 * the raw body and URL.
 */
package com.draneza.eronghui;

import android.content.Context;
import android.util.Log;

import com.draneza.commons.util.ContextUtil;
import com.draneza.commons.util.DialogHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ActivityResetRequestCallback extends RequestCallBack<String>{

    final BaseActivity activity;
    private final String url;
    private final Context context;
    private final int dialogMode;

    ActivityResetRequestCallback(BaseActivity activity, String url, Context context, int dialogMode) {
        this.activity = activity;
        this.url = url;
        this.context = context;
        this.dialogMode = dialogMode;
    }

    @Override
    public void onFailure(HttpException error, String msg) {

        // Any message other than this exact string gets the generic server-error text.
        if (msg.equals("java.net.SocketTimeoutException")){
            msg = "请求超时，请稍后重试。";
        } else {
            msg = "后台系统异常，请稍后重试。";
        }

        Log.d("saf", "Response：" + msg);

        if (activity.waitDialog != null && activity.waitDialog.isShowing()
                && ContextUtil
                .isActivityRunning(context)) {
            activity.waitDialog.dismiss();
        }
        // Only mode 1 shows the error dialog; the failure callback below runs regardless.
        if (1 == dialogMode)
            DialogHelper.showErrorAndExit(context, msg);

        activity.callBackFailure(msg, url);

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        activity.callBackLoading(total, current, isUploading,
                url);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        // The request URL is not logged here, unlike the success path of ActivityRequestCallback.
        Log.d("saf", "Response：" + responseInfo.result);

        if (activity.waitDialog != null && activity.waitDialog.isShowing() &&
                ContextUtil
                .isActivityRunning(context)) {
            activity.waitDialog.dismiss();
            // Clearing the field happens only when the dialog was showing and the activity
            // running. Later callbacks from this activity then see null and skip the dismiss.
            activity.waitDialog = null;
        }

        activity.callBackSuccess(responseInfo.result, url);

    }
}
