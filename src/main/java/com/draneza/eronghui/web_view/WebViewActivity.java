/*
 * Hosts H5 service pages in a WebView. onCreate picks the page and title from the intent extras.
 * When the cached user has both an id and an access token, it first asks TOKEN_URL for tokens;
 * otherwise it goes straight to initData. Both token callbacks also end in initData, so on every
 * path the WebView is configured and loaded once. mCurrURL is the address the refresh button
 * reloads.
 */
package com.draneza.eronghui.web_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.Map;

/**
 * H5服务页面。从首页打开服务首页；从“更多”（MoreFunctionActivity）按 index 打开对应功能页。
 * 已登录时先用授权码换取 access_token/refresh_token，页面通过 JS 对象 app_afs（TokenJsBridge）读取。
 */
@SuppressLint("JavascriptInterface")
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	/** 服务首页 */
	static final String INDEX_URL = "https://openapi.bank.example/ezdb/mobileHtml/html/index.html?channel=android";
	/** 使用帮助（无需登录，见PageWebViewClient） */
	static final String HELP_URL = "https://openapi.bank.example/ezdb/mobileHtml/html/help/index.html";
	/**
	 * Endpoint queried by requestAccessToken; the answer arrives in callBackSuccess or
	 * callBackFailure.
	 */
	private static final String TOKEN_URL = "https://gateway.finance.example/draneza/oauth/token";

	/** “更多”里七项功能的页面与标题，下标即 index */
	static final String[] PAGE_URLS = {
			"https://gateway.finance.example/af/mobileHtml/html/jiehui/sellExchange.html?channel=android",
			"https://gateway.finance.example/af/mobileHtml/html/gouhui/buyExchange.html?channel=android",
			"https://gateway.finance.example/af/mobileHtml/html/huikuan/remittance.html?channel=android",
			"https://gateway.finance.example/af/mobileHtml/html/rate/rateQuery.html?channel=android",
			"https://gateway.finance.example/af/mobileHtml/html/query/tradeQuery.html?channel=android",
			"https://gateway.finance.example/af/mobileHtml/html/quota/quotaQuery.html?channel=android",
			HELP_URL };
	/**
	 * Must keep the same length and order as PAGE_URLS, because onCreate indexes both arrays with
	 * one index but checks it only against PAGE_URLS.length.
	 */
	static final String[] PAGE_TITLES = { "个人结汇", "个人购汇", "外汇汇款", "汇率查询", "交易查询",
			"额度查询", "使用帮助" };

	WebView webView;
	ProgressBar progressBar;
	View errorView;
	private TextView titleView;

	/**
	 * Starts at INDEX_URL and is replaced in onCreate only for a valid index; the refresh button
	 * reloads whatever is held here.
	 */
	String mCurrURL = INDEX_URL;
	/**
	 * Both stay null until a token response containing refresh_token arrives; after a failed or
	 * skipped request the page loads without them.
	 */
	String accessToken = null;
	String refreshToken = null;
	/** 当前页面是否需要登录：帮助页为0，其余为1 */
	int pointLogin = 1;

	private final String clientId = "374";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		errorView = findViewById(R.id.error_view);
		titleView = (TextView) findViewById(R.id.title_text_view);
		findViewById(R.id.title_left_button).setOnClickListener(this);
		findViewById(R.id.btnRefreshError).setOnClickListener(this);

		// Both the "from" extra and an index inside PAGE_URLS are needed. For example, index 3
		// opens the fourth URL with the fourth title, while -1 (extra missing) or 7 falls back to
		// the index page with the app name.
		int index = getIntent().getIntExtra("index", -1);
		if ("MoreFunctionActivity".equals(getIntent().getStringExtra("from"))
				&& index >= 0 && index < PAGE_URLS.length) {
			mCurrURL = PAGE_URLS[index];
			titleView.setText(PAGE_TITLES[index]);
		} else {
			titleView.setText(R.string.app_name);
		}
		// Compared by string value, so only the help entry (index 6) gives 0.
		pointLogin = HELP_URL.equals(mCurrURL) ? 0 : 1;

		if (bCacheBean.getUserId() != null && bCacheBean.getAccessToken() != null) {
			requestAccessToken();
		} else {
			initData();
		}
	}

	/**
	 * 请求access_token
	 */
	private void requestAccessToken() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", bCacheBean.getUserId());
		params.addQueryStringParameter("client_id", clientId);
		params.addQueryStringParameter("grant_type", "implicit");
		params.addQueryStringParameter("acton", bCacheBean.getAccessToken());
		// Request code 1 with this activity as the callback target, so the result comes back
		// through callBackSuccess or callBackFailure.
		sendRequest(TOKEN_URL, HttpMethod.GET, params, 1, this, true, true);
	}

	@Override
	public void initData() {
		progressBar.setMax(100);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setGeolocationDatabasePath(getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath());
		// The bridge and both clients are set up before loadUrl, so the first page can already
		// reach app_afs and its load events reach PageWebViewClient and ProgressChromeClient.
		webView.addJavascriptInterface(new TokenJsBridge(this), "app_afs");
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.loadUrl(mCurrURL);
	}

	@Override
	public void callBackSuccess(String result, String url) {
		Map<String, Object> map = JsonUtils.parseObjectMap(result);
		// When handleSessionExpired returns true, the page is not loaded here. Otherwise tokens
		// are copied only if refresh_token is present: a reply with only access_token leaves both
		// null, and the page loads either way.
		if (!ApiRequestHelper.handleSessionExpired(this, map, true)) {
			if (map.containsKey("refresh_token")) {
				refreshToken = (String) map.get("refresh_token");
				accessToken = (String) map.get("access_token");
			}
			initData();
		}
	}

	@Override
	public void callBackFailure(String result, String url) {
		// 取不到令牌时仍以未登录方式打开页面
		initData();
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String url) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button:
			finish();
			break;
		case R.id.btnRefreshError:
			// Hides the error view and shows the WebView again before reloading mCurrURL.
			errorView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(mCurrURL);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history and closes the activity only when there is
		// nothing left to go back to; returning true consumes the key in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
