/*
 * Click listener that only cancels its dialog and leaves the activity open.
 */
package com.draneza.commons.util;

import android.content.DialogInterface;

class CancelOnlyClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
