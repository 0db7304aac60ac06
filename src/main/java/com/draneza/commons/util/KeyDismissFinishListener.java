/*
 * On the back key it cancels the dialog and, when isFinish is true, also finishes the stored
 * Activity. Other keys are ignored and it always returns false. handleSessionExpiredWithFinish
 * pairs it with ClickDismissFinishListener so that OK and back act alike.
 */
package com.draneza.commons.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyDismissFinishListener implements DialogInterface.OnKeyListener {
	private final boolean isFinish;
	private final Context context;

	KeyDismissFinishListener(boolean isFinish, Context context) {
		this.isFinish = isFinish;
		this.context = context;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keycode,
                         KeyEvent keyEvent) {
		if (keycode == KeyEvent.KEYCODE_BACK)
			dialogInterface.cancel();
		if (isFinish && keycode == KeyEvent.KEYCODE_BACK) {
			((Activity) context).finish();
		}
		return false;
	}
}
