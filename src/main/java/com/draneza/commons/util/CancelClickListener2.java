package com.draneza.commons.util;

import android.content.DialogInterface;

/**
 * Cancels the dialog, which also fires any OnCancelListener set on it.
 */
class CancelClickListener2 implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.cancel();
	}
}
