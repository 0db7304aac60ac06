/*
 * Exposes two calls to the login page. loginSuccess passes the user id and tokens unchanged to a
 * LoginSuccessRunnable posted to the main thread. setExitFlag stores the page's flag on the
 * activity for its back-key handling.
 */
package com.draneza.eronghui.web_view;

import android.webkit.JavascriptInterface;

/**
 * 登录页面的 JS 对象 android。页面登录成功后调用 loginSuccess 交回用户ID与令牌。
 * JS 调用不在主线程，界面相关的处理交给 LoginSuccessRunnable 在主线程执行。
 */
class LoginJsInterface {
    final LoginUtilsWebViewActivity activity;

    LoginJsInterface(LoginUtilsWebViewActivity loginUtilsWebViewActivity) {
        activity = loginUtilsWebViewActivity;
    }

    @JavascriptInterface
    public void loginSuccess(String userId, String accessToken, String refreshToken) {
        activity.runOnUiThread(new LoginSuccessRunnable(activity, userId, accessToken, refreshToken));
    }

    /**
     * "1"：返回键直接关闭登录页，不在网页内后退
     */
    @JavascriptInterface
    public void setExitFlag(String flag) {
        activity.exitFlag = flag;
    }
}
