/*
 * A stateless dialog button handler that cancels its dialog, exactly as ErrorDialogCancelListener
 * does.
 */
package com.draneza.commons.util;

import android.content.DialogInterface;

/**
 * Cancels the dialog, which also fires any OnCancelListener set on it.
 */
class NetworkErrorCancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
