/*
 * Sends any tapped item to a web screen: the login web activity when no user id is cached,
 * WebViewActivity otherwise.
 */
package com.draneza.eronghui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.draneza.eronghui.web_view.WebViewActivity;

class LoginWebItemClickListener implements OnItemClickListener {
	final AlternativeHomeFragment fragment;

	LoginWebItemClickListener(AlternativeHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// The tapped position is ignored, no extras are passed, and only the cached user id picks
		// the target.
		if (fragment.cacheBean.getUserId() == null) {
			Intent intent = new Intent(fragment.getActivity(),
					LoginUtilsWebViewActivity.class);
			fragment.getActivity().startActivity(intent);
		}else {
			Intent intent = new Intent(fragment.getActivity(),
					WebViewActivity.class);
			fragment.getActivity().startActivity(intent);
		}
	}
}
