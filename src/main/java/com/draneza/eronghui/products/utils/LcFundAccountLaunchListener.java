/*
 * Dialog button handler that opens LC_Fund_GJS_AccountInfoActivity from the stored context with
 * the "type" extra always set to "LC".
 */
package com.draneza.eronghui.products.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.lc_fund_gjs_account.LC_Fund_GJS_AccountInfoActivity;

class LcFundAccountLaunchListener
implements DialogInterface.OnClickListener {

	private final Context context;
	
	LcFundAccountLaunchListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(context, LC_Fund_GJS_AccountInfoActivity.class);
		intent.putExtra("type", "LC");
		context.startActivity(intent);
	}
}
