// Stand-in for Umeng share's com.umeng.socialize.weixin.media.WeiXinShareContent (a share to a
// WeChat friend), which is not served on Maven Central.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.WEIXIN;
	}
}
