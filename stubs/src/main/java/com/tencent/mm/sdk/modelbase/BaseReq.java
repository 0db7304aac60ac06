// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (a request WeChat sends to the
// app), which is not served on Maven Central. It reads the same Intent extras the SDK uses.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Concrete here, where the SDK's BaseReq is abstract.
 */
public class BaseReq {

	public String transaction;

	public String openId;

	public void fromBundle(Bundle bundle) {
		transaction = bundle.getString("_wxapi_basereq_transaction");
		openId = bundle.getString("_wxapi_basereq_openid");
	}
}
