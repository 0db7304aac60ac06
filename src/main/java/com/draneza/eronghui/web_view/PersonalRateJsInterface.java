/*
 * A read-only bridge. On every call the page reads the token fields held on the activity and the
 * user id from bCacheBean, so it gets whatever they hold at that moment. Nothing is cached here.
 */
package com.draneza.eronghui.web_view;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * 结购汇页面的 JS 对象 app_afs：页面从这里取用户ID和授权令牌
 */
class PersonalRateJsInterface {
    final PersonalRateWebViewActivity activity;

    PersonalRateJsInterface(PersonalRateWebViewActivity personalRateWebViewActivity) {
        activity = personalRateWebViewActivity;
    }

    @JavascriptInterface
    public String getAccessToken() {
        Log.d("saf", "getAccessToken()");
        return activity.accessToken;
    }

    @JavascriptInterface
    public String getRefreshToken() {
        Log.d("saf", "getRefreshToken()");
        return activity.refreshToken;
    }

    @JavascriptInterface
    public String getUserId() {
        return activity.bCacheBean.getUserId();
    }
}
