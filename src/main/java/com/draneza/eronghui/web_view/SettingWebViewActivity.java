/*
 * Hosts a WebView whose page is chosen by the "type" intent extra. initData maps each known type
 * to a title and a URL built from the cached user id and access token, and loadData configures the
 * WebView, attaches a script bridge named nativeApp and the custom clients, then loads it; an
 * unrecognised type is itself loaded as the URL. The "LC_CPSMS" and "Information" types first post
 * a request through sendRequest, and callBackSuccess tells the replies apart by request URL: a
 * story reply loads the story page and enables sharing, while a product reply opens the first
 * product's link in an external viewer and closes. onActivityResult returns a camera picture to
 * the page through a javascript: call.
 */
package com.draneza.eronghui.web_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draneza.commons.constants.AppConstants;
import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.commons.util.DesCipher;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Base64Utils;
import com.google.gson.Gson;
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
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 公共WEBVIEW，通过pageType区分页面
 */
public class SettingWebViewActivity extends BaseActivity {
	
	@ViewInject(R.id.wv_bind_card)
	WebView webView;
	
	@ViewInject(R.id.progressBar)
	ProgressBar progressBar;
	@ViewInject(R.id.title_text_view)
	TextView titleView;
	@ViewInject(R.id.error_view)
	View errorView;
	@ViewInject(R.id.title_left_button)
	private ImageButton backButton;
	@ViewInject(R.id.btn_share)
	private Button shareButton;
	
	/**
	 * Stays null until initData reads the "type" extra; a null type is treated as "bindCard".
	 */
	String pageType = null;
	/**
	 * Reloaded by the error view's refresh button.
	 */
	String currentUrl="";
	
	/**
	 * Request code that onActivityResult matches to recognise a camera result.
	 */
	static final int REQUEST_IMAGE_CAPTURE= 12343;//拍照
    /**
     * Sent to the page with the captured picture so the script can tell which item the picture
     * belongs to.
     */
    String itemId;

