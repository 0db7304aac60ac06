/*
 * Base fragment that mirrors BaseActivity's request flow. onAttach binds the application, its
 * session cache and the hosting activity. sendRequest checks connectivity, adds session headers,
 * logs the request, sends it through xUtils with a fragment callback, and shows a progress dialog.
 * userVisible tracks whether the fragment is shown by combining lifecycle pauses with the
 * visibility hint.
 */
package com.draneza.eronghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.draneza.commons.util.DialogHelper;
import com.draneza.commons.util.NetworkUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;

public abstract class BaseFragment extends Fragment {

    public AppBean appBean;
    /**
     * Set in onAttach. addHeader dereferences it, so a request made before attach throws a
     * NullPointerException.
     */
    public AppSession cacheBean;

    Dialog mWaitDialog;

    /**
     * Cleared by onPause, restored by onResume only when the visibility hint is set, and
     * overwritten whenever setUserVisibleHint is called.
     */
    public boolean userVisible = true;
    /**
     * Host activity cast in onAttach; attaching to an activity that is not a BaseActivity throws
     * ClassCastException.
     */
    protected BaseActivity mActivity;

    public void addHeader(RequestParams params) {
        params.addHeader("clentid", "CLIENT_ID_PLACEHOLDER");
        if (cacheBean.getUserId() != null) {
            params.addHeader("userid",
                    cacheBean.getUserId());
        }
        if (cacheBean.getAccessToken() != null) {
            params.addHeader("acton",
                    cacheBean.getAccessToken());
        }
        params.addHeader("chnflg", "1");
        params.addHeader("clientType", "1");
    }

    /**
     * 带进度框的请求
     * @param url
     * @param httpMethod
     * @param params 之前定义好的参数实例
     * @param dialogMode
     * @param context
     */
    public void sendRequest(String url, HttpMethod httpMethod, RequestParams params,
                            int dialogMode, Context context) {

        // 如果网络是断开的，直接给出提醒，并返回
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Unlike BaseActivity, failure is reported before the toast. The toast check is
            // wrapped in try/catch, so any exception there is swallowed. Two fixed URLs and any
            // URL ending in the multiple-quotation path get no toast.
            this.callBackFailure("网络异常！", url);
            try {
                if (!url.equals("http://203.0.113.5/FM/newredirect/my/queryBCard")
                        && !url
                        .equals("http://203.0.113.5/FM/newredirect/my/queryForexBCard")
                        && !url.endsWith("/tw/queryMultipleQuotation_tw"))
                    Toast.makeText(context, R.string.no_network,
                            Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }

            return;
        }

        // Uses the same 35000 ms timeout and 3000 ms cache expiry as BaseActivity.
        HttpUtils httpUtils = new HttpUtils(35000);

        httpUtils.configCurrentHttpCacheExpiry(3000);
        this.addHeader(params);

        Log.d("saf", "URL：" + url);
        if (params.getQueryStringParams() != null) {
            Log.d("saf",
                    "Request："
                            + params.getQueryStringParams()
                            .toString());
        } else {
            try {
                byte[] buffer = new byte[(int) params.getEntity()
                        .getContentLength()];
                params.getEntity().getContent().read(buffer);
                Log.d("saf", "Request：" + new String(buffer));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        HttpHandler handler;
        handler = httpUtils.send(httpMethod, url, params,
                new FragmentRequestCallback(this, url,
                        context, dialogMode));

        // 创建等待dialog并显示
        if (mWaitDialog != null && mWaitDialog.isShowing())
            mWaitDialog.dismiss();
        // A dialog still showing from an earlier request is dismissed first, then a new one is
        // created on each call. Its cancel listener receives only this fragment and the handler.
        mWaitDialog = DialogHelper.createProgressDialog(
                context, dialogMode);
        if (mWaitDialog != null) {
            mWaitDialog
                    .setOnCancelListener(new FragmentCancelListener(
                            this, handler));
        }

        if (mWaitDialog != null && !mWaitDialog.isShowing())
            mWaitDialog.show();

    }

    /**
     * 返回值等待进度接口
     * @param total
     * @param current
     * @param isUploading
     * @param url
     */
    public abstract void callBackLoading(
            long total, long current, boolean isUploading, String url);

    public abstract void initData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public abstract void callBackSuccess(String result, String url);

    public abstract void callBackFailure(String result, String url);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // getActivity already returns the host after super.onAttach, so the application can be
        // read from it here.
        appBean = (AppBean) getActivity()
                .getApplication();
        cacheBean = appBean.getCacheBean();
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onPause() {
        userVisible = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        // userVisible becomes true on resume only when the hint says visible, so a resumed but
        // hidden page stays false.
        if (getUserVisibleHint()) {
            userVisible = true;
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps userVisible in step with the hint even while the fragment is not resumed.
        this.userVisible = isVisibleToUser;
    }

}
