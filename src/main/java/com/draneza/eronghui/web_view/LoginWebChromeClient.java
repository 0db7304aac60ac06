/*
 * Copies the login page's load progress, 0 to 100 as WebChromeClient reports it, into the
 * activity's progressBar.
 */
package com.draneza.eronghui.web_view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 登录页面的加载进度
 */
class LoginWebChromeClient extends WebChromeClient {
    final LoginUtilsWebViewActivity activity;

    LoginWebChromeClient(LoginUtilsWebViewActivity loginUtilsWebViewActivity) {
        super();
        activity = loginUtilsWebViewActivity;
    }

    @Override
    public void onProgressChanged(WebView webview, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }
}
