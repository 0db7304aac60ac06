/*
 * Opens LoginUtilsWebViewActivity when the cached user info is null and WebViewActivity otherwise,
 * starting either one from the adapter's context.
 */
package com.draneza.eronghui.activity.pager;

import android.content.Intent;
import android.view.View;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.draneza.eronghui.web_view.WebViewActivity;

class ProductActionClickListener implements View.OnClickListener {
	
	final ProductActionAdapter owner;

	ProductActionClickListener(ProductActionAdapter owner) {
		super();
		this.owner = owner;
	}

	public void onClick(View v) {
		// 判断，是否登录
		if(((BaseActivity)owner.context).bCacheBean.getUserInfo() == null) {
			Intent intent = new Intent(owner.context, LoginUtilsWebViewActivity.class);
			owner.context.startActivity(intent);
		}else {
			Intent intent = new Intent(owner.context, WebViewActivity.class);
			owner.context.startActivity(intent);
		}

	}

}
