/*
 * When the settings screen's dialog is cancelled, this cancels any pending request held in
 * requestHandler and then closes the activity.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	
	final SM_SettingAccActivity activity;
	
	CancelListener(SM_SettingAccActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.requestHandler != null)
			activity.requestHandler.cancel();
		activity.finish();
	}

}
