// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI, which is not served on Maven
// Central.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	/**
	 * The SDK's IWXAPI also has sendReq, isWXAppInstalled and more.
	 */
	boolean registerApp(String appId);

	/** Hands a call-back Intent from WeChat to the handler; false if the Intent is not one. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