    /**
     * Set only from a story reply, and read by setupShare, so it must be assigned before
     * setupShare runs.
     */
    private String shareUrl;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_web_layout);
		// Injection must come before initData, which writes to the injected title view and
		// WebView.
		ViewUtils.inject(this);

		initData();
	}

	@Override
	public void initData() {
		// Each branch below sets the title before loading, and most build their URL by appending
		// the user id and access token from bCacheBean.
		pageType = this.getIntent().getStringExtra("type");
		String url = null;
		if(pageType == null || pageType.equals("bindCard")) {
            titleView.setText("添加银行卡");
            url = "https://portal.finance.example/draneza/#/app/bindcard?act=viewAddCard&themeid=1&userid="+bCacheBean.getUserId()+"&devicetype=1&clientid=196&accesstoken="+bCacheBean.getAccessToken();
            loadData(url);
        } else if(pageType.equals("pasEdit")) {
            titleView.setText("密码修改");
            url = "https://portal.finance.example/draneza/#/app/validateOldPwd/?themeid=1&userid="+bCacheBean.getUserId()+"&clientid=196&accesstoken="+bCacheBean.getAccessToken();
            loadData(url);
        } else if (pageType.equals("register")) {
        	titleView.setText("注册");
        	url = "https://portal.finance.example/wap/register.php?themeid=1&clientid=196";
        	loadData(url);
        } else if (pageType.equals("CardManage")) {
            titleView.setText("银行卡");
            url = "https://portal.finance.example/draneza/#/app/bindcard?client_key=196&userid="+bCacheBean.getUserId();
            loadData(url);
        } else if (pageType.equals("DIY")) {//理财diy
        	titleView.setText("理财DIY");
        	url = "https://203.0.113.10/FM/#/fm/"+bCacheBean.getUserId()+"/"+bCacheBean.getAccessToken()+"/196";
        	loadData(url);
        } else if (pageType.equals("TD")) {//T + D
        	titleView.setText("T + D");
        	url = "https://trade.finance.example/xpadau?userId="+bCacheBean.getUserId()+"&token="+bCacheBean.getAccessToken()+"&clientId=196";
        	loadData(url);
        }  else if (pageType.equals("ISGO")) {//易商精选
        	titleView.setText("易商精选");
        	// Plain query string that is DES-encrypted and URL-encoded below, so it travels as a
        	// single parameter value.
        	String string = "bocemail="+bCacheBean.getUserInfo().get("email")+"&apptype="+"boc"+"&bocuserid="+bCacheBean.getUserId()+"&bocclientKey="+"196"+"&boctoken="+bCacheBean.getAccessToken()+"&bocmobile="+bCacheBean.getUserInfo().get("mobileno");
        	url = "http://shop.mall.example/bocseeorderlist?searchorderParam=";
			String encryptdata;
			try {
				encryptdata = DesCipher.encryptWithKeyText(string, AppConstants.DES_KEY);
				url += URLEncoder.encode(encryptdata, "UTF-8");
			} catch (Exception e) {
				// If encryption or encoding fails, the page still loads with an empty
				// searchorderParam.
				e.printStackTrace();
			}
			
        	loadData(url);
        } else if (pageType.equals("LC_CPSMS")) {
        	//产品描述 在浏览器中打开
    		String prodId=this.getIntent().getStringExtra("proId");
    		// No page is loaded here; callBackSuccess opens the product link outside the app and
    		// finishes.
    		searchProducts(prodId);
        	return;
        } else if (pageType.equals("BX_CheXian")) {
        	//车险
        	titleView.setText("车险服务");
        	url = "http://mobile.cover.example/#index?mediaSource=bocNetMarket&partnerUserId="+bCacheBean.getUserId()+"&hasHead=false";
        	loadData(url);
        } else if (pageType.equals("Information")) {
        	titleView.setText("资讯详情");
        	
        	
        	
        	// The back button is hidden for story pages.
        	backButton.setVisibility(View.GONE);
        	
        	// Stored before the request so setupShare can use it as the share text once the story
        	// reply arrives.
        	shareContent = getIntent().getStringExtra("ht");
        	requestStoryDetail();
        	
        	return;
        } 
		
		 else {
			// Any other type value is used directly as the URL to load.
			loadData(pageType);
        }
		
        
		
	}
	public String shareContent = "";

	@SuppressLint("JavascriptInterface")
	public void loadData(String url) {
		// Runs on every load, so each call attaches a fresh bridge and fresh clients. DOM storage
		// ends up enabled because a later line turns it back on.
		webView.getSettings().setDomStorageEnabled(false);

		progressBar.setMax(100);

		webView.getSettings().setAppCacheEnabled(false);
		// Passing true clears disk-cached files as well as memory, so each load fetches the page
		// again.
		webView.clearCache(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);           
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(false);

		String cacheDirPath = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		// 支持地理定位
		webView.getSettings().setGeolocationEnabled(true);
		// Geolocation permissions are stored in the app-private "database" directory.
		webView.getSettings().setGeolocationDatabasePath(cacheDirPath);

		webView.getSettings().setDomStorageEnabled(true);
		// Page scripts reach the native side through the window object nativeApp.
		webView.addJavascriptInterface(new SettingJsBridge(this), "nativeApp");
		webView.setWebViewClient(new SettingWebViewClient(this));
		webView.setWebChromeClient(new SettingChromeClient(this));
		webView.loadUrl(url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			// Back steps through page history when there is any, except on the page titled "中银E贷",
			// which always closes.
			if(!"中银E贷".equals(titleView.getText().toString()) && webView.canGoBack()){

				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					if(getIntent()!=null && "salelist".equals(getIntent().getStringExtra("from"))){
						setResult(5);
					}else if(getIntent()!=null && "mysecond".equals(getIntent().getStringExtra("from"))){
						setResult(6);
					}else if(getIntent()!=null && "buydetail".equals(getIntent().getStringExtra("from"))){
						setResult(7);
					}else if(getIntent()!=null && "setacc".equals(getIntent().getStringExtra("from"))){
						setResult(8);
					}
					finish();
				}
			}else{
				finish();
			}
			return true;

		}
		// Every key is reported as handled, including keys other than back.
		return true;
	}


	@OnClick( { R.id.left_button,R.id.title_left_button, R.id.btnRefreshError })
	public void onClick(View v) {
	        
		switch (v.getId()) {
		case R.id.left_button:
			// Sent through onKeyDown with a null event, which that method never reads, so this
			// button follows the same history-or-close rule as the hardware back key.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.title_left_button:
			finish();
			break;
		case R.id.btnRefreshError:
			// Reloads the stored URL and hides the error view.
			webView.loadUrl(currentUrl);

			errorView.setVisibility(View.GONE);

			break;
		}
	}

	
	@Override
	public void callBackFailure(String msg, String code) {

	}

	@Override
	public void callBackSuccess(String result, String url) {
		
		Map<String,Object> map;
		map = JsonUtils.parseObjectMap(result);
		// handleSessionExpired returns true when it has dealt with an expired session, and in that
		// case the reply is ignored.
		if(!ApiRequestHelper.handleSessionExpired(this, map, true)){
			if(url.equals("https://203.0.113.10/FM/rd/retrieveStory_rd.do")){
				shareUrl="http://203.0.113.10/FM"+(String)map.get("TE");
				shareButton.setVisibility(View.VISIBLE);
				loadData(shareUrl);
				// Runs after shareUrl is assigned because every share content built there targets
				// it.
				setupShare();
			}else{
				// Any reply not from the story URL is handled as a product search reply, and only
				// the first entry of saplist is read.
				List<Map<String,String>> list=(List<Map<String, String>>) map.get("saplist");
				String productUrl=list.get(0).get("prourl");
				// When prourl is empty or missing, nothing happens and the activity stays open on
				// a blank page.
				if(productUrl!=null&&!"".equals(productUrl)){
					Uri gdUri=Uri.parse(productUrl);
					startActivity(new Intent(Intent.ACTION_VIEW,gdUri));
					finish();
				}
			}
		}
		
	}

	/**
	 * Builds share content for WeChat Moments, WeChat friends and Sina Weibo from shareContent and
	 * shareUrl, then wires the share button. The icon is used as a fixed image, and the Renren,
	 * Douban and Tencent platforms are removed.
	 */
	public void setupShare(){
		UMImage urlImage = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.shareicon));
		urlImage.setTitle("在线金融超市");
		urlImage.setTargetUrl(shareUrl);
		socialService.getConfig().removePlatform( SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
        socialService.getConfig().removePlatform( SHARE_MEDIA.TENCENT);
		//朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(shareContent);
		circleMedia.setShareImage(urlImage);
		circleMedia.setShareContent(shareContent);
		circleMedia.setTargetUrl(shareUrl);
		socialService.setShareMedia(circleMedia);
		//微信
		WeiXinShareContent weixinShareContent = new WeiXinShareContent();
		weixinShareContent.setShareImage(urlImage);
		weixinShareContent.setTargetUrl(shareUrl);
		weixinShareContent.setShareContent(shareContent);
		weixinShareContent.setTitle("在线金融超市");
		//设置微信好友分享内容
		socialService.setShareMedia(weixinShareContent);
		//新浪微博
		SinaShareContent sinaShareContent  = new SinaShareContent();
		sinaShareContent.setShareImage(urlImage);
		sinaShareContent.setAppWebSite(shareUrl);
		sinaShareContent.setTargetUrl(shareUrl);
		// The Weibo text carries the link inline, because it joins the share text and URL.
		sinaShareContent.setShareContent(shareContent+shareUrl);
		sinaShareContent.setTitle("在线金融超市");
		socialService.setShareMedia(sinaShareContent);
		
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this,AppConstants.WECHAT_APP_ID);
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,AppConstants.WECHAT_APP_ID);
		// Registered as a second handler with the same app id; setToCircle(true) makes this one
		// post to Moments instead of to a friend.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		//添加微信平台结束

		shareButton.setOnClickListener(new ShareClickListener(this));
		
		
	}
	/**
	 * Created when the activity is constructed, so setupShare can configure it at any time.
	 */
	final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String res) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ACTION_IMAGE_CAPTURE without an output URI returns only a thumbnail Bitmap in the "data"
		// extra.
		if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE_CAPTURE) {//系统相机选择返回
		    if(data!=null){
		    	Bundle extras = data.getExtras();
		    	Bitmap imageBitmap = (Bitmap) extras.get("data");
		    	Map<String, String> map = new HashMap<String, String>();
		    	map.put("picture", Base64Utils.bitmapToBase64(imageBitmap));
		    	map.put("id", itemId);
		    	Log.d("saf", new Gson().toJson(map));
		    	// Calls the page function transPicture with a JSON object holding the Base64
		    	// picture and itemId.
		    	webView.loadUrl("javascript:transPicture" + "("+JsonUtils.toJsonString(map)+")");
		    }
		}
		
	}
	/**
	 * Posts a JSON search for one product id within the user's wealth account. The reply reaches
	 * callBackSuccess, which opens the returned product URL.
	 */
	private void searchProducts(String prodId){
		RequestParams params = new RequestParams();
		Map<String,Object> bodyParam=new HashMap<String, Object>();
		bodyParam.put("userid", bCacheBean.getUserId());
		// The empty-string concatenation turns a missing account value into the text "null".
		bodyParam.put("alias", bCacheBean.getLcAccount().get("accali")+"");
		bodyParam.put("accno", bCacheBean.getLcAccount().get("accno")+"");
		bodyParam.put("proid", prodId);
		bodyParam.put("pageno", "1");
		bodyParam.put("brndid", "0");
		bodyParam.put("procur", "000");
		bodyParam.put("prosta", "1");
		bodyParam.put("prorty", String.valueOf(0));
		bodyParam.put("protrm", String.valueOf(0));
		bodyParam.put("pageno", 1);
        try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bodyParam),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        sendRequest("https://203.0.113.10/FM/redirect/draneza/cftproduct/search", HttpMethod.POST, params,1,this);
	}

	
	/**
	 * 请求资讯详情数据
	 */
	private void requestStoryDetail(){
		
		RequestParams params = new RequestParams();
		Map<String,Object> bodyParam=new HashMap<String,Object>();
		if(getIntent()!=null){
			// The story id comes from the "ID" extra; the reply is matched in callBackSuccess by
			// this request's URL.
			bodyParam.put("ID", getIntent().getStringExtra("ID"));
		}
        try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(bodyParam),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        sendRequest("https://203.0.113.10/FM/rd/retrieveStory_rd.do", HttpMethod.POST, params,1,this);
	}
    /**
     * Builds a plain camera intent; a caller would start it with REQUEST_IMAGE_CAPTURE for
     * onActivityResult to pick up the picture.
     */
    final Intent createCaptureIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

}
