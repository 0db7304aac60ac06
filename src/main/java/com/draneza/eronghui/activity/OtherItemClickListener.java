/*
 * Any list item click depends only on login state. Without a user id in the cache bean, the
 * activity's UI handler is set on the bean and the login web view opens. Otherwise the settings
 * web view opens, with a URL built from the user id and access token.
 */
package com.draneza.eronghui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.draneza.eronghui.web_view.SettingWebViewActivity;

class OtherItemClickListener implements AdapterView.OnItemClickListener {
	final OtherActivity activity;

	OtherItemClickListener(OtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if (activity.bCacheBean.getUserId() == null) {
			activity.bCacheBean.setHandler(activity.uiHandler);
			Intent intent = new Intent(activity, LoginUtilsWebViewActivity.class);
			activity.startActivity(intent);
		} else {
			String url = "https://203.0.113.10/FM/index.jsp#/wd/"
					+ activity.bCacheBean.getUserId() + "/" + activity.bCacheBean.getAccessToken()
					+ "/local";
			Intent intent = new Intent(activity, SettingWebViewActivity.class);
			intent.putExtra("type", url);
			activity.startActivity(intent);
		}
	}
}
