/*
 * Feeds load progress into SettingWebViewActivity's progress bar and copies each received page
 * title into its title view.
 */
package com.draneza.eronghui.web_view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SettingChromeClient extends WebChromeClient {
    final SettingWebViewActivity activity;

    SettingChromeClient(SettingWebViewActivity settingwebviewactivity) {
        super();
        activity = settingwebviewactivity;
    }

    @Override
    public void onProgressChanged(WebView webview, int i) {
        activity.progressBar.setProgress(i);
    }

    @Override
    public void onReceivedTitle(WebView webview, String s) {
        // Pages whose pageType is pasEdit, bindCard or TD keep the title the activity already
        // shows. pageType must be non-null here.
        if (!activity.pageType.equals("pasEdit")
                && !activity.pageType.equals("bindCard")
                && !activity.pageType.equals("TD"))
            activity.titleView.setText(s);
    }
}
