/*
 * Dialog button handler that opens LC_Fund_GJS_AccountInfoActivity and sets its "type" extra from
 * the flag given at construction.
 */
package com.draneza.eronghui.products.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.lc_fund_gjs_account.LC_Fund_GJS_AccountInfoActivity;

class LcGjsAccountClickListener
implements DialogInterface.OnClickListener {

	private final boolean isLc;
	private final Context context;
	
	LcGjsAccountClickListener(Context context, boolean isLc) {
		this.context = context;
		this.isLc = isLc;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(context, LC_Fund_GJS_AccountInfoActivity.class);
		// true sends "LC" and false sends "GJS". No other value can reach the activity from here.
		if(isLc){
			intent.putExtra("type", "LC");
		}else{
			intent.putExtra("type", "GJS");
		}
		context.startActivity(intent);
	}

}
