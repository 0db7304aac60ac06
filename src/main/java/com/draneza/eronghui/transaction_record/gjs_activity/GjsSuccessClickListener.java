/*
 * Button handler for the cancel-success dialog that asks the owning activity's cache bean to
 * finish the activities it tracks.
 */
package com.draneza.eronghui.transaction_record.gjs_activity;

import android.content.DialogInterface;

class GjsSuccessClickListener implements DialogInterface.OnClickListener {
	final GjsRecordDetailsActivity activity;

	GjsSuccessClickListener(GjsRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog itself is not dismissed here; ending the tracked activities closes it along
		// with its screen.
		activity.bCacheBean.finishActivities();
	}
}
