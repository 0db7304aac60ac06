/*
 * Dialog button handler that, when pressed, tells the owning details activity to send its
 * cancellation request.
 */
package com.draneza.eronghui.transaction_record.gjs_activity;

import android.content.DialogInterface;

class GjsCancelClickListener implements DialogInterface.OnClickListener {
	final GjsRecordDetailsActivity activity;

	GjsCancelClickListener(GjsRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog and button index are ignored; any press of this button sends the
		// cancellation.
		activity.cancelTransaction();
	}
}
