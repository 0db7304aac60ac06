/*
 * Dialog click handler that closes the dialog and opens SxbManyFunctionActivity in "save" mode
 * from SxbConfirmInfoActivity.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.sxb_account.SxbManyFunctionActivity;

class ConfirmInfoSaveListener implements DialogInterface.OnClickListener {

	final SxbConfirmInfoActivity activity;

	ConfirmInfoSaveListener(SxbConfirmInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(activity, SxbManyFunctionActivity.class);
		intent.putExtra("type", "save");
		// Started for a result with request code 0, so the confirm screen gets the reply under
		// that code.
		activity.startActivityForResult(intent, 0);
	}
}
