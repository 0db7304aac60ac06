// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (WeChat's answer to a request
// of the app, e.g. a share), which is not served on Maven Central. It reads the same Intent extras
// the SDK uses.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {

	public interface ErrCode {
		/**
		 * The SDK also defines negative failure codes, e.g. ERR_USER_CANCEL.
		 */
		int ERR_OK = 0;
	}

	public int errCode;

	public String errStr;

	public String transaction;

	public String openId;

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("_wxapi_baseresp_errcode");
		errStr = bundle.getString("_wxapi_baseresp_errstr");
		transaction = bundle.getString("_wxapi_baseresp_transaction");
		openId = bundle.getString("_wxapi_baseresp_openId");
	}
}
