/*
 * A dialog button handler that only cancels the dialog it belongs to and leaves the host screen
 * untouched.
 */
package com.draneza.commons.util;

import android.content.DialogInterface;

/**
 * Closes the error dialog via cancel() and leaves the Activity open.
 */
class ErrorDialogCancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
