/*
 * Dismisses the dialog whose button was pressed; the options account page that owns the dialog is
 * passed in at construction and kept final.
 */
package com.draneza.eronghui.personal.option_account;

import android.content.DialogInterface;

/**
 * 关闭对话框监听器
 *
 */
class DismissClickListener implements DialogInterface.OnClickListener{
	/** 期权账户页 */
	private final OptionAccountActivity activity;
	
	/**
	 * 构造函数
	 * @param activity 期权账户页
	 */
	DismissClickListener(OptionAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
