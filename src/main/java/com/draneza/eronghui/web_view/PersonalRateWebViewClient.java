/*
 * Drives the exchange-rate page's WebView for its activity. A finished load stores the page
 * address in the activity's mCurrURL and swaps the progress bar for the page. A load error stores
 * the failing address and shows the error view in place of the WebView. Link taps are handled here
 * instead of by the WebView: phone links open the dialer, other links get a channel=android query
 * parameter, and an offline tap shows the error view without loading anything.
 */
package com.draneza.eronghui.web_view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draneza.commons.util.NetworkUtil;

/**
 * 结购汇页面加载：记录当前地址，页内跳转带上 channel=android，出错时显示出错页
 */
class PersonalRateWebViewClient extends WebViewClient {
    /**
     * The activity whose progress bar, error view, WebView and mCurrURL these callbacks change; it
     * is set once in the constructor.
     */
    final PersonalRateWebViewActivity activity;

    PersonalRateWebViewClient(PersonalRateWebViewActivity personalRateWebViewActivity) {
        super();
        activity = personalRateWebViewActivity;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        activity.mCurrURL = url;
        activity.progressBar.setProgress(0);
        activity.progressBar.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description,
                                String failingUrl) {
        // Recording the failing address means mCurrURL names the page that failed, not the last
        // page that loaded.
        activity.mCurrURL = failingUrl;
        activity.progressBar.setVisibility(View.GONE);
        activity.progressBar.setProgress(0);
        activity.errorView.setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // Phone links go to the dialer and never load in the WebView; returning true keeps the
        // WebView from trying to open them.
        if (url.startsWith("tel:")) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }
        // Adds the parameter only once. "a.html" becomes "a.html?channel=android" and "a.html?x=1"
        // becomes "a.html?x=1&channel=android". A URL that already contains the text is left
        // alone, so repeated taps don't stack copies.
        if (!url.contains("channel=android")) {
            url = url + (url.contains("?") ? "&" : "?") + "channel=android";
        }
        // Set before the network check, so an offline tap still records the address it would have
        // loaded.
        activity.mCurrURL = url;
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            activity.errorView.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.GONE);
            return true;
        }
        // The tagged URL reaches the server only because it is loaded here and true is returned;
        // returning false would load the untagged original.
        activity.webView.loadUrl(url);
        activity.progressBar.setVisibility(View.VISIBLE);
        return true;
    }
}
