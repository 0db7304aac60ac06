// Stand-in for Umeng share's com.umeng.socialize.bean.SocializeConfig (the platforms on the share
// board, the SSO handlers, the result toast), which is not served on Maven Central. One config is
// shared by every UMSocialService, as in the SDK.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

	private static final SocializeConfig CONFIG = new SocializeConfig();

	/** Board order: the added WeChat platforms first, then the built-in ones. */
	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>(Arrays.asList(
			SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN));

	private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();

	private boolean showToast = true;

	public static SocializeConfig getSocializeConfig() {
		return CONFIG;
	}

	public synchronized void removePlatform(SHARE_MEDIA... medias) {
		platforms.removeAll(Arrays.asList(medias));
	}

	/** The handler that started the activity answering with this request code, or null. */
	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : ssoHandlers) {
			if (handler.getRequestCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}

	public synchronized UMSsoHandler getSsoHandler(SHARE_MEDIA platform) {
		for (UMSsoHandler handler : ssoHandlers) {
			if (handler.getPlatform() == platform) {
				return handler;
			}
		}
		return null;
	}

	/** Adds the handler's platform to the board; a later handler for a platform replaces the earlier. */
	public synchronized void setSsoHandler(UMSsoHandler handler) {
		ssoHandlers.remove(getSsoHandler(handler.getPlatform()));
		ssoHandlers.add(handler);
		if (!platforms.contains(handler.getPlatform())) {
			int at = 0;
			while (at < platforms.size() && (platforms.get(at) == SHARE_MEDIA.WEIXIN
					|| platforms.get(at) == SHARE_MEDIA.WEIXIN_CIRCLE)) {
				at++;
			}
			platforms.add(at, handler.getPlatform());
		}
	}

	public synchronized List<SHARE_MEDIA> getPlatforms() {
		return new ArrayList<SHARE_MEDIA>(platforms);
	}

	/** No "分享成功" toast after a share. */
	public void closeToast() {
		showToast = false;
	}

	public boolean isShowToast() {
		return showToast;
	}
}
