/*
 * Button listener that cancels the dialog. Only when built with isFinish true does it also finish
 * the context, which must then be an Activity. handleSessionExpiredWithFinish uses it for its OK
 * button.
 */
package com.draneza.commons.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class ClickDismissFinishListener implements DialogInterface.OnClickListener {
	private final boolean isFinish;
	private final Context context;

	ClickDismissFinishListener(boolean isFinish, Context context) {
		this.isFinish = isFinish;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (isFinish) {
			((Activity) context).finish();
		}
	}
}
