// Stand-in for Umeng share's com.umeng.socialize.media.BaseShareContent (what one platform shares),
// which is not served on Maven Central.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

	private String title;

	private UMImage shareImage;

	private String shareContent;

	private String targetUrl;

	/** The platform this content is for. */
	public abstract SHARE_MEDIA getTargetPlatform();

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public UMImage getShareImage() {
		return shareImage;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	@Override
	public String toString() {
		return getTargetPlatform() + "[title=" + title + ", content=" + shareContent + ", targetUrl=" + targetUrl
				+ ", image=" + shareImage + "]";
	}
}
