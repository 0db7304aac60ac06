/*
 * Click listener that cancels the dialog and then finishes the stored Activity; showErrorAndExit
 * uses it for its OK button.
 */
package com.draneza.commons.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
	private final Context context;

	DismissAndFinishListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		((Activity) context).finish();
	}
}
