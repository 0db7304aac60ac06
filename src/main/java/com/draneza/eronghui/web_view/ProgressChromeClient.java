/*
 * Mirrors WebView load progress, which the platform reports as 0 to 100, onto the hosting
 * WebViewActivity's progress bar.
 */
package com.draneza.eronghui.web_view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    ProgressChromeClient(WebViewActivity webviewactivity) {
        super();
        activity = webviewactivity;
    }

    @Override
    public void onProgressChanged(WebView webview, int i) {
        activity.progressBar.setProgress(i);
    }
}
