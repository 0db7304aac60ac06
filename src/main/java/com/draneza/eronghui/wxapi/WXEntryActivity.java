/*
 * Callback activity that the WeChat SDK starts after a share. onCreate registers the app ID and
 * passes the launching intent to the SDK, which calls back onReq or onResp on this activity.
 * onResp logs the outcome and finishes, so the screen stays up only until the result arrives.
 */
package com.draneza.eronghui.wxapi;

import android.os.Bundle;

import com.draneza.commons.constants.AppConstants;
import com.draneza.eronghui.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{

	/** 获取微信APP_ID 注册AppToWeixin **/
	public void initWxApi() {
		IWXAPI api = WXAPIFactory.createWXAPI(this, AppConstants.WECHAT_APP_ID,true);
		api.registerApp(AppConstants.WECHAT_APP_ID);
		// Passing this as the handler is how the SDK's parsed response reaches onReq or onResp.
		api.handleIntent(getIntent(),this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry_wxca);
		initWxApi();
	}
	@Override
	public void onReq(BaseReq baseReq) {
		System.out.println("-----分享回调onReq-----------");
	}
	@Override
	public void onResp(BaseResp resp) {
		System.out.println("-----分享回调        onResp-----------");
		// Only ERR_OK counts as success; every other code is logged as a failure.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				System.out.println("-----分享成功-----------");
				break;
			default:
				System.out.println("-----分享失败！-----------");
				break;
		}
		finish();
	}
}
