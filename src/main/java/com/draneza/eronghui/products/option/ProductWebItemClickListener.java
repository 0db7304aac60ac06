/*
 * Handles taps on list items in a MicroLoanFragment. With no cached user id, it puts the owner's
 * refreshHandler in the cacheBean and opens the login activity. Otherwise it builds a per-user URL
 * and opens SettingWebViewActivity with that URL in the "type" extra.
 */
package com.draneza.eronghui.products.option;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.draneza.eronghui.web_view.SettingWebViewActivity;

class ProductWebItemClickListener implements AdapterView.OnItemClickListener {

	final MicroLoanFragment owner;

	ProductWebItemClickListener(MicroLoanFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.cacheBean.getUserId() == null) {
			owner.cacheBean.setHandler(owner.refreshHandler);
			owner.startActivity(new Intent(owner.getActivity(), LoginUtilsWebViewActivity.class));
		} else {
			// Same layout as the product URL, but under "#/wd/"; user id 42 and token abc give
			// "#/wd/42/abc/local".
			String url = "https://203.0.113.10/FM/index.jsp#/wd/" + owner.cacheBean.getUserId() + "/" + owner.cacheBean.getAccessToken() + "/local";
			Intent intent = new Intent(owner.getActivity(), SettingWebViewActivity.class);
			intent.putExtra("type", url);
			owner.startActivity(intent);
		}
	}
}
