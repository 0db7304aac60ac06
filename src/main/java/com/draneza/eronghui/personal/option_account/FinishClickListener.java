/*
 * Ends the options account page when a dialog button is pressed; the dialog itself is not
 * dismissed first.
 */
package com.draneza.eronghui.personal.option_account;

import android.content.DialogInterface;

/**
 * 完成监听器
 *
 */
class FinishClickListener implements DialogInterface.OnClickListener{
	/** 期权账户页 */
	private final OptionAccountActivity activity;
	
	/**
	 * 构造函数
	 * @param activity 期权账户页
	 */
	FinishClickListener(OptionAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Finishing the activity returns the user to the previous screen.
		activity.finish();
	}

}
