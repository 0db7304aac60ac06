// Stand-in for the WeChat SDK's implementation of IWXAPI, which is not served on Maven Central.
// No WeChat app is reached: registerApp only logs the id, and handleIntent decodes the call-back
// extras WeChat puts on the Intent it starts the app's WXEntryActivity with.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

class WXApiImpl implements IWXAPI {

	/** Command types WeChat sends as requests (get message, show message, launch from WeChat). */
	private static final int COMMAND_GETMESSAGE_FROM_WX = 3;
	private static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;
	private static final int COMMAND_LAUNCH_BY_WX = 6;

	private final Context context;

	WXApiImpl(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		Log.d("WXApi", "registered " + appId + " for " + context.getPackageName());
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null) {
			return false;
		}
		Bundle extras = intent.getExtras();
		if (extras == null || !extras.containsKey("_wxapi_command_type")) {
			return false;
		}
		int type = extras.getInt("_wxapi_command_type");
		switch (type) {
		case COMMAND_GETMESSAGE_FROM_WX:
		case COMMAND_SHOWMESSAGE_FROM_WX:
		case COMMAND_LAUNCH_BY_WX:
			BaseReq req = new BaseReq();
			req.fromBundle(extras);
			handler.onReq(req);
			return true;
		default:
			// Any other type gives a plain BaseResp here; the SDK builds that type's own response
			// subclass.
			BaseResp resp = new BaseResp();
			resp.fromBundle(extras);
			handler.onResp(resp);
			return true;
		}
	}
}
