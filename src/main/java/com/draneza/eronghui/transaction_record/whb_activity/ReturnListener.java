/*
 * Confirm-button handler of the cancellation success dialog; a click runs
 * bCacheBean.finishActivities, the only exit from that non-cancelable dialog.
 */
package com.draneza.eronghui.transaction_record.whb_activity;

import android.content.DialogInterface;

class ReturnListener implements DialogInterface.OnClickListener {

	final WHBRecordDetailsActivity activity;

	ReturnListener(WHBRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.bCacheBean.finishActivities();
	}

}
