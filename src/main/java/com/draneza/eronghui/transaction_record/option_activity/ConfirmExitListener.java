/*
 * Button handler of the revoke-success dialog: a click calls bCacheBean.finishActivities() through
 * the activity it holds, ignoring which button fired.
 */
package com.draneza.eronghui.transaction_record.option_activity;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {
	final OptionWTTransactionRecordDetailsActivity activity;

	ConfirmExitListener(OptionWTTransactionRecordDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.bCacheBean.finishActivities();
	}
}
