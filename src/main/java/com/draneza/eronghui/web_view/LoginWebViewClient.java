/*
 * Keeps mCurrURL on the latest attempted address and toggles the progress bar and error view for
 * the login page. There is no tel: handling: when online every link loads in this WebView, and an
 * offline tap only shows the error view.
 */
package com.draneza.eronghui.web_view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draneza.commons.util.NetworkUtil;

/**
 * 登录页面加载：记录当前地址（出错后“刷新”重新加载），进度条与出错页的显示
 */
class LoginWebViewClient extends WebViewClient {
    final LoginUtilsWebViewActivity activity;

    LoginWebViewClient(LoginUtilsWebViewActivity loginUtilsWebViewActivity) {
        super();
        activity = loginUtilsWebViewActivity;
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        super.onPageStarted(webview, url, favicon);
        activity.mCurrURL = url;
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        // Progress is reset to 0 so the next load's bar starts empty.
        activity.progressBar.setProgress(0);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description,
                                String failingUrl) {
        // The failing address replaces the one from onPageStarted, so a retry goes to it.
        activity.mCurrURL = failingUrl;
        activity.progressBar.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // The link is recorded before the network check, so an offline tap still becomes the retry
        // target.
        activity.mCurrURL = url;
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            activity.errorView.setVisibility(View.VISIBLE);
            return true;
        }
        webview.loadUrl(url);
        // Always true, so navigation never falls through to the WebView's default handling.
        return true;
    }
}
