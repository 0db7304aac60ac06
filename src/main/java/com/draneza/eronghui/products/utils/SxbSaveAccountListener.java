/*
 * Dialog button handler that opens SxbManyFunctionActivity with the fixed extras "type" = "save"
 * and "finishType" = "26FXA4".
 */
package com.draneza.eronghui.products.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.sxb_account.SxbManyFunctionActivity;

class SxbSaveAccountListener
implements DialogInterface.OnClickListener {

	private final Context context;
	
	SxbSaveAccountListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(context, SxbManyFunctionActivity.class);
		intent.putExtra("type", "save");
		intent.putExtra("finishType", "26FXA4");
		context.startActivity(intent);
	}

}
