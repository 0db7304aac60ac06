/*
 * Dialog click handler that dismisses the dialog and keeps no state or activity reference.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	DialogDismissListener() {

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
