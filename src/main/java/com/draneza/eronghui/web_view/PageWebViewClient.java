/*
 * Drives WebViewActivity's page screen from WebView callbacks. It switches the activity's progress
 * bar, web view and error view on and off, and sends each link click either to the phone dialer or
 * back into the same web view. Before reloading, it records the current URL and a pointLogin flag
 * on the activity.
 */
package com.draneza.eronghui.web_view;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draneza.commons.util.NetworkUtil;

class PageWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    PageWebViewClient(WebViewActivity webviewactivity) {
        super();
        activity = webviewactivity;
    }

    @Override
    public void onPageFinished(WebView webview, String s) {
        super.onPageFinished(webview, s);
        activity.progressBar.setProgress(0);
        activity.progressBar.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView webview, int i, String s,
                                String s1) {
        activity.progressBar.setVisibility(View.GONE);
        activity.progressBar.setProgress(0);
        activity.errorView.setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String mCurrURL) {
        activity.mCurrURL = mCurrURL;
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            activity.errorView.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.GONE);
        }
        // This one tel link opens the dialer with the number filled in instead of loading anything
        // in the web view.
        if (mCurrURL.equals("tel:55500")) {
            Intent intent = new Intent("android.intent.action.DIAL",
                    Uri.parse("tel:55500"));
            activity.startActivity(intent);
        } else {
            if (mCurrURL
                    .equals("https://openapi.bank.example/ezdb/mobileHtml/html/help/index.html")) {
                // pointLogin is 0 only for this exact URL and 1 for every other link loaded here.
                activity.pointLogin = 0;
            } else {
                activity.pointLogin = 1;
            }
            // Example: "a.html?x=1" becomes "a.html?x=1&channel=android" and "a.html" becomes
            // "a.html?channel=android". URLs ending in login.html, or already carrying the
            // parameter, stay unchanged, so it is never added twice.
            if (!mCurrURL.endsWith("login.html")
                    && !mCurrURL.contains("channel=android")) {
                mCurrURL = mCurrURL + (mCurrURL.contains("?") ? "&" : "?") + "channel=android";
            }
            Log.d("saf","URL:"+mCurrURL);
            activity.webView.loadUrl(mCurrURL);

            activity.progressBar.setVisibility(View.VISIBLE);
        }
        // Returning true tells the WebView the click is handled here, since the load is started
        // explicitly above.
        return true;
    }
}
