// Stand-in for Umeng share's com.umeng.socialize.weixin.controller.UMWXHandler (WeChat friend or
// Moments on the share board), which is not served on Maven Central. Nothing is sent to WeChat:
// a share is only logged.
package com.umeng.socialize.weixin.controller;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	/** Request codes of this stand-in for the two WeChat targets. */
	static final int WX_REQUEST_CODE = 10086;
	static final int WX_CIRCLE_REQUEST_CODE = 10087;

	private final String appId;

	private boolean toCircle;

	private boolean showCompressToast = true;

	public UMWXHandler(Context context, String appId) {
		this.appId = appId;
	}

	/** Moments instead of a friend; set before addToSocialSDK(). */
	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	/** Whether a toast tells that the share image is being compressed for WeChat. */
	public void showCompressToast(boolean show) {
		this.showCompressToast = show;
	}

	/** Puts this target on the share board. */
	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	@Override
	public SHARE_MEDIA getPlatform() {
		return toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
	}

	@Override
	public int getRequestCode() {
		return toCircle ? WX_CIRCLE_REQUEST_CODE : WX_REQUEST_CODE;
	}

	@Override
	public boolean share(Context context, BaseShareContent content) {
		if (showCompressToast && content.getShareImage() != null) {
			Toast.makeText(context, "正在压缩图片...", Toast.LENGTH_SHORT).show();
		}
		Log.i("UMWXHandler", "WeChat " + appId + " share: " + content);
		return true;
	}

	/** WeChat answers through the app's WXEntryActivity, not through onActivityResult. */
	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		Log.d("UMWXHandler", "activity result " + requestCode + "/" + resultCode + " for " + getPlatform());
	}
}
