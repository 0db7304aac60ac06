/*
 * Exposes three methods to page JavaScript, each acting on the owning APS_H5WebViewActivity:
 * taking a photo, opening the dialer, and closing the page with a result.
 */
package com.draneza.eronghui.web_view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * 绑卡、改密码页面的 JS 对象 android：拍照上传、拨号、办理完成后关闭页面
 */
class ApsJsInterface {
    final APS_H5WebViewActivity activity;

    ApsJsInterface(APS_H5WebViewActivity apsH5WebViewActivity) {
        activity = apsH5WebViewActivity;
    }

    /**
     * 拍照，照片以 Base64 交给页面的 transPicture({picture, id})
     */
    @JavascriptInterface
    public void chooseImage(String id) {
        // Kept on the activity because the photo arrives later through the activity's result for
        // CAPTURE_REQUEST_CODE, where this id must be paired with it.
        activity.pictureId = id;
        Intent intent = Intent.createChooser(activity.createCaptureIntent(), "Image Browser");
        activity.startActivityForResult(intent, APS_H5WebViewActivity.CAPTURE_REQUEST_CODE);
    }

    @JavascriptInterface
    public void dial(String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 页面办理完成：带结果码返回
     */
    @JavascriptInterface
    public void closePage() {
        activity.setResult(activity.pendingResultCode);
        activity.finish();
    }
}
