/*
 * Dialog button handler that opens LC_Fund_GJS_AccountInfoActivity from WHBProductDetailsActivity
 * and tags the intent with type "WHB". The dialog itself is not dismissed here, and the activity
 * stays underneath.
 */
package com.draneza.eronghui.products.whb_activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.lc_fund_gjs_account.LC_Fund_GJS_AccountInfoActivity;

class OpenAccountInfoListener implements DialogInterface.OnClickListener {
	
	final WHBProductDetailsActivity activity;

	OpenAccountInfoListener(WHBProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//跳转到账户信息页
		Intent intent = new Intent(activity, LC_Fund_GJS_AccountInfoActivity.class);
		intent.putExtra("type", "WHB");
		activity.startActivity(intent);
	}

}
