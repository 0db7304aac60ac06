/*
 * Shows a WebView page for either personal currency settlement or personal currency purchase,
 * chosen by the "type" intent extra. For a logged-in user, onCreate first calls
 * requestAccessToken, and both network callbacks end in initData. A user who is not logged in goes
 * straight to initData. initData configures the WebView, attaches PersonalRateJsInterface and the
 * client objects, and loads the chosen page. The back key and the left button walk the WebView
 * history before closing the screen.
 */
package com.draneza.eronghui.web_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.message_center.MoreFunctionActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

/**
 * Silences the lint warning for the addJavascriptInterface call in initData.
 */
@SuppressLint("JavascriptInterface")
public class PersonalRateWebViewActivity extends BaseActivity {
	
	@ViewInject(R.id.right_button)
	private Button moreButton;
	
	@ViewInject(R.id.title_text_view)
	private TextView titleView;
	@ViewInject(R.id.webview)
	WebView webView;
	
	@ViewInject(R.id.progressBar)
	ProgressBar progressBar;
	@ViewInject(R.id.error_view)
	View errorView;
	
	/**
	 * The retry button in onClick reloads whatever URL this field holds.
	 */
	public String mCurrURL = "";
	
	/**
	 * Set only from a successful token response, and it starts null, so onCreate always takes the
	 * token-request branch for a logged-in user.
	 */
	String refreshToken=null;
	
    String accessToken = null;
   
    final String clientId = "374";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_rate_web_layout);
		ViewUtils.inject(this);
		
		// The user counts as logged in only when bCacheBean has both a user id and an access
		// token; if either is missing, the page loads with no token request.
		if(bCacheBean.getUserId()==null||bCacheBean.getAccessToken()==null){ //未登录
			initData();
		}else{
			if(refreshToken==null||"".equals(refreshToken)){ //未获取到刷新token
				
				requestAccessToken();
				
			}else{ //有刷新token,直接加载
				
				initData();
			}
		}

	}


	/**
	 * 请求access_token 
	 */
	private void requestAccessToken(){
		
		// Sends the user id, client id, grant type and current access token as query parameters;
		// the answer arrives in callBackSuccess or callBackFailure.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", bCacheBean.getUserId());
		params.addQueryStringParameter("client_id",clientId);
		params.addQueryStringParameter("grant_type", "implicit");
		params.addQueryStringParameter("acton", bCacheBean.getAccessToken());
		sendRequest("https://gateway.finance.example/draneza/oauth/token", HttpMethod.GET, params, 1, this, true, true);
	}
	
	@Override
	public void callBackFailure(String msg, String code) {
		// A failed token request still loads the page, so the screen is never left empty.
		initData();
		
	}

	@Override
	public void callBackSuccess(String result, String url) {
		
		Map<String,Object> map = JsonUtils.parseObjectMap(result);
		// When handleSessionExpired reports that it dealt with an expired session, initData is not
		// called from here.
		if(!ApiRequestHelper.handleSessionExpired(this, map, true)){
			// The tokens are stored only when the response carries refresh_token; otherwise the
			// fields keep their earlier values and the page loads anyway.
			if(map.containsKey("refresh_token")){
				refreshToken=(String)map.get("refresh_token");
				accessToken=(String)map.get("access_token");
			}
			initData();
		}
		
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading,
			String res) {
		
	}

	@Override
	public void initData() {
			

			// 100 matches the 0–100 range a WebChromeClient reports as page progress.
			progressBar.setMax(100);
			// Turning off the app cache and clearing the cache makes each entry to the screen
			// fetch the page again.
			webView.getSettings().setAppCacheEnabled(false);
			webView.clearCache(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setAllowFileAccess(true);
			// 支持JS
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setDatabaseEnabled(true);
			String cacheDirPath = getApplicationContext().getDir("database",
					Context.MODE_PRIVATE).getPath();

			// setAllowUniversalAccessFromFileURLs exists only from API 16 (JELLY_BEAN), so it is
			// guarded.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
			}
			webView.getSettings().setGeolocationEnabled(true);
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			webView.getSettings().setGeolocationDatabasePath(cacheDirPath);
			// Page scripts reach PersonalRateJsInterface through the global name app_afs.
			webView.addJavascriptInterface(new PersonalRateJsInterface(this), "app_afs");

			webView.getSettings().setDomStorageEnabled(true);
			
			String type = getIntent().getStringExtra("type");
			// Only "PJH" selects the settlement page; any other value, including a missing extra,
			// selects the purchase page.
			if ("PJH".equals(type)) {
				titleView.setText("个人结汇");
				webView.loadUrl("https://gateway.finance.example/af/mobileHtml/html/jiehui/sellExchange.html?channel=android");
			} else {
				titleView.setText("个人购汇");
				webView.loadUrl("https://gateway.finance.example/af/mobileHtml/html/gouhui/buyExchange.html?channel=android");
			}
			
			webView.setWebViewClient(new PersonalRateWebViewClient(this));
			webView.setWebChromeClient(new PersonalRateWebChromeClient(this));
		
		
	}

	@OnClick({ R.id.left_button, R.id.right_button,R.id.title_left_button,R.id.btnRefreshError })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			// Passes a null event, which onKeyDown ignores, so this button acts the same as the
			// hardware back key.
			onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case R.id.title_left_button:
			finish();
			break;
		case R.id.right_button: //更多推荐
			Intent intent = new Intent(this, MoreFunctionActivity.class);
			// The isShow extra is passed on unchanged to MoreFunctionActivity.
			intent.putExtra("isShow", getIntent().getStringExtra("isShow"));
			startActivity(intent);
			break;
			
		case R.id.btnRefreshError:
			webView.loadUrl(mCurrURL);
			errorView.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes to the previous web page while there is history, and closes the screen
			// only at the first page.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;

		}
		// Every key is reported as consumed, so no other key reaches the default Activity
		// handling.
		return true;
	}
	
}
