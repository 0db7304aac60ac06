/*
 * Dialog button handler that only closes its dialog; the stored activity is never used by the
 * click.
 */
package com.draneza.eronghui.transaction_record.gjs_activity;

import android.content.DialogInterface;

class GjsDismissClickListener implements DialogInterface.OnClickListener {
	final GjsRecordDetailsActivity activity;

	GjsDismissClickListener(GjsRecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
