/*
 * Dialog button handler that dismisses its dialog, whichever button was pressed.
 */
package com.draneza.eronghui.products.utils;

import android.content.DialogInterface;

class DialogDenyListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
