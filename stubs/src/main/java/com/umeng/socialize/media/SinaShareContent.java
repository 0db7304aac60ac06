// Stand-in for Umeng share's com.umeng.socialize.media.SinaShareContent, which is not served on
// Maven Central.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {

	private String appWebSite;

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.SINA;
	}

	public void setAppWebSite(String appWebSite) {
		this.appWebSite = appWebSite;
	}

	@Override
	public String toString() {
		return super.toString() + "[appWebSite=" + appWebSite + "]";
	}
}
