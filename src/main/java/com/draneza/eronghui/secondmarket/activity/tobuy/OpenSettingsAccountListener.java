/*
 * Opens SM_SettingAccActivity from the activity held by the given AccountCheckCallback when the
 * set button is pressed. AccountCheckCallback attaches it to the prompt shown when a successful
 * reply has an empty accno.
 */
package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.secondmarket.activity.SM_SettingAccActivity;

class OpenSettingsAccountListener implements DialogInterface.OnClickListener{

	final AccountCheckCallback callback;
	
    OpenSettingsAccountListener(AccountCheckCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent intent=new Intent(callback.activity,SM_SettingAccActivity.class);
        callback.activity.startActivity(intent);
	}

}
