/*
 * When the SM_PayActivity dialog it is attached to is cancelled, this listener cancels any pending
 * request held in requestHandler and then finishes the activity.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.content.DialogInterface;

/**
 * 取消事件
 */
class PayCancelListener implements DialogInterface.OnCancelListener {
	
	/**
	 * 外层类对象
	 */
	final SM_PayActivity payActivity;
	
	/**
	 * 构造函数
	 * 
	 * @param payActivity 外层类对象
	 */
	PayCancelListener(SM_PayActivity payActivity) {
		this.payActivity = payActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (payActivity.requestHandler != null) {
			payActivity.requestHandler.cancel();
		}
		payActivity.finish();
	}
}
