/*
 * Shows one system notice. onCreate injects the views and calls initData, which shows the title
 * and date from the starting intent and calls loadDetail. loadDetail posts the notice id as JSON
 * through sendRequest, and the reply arrives in callBackSuccess or callBackFailure. On success the
 * content is wrapped as html and rendered by HtmlLoadTask on a new thread; NoticeDetailHandler
 * then sets the text and the attachment label. loadingView, emptyView and errorView show the load
 * states, and tapping errorView retries.
 */
package com.draneza.eronghui.pushmessage.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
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
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * @Description: 系统通知查看界面
 *
 */
public class NoticeDetailActivity extends BaseActivity {
	private static final String TAG = "NoticeDetailActivity";
	@ViewInject(R.id.header_title_txt)	
	private TextView headerTitle;
	@ViewInject(R.id.notice_title)
	TextView titleText;
	@ViewInject(R.id.notice_content)
	TextView contentView;
	@ViewInject(R.id.notice_date)
	TextView dateText;
	@ViewInject(R.id.accessory_name)
	TextView attachmentText;
	@ViewInject(R.id.loading_view)
	private View loadingView;
	@ViewInject(R.id.empty_view)
	private View emptyView;
	@ViewInject(R.id.error_view)
	private View errorView;
	/**
	 * callBackSuccess writes this before starting HtmlLoadTask, and the task reads it on its own
	 * thread.
	 */
	String htmlContent;
	/**
	 * A single share service is kept for each activity instance, and shareNotice configures it.
	 */
	final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
	private String noticeId = "";
	private String noticeName = "";
	private String targetUrl = "";
	private String shareTitle = "";
	private String noticeContent = "";
	private String imageUrl = "";
	private String accessoryUrl = "";
	/**
	 * 附件名称
	 */
	String accessoryName = "";
	/**
	 * The handler is created while the activity is being built, so it is bound to the main
	 * thread's looper and HtmlLoadTask's message is handled there.
	 */
	Handler contentHandler = new NoticeDetailHandler(this);

	/**
	 * One method serves three views, wired by the xUtils OnClick annotation through
	 * ViewUtils.inject in onCreate.
	 */
	@OnClick({ R.id.progress_btn, R.id.accessory_name ,R.id.error_view})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.progress_btn:
			finish();
			break;
		case R.id.accessory_name:
			// Nothing happens while accessoryUrl is still ""; otherwise the URL is opened with
			// ACTION_VIEW.
			if(!"".equals(this.accessoryUrl)){
				Uri uri = Uri.parse(this.accessoryUrl);
				Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(webIntent);
			}
			break;
		case R.id.error_view:
			// A retry hides the error and empty views and shows loading, then asks again with the
			// same noticeId.
			errorView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			loadDetail();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		ViewUtils.inject(this);
		headerTitle.setText("公告详情");
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		initData();
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		String date = intent.getStringExtra("date");
		noticeName = intent.getStringExtra("name");
		noticeId = intent.getStringExtra("id");
		// The title and date are set only when no extra equals "". A missing extra is null, and
		// null also passes this check.
		if(!"".equals(noticeName)&&!"".equals(date)&&!"".equals(noticeId)){
			titleText.setText(noticeName);
			dateText.setText(date);
		}
		// The detail request is always made, whether or not the title and date were set.
		loadDetail();
	}

	private void loadDetail() {
		loadingView.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		Map<String, String> map = new HashMap<String, String>();
		Intent intent = getIntent();
		// The id and applicationId are added only when there is an intent; otherwise an empty map
		// is sent.
		if(intent!=null){
			map.put("id", noticeId);
			map.put("applicationId", "F");
		}
		// An encoding failure is only printed, and the request is then sent without a body entity.
		try {
			StringEntity se = new StringEntity(
					JsonUtils.mapToJsonString(map),
					"UTF-8");
			params.setBodyEntity(se);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The request goes out with service key 0 and this activity as the callback target.
		this.sendRequest("http://203.0.113.10/FM/newredirect/my/systemNoticeDetail", HttpMethod.POST, params,
				0,this);
	}

	@Override
	public void callBackSuccess(String resultObj, String serviceKey) {
		// The loading view is hidden before any branch runs, so it never stays visible after a
		// reply.
		loadingView.setVisibility(View.GONE);
		Map<String, Object> map = JsonUtils.parseObjectMap(resultObj);
		// A reply handled as an expired session stops here, leaving the empty and error views
		// hidden.
		boolean handled = ApiRequestHelper.handleSessionExpired(this, map, false);
		if (handled) {
			return;
		} 
		Log.d(TAG, resultObj);
		// A missing or empty "info" map shows emptyView instead of content.
		Map<String, Object> infoMap = (Map<String, Object>) map.get("info");
		if(infoMap != null && !infoMap.isEmpty()){
			// These four fields are replaced from the reply. htmlContent must be set before the
			// thread starts, because HtmlLoadTask reads it when it runs.
			imageUrl = (String) infoMap.get("imageUrl");
			noticeContent = (String) infoMap.get("content");
			accessoryUrl = (String) infoMap.get("accessoryUrl");
			accessoryName = (String) infoMap.get("accessoryName");
			//将Html文本转换为Html格式
			htmlContent = "<html><body>" + noticeContent + "</body></html>";
			//异步加载Html格式文本
			new Thread(new HtmlLoadTask(this)).start();
		}else{
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void callBackFailure(String msg, String url) {
		// On failure the error view is shown, and tapping it retries through onClick.
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String serviceKey) {

	}

	/**
	 * 分享文本内容
	 */
	public void shareNotice() {
    	// Builds one image from the launcher icon and three share contents, all pointing at
    	// targetUrl. It removes three platforms from the share config and registers two
    	// UMWXHandler instances, the second set to circle mode.
    	UMImage image = new UMImage(this,BitmapFactory.decodeResource(getResources(),  
                R.drawable.ic_launcher));  
    	image.setTitle("在线金融超市"); 
    	image.setTargetUrl(targetUrl);
    	shareService.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);  
    	shareService.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		//配置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareImage(image);
		circleMedia.setShareContent(shareTitle);
		circleMedia.setTargetUrl(targetUrl);
		// Each setShareMedia call registers content for its own content type, so the later calls
		// add to the earlier ones and do not replace them.
		shareService.setShareMedia(circleMedia);
		
		//配置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareImage(image);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareContent(shareTitle);
		//设置title
		weixinContent.setTitle("在线金融超市");
		shareService.setShareMedia(weixinContent);

		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setShareImage(image);
		sinaShareContent.setAppWebSite(targetUrl);
		sinaShareContent.setTargetUrl(targetUrl);
		// This share text is shareTitle followed directly by targetUrl, with no separator between
		// them.
		sinaShareContent.setShareContent(shareTitle+targetUrl);
		sinaShareContent.setTitle("在线金融超市");
		shareService.setShareMedia(sinaShareContent);
		
		//微信设置
		//参数1为当前Activity，参数2为开发者在微信开发平台注册的appID
		UMWXHandler wxHandler = new UMWXHandler(this, AppConstants.WECHAT_APP_ID); 
		wxHandler.addToSocialSDK();
		wxHandler.showCompressToast(false);
		// The second handler uses the same app id; setToCircle(true) is what makes it differ from
		// the first.
		UMWXHandler wxCircleHandler = new UMWXHandler(this, AppConstants.WECHAT_APP_ID);  
	    wxCircleHandler.setToCircle(true);  
	    wxCircleHandler.addToSocialSDK();  
	    wxCircleHandler.showCompressToast(false);
	}
}
