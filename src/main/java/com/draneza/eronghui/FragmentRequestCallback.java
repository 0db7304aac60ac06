/*
 * Delivers results of BaseFragment.sendRequest back to the fragment. The fragment's progress
 * dialog is closed, failures are reduced to a timeout or generic error text, and the raw body or
 * message goes to callBackSuccess or callBackFailure with the request URL. With dialogMode 1 an
 * error dialog is also shown on failure.
 */
package com.draneza.eronghui;

import android.content.Context;
import android.util.Log;

import com.draneza.commons.util.ContextUtil;
import com.draneza.commons.util.DialogHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FragmentRequestCallback extends RequestCallBack<String> {

    private final String url;
    private final Context context;
    private final int dialogMode;
    final BaseFragment fragment;

    FragmentRequestCallback(BaseFragment fragment, String url, Context context, int dialogMode) {
        this.fragment = fragment;
        this.url = url;
        this.context = context;
        this.dialogMode = dialogMode;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Only this exact message gives the timeout text; every other failure becomes the generic
        // server-error text.
        if (msg.equals("java.net.SocketTimeoutException")) {
            msg = "请求超时，请稍后重试。";
        }
        else {
            msg = "后台系统异常，请稍后重试。";
        }
        Log.d("saf", "Response：" + msg);
        if (fragment.mWaitDialog != null && fragment.mWaitDialog.isShowing()
                && ContextUtil.isActivityRunning(context)) {
            // cancel() comes before dismiss(), so the dialog's FragmentCancelListener runs and
            // calls cancel on the handler of this already-completed request.
            fragment.mWaitDialog.cancel();
            fragment.mWaitDialog.dismiss();
        }
        // 根据参数，选择是否弹出错误信息
        if (1 == dialogMode)
            DialogHelper.showErrorAndExit(context, msg);
        fragment.callBackFailure(msg, url);
    }

    public void onLoading(long total, long current, boolean isUploading) {
        fragment.callBackLoading(total, current, isUploading,
                url);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The dialog is closed only while it is showing and ContextUtil reports the context
        // running; it is closed before the response is logged.
        if (fragment.mWaitDialog != null && fragment.mWaitDialog.isShowing() && ContextUtil.isActivityRunning(context)) {
            fragment.mWaitDialog.cancel();
            fragment.mWaitDialog.dismiss();
        }
        Log.d("saf", "Response：--url:" + url);
        Log.d("saf", "Response：" + responseInfo.result);
        // The raw body is passed on unparsed, together with the URL that identifies the request.
        fragment.callBackSuccess(responseInfo.result, url);
    }
}
