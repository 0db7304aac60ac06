/*
 * Exposes getters to page script in WebViewActivity. They return the activity's access and refresh
 * tokens, the user id from bCacheBean and the pointLogin flag, plus two fixed values. Each call is
 * logged under the saf tag.
 */
package com.draneza.eronghui.web_view;

import android.util.Log;
import android.webkit.JavascriptInterface;

class TokenJsBridge {
    final WebViewActivity activity;

    TokenJsBridge(WebViewActivity webviewactivity) {
        activity = webviewactivity;
    }

    @JavascriptInterface
    public String getAccessToken() {
        Log.d("saf", "getAccessToken()");
        return activity.accessToken;
    }

    @JavascriptInterface
    public String getUserId() {
        Log.d("saf", "getUserId()" + activity.bCacheBean.getUserId());
        return activity.bCacheBean.getUserId();
    }

    @JavascriptInterface
    public int getHeader() {
        // Always returns 0, whatever the activity holds.
        int i = 0;
        Log.d("saf", "getHeader()" + i);
        return i;
    }

    @JavascriptInterface
    public String getRefreshToken() {
        Log.d("saf", "getRefreshToken()");
        return activity.refreshToken;
    }

    @JavascriptInterface
    public String isIndex() {
        // Always returns the string "1".
        String s = "1";
        Log.d("saf", new StringBuilder("isIndex()").append(s).toString());
        return s;
    }

    @JavascriptInterface
    public int isPointLogin() {
        Log.d("saf", new StringBuilder("getHeader()").append(activity.pointLogin).toString());
        // Returns the value PageWebViewClient set on the last navigation: 0 for the help page and
        // 1 otherwise.
        return activity.pointLogin;
    }
}
