/*
 * Dialog button handler that opens RiskAssessmentActivity, passing the caller's type string
 * through unchanged as the "type" extra.
 */
package com.draneza.eronghui.products.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.draneza.eronghui.personal.againassess.RiskAssessmentActivity;

class RiskAssessmentLaunchListener
implements DialogInterface.OnClickListener {

	private final Context context;
	private final String type;
	
	RiskAssessmentLaunchListener(Context context, String type) {
		this.context = context;
		this.type = type;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(context, RiskAssessmentActivity.class);
		intent.putExtra("type", type);
		// The dialog is not dismissed here, and the which argument is ignored, so every button
		// starts the activity.
		context.startActivity(intent);
	}

}
