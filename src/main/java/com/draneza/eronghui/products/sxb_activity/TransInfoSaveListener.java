/*
 * Dialog click handler that opens SxbManyFunctionActivity in save mode with a finishType code and
 * raises the needRefreshBalance flag on SxbTransInfoActivity.
 */
package com.draneza.eronghui.products.sxb_activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.sxb_account.SxbManyFunctionActivity;

class TransInfoSaveListener implements DialogInterface.OnClickListener {

	private final Context context;

	TransInfoSaveListener(Context context) {
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(context, SxbManyFunctionActivity.class);
		intent.putExtra("type", "save");
		intent.putExtra("finishType", "26FXA4");
		context.startActivity(intent);
		// The flag is static, so it is set on SxbTransInfoActivity as a class rather than on one
		// instance.
		SxbTransInfoActivity.needRefreshBalance = true;
	}

}
