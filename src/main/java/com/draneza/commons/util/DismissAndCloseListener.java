/*
 * Click listener that cancels the dialog and then finishes the stored context, which must be an
 * Activity; showFinishableAlert uses it.
 */
package com.draneza.commons.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class DismissAndCloseListener implements DialogInterface.OnClickListener {
	private final Context context;

	DismissAndCloseListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		((Activity) context).finish();
	}
}
