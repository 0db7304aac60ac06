/*
 * Copies the page load progress that WebChromeClient reports into the activity's progressBar;
 * other events keep their default behavior.
 */
package com.draneza.eronghui.web_view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 结购汇页面的加载进度
 */
class PersonalRateWebChromeClient extends WebChromeClient {
    final PersonalRateWebViewActivity activity;

    PersonalRateWebChromeClient(PersonalRateWebViewActivity personalRateWebViewActivity) {
        super();
        activity = personalRateWebViewActivity;
    }

    @Override
    public void onProgressChanged(WebView webview, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }
}
