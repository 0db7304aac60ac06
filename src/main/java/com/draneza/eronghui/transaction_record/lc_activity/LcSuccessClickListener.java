/*
 * Button handler for the cancel-success dialog that asks the owning activity's cache bean to
 * finish all the activities it tracks.
 */
package com.draneza.eronghui.transaction_record.lc_activity;

import android.content.DialogInterface;

class LcSuccessClickListener implements DialogInterface.OnClickListener {
	final LcTransactionRecordDetailsActivity activity;

	LcSuccessClickListener(LcTransactionRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Ending the tracked activities also closes this dialog together with its screen.
		activity.bCacheBean.finishActivities();
	}
}
