/*
 * Runs the same download as the install button, from UpdateUtils.appUrl with jumpHandler receiving
 * its messages, then closes the dialog.
 */
package com.draneza.eronghui.activity;

import android.content.DialogInterface;

import com.draneza.eronghui.util.UpdateUtils;

class LoadingRetryDialogListener implements DialogInterface.OnClickListener {
	final LoadingActivity activity;

	LoadingRetryDialogListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UpdateUtils.downloadApk(activity, UpdateUtils.appUrl, activity.jumpHandler);
		dialog.dismiss();
	}
}
