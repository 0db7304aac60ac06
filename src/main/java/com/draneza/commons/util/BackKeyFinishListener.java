/*
 * Dialog key listener. On the back key it cancels the dialog and then finishes the stored context,
 * which must be an Activity. It returns false, so the key event is not marked consumed.
 */
package com.draneza.commons.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyFinishListener implements DialogInterface.OnKeyListener 
{
	private final Context context;
	
	BackKeyFinishListener(Context context) {
		this.context = context;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
			((Activity) context).finish();
		}
		return false;
	}
}
