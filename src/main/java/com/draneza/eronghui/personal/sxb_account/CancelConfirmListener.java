/*
 * Positive-button handler for the termination confirmation dialog. Pressing it opens
 * SxbResultActivity with the extra "from" set to "cancel", which that page shows as a termination
 * result.
 */
package com.draneza.eronghui.personal.sxb_account;

import android.content.DialogInterface;
import android.content.Intent;

class CancelConfirmListener implements DialogInterface.OnClickListener {

	final SxbManyFunctionActivity activity;
	
	CancelConfirmListener(SxbManyFunctionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, SxbResultActivity.class);
		intent.putExtra("from", "cancel");
		activity.startActivity(intent);
	}
}
