package com.draneza.commons.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back cancels the dialog even though it is built non-cancelable. False leaves the event
 * unconsumed.
 */
class KeyCancelListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface paramDialogInterface, int paramInt,
                         KeyEvent paramKeyEvent) {
		if (paramInt == KeyEvent.KEYCODE_BACK)
			paramDialogInterface.cancel();
		return false;
	}
}
