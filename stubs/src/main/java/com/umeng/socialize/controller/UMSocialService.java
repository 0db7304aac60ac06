// Stand-in for Umeng share's com.umeng.socialize.controller.UMSocialService, which is not served on
// Maven Central. openShare shows the share board (the platforms left in the config); choosing one
// hands the content set for it to the platform's handler (WeChat) or logs it (Sina). Nothing leaves
// the app; the share is reported as done with the SDK's "分享成功" toast unless closeToast() was called.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

	private final String descriptor;

	private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(
			SHARE_MEDIA.class);

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	/** Sets what is shared to the content's platform, replacing what was set for it before. */
	public synchronized boolean setShareMedia(BaseShareContent content) {
		contents.put(content.getTargetPlatform(), content);
		return true;
	}

	/** Shows the share board; the platforms listed are those with content set. */
	public void openShare(final Activity activity, boolean forceLogin) {
		final List<SHARE_MEDIA> shown = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA platform : getConfig().getPlatforms()) {
			if (contentFor(platform) != null) {
				shown.add(platform);
			}
		}
		String[] labels = new String[shown.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = shown.get(i).getLabel();
		}
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				postShare(activity, shown.get(which));
			}
		}).setNegativeButton("取消", null).show();
	}

	private synchronized BaseShareContent contentFor(SHARE_MEDIA platform) {
		return contents.get(platform);
	}

	private void postShare(Context context, SHARE_MEDIA platform) {
		BaseShareContent content = contentFor(platform);
		UMSsoHandler handler = getConfig().getSsoHandler(platform);
		boolean done;
		if (handler != null) {
			done = handler.share(context, content);
		} else {
			Log.i("UMSocialService", descriptor + " share: " + content);
			done = true;
		}
		if (getConfig().isShowToast()) {
			Toast.makeText(context, done ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
