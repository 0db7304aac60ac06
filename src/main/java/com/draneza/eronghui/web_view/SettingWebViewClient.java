/*
 * Tracks page loads in the shared web page activity. The activity's currentUrl follows the page
 * being started, tapped or failed, and the progress bar is shown from page start to page finish.
 * An error hides the progress bar and shows the error view, but the WebView itself stays visible.
 * Link taps dial phone numbers, show the error view when offline, and otherwise load in the same
 * WebView.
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
 * 公共WEBVIEW的页面加载：记录当前地址（出错后“刷新”重新加载），进度条与出错页的显示
 */
class SettingWebViewClient extends WebViewClient {
    final SettingWebViewActivity activity;

    SettingWebViewClient(SettingWebViewActivity settingwebviewactivity) {
        super();
        activity = settingwebviewactivity;
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        super.onPageStarted(webview, url, favicon);
        // Recording the address at page start also catches loads the app did not start through a
        // link tap.
        activity.currentUrl = url;
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        // Progress goes back to 0 so the next load's bar starts empty.
        activity.progressBar.setProgress(0);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description,
                                String failingUrl) {
        // The failing address replaces the started one, so currentUrl names the page that needs
        // reloading.
        activity.currentUrl = failingUrl;
        activity.progressBar.setVisibility(View.GONE);
        activity.progressBar.setProgress(0);
        activity.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // Set before any branch, so a phone link or an offline tap also becomes the current
        // address.
        activity.currentUrl = url;
        if (url.startsWith("tel:")) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }
        // When offline, the load is skipped and the error view is shown; unlike the rate page's
        // client, the WebView is not hidden.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            activity.errorView.setVisibility(View.VISIBLE);
            return true;
        }
        // Loads in the WebView handed to the callback and returns true, so the WebView does not
        // also open the URL itself.
        webview.loadUrl(url);
        return true;
    }
}
