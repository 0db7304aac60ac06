/*
 * Settings screen that routes taps to password management, about, feedback and logout, and
 * prepares the app for social sharing. onCreate injects the views and then calls initData, which
 * sets visibility from bCacheBean's user info and runs setupShare. Password management needs a
 * user; without one, this screen's handler goes on bCacheBean and login opens instead. Share
 * sign-in results come back through onActivityResult to the share SDK.
 */
package com.draneza.eronghui.setting;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.commons.constants.AppConstants;
import com.draneza.commons.util.LoginSession;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.fragment.PersonalFragment;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/***
 * 设置界面
 *
 *
 */
public class SettingActivity extends BaseActivity {
	@ViewInject(R.id.linearLayout_passwordMange)
	// 密码管理
	LinearLayout passwordLayout;
	@ViewInject(R.id.linearLayout_share_app)
	// 分享
	private LinearLayout shareLayout;
	@ViewInject(R.id.btn_logout)
	Button logoutButton;

	@ViewInject(R.id.header_title)
	private TextView titleView; // 中间标题

	Handler handler = new SettingHandler(this);

	/**
	 * One Umeng service keyed by this descriptor; setupShare configures it, and onActivityResult
	 * looks up SSO handlers in the same config.
	 */
	final UMSocialService socialService = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@OnClick({ R.id.header_back_btn, R.id.linearLayout_passwordMange,
			R.id.linearLayout_share_app, R.id.linearLayout_about,
			R.id.linearLayout_sendProposal, R.id.btn_logout })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_back_btn: // 返回
			finish();
			break;
		case R.id.linearLayout_passwordMange: // 密码管理
			if (bCacheBean.getUserInfo() == null) {
				bCacheBean.setHandler(handler);
				startActivity(new Intent(SettingActivity.this,
						LoginUtilsWebViewActivity.class));
			} else {
				startActivity(new Intent(SettingActivity.this,
						PasswordManageActivity.class));
			}
			break;
		case R.id.linearLayout_about: // 关于
			startActivity(new Intent(SettingActivity.this, AboutActivity.class));
			break;
		case R.id.linearLayout_sendProposal: // 发送意见
			startActivity(new Intent(SettingActivity.this, AdviceActivity.class));
			break;
		case R.id.btn_logout: // 退出登录
			LoginSession.showLogoutDialog(SettingActivity.this, handler);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_all);
		ViewUtils.inject(this);
		initData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null lookup means the result is not a share sign-in for that request code, so it is
		// left alone.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Builds one content object per target and registers each with setShareMedia, then adds the
	 * two WeChat handlers.
	 */
	public void setupShare() {
		UMImage umImage = new UMImage(this, BitmapFactory.decodeResource(
				getResources(), R.drawable.logo));
		umImage.setTitle("在线金融超市");
		umImage.setTargetUrl("http://download.example/appdownbyqrcode.php?id=YOUR_APP_ID");
		// Renren, Douban and Tencent are removed, so those platforms are not offered.
		socialService.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN);
		socialService.getConfig().removePlatform(SHARE_MEDIA.TENCENT);

		CircleShareContent circleShareContent = new CircleShareContent();
		circleShareContent.setTitle("在线金融超市");
		circleShareContent.setShareImage(umImage);
		circleShareContent.setShareContent("足不出户即可理财，轻松实现财富保值增值。");
		circleShareContent.setTargetUrl("http://download.example/appdownbyqrcode.php?id=YOUR_APP_ID");
		socialService.setShareMedia(circleShareContent);

		WeiXinShareContent weiXinShare = new WeiXinShareContent();
		weiXinShare.setShareImage(umImage);
		weiXinShare.setTargetUrl("http://download.example/appdownbyqrcode.php?id=YOUR_APP_ID");
		weiXinShare.setShareContent("足不出户即可理财，轻松实现财富保值增值。");
		weiXinShare.setTitle("在线金融超市");
		socialService.setShareMedia(weiXinShare);

		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setShareImage(umImage);
		sinaShareContent.setAppWebSite("http://download.example/appdownbyqrcode.php?id=YOUR_APP_ID");
		sinaShareContent.setTargetUrl("http://download.example/appdownbyqrcode.php?id=YOUR_APP_ID");
		// The Sina text carries the download address inside the message as well as in the website
		// and target fields.
		String shareCotent = "【在线金融超市】是基于示例银行接口服务开发的一款专业的投资理财应用，提供理财产品、基金、账户贵金属等多种投资理财选择，帮助客户足不出户即可理财，轻松实现财富保值增值。详情见：http://download.example/appdownbyqrcode.php?id=YOUR_APP_ID";
		sinaShareContent.setShareContent(shareCotent);
		sinaShareContent.setTitle("在线金融超市");
		socialService.setShareMedia(sinaShareContent);

		// Two handlers use the same app ID: the first is for WeChat chats, and the second, marked
		// setToCircle(true), is for circle sharing. Each takes effect only after addToSocialSDK.
		UMWXHandler wxHandler = new UMWXHandler(this, AppConstants.WECHAT_APP_ID);
		wxHandler.addToSocialSDK();

		UMWXHandler circleHandler = new UMWXHandler(this,
				AppConstants.WECHAT_APP_ID);
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();

		// Set after ViewUtils.inject, so this replaces any click listener the row already had,
		// since a view keeps only one.
		shareLayout.setOnClickListener(new SettingShareListener(this));
	}

	@Override
	public void initData() {
		titleView.setText("设置");
		// When logged out, the logout button is hidden and the default avatar bitmap is recycled
		// and set to null. The password row is made visible only when a user is present.
		if (bCacheBean.getUserInfo() == null) {
			logoutButton.setVisibility(View.GONE);
			if (PersonalFragment.defaultAvatar!=null) {
				PersonalFragment.defaultAvatar.recycle();
				PersonalFragment.defaultAvatar = null;
			}
		} else {
			passwordLayout.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.VISIBLE);
		}
		setupShare();
	}

	@Override
	public void callBackSuccess(String returnStr, String moudle) {
	}

	@Override
	public void callBackFailure(String returnStr, String moudle) {
	}

	@Override
	public void callBackLoading(long count, long current, boolean refreshUI,
			String moudle) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the logout button is refreshed on resume. The password row and avatar stay as
		// initData left them, so a login made elsewhere shows only here.
		if (bCacheBean.getUserInfo() == null) {
			logoutButton.setVisibility(View.GONE);
		} else {
			logoutButton.setVisibility(View.VISIBLE);
		}
	}
}
