/*
 * Hosts a web page in a WebView and bridges it to native code. initData picks the page and title
 * from the intent's type extra and passes the URL to initWebView. initWebView configures the
 * settings, registers ApsJsInterface under the JavaScript name android along with ApsWebViewClient
 * and ApsWebChromeClient, and then loads the page. A camera capture started with
 * CAPTURE_REQUEST_CODE comes back through onActivityResult, which encodes the thumbnail as Base64
 * and passes it, with pictureId, to the page's transPicture function. Back presses step through
 * the WebView history before the screen closes.
 */
package com.draneza.eronghui.web_view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.products.utils.Base64Utils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class APS_H5WebViewActivity extends BaseActivity {

	String pageType = null;

	/**
	 * Loaded by the refresh button, which also hides errorView; this class never reassigns it.
	 */
	String reloadUrl = "";
	int pendingResultCode = 66;
	static final int CAPTURE_REQUEST_CODE = 12343;
	/**
	 * Sent back to the page as the id next to the captured picture; nothing in this class assigns
	 * it.
	 */
	String pictureId;

	/**
	 * 创建拍照Intent
	 */
	Intent createCaptureIntent() {
		// onActivityResult accepts the result only when this intent is started with
		// CAPTURE_REQUEST_CODE. Without an output location, the camera returns a small thumbnail
		// Bitmap in the data extra, and that is what onActivityResult reads.
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	}

	@ViewInject(R.id.tv_ecommerce_loan_acting)
	WebView webView;
	@ViewInject(R.id.pb_progressbar)
	ProgressBar progressBar;
	@ViewInject(R.id.tv_whb_title)
	TextView titleView;
	@ViewInject(R.id.error_page)
	View errorView;
	@ViewInject(R.id.iv_whb_title_back)
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ecommerce_loan_act);
		ViewUtils.inject(this);
		initData();

	}

	@SuppressWarnings("static-access")
	@Override
	public void initData() {
		pageType = getIntent().getStringExtra("type");
		// Any type value other than the two names below is loaded unchanged as the URL.
		String url = pageType;
		// A missing extra falls into the bind-card branch, which also keeps pageType.equals from
		// being called on null.
		if (pageType == null || pageType.equals("bindCard")) {

			titleView.setText("添加银行卡");
			url = "https://open.bank.example/draneza/#/app/bindcard";
		} else if (pageType.equals("pasEdit")) {
			titleView.setText("密码修改");
			url = "https://open.bank.example/draneza/#/app/validateOldPwd/";
		}
		initWebView(url);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("JavascriptInterface")
	public void initWebView(String url) {
		// Matches the 0 to 100 range in which WebView reports page load progress.
		progressBar.setMax(100);
		webView.getSettings().setDomStorageEnabled(false);

		webView.getSettings().setAppCacheEnabled(false);
		// Passing true also deletes the on-disk cache, so each launch fetches the page afresh.
		webView.clearCache(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(false);// 关闭缩放控件
		String databasePath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setGeolocationEnabled(true);// 开启地理定位
		webView.getSettings().setGeolocationDatabasePath(databasePath);// 地理定位数据库路径
		webView.getSettings().setDomStorageEnabled(true);
		// Registered before loadUrl, because an interface added with addJavascriptInterface
		// becomes visible to JavaScript only from the next page load.
		webView.addJavascriptInterface(new ApsJsInterface(this), "android");

		webView.setWebViewClient(new ApsWebViewClient(this));
		webView.setWebChromeClient(new ApsWebChromeClient(this));
		Log.d("saf", "loadUrl:" + url);
		webView.loadUrl(url);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// All three conditions must hold. A cancelled capture, another request code or a missing
		// Intent is ignored, and the page receives nothing.
		if (resultCode == Activity.RESULT_OK && requestCode == CAPTURE_REQUEST_CODE && data != null) {
			// 获取照片的Bitmap对象
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			// The map becomes a JSON object literal passed directly as the argument of
			// transPicture, so the page receives one object with picture and id fields.
			Map<String, String> map = new HashMap<String, String>();
			map.put("picture", Base64Utils.bitmapToBase64(bitmap));
			map.put("id", pictureId);
			Log.d("saf", new Gson().toJson(map));
			// 把Base64编码的照片交给页面的transPicture
			webView.loadUrl("javascript:transPicture(" + JsonUtils.toJsonString(map) + ")");
		}
	}

	@OnClick({ R.id.tv_back, R.id.tv_bottom_refresh, R.id.iv_whb_title_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// When the title shows this fixed label, the screen closes at once. Otherwise the
			// WebView steps back through its history, and the screen finishes only when no history
			// is left.
			if ("示例E贷".equals(titleView.getText().toString())) {
				finish();
			} else {
				if (webView.canGoBack()) {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						if (getIntent() != null && "salelist".equals(getIntent().getStringExtra("from"))) {
							setResult(5);
						} else if (getIntent() != null && "mysecond".equals(getIntent().getStringExtra("from"))) {
							setResult(6);
						} else if (getIntent() != null && "buydetail".equals(getIntent().getStringExtra("from"))) {
							setResult(7);
						} else if (getIntent() != null && "setacc".equals(getIntent().getStringExtra("from"))) {
							setResult(8);
						}
						finish();
					}
				} else {
					finish();
				}
			}
			break;
		case R.id.iv_whb_title_back:
			finish();
			break;
		case R.id.tv_bottom_refresh:
			webView.loadUrl(reloadUrl);
			errorView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if ("示例E贷".equals(titleView.getText().toString())) {
				finish();
			} else {
				if (webView.canGoBack()) {
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						if (getIntent() != null && "salelist".equals(getIntent().getStringExtra("from"))) {
							setResult(5);
						} else if (getIntent() != null && "mysecond".equals(getIntent().getStringExtra("from"))) {
							setResult(6);
						} else if (getIntent() != null && "buydetail".equals(getIntent().getStringExtra("from"))) {
							setResult(7);
						} else if (getIntent() != null && "setacc".equals(getIntent().getStringExtra("from"))) {
							setResult(8);
						}
						finish();
					}
				} else {
					finish();
				}
			}
		}
		// Returning true for every key code marks all key events as handled, so the default
		// Activity key handling never runs.
		return true;
	}

	@Override
	public void callBackSuccess(String message, String method) {
		// The reply is checked only for an expired session; nothing else is read from it.
		if (ApiRequestHelper.handleSessionExpired(this, JsonUtils.parseObjectMap(message), true)) {
			return;
		}

	}

	@Override
	public void callBackFailure(String error, String method) {
	}

	@Override
	public void callBackLoading(long total, long current, boolean isUploading, String method) {

	}

	/**
	 * 查询产品
	 * 
	 * @param proid
	 *            产品代码
	 */
	private void searchProduct(String proid) {
		RequestParams params = new RequestParams();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("userid", bCacheBean.getUserId()); // 用户ID
		map.put("alias", "" + bCacheBean.getLcAccount().get("accali")); // 账户别名
		map.put("accno", "" + bCacheBean.getLcAccount().get("accno")); // 账号
		map.put("proid", proid); // 产品代码
		map.put("pageno", "1"); // 页码
		map.put("brndid", "0");
		map.put("procur", "000");// 币种
		map.put("prosta", "1");
		map.put("prorty", String.valueOf(0));
		map.put("protrm", String.valueOf(0));
		map.put("pageno", 1); // 页码

		try {
			params.setBodyEntity(new StringEntity(JsonUtils.mapToJsonString(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		sendRequest("http://203.0.113.10/FM/redirect/draneza/cftproduct/search", HttpMethod.POST, params, 1, this);
	}

}
