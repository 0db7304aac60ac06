/*
 * Dialog button handler that starts the fund account opening info screen and then finishes the
 * current one; the stored context must be an Activity for the cast.
 */
package com.draneza.eronghui.products.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.fund_account.FundOpenAccountInfoActivity;

class FundOpenAccountInfoListener implements DialogInterface.OnClickListener {
	private final Context context;

	FundOpenAccountInfoListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface parent, int which) {
		// 跳转到基金交易账户开通界面
		Intent intent = new Intent(context, FundOpenAccountInfoActivity.class);
		// Finishing right after the start means going back skips the screen that showed the
		// dialog.
		context.startActivity(intent);
		((Activity) context).finish();
	}
}
