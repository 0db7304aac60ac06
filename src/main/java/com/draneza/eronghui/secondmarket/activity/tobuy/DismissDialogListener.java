package com.draneza.eronghui.secondmarket.activity.tobuy;

import android.content.DialogInterface;

/**
 * 关闭对话框的监听实现类。
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
	final AccountCheckCallback callback;

	DismissDialogListener(AccountCheckCallback callback) {
		this.callback = callback;
	}

	/**
	 * Only closes the dialog; the stored callback is never used on click.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}
