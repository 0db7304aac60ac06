// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (the share platforms), which is
// not served on Maven Central. Only the platforms the app names or the share board shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信"),
	WEIXIN_CIRCLE("微信朋友圈"),
	SINA("新浪微博"),
	TENCENT("腾讯微博"),
	RENREN("人人网"),
	DOUBAN("豆瓣");

	private final String label;

	SHARE_MEDIA(String label) {
		this.label = label;
	}

	/** The name shown on the share board. */
	public String getLabel() {
		return label;
	}
}
