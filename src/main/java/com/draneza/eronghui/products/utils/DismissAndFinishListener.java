/*
 * Dialog button handler that dismisses the dialog and then finishes the host screen, so the stored
 * context must be an Activity for the cast.
 */
package com.draneza.eronghui.products.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
	private final Context context;

	DismissAndFinishListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface parent, int which) {
		parent.dismiss();
		((Activity) context).finish();
	}
}
