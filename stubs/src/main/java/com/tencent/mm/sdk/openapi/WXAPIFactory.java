// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory, which is not served on
// Maven Central.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// appId and checkSignature are ignored here, unlike in the SDK.
		return new WXApiImpl(context);
	}
}
