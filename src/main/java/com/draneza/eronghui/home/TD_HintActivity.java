/*
 * Shows the T + D hint screen. The buy button sends a user with no cached user id to the login web
 * view, and everyone else to the settings web view with type "TD". The response handler stops when
 * ApiRequestHelper.checkResponseStatus returns true or the head map is missing. Otherwise it reads
 * head.stat without changing the screen.
 */
package com.draneza.eronghui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draneza.commons.json.JsonUtils;
import com.draneza.commons.util.ApiRequestHelper;
import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.web_view.LoginUtilsWebViewActivity;
import com.draneza.eronghui.web_view.SettingWebViewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

/**
 * T + D
 */
public class TD_HintActivity extends BaseActivity {
	
	/**
	 * The activity itself, kept as a Context.
	 */
	private Context context = this;
	@ViewInject(R.id.titleView)
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_td_hint);
		ViewUtils.inject(this);
		initData();
	}

	@Override
	public void initData() {
		titleView.setText("T + D");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void callBackSuccess(String result, String url) {
		Map<String, Object> response = JsonUtils.parseObjectMap(result);
		
		// A true result from the helper ends handling before the head map is looked at.
		if (ApiRequestHelper.checkResponseStatus(this, response, true)) {
			return;
		}

		Map<String, Object> head = null;
		if (response.containsKey("head")) {
			head = (Map<String, Object>) response.get("head");
		} else {
			return;
		}

		if (head.containsKey("stat")) {
			if (((String) head.get("stat")).equals("00")) {
			} else {
			}
		} else {
		}
	}

	@Override
	public void callBackFailure(String message, String url) {
	}

	@Override
	public void callBackLoading(long count, long current, boolean isUploading,
			String url) {
	}
	
	@OnClick({R.id.back,R.id.to_buy})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		
		case R.id.to_buy:
			// A null user id is the only test here for being signed in. Any non-null id goes to
			// the settings page.
			if(bCacheBean.getUserId()==null){
				Intent loginIntent = new Intent(TD_HintActivity.this,LoginUtilsWebViewActivity.class);
				startActivity(loginIntent);
			}else {
				Intent intent = new Intent(TD_HintActivity.this,SettingWebViewActivity.class);
				// The settings screen receives "TD" under the "type" key. Back only finishes this
				// activity.
				intent.putExtra("type", "TD");
				startActivity(intent);
			}
			break;
		}
	}

}
