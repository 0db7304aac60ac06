/*
 * Shows one daily-review item: onCreate binds views through xUtils injection, initData reads
 * title, time and id from the launching Intent and builds the share link, then loadDetail posts
 * the id to the server. callBackSuccess reads image, content and attachment fields from the reply,
 * wraps the content in an html shell for a worker thread running HtmlParseRunnable, and sets up
 * sharing to WeChat friends, WeChat moments and Sina Weibo before showing the share button. A
 * failed request shows an error panel, and tapping it repeats the request.
 */
package com.draneza.eronghui.infomation;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.commons.constants.AppConstants;
import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class HuiDialyDetailActivity extends BaseActivity {
	private static final String TAG = "HuiDialyDetailActivity";
	@ViewInject(R.id.header_title) private TextView headerTitle;
	@ViewInject(R.id.share_button) private Button shareButton;
	@ViewInject(R.id.error_container) private View errorView;
	@ViewInject(R.id.empty_container) private View emptyView;
	@ViewInject(R.id.loading_container) private View loadingView;
	@ViewInject(R.id.txt_content) TextView titleView;
	@ViewInject(R.id.router_description) TextView contentView;
	@ViewInject(R.id.txt_time) TextView timeView;
	@ViewInject(R.id.accessory) TextView attachmentView;
	/**
	 * Package-private and assigned before the parse thread starts, so that thread sees the wrapped
	 * body.
	 */
	String htmlContent;

	final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * These default to "" so the equality checks in initData and onClick have a value to compare
	 * before any data arrives.
	 */
	private String storyId = "";
	private String headline = "";
	private String shareUrl = "";
	private String shareText = ""; 
	private String rawContent = "";
	private String imageUrl = "";
	private String accessoryUrl = "";
	String accessoryName = "";
	Handler messageHandler = new DialyDetailHandler(this);
	
	/**
	 * Sends {"id": storyId, "applicationId": "F"} with tag 0 and this activity as receiver, so the
	 * reply comes back through callBackSuccess or callBackFailure.
	 */
	private void loadDetail() {
		loadingView.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		
		if(getIntent() != null) {
			map.put("id", storyId);
			map.put("applicationId", "F");
		}
		// If encoding fails, the trace is printed and the request is still sent, without a body.
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/newredirect/my/huiDailyReviewDetail", HttpMethod.POST, params, 0, this);
	}
	
	/**
	 * Reads shareText and shareUrl, so it must run after initData; it is called from each
	 * successful load, which registers the WeChat handlers and the click listener again.
	 */
	public void setupShare() {
		UMImage urlImage = new UMImage(this, BitmapFactory.decodeResource(getResources(),R.drawable.icon));
		urlImage.setTitle("在线金融超市");
		urlImage.setTargetUrl("http://downloads.example/appdownbyqrcode.php?id=11581");
		// Leaves only the platforms configured below in the share panel.
		socialService.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		socialService.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		socialService.getConfig().closeToast();
		CircleShareContent circleMedia = new CircleShareContent();//微信朋友圈
		circleMedia.setTitle("在线金融超市");
		circleMedia.setShareImage(urlImage);
		circleMedia.setShareContent(shareText);
		circleMedia.setTargetUrl(shareUrl);
		socialService.setShareMedia(circleMedia);
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();//微信好友
		weixinContent.setShareImage(urlImage);
		weixinContent.setTargetUrl(shareUrl);
		weixinContent.setShareContent(shareText);
		weixinContent.setTitle("在线金融超市");
		socialService.setShareMedia(weixinContent);
		
		SinaShareContent sinaContent = new SinaShareContent(); 
		sinaContent.setShareImage(urlImage);
		sinaContent.setAppWebSite("http://downloads.example/appdownbyqrcode.php?id=11581");
		sinaContent.setTargetUrl(shareUrl);
		sinaContent.setShareContent(shareText);
		sinaContent.setTitle("在线金融超市");
		socialService.setShareMedia(sinaContent);
		
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, AppConstants.WECHAT_APP_ID);
		// The first handler registers WeChat friends; the second, marked with setToCircle(true),
		// registers WeChat moments under the same app id.
		wxHandler.addToSocialSDK();
		wxHandler.showCompressToast(false);
		
		UMWXHandler wxCircleHandler = new UMWXHandler(this, AppConstants.WECHAT_APP_ID);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		wxCircleHandler.showCompressToast(false);
		
		shareButton.setOnClickListener(new DialyShareClickListener(this));
	}

	@Override
	public void callBackFailure(String msg, String url) {
		// The loading panel gives way to the error panel, whose tap in onClick reloads.
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String fileName) {
		
	}

	@Override
	public void callBackSuccess(String result, String tag) {
		loadingView.setVisibility(View.GONE);
		Map<String,Object> jsonMap = JsonUtils.parseObjectMap(result);
		// When the helper reports an expired session, nothing else runs and the loading panel
		// stays hidden.
		if(ApiRequestHelper.handleSessionExpired(this, jsonMap, false)) {
			return;
		}

		Log.d(TAG, result);
		Map<String, Object> map = (Map<String, Object>) jsonMap.get("info");
		if("".equals(map)) {
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		// Each of these values is cast to String, so each must be a string or absent in the "info"
		// object.
		imageUrl = (String) map.get("imageUrl");
		rawContent = (String) map.get("content");
		accessoryUrl = (String) map.get("accessoryUrl");
		accessoryName = (String) map.get("accessoryName");
		
		htmlContent = "<html><body>" + rawContent + "</body></html>";
		// Parsing the html runs off the UI thread.
		Thread htmlParseThread = new Thread(new HtmlParseRunnable(this));
		htmlParseThread.start();
		
		shareButton.setVisibility(View.VISIBLE);
		setupShare();
	}

	@Override
	public void initData() {
		Intent data = getIntent();
		String pushDate = data.getStringExtra("CT");
		headline = data.getStringExtra("HT");
		storyId = data.getStringExtra("ID");
		
		// Only when all three extras are non-empty are the views filled and the share link built;
		// otherwise shareUrl and shareText stay "". For example, ID "42" gives a link ending in
		// "/196/42".
		if(!"".equals(headline) && !"".equals(pushDate) && !"".equals(storyId)) {
			titleView.setText(headline);
			timeView.setText(pushDate);
			// 分享出去的链接不带会话，与未登录时一样
			shareUrl = "http://203.0.113.10/FM/h5_ad/adIndex.jsp#/hpDetail/null/null/196/" + storyId;
			shareText = headline;
		} 
		// The detail is requested whether or not the extras passed the check.
		loadDetail();
	}

	@OnClick({R.id.back_button, R.id.accessory,R.id.error_container})
	public void onClick(View self) {
		switch(self.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.error_container:
			// Both panels are cleared so that only the loading panel shows during the retry.
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadDetail();
			break;
		case R.id.accessory:
			if(!"".equals(accessoryUrl)){
				Uri uri = Uri.parse(accessoryUrl);
				String scheme = uri.getScheme();
				if("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					it.addCategory(Intent.CATEGORY_BROWSABLE);
					startActivity(it);
				}
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_content);
		// Injection has to come before any use of the annotated views, including the writes made
		// in initData.
		ViewUtils.inject(this);
		headerTitle.setText("资讯详情");
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		initData();
	}

}
