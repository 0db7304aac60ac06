/*
 * Click handler that dismisses the ticketDialog of SM_PayActivity when one exists; with no dialog
 * the click does nothing.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.view.View;

/**
 * 点击后关闭对话框
 */
class DismissDialogListener implements View.OnClickListener {
	
	/**
	 * 外层类对象
	 */
	final SM_PayActivity payActivity;
	
	/**
	 * 构造函数
	 * 
	 * @param payActivity 外层类对象
	 */
	DismissDialogListener(SM_PayActivity payActivity) {
		this.payActivity = payActivity;
	}

	@Override
	public void onClick(View v) {
		if (payActivity.ticketDialog != null) {
			payActivity.ticketDialog.dismiss();
		}
	}
}
