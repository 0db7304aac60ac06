/*
 * Dialog button listener for the input page that keeps the GjsProductInputInfoActivity but
 * performs no action when clicked.
 */
package com.draneza.eronghui.products.gjs_activity;

import android.content.DialogInterface;

/**
 * 取消
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
	final GjsProductInputInfoActivity activity;

	CancelDialogListener(GjsProductInputInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
