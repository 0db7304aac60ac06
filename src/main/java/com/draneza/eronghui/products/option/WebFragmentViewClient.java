/*
 * Decides how ProductWebFragment's WebView handles load errors and followed links. On an error it
 * hides and resets the progress bar and shows a toast. Every link the page follows opens in a new
 * SettingWebViewActivity instead of inside the fragment, so the fragment keeps showing its first
 * page.
 */
package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.draneza.eronghui.web_view.SettingWebViewActivity;

class WebFragmentViewClient extends WebViewClient {

	final ProductWebFragment owner;

	WebFragmentViewClient(ProductWebFragment owner) {
		this.owner = owner;
	}
	/**
	 * 开始访问资源时，界面要做的处理
	 */
	@Override
	public void onPageStarted(WebView view, String url,
							  Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	/**
	 * 访问资源发生错误处理
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode,
								String description, String failingUrl) {
		// The progress bar is hidden and reset here as well, because a failed load may never reach
		// 100 in the chrome client.
		owner.progressBar.setVisibility(View.GONE);
		owner.progressBar.setProgress(0);
		Toast.makeText(owner.getActivity(), "网络繁忙，请稍候重试", Toast.LENGTH_LONG).show();
	}

	/**
	 * url访问拦截扩展
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading the URL itself; the URL is passed on as
		// the "type" extra.
		Intent intent = new Intent(owner.getActivity(), SettingWebViewActivity.class);
		intent.putExtra("type", url);
		owner.startActivity(intent);
		return true;
	}
}
