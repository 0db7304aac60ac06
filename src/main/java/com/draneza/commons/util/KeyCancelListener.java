/*
 * Key listener that cancels the dialog on the back key and ignores other keys. It returns false,
 * so the event is never marked consumed.
 */
package com.draneza.commons.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyCancelListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			dialog.cancel();
		return false;
	}
}
