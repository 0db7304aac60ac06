/*
 * Tracks page loads for APS_H5WebViewActivity: each page start, load error or intercepted
 * navigation writes the address into the activity's reloadUrl, so a retry reloads the last address
 * tried. It also toggles the activity's progress bar and error view.
 */
package com.draneza.eronghui.web_view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draneza.commons.util.NetworkUtil;

/**
 * 绑卡、改密码页面加载：记录出错后“刷新”要重新加载的地址，进度条与出错页的显示
 */
class ApsWebViewClient extends WebViewClient {
    final APS_H5WebViewActivity activity;

    ApsWebViewClient(APS_H5WebViewActivity apsH5WebViewActivity) {
        super();
        activity = apsH5WebViewActivity;
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        super.onPageStarted(webview, url, favicon);
        activity.reloadUrl = url;
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        // Progress is reset to 0 so the bar starts empty for the next page.
        activity.progressBar.setProgress(0);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description,
                                String failingUrl) {
        activity.reloadUrl = failingUrl;
        activity.progressBar.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        activity.reloadUrl = url;
        // tel: links open the dialer with the number instead of loading in the WebView.
        if (url.startsWith("tel:")) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }
        // Offline, navigation stops and the error view is shown; reloadUrl already holds this url
        // for a retry.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            activity.errorView.setVisibility(View.VISIBLE);
            return true;
        }
        // Loading here and returning true keeps every navigation inside this WebView and passes
        // each one through the checks above.
        webview.loadUrl(url);
        return true;
    }
}
