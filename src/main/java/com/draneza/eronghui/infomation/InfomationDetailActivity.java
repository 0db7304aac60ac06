/*
 * Shows one news story. initData reads the title and story id from the intent extras, builds the
 * share link and calls loadDetail, which posts the id as a JSON body. The success callback fills
 * in the time and HTML body on the UI thread, then enables sharing through setupShare; failure
 * shows an error view whose tap repeats the request.
 */
package com.draneza.eronghui.infomation;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.commons.constants.AppConstants;
import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DateUtil;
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
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class InfomationDetailActivity extends BaseActivity {
	private static final String TAG = "InfomationDetailActivity";
	@ViewInject(R.id.header_title) private TextView headerTitle;
	@ViewInject(R.id.share_button) private Button shareButton;
	@ViewInject(R.id.error_container) private View errorView;
	@ViewInject(R.id.empty_container) private View emptyView;
	@ViewInject(R.id.loading_container) private View loadingView;
	@ViewInject(R.id.txt_content) TextView titleView;
	@ViewInject(R.id.router_description) TextView contentView;
	@ViewInject(R.id.txt_time) TextView timeView;
	
	/**
	 * Read by InfomationShareClickListener to open the share panel configured in setupShare.
	 */
	final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	private String storyId = "";
	private String headline = "";
	private String shareUrl = "";
	private String shareText = "";

	
	private void loadDetail() {
		loadingView.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		
		// The request body carries the story id under the upper-case ID key; storyId is set in
		// initData before this runs.
		if(getIntent() != null) {
			map.put("ID", storyId);
		}
		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sendRequest("http://203.0.113.10/FM/rd/retrieveStory_rd.do", HttpMethod.POST, params, 0, this);
	}
	
	public void setupShare() {
		// Here the image, every content and the SinaShareContent web-site link all point at
		// shareUrl, which stays empty unless both title and id were non-empty.
		UMImage urlImage = new UMImage(this, BitmapFactory.decodeResource(getResources(),R.drawable.icon));
		urlImage.setTitle("在线金融超市");
		urlImage.setTargetUrl(shareUrl);
		socialService.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
		socialService.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		socialService.getConfig().closeToast();
		CircleShareContent circleMedia = new CircleShareContent();//微信朋友圈
		circleMedia.setTitle(shareText);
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
		sinaContent.setAppWebSite(shareUrl);
		sinaContent.setTargetUrl(shareUrl);
		// Only this content appends the link to the text, so the posted text carries the URL
		// itself.
		sinaContent.setShareContent(shareText + shareUrl);
		sinaContent.setTitle("在线金融超市");
		socialService.setShareMedia(sinaContent);
	    
		UMWXHandler wxHandler = new UMWXHandler(this, AppConstants.WECHAT_APP_ID);
		wxHandler.addToSocialSDK();
		wxHandler.showCompressToast(false);
		
		// The second handler, marked with setToCircle(true), adds the circle target next to the
		// friend target.
		UMWXHandler wxCircleHandler = new UMWXHandler(this, AppConstants.WECHAT_APP_ID);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		wxCircleHandler.showCompressToast(false);
		
		shareButton.setOnClickListener(new InfomationShareClickListener(this));
	}

	@Override
	public void callBackFailure(String msg, String url) {
		// Failure replaces the loading view with the tappable error view, which retries through
		// onClick.
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String fileName) {
		
	}

	@Override
	public void callBackSuccess(String result, String tag) {
		loadingView.setVisibility(View.GONE);
		Map<String, Object> map = JsonUtils.parseObjectMap(result);
		
		// Session expiry is checked before any field is read, and a true result ends the callback
		// with only the loading view hidden.
		if(ApiRequestHelper.handleSessionExpired(this, map, false)) {
			return;
		}
		
		Log.d(TAG, result);
		// Fields sit at the top level of the response: RT gives the shown time and TE the HTML
		// body, parsed here on the UI thread without an image getter.
		if(map != null) {
			String pushDate = DateUtil.toStringSafe(map.get("RT"));
			timeView.setText(pushDate);
			String content = (String) map.get("TE");
			String htmlContent = "<html><body>" + content + "</body></html>";
			contentView.setText(Html.fromHtml(htmlContent));
			shareButton.setVisibility(View.VISIBLE);
			setupShare();
		} else {
			// Only a null parse result shows the empty view.
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {
		// With no extras, nothing is shown and no request is sent.
		Bundle data = getIntent().getExtras();
		if(data != null) {
			headline = DateUtil.toStringSafe(data.getString("HT"));
			storyId = DateUtil.toStringSafe(data.getString("ID"));
			// The title is shown even when empty; the share link and text are set only when both
			// title and id are non-empty.
			titleView.setText(headline);
			
			if(!"".equals(headline) && !"".equals(storyId)) {
				shareUrl = "http://203.0.113.10/FM/h5_ad/adIndex.jsp#/zxDetail/" + storyId;
				shareText = headline;
			}
			loadDetail();
		} 
	}

	@OnClick({R.id.back_button, R.id.error_container})
	public void onClick(View self) {
		switch(self.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.error_container:
			// A retry resets to the loading state, hiding both the error and empty views before
			// loadDetail runs again.
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadDetail();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_content);
		// Injection must come before any use of the annotated views in the header setup and
		// initData.
		ViewUtils.inject(this);
		headerTitle.setText("资讯详情");
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		initData();
	}

}
