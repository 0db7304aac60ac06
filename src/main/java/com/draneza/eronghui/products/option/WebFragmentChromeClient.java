/*
 * Sends ProductWebFragment's page-load progress to its progress bar and hides the bar when loading
 * completes.
 */
package com.draneza.eronghui.products.option;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebFragmentChromeClient extends WebChromeClient {

	final ProductWebFragment owner;

	WebFragmentChromeClient(ProductWebFragment owner) {
		this.owner = owner;
	}
	/**
	 * 当前网页加载进度为newProgress 当newProgress 为100 时，说明页面加载完毕
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		owner.progressBar.setProgress(newProgress);
		// After hiding the bar, the progress is set back to 0 so a later load starts from empty.
		if (100 == newProgress) {
			owner.progressBar.setVisibility(View.GONE);
			owner.progressBar.setProgress(0);
		}
	}
}
