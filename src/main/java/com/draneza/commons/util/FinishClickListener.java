/*
 * Click listener that finishes the stored Activity without cancelling the dialog itself;
 * showNetworkWarning uses it.
 */
package com.draneza.commons.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	private final Context context;

	FinishClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		((Activity) context).finish();
	}
}
