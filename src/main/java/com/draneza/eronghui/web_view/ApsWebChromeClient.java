/*
 * Feeds page load progress into the activity's progressBar. It also copies the web page's title
 * into titleView, except for the "pasEdit" and "bindCard" page types, whose title is left
 * unchanged here.
 */
package com.draneza.eronghui.web_view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 加载进度；绑卡、改密码以外的页面标题取网页标题
 */
class ApsWebChromeClient extends WebChromeClient {
    final APS_H5WebViewActivity activity;

    ApsWebChromeClient(APS_H5WebViewActivity apsH5WebViewActivity) {
        super();
        activity = apsH5WebViewActivity;
    }

    @Override
    public void onProgressChanged(WebView webview, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webview, String title) {
        // A null pageType also leaves the title unchanged.
        if (activity.pageType != null && !activity.pageType.equals("pasEdit")
                && !activity.pageType.equals("bindCard")) {
            activity.titleView.setText(title);
        }
    }
}
