/*
 * Dialog button handler that opens FundOpenAccountInfoActivity from the stored context on any
 * button press, with no extras. The dialog is not dismissed here.
 */
package com.draneza.eronghui.products.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.fund_account.FundOpenAccountInfoActivity;

class FundOpenAccountListener
implements DialogInterface.OnClickListener {

	private final Context context;

	FundOpenAccountListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(context, FundOpenAccountInfoActivity.class);
		context.startActivity(intent);
	}

}
