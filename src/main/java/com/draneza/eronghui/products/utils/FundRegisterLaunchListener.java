/*
 * Dialog button handler that opens FundRegisterAccountInfoActivity from the stored context on any
 * button press, with no extras. The dialog is not dismissed here.
 */
package com.draneza.eronghui.products.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.fund_account.FundRegisterAccountInfoActivity;

class FundRegisterLaunchListener
implements DialogInterface.OnClickListener {

	private final Context context;
	
	FundRegisterLaunchListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(context, FundRegisterAccountInfoActivity.class);
		context.startActivity(intent);
	}
}
