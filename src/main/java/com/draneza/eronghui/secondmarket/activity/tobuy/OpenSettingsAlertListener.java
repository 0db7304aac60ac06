/*
 * Opens SM_SettingAccActivity from the activity held by the given AccountCheckCallback when the
 * set button is pressed. AccountCheckCallback attaches it to the prompt shown when an error reply
 * carries code 3800015.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.secondmarket.activity.SM_SettingAccActivity;

class OpenSettingsAlertListener implements DialogInterface.OnClickListener{

	final AccountCheckCallback callback;
	
    OpenSettingsAlertListener(AccountCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		//设置交易账户
		Intent intent=new Intent(callback.activity,SM_SettingAccActivity.class);
		callback.activity.startActivity(intent);
	}

}
