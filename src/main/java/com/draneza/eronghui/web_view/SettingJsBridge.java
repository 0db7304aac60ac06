/*
 * Exposes two methods to the page JavaScript of SettingWebViewActivity. One opens the dialer on a
 * given number. The other stores the item id on the activity and opens a chooser over the
 * activity's capture intent, whose result returns under REQUEST_IMAGE_CAPTURE.
 */
package com.draneza.eronghui.web_view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

class SettingJsBridge {
    final SettingWebViewActivity activity;

    SettingJsBridge(SettingWebViewActivity settingwebviewactivity) {
        activity = settingwebviewactivity;
    }

    @JavascriptInterface
    public void dial(String phone) {
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(new StringBuilder("tel:").append(phone).toString()));
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void chooseImage(String str) {
        activity.itemId=str;
        Intent intent = Intent.createChooser(activity.createCaptureIntent(), "Image Browser");
        activity.startActivityForResult(intent, SettingWebViewActivity.REQUEST_IMAGE_CAPTURE);
    }
}
