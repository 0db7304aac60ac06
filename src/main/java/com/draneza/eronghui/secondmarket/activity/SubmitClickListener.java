/*
 * Starts the submit flow on the settings screen: a click only calls queryUserInfo on the activity.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	
	final SM_SettingAccActivity activity;
	
	SubmitClickListener(SM_SettingAccActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.queryUserInfo();
	}
	

}
